/*
 * Declares int constants that have no behavior of their own. A class implementing the interface
 * can use the names unqualified, and other code refers to them as JCAConsts.NAME. Each is a
 * compile-time constant, so its value is copied into the code that uses it, and changing a number
 * here takes effect only where that code is recompiled. The values fall into runs of consecutive
 * numbers with gaps between the runs, and no two constants here share a value.
 */
package com.garbeno.common.messages;

/**
 * Fields of an interface are implicitly public, static and final, so the explicit modifiers below
 * change nothing, and every new constant needs an initializer.
 */
public interface JCAConsts {

    /**
     * This run climbs by one per line from 8716388 here to 8716413 at IDS_JCA_OPEN_ERROR, 26
     * constants with no gap, so the n-th line of the run holds 8716388 + n - 1.
     */
    public static final int IDS_ERR_CMDFAILED                      = 8716388;
    public static final int IDS_JAVA_CODEGEN_INVALID_PS_IN         = 8716389;
    public static final int IDS_JAVA_LOGIN_ERROR                   = 8716390;
    public static final int IDS_JAVA_NULL_POINTER                  = 8716391;
    public static final int IDS_JCA_INTERNAL_ERROR                 = 8716392;
    public static final int IDS_JCA_INVALID_CON                    = 8716393;
    public static final int IDS_JCA_INVALID_CON_EVENT              = 8716394;
    public static final int IDS_JCA_INVALID_CON_SPEC               = 8716395;
    public static final int IDS_JCA_INVALID_CON_STATE              = 8716396;
    public static final int IDS_JCA_INVALID_INTERACT_SPEC          = 8716397;
    public static final int IDS_JCA_INVALID_MAN_CON                = 8716398;
    public static final int IDS_JCA_INVALID_PRINCIPAL              = 8716399;
    public static final int IDS_JCA_INVALID_PROP_FILE              = 8716400;
    public static final int IDS_JCA_INVALID_RECORD_TYPE            = 8716401;
    public static final int IDS_JCA_INVALID_REQ_INFO               = 8716402;
    public static final int IDS_JCA_INVALID_SESSION_ID             = 8716403;
    public static final int IDS_JCA_INVOKE_BUS_SERV                = 8716404;
    public static final int IDS_JCA_LOW_LEVEL_COM_ERROR            = 8716405;
    public static final int IDS_JCA_MAN_CON_DESTOYED               = 8716406;
    public static final int IDS_JCA_MAN_CON_FACTORY                = 8716407;
    public static final int IDS_JCA_NO_CRED_FOUND                  = 8716408;
    public static final int IDS_JCA_NOT_SUPPORTED_LOCAL            = 8716409;
    public static final int IDS_JCA_NOT_SUPPORTED_NO_ACOM          = 8716410;
    public static final int IDS_JCA_NOT_SUPPORTED_RESULT_SET       = 8716411;
    public static final int IDS_JCA_NOT_SUPPORTED_XA               = 8716412;
    public static final int IDS_JCA_OPEN_ERROR                     = 8716413;

    /**
     * This value lies outside the 8716xxx runs, as do 6619936 and 7864504 below; such values are
     * not ordered relative to their neighbours.
     */
    public static final int SSABCErrNoSuchField                    = 7667847;

    /**
     * These three are not consecutive: 6619936, then 8716439 and 8716453, which fall in the gap
     * between the run ending at 8716413 above and the run starting at 8716488 below.
     */
    public static final int IDS_ERR_CFG_SECTIONNOTFOUND           = 6619936;
    public static final int IDS_ERR_FILENOTEXISTS                 = 8716439;
    public static final int IDS_ERR_NOCMDFOREXT                   = 8716453;

    public static final int IDS_ERR_GENERIC_1                      = 7864504;

    /**
     * From 8716488 the run skips 8716490, so IDS_JDB_OM_INVALID_PARAM is 8716491; 8716490 is not
     * taken by any name here.
     */
    public static final int IDS_JDB_CM_MAX_ATTEMPTS                = 8716488;
    public static final int IDS_JDB_CM_NO_RES_NO_CON               = 8716489;
    public static final int IDS_JDB_OM_INVALID_PARAM               = 8716491;
    public static final int IDS_JDB_VS_SYNTAX_ERR                  = 8716492;
    /**
     * The camel-case names continue the same run as the IDS_ names above, 8716493 through 8716496,
     * so their spelling style does not mark a separate range.
     */
    public static final int AlreadyLoggedIn                        = 8716493;
    public static final int InvalidConnectStr                      = 8716494;
    public static final int NotLoggedIn                            = 8716495;
    public static final int ParameterNULL                          = 8716496;
    /**
     * These eight lie between 7667927 and 7668002 and rise with gaps of varying size, so no value
     * here can be computed from its neighbour.
     */
    public static final int SSAOMErrActiveRow                      = 7667927;
    public static final int SSAOMErrCannotCreateService            = 7667939;
    public static final int SSAOMErrEOWS                           = 7667954;
    public static final int SSAOMErrGetBusCompDefault              = 7667957;
    public static final int SSAOMErrGetMVGroup                     = 7667959;
    public static final int SSAOMErrGetParent                      = 7667960;
    public static final int SSAOMErrGetPickListBusComp             = 7667961;
    public static final int SSAOMErrPickAssocNoRec                 = 7668002;
    /**
     * A long run starts here at 8716588 and climbs by one through 8716625 at
     * IDS_JDB_SIS_UNSUPPORTED_ENCR, except that 8716594 is skipped after IDS_JDB_CM_NS_NO_POOL.
     */
    public static final int IDS_JDB_CM_BAD_AGS                     = 8716588;
    public static final int IDS_JDB_CM_BAD_SIS                     = 8716589;
    public static final int IDS_JDB_CM_CON_FAILED                  = 8716590;
    public static final int IDS_JDB_CM_CON_SHUTDOWN                = 8716591;
    public static final int IDS_JDB_CM_LOCK_INTR                   = 8716592;
    public static final int IDS_JDB_CM_NS_NO_POOL                  = 8716593;
    /**
     * Because 8716594 is skipped, every value from here to 8716625 is one more than its position
     * in the run alone would give; IDS_JDB_CM_PEND_BAD_TX, seventh in the run, is 8716595, not
     * 8716594.
     */
    public static final int IDS_JDB_CM_PEND_BAD_TX                 = 8716595;
    public static final int IDS_JDB_CM_PEND_DUP_TX                 = 8716596;
    public static final int IDS_JDB_CM_PEND_NULL_TX                = 8716597;
    public static final int IDS_JDB_CM_POOL_EMPTY                  = 8716598;
    public static final int IDS_JDB_CM_POOL_SHUTDOWN               = 8716599;
    public static final int IDS_JDB_CM_SHUT_DOWN                   = 8716600;
    public static final int IDS_JDB_CM_SOC_WR_SZ                   = 8716601;
    public static final int IDS_JDB_CM_TRANS_COM                   = 8716602;
    public static final int IDS_JDB_CM_TX_ABON                     = 8716603;
    public static final int IDS_JDB_CM_TX_NULL_REQ                 = 8716604;
    public static final int IDS_JDB_CM_TX_TIMEOUT                  = 8716605;
    public static final int IDS_JDB_CM_UNSPEC_EXCEPTION            = 8716606;
    public static final int IDS_JDB_CM_WR_NO_TOKENS                = 8716607;
    /**
     * The IDS_JDB_RSA_ names continue the same run without a break, 8716608 to 8716615, so their
     * values are not set apart from the IDS_JDB_CM_ names before them.
     */
    public static final int IDS_JDB_RSA_DECRYPT                    = 8716608;
    public static final int IDS_JDB_RSA_ENCRYPT                    = 8716609;
    public static final int IDS_JDB_RSA_ERR_INIT                   = 8716610;
    public static final int IDS_JDB_RSA_GET_PUB_KEY                = 8716611;
    public static final int IDS_JDB_RSA_IMP_SESS_KEY               = 8716612;
    public static final int IDS_JDB_RSA_MOD_NOT_INITED             = 8716613;
    public static final int IDS_JDB_RSA_MOD_REINIT                 = 8716614;
    public static final int IDS_JDB_RSA_NULL_SESS_KEY              = 8716615;
    /**
     * The IDS_JDB_SIS_ names take 8716616 to 8716625 and end the run; the next 8716xxx value used
     * is 8716689, further down.
     */
    public static final int IDS_JDB_SIS_CP_NOT_SUPPORTED           = 8716616;
    public static final int IDS_JDB_SIS_ENCR_MISMATCH              = 8716617;
    public static final int IDS_JDB_SIS_INVALID_REPLY              = 8716618;
    public static final int IDS_JDB_SIS_NO_SERVER_REPLY            = 8716619;
    public static final int IDS_JDB_SIS_NS_CON_GET_FAIL            = 8716620;
    public static final int IDS_JDB_SIS_NS_MAX_TRIES               = 8716621;
    public static final int IDS_JDB_SIS_REQ_FAIL_NO_ERRINFO        = 8716622;
    public static final int IDS_JDB_SIS_TRANS_NOT_SET              = 8716623;
    public static final int IDS_JDB_SIS_UNKNOWN_SERVER_ENCR        = 8716624;
    public static final int IDS_JDB_SIS_UNSUPPORTED_ENCR           = 8716625;
    /**
     * These five sit between 7668068 and 7668105 and, like the block starting at
     * SSAOMErrActiveRow, rise with uneven gaps.
     */
    public static final int SSASqlErrAssignBadTypes                = 7668068;
    public static final int SSASqlErrBadDateTimeVal                = 7668071;
    public static final int SSASqlErrBOF                           = 7668076;
    public static final int SSASqlErrDivideByZero                  = 7668090;
    public static final int SSASqlErrEOF                           = 7668105;

    /**
     * Fourteen names here run without a gap from 8716689 to 8716702, so inserting a name in the
     * middle would mean renumbering each one after it or taking a value outside the run.
     */
    public static final int ClientPacketFormatError                = 8716689;
    public static final int ArgTypeMismatch                        = 8716690;
    public static final int HostConnectError                       = 8716691;
    public static final int InvalidACKMsg                          = 8716692;
    public static final int InvalidArgType                         = 8716693;
    public static final int InvalidClientMsgType                   = 8716694;
    public static final int InvalidClientRequest                   = 8716695;
    public static final int InvalidServerMsgType                   = 8716696;
    public static final int PacketReadError                        = 8716697;
    public static final int ServerPacketFormatError                = 8716698;
    public static final int SocketReadError                        = 8716699;
    public static final int SocketWriteError                       = 8716700;
    public static final int UnknownHost                            = 8716701;
    public static final int UnsupportedCompressionType             = 8716702;
    /**
     * These five continue above 7668105, the end of the earlier SSASqlErr block, running from
     * 7668133 to 7668194, again with uneven gaps.
     */
    public static final int SSASqlErrInvalAssign                   = 7668133;
    public static final int SSASqlErrNumericOverflow               = 7668188;
    public static final int SSASqlErrOperBadType                   = 7668191;
    public static final int SSASqlErrOperBadTypes                  = 7668192;
    public static final int SSASqlErrPickNotFound                  = 7668194;

    /**
     * Four consecutive values, 8716788 to 8716791, form the highest 8716xxx run here.
     */
    public static final int IDS_JCA_ERR_UPGRADE_REQUIRED           = 8716788;
    public static final int IDS_JCA_VCRC_TIMEOUT_REQUEST           = 8716789;
    public static final int IDS_JCA_VCRC_INTERNAL_ERROR            = 8716790;
    public static final int IDS_JCA_VCRC_STATUS_ERROR              = 8716791;

    // Date, time and phone format strings
    public static final int IDS_SSA_DATE_DAY_FRI                   = 7717758;
    /**
     * Day names are numbered in alphabetical order, FRI, MON, SAT, SUN, THU, TUE, WED, from
     * 7717758 on the line above to 7717764, not in weekday order, so a weekday index cannot be
     * added to a single base value.
     */
    public static final int IDS_SSA_DATE_DAY_MON                   = 7717759;
    public static final int IDS_SSA_DATE_DAY_SAT                   = 7717760;
    public static final int IDS_SSA_DATE_DAY_SUN                   = 7717761;
    public static final int IDS_SSA_DATE_DAY_THU                   = 7717762;
    public static final int IDS_SSA_DATE_DAY_TUE                   = 7717763;
    public static final int IDS_SSA_DATE_DAY_WED                   = 7717764;
    /**
     * Months follow the string order of their names, 1, 10, 11, 12, then 2 through 9, so
     * IDS_SSA_DATE_MONTH_2 is 7717769, four more than IDS_SSA_DATE_MONTH_1 at 7717765.
     */
    public static final int IDS_SSA_DATE_MONTH_1                   = 7717765;
    public static final int IDS_SSA_DATE_MONTH_10                  = 7717766;
    public static final int IDS_SSA_DATE_MONTH_11                  = 7717767;
    public static final int IDS_SSA_DATE_MONTH_12                  = 7717768;
    public static final int IDS_SSA_DATE_MONTH_2                   = 7717769;
    public static final int IDS_SSA_DATE_MONTH_3                   = 7717770;
    public static final int IDS_SSA_DATE_MONTH_4                   = 7717771;
    public static final int IDS_SSA_DATE_MONTH_5                   = 7717772;
    public static final int IDS_SSA_DATE_MONTH_6                   = 7717773;
    public static final int IDS_SSA_DATE_MONTH_7                   = 7717774;
    public static final int IDS_SSA_DATE_MONTH_8                   = 7717775;
    public static final int IDS_SSA_DATE_MONTH_9                   = 7717776;
    /**
     * Each IDS_SSA_DATE_SDAY_ constant equals its IDS_SSA_DATE_DAY_ counterpart plus 19, because
     * the S names repeat the same alphabetical order right after the month block; SDAY_MON 7717778
     * is DAY_MON 7717759 plus 19.
     */
    public static final int IDS_SSA_DATE_SDAY_FRI                  = 7717777;
    public static final int IDS_SSA_DATE_SDAY_MON                  = 7717778;
    public static final int IDS_SSA_DATE_SDAY_SAT                  = 7717779;
    public static final int IDS_SSA_DATE_SDAY_SUN                  = 7717780;
    public static final int IDS_SSA_DATE_SDAY_THU                  = 7717781;
    public static final int IDS_SSA_DATE_SDAY_TUE                  = 7717782;
    public static final int IDS_SSA_DATE_SDAY_WED                  = 7717783;
    /**
     * The same offset of 19 holds for the months: IDS_SSA_DATE_SMONTH_1 is 7717784, which is
     * IDS_SSA_DATE_MONTH_1 7717765 plus 19, and SMONTH_9 ends the block at 7717795.
     */
    public static final int IDS_SSA_DATE_SMONTH_1                  = 7717784;
    public static final int IDS_SSA_DATE_SMONTH_10                 = 7717785;
    public static final int IDS_SSA_DATE_SMONTH_11                 = 7717786;
    public static final int IDS_SSA_DATE_SMONTH_12                 = 7717787;
    public static final int IDS_SSA_DATE_SMONTH_2                  = 7717788;
    public static final int IDS_SSA_DATE_SMONTH_3                  = 7717789;
    public static final int IDS_SSA_DATE_SMONTH_4                  = 7717790;
    public static final int IDS_SSA_DATE_SMONTH_5                  = 7717791;
    public static final int IDS_SSA_DATE_SMONTH_6                  = 7717792;
    public static final int IDS_SSA_DATE_SMONTH_7                  = 7717793;
    public static final int IDS_SSA_DATE_SMONTH_8                  = 7717794;
    public static final int IDS_SSA_DATE_SMONTH_9                  = 7717795;
    /**
     * After the block that ends at 7717795 the values jump to 7717870; these three run
     * consecutively to 7717872.
     */
    public static final int IDS_SSA_FORMAT_DATE                    = 7717870;
    public static final int IDS_SSA_FORMAT_TIME                    = 7717871;
    public static final int IDS_SSA_FORMAT_TIME_NOSEC              = 7717872;
    /**
     * These two, 7717967 and 7717968, are consecutive and separate from the values above.
     */
    public static final int IDS_SSA_PHONE_CTRY_FORMAT             = 7717967;
    public static final int IDS_SSA_PHONE_EXT_FORMAT              = 7717968;
    /**
     * The last three use the 8767xxx range: 8767128 stands alone, while 8767279 and 8767280 are
     * consecutive.
     */
    public static final int IDS_SSA_FILEEXTENSIONMAP               = 8767128;
    public static final int IDS_SSA_IDENTIFIER_BROWSER             = 8767279;
    public static final int IDS_SSA_IDENTIFIER_NOEXTENSION         = 8767280;
}
