package com.garbeno.om.om;

import com.garbeno.common.common.CSSDatum;
import com.garbeno.common.common.CSSException;
import com.garbeno.common.common.CSSHashtable;
import com.garbeno.common.common.CSSInvokeMethodUtility;
import com.garbeno.common.common.CSSMsgMgr;
import com.garbeno.common.common.CSSPropertySet;
import com.garbeno.common.common.CSSPropertySetEx;
import com.garbeno.common.shared.CSSUtilities;
import com.garbeno.common.common.objdef.CSSPickListDef;
import com.garbeno.common.common.objdef.CSSPickMapDef;
import com.garbeno.common.common.objdef.CSSUdfFrame;
import com.garbeno.om.sisnapi.ArgList;
import com.garbeno.om.sisnapi.ArgSpec;
import com.garbeno.om.sisnapi.FieldSpec;
import com.garbeno.om.sisnapi.NotifySpec;
import com.garbeno.om.sisnapi.ObjectDef;

import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Local view of a bus comp that is reached through m_iBusObj.sendReceive under m_sisBusCompId.
 * Operations are forwarded as numbered requests. The cached rows (the work set), the state flags
 * and the field metadata are kept up to date from replies and notifications.
 */
public final class CSSBusComp implements CSSIBusComp {

    protected int m_sisBusCompId;
    protected int m_busCompType;
    /**
     * Indexed by local notify id; freed slots hold null.
     */
    protected Vector m_notifyInfoArray;

    /**
     * Starts with no active row, a reference count of 1, view mode 4 and a work set size of 1.
     * addFields runs last because it uses m_iModel and the field maps assigned above.
     */
    protected CSSBusComp(String busCompName, int busCompType, CSSModel iModel, CSSBusObj iBusObj, int sisBusCompId, String afieldList[], FieldSpec afieldSpec[]) {
        m_activeFieldArray = new Vector();
        m_activeRow = -1;
        m_assocIBusComp = null;
        m_availNotifyInfoArray = new Vector();
        m_bAutoInsertEnabled = false;
        m_bAutoInsertPending = false;
        m_bCanAssociate = false;
        m_bCanDelete = false;
        m_bCanInsert = false;
        m_bCanInsertDynamic = false;
        m_bCanQuery = false;
        m_bCanUpdate = false;
        m_bCanUpdateDynamic = false;
        m_bCheckedParent = false;
        m_bCommitPending = false;
        m_bDeactivateFields = false;
        m_bDelRecPending = false;
        m_bExecuted = false;
        m_bHasAssocList = false;
        m_bInMultiSelMode = false;
        m_bInverseSelection = false;
        m_bInQueryState = false;
        m_bNewRecPending = false;
        m_bNotifyEnabled = true;
        m_bNumRowsKnown = false;
        m_bNumSelectedKnown = false;
        m_busCompType = busCompType;
        m_curRowNum = -1;
        m_fieldCantUpdateMap = new CSSHashtable();
        m_fieldHasPickListMap = new CSSHashtable();
        m_fieldMap = new CSSHashtable();
        m_fieldNoSortMap = new CSSHashtable();
        m_fieldSearchSpecMap = new CSSHashtable();
        m_iBusObj = iBusObj;
        m_iModel = iModel;
        m_mvgIBusCompArray = new Vector();
        m_mvgIBusCompMap = new CSSHashtable();
        m_name = busCompName;
        m_newActiveFieldAppletName = null;
        m_notifyInfoArray = new Vector();
        m_numRows = 0;
        m_numSelected = 0;
        m_parentIBusComp = null;
        m_pickListDef = null;
        m_pickListIBusCompMap = new CSSHashtable();
        m_pickListPickMapArray = new Vector();
        m_pickListSrcFieldName = null;
        m_refCnt = 1;
        m_selRowIdArray = new Vector();
        m_sisBusCompId = sisBusCompId;
        m_userPropMap = new CSSHashtable();
        m_viewMode = 4;
        m_workSetArray = new Vector();
        m_workSetErrorFieldMapArray = new Vector();
        m_workSetSize = 1;
        addFields(afieldList, afieldSpec);
    }

    public void activateField(String s)
        throws CSSException {
        activateField(s, null, null);
    }

    /**
     * The pending deactivate flag is sent with this request and then cleared. deactivateFields
     * therefore affects only the next activateField, activateFields or execute.
     */
    public void activateField(String s, String s1, String s2)
        throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("bDeactivateFields", new ArgSpec(m_bDeactivateFields));
        arglist.addArg("fieldName", new ArgSpec(s));
        arglist.addArg("displayName", new ArgSpec(s1));
        arglist.addArg("displayFormat", new ArgSpec(s2));
        sendReceive(300, arglist, true);
        m_bDeactivateFields = false;
    }

    public void activateFields(CSSPropertySetEx cssproppropertysetex) throws CSSException {
        ArgList arglist = new ArgList();
        String s = cssproppropertysetex.encodeAsString();
        arglist.addArg("bDeactivateFields", new ArgSpec(m_bDeactivateFields));
        arglist.addArg("inputArgs", new ArgSpec(s));
        sendReceive(351, arglist, true);
        m_bDeactivateFields = false;
    }

    /**
     * The output set is reset first, so no entries from earlier use survive.
     */
    public void getFieldValues(CSSPropertySetEx inputPropSet, CSSPropertySetEx outputPropSet) throws CSSException {
        ArgList arglist = new ArgList();
        String s = inputPropSet.encodeAsString();
        arglist.addArg("inputArgs", new ArgSpec(s));
        arglist = sendReceive(352, arglist, true);
        s = arglist.getArg("outputArgs").getString();
        outputPropSet.reset();
        outputPropSet.decodeFromString(s);
    }

    public void setFieldValues(CSSPropertySetEx inputPropSet) throws CSSException {
        ArgList arglist = new ArgList();
        String s = inputPropSet.encodeAsString();
        arglist.addArg("inputArgs", new ArgSpec(s));
        sendReceive(353, arglist, true);
    }

    /**
     * Ignored for type 0. Otherwise the frame's name stays set and is sent with every later
     * execute and initMvgPosition.
     */
    public void activateFields(CSSUdfFrame cssudfframe) {
        if (m_busCompType == 0) {
            return;
        } else {
            m_newActiveFieldAppletName = cssudfframe.m_name;
            return;
        }
    }

    /**
     * Each fieldList entry is a model field index with optional prefixes, which must come in the
     * order 'p' then 'r'. For example, "pr12" is field 12 with a pick list and the r flag set, and
     * "7" is field 7 with neither. The entry's position j is passed to CSSField. An empty entry,
     * or one made only of prefixes, throws StringIndexOutOfBoundsException; a non-numeric
     * remainder throws NumberFormatException.
     */
    private void addFields(String fieldList[], FieldSpec afieldSpec[]) {
        // Pick list marks are rebuilt from this list, so a reload drops marks for fields no longer
        // flagged.
        m_fieldHasPickListMap.clear();
        // New field specs are added to the model first, because the entries below look fields up
        // by index in m_iModel.
        if (afieldSpec != null) {
            for (int i = 0; i < afieldSpec.length; i++) {
                FieldSpec fieldspec = afieldSpec[i];
                m_iModel.addField(fieldspec);
            }

        }
        for (int j = 0; j < fieldList.length; j++) {
            String s = fieldList[j];
            // an entry is a field index, optionally prefixed by 'p' (has pick list) and 'r'
            boolean flag = false;
            int l = 0;
            if (s.charAt(l) == 'p') {
                flag = true;
                l++;
            }
            boolean flag1 = false;
            if (s.charAt(l) == 'r') {
                flag1 = true;
                l++;
            }
            int k = Integer.parseInt(s.substring(l));
            FieldSpec fieldspec1 = m_iModel.getField(k);
            m_fieldMap.put(fieldspec1.getName(), new CSSField(fieldspec1, j, this, flag1));
            if (flag) {
                m_fieldHasPickListMap.put(fieldspec1.getName(), null);
            }
        }

    }

    public void addRef() {
        m_refCnt++;
    }

    public void assocCurrentRow(boolean flag)
        throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("bInsertBefore", new ArgSpec(flag));
        sendReceive(301, arglist, true);
    }

    public void assocSelection(boolean flag)
        throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("bInsertBefore", new ArgSpec(flag));
        sendReceive(302, arglist, true);
    }

    /**
     * The reply's per-field search specs are kept only while its notify list is processed. During
     * that time, getSearchSpec(field) answers from them without a request. Clearing them
     * afterwards sends later calls back to the peer.
     */
    public void beginQuery()
        throws CSSException {
        ArgSpec argspec = null;
        ArgList arglist = sendReceive(303, null, false);
        String as[] = arglist.getArg("fieldNameList").getValues();
        String as1[] = arglist.getArg("valueList").getValues();
        for (int i = 0; i < as.length; i++) {
            m_fieldSearchSpecMap.put(as[i], as1[i]);
        }

        argspec = arglist.getArg2("notifyList");
        processNotifyList(argspec);
        m_fieldSearchSpecMap.clear();
    }

    public boolean canAssociate() {
        return m_bCanAssociate;
    }

    public boolean canDelete() {
        return m_bCanDelete;
    }

    public boolean canInsert() {
        return canInsert(true);
    }

    public boolean canInsert(boolean flag) {
        return flag ? m_bCanInsertDynamic : m_bCanInsert;
    }

    /**
     * A failed request reads as false.
     */
    public boolean canInvokeMethod(String s) {
        ArgList arglist = new ArgList();
        arglist.addArg("methodName", new ArgSpec(s));
        try {
            arglist = sendReceive(304, arglist, true);
        } catch (CSSException cssexception) {
            return false;
        }
        return arglist.getArg("bRetStat").getBool();
    }

    public boolean canQuery() {
        return m_bCanQuery;
    }

    /**
     * An unknown notify id or a failed request reads as false.
     */
    public boolean canSetActiveRow(int i, int j) {
        CSSBCNotifyInfo cssbcnotifyinfo = isValidNotifyId(i);
        if (cssbcnotifyinfo == null) {
            return false;
        }
        ArgList arglist = new ArgList();
        arglist.addArg("notifyId", new ArgSpec(cssbcnotifyinfo.m_sisNotifyId));
        arglist.addArg("activeRow", new ArgSpec(j));
        try {
            arglist = sendReceive(305, arglist, true);
        } catch (CSSException cssexception1) {
            return false;
        }
        return arglist.getArg("bRetStat").getBool();
    }

    public boolean canSort(String s) {
        return !m_fieldNoSortMap.containsKey(s);
    }

    public boolean canUpdate() {
        return canUpdate(true);
    }

    /**
     * true selects the dynamic flag, which the no-argument forms use.
     */
    public boolean canUpdate(boolean flag) {
        return flag ? m_bCanUpdateDynamic : m_bCanUpdate;
    }

    /**
     * Requires the dynamic update flag and no can't-update mark for the field.
     */
    public boolean canUpdate(String s) {
        return m_bCanUpdateDynamic && !m_fieldCantUpdateMap.containsKey(s);
    }

    private void changeRecord(int i)
        throws CSSException {
        sendReceive(i, null, true);
    }

    /**
     * -1, which the constructor sets, means there is no active row.
     */
    public void checkActiveRow()
        throws CSSException {
        if (m_activeRow < 0) {
            throw new CSSException(7667927);
        } else {
            return;
        }
    }

    public void copyRecord(boolean flag)
        throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("bInsertBefore", new ArgSpec(flag));
        sendReceive(211, arglist, true);
    }

    public CSSPropertySet createBookmark(boolean flag)
        throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("bDoChild", new ArgSpec(flag));
        arglist = sendReceive(306, arglist, true);
        arglist = arglist.getArg("bookmarkPropSet").getArgList();
        CSSPropertySet csspropertyset = CSSModel.argListToPropertySet("", arglist);
        return csspropertyset;
    }

    /**
     * Only sets a flag. It is sent with the next activateField, activateFields, execute or
     * initMvgPosition.
     */
    public void deactivateFields() {
        m_bDeactivateFields = true;
    }

    /**
     * A cached value marked as an error holds an encoded array of alternating code and message
     * entries. For example, {"100","a","200","b"} gives an exception with code 100 and message
     * "a", plus an added message 200 "b". An empty array returns without throwing.
     */
    private void decodeError(String s)
        throws CSSException {
        try {
            String as[] = CSSInvokeMethodUtility.stringToArray(s);
            if (as.length == 0) {
                return;
            }
            CSSException cssexception = new CSSException(Integer.parseInt(as[0]), as[1]);
            for (int i = 2; i < as.length; i += 2) {
                cssexception.addErrorMsg(Integer.parseInt(as[i]), as[i + 1]);
            }

            throw cssexception;
        } catch (CSSException cssexception) {
            throw cssexception;
        } catch (Exception exception) {
            return;
        }
    }

    public void deleteRecord(boolean flag)
        throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("bDefer", new ArgSpec(flag));
        sendReceive(207, arglist, true);
    }

    /**
     * An index past the end of either array is ignored for that array.
     */
    private void deleteWorkSet(int i) {
        if (i < m_workSetArray.size()) {
            m_workSetArray.removeElementAt(i);
        }
        if (i < m_workSetErrorFieldMapArray.size()) {
            m_workSetErrorFieldMapArray.removeElementAt(i);
        }
    }

    /**
     * Deletes the mvg, pick list and assoc bus comps this one holds, then removes itself from the
     * bus object. Only a type 0 bus comp with a bus object releases the peer object.
     */
    protected void deleteObject() {
        m_workSetArray.removeAllElements();
        m_workSetErrorFieldMapArray.removeAllElements();
        m_pickListPickMapArray.removeAllElements();
        m_availNotifyInfoArray.removeAllElements();
        if (m_busCompType == 0 && m_iBusObj != null) {
            releaseSISBusComp();
        }
        m_pickListDef = null;
        for (int i = 0; i < m_mvgIBusCompArray.size(); i++) {
            CSSBusComp cssbuscomp = (CSSBusComp)m_mvgIBusCompArray.elementAt(i);
            cssbuscomp.deleteObject();
        }

        emptyFieldList();
        if (m_assocIBusComp != null) {
            m_assocIBusComp.deleteObject();
        }
        if (m_iBusObj != null) {
            m_iBusObj.removeBusComp(this);
        }
        m_notifyInfoArray.removeAllElements();
    }

    public void disableNotify()
        throws CSSException {
        doEnableNotify(false);
    }

    private void doEnableNotify(boolean flag)
        throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("bNotifyEnabled", new ArgSpec(flag));
        sendReceive(308, arglist, true);
    }

    /**
     * The for header deletes each cached pick list bus comp; the loop body is empty.
     */
    private void emptyFieldList() {
        for (Enumeration enumeration = m_pickListIBusCompMap.elements(); enumeration.hasMoreElements(); ((CSSBusComp)enumeration.nextElement()).deleteObject())
            ;
        m_pickListIBusCompMap.clear();
        m_fieldMap.clear();
    }

    public void enableAutoInsert(boolean flag)
        throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("bEnable", new ArgSpec(flag));
        sendReceive(307, arglist, true);
    }

    public void enableNotify()
        throws CSSException {
        doEnableNotify(true);
    }

    public void end()
        throws CSSException {
        changeRecord(203);
    }

    public Enumeration enumPickMapDefs() {
        return m_pickListPickMapArray.elements();
    }

    public void execute()
        throws CSSException {
        execute(false, false, false);
    }

    public void execute(boolean flag, boolean flag1, boolean flag2)
        throws CSSException {
        ArgList arglist = new ArgList();
        getActiveFieldArgs(arglist);
        arglist.addArg("bForwardOnly", new ArgSpec(flag));
        arglist.addArg("bSetupOnly", new ArgSpec(flag1));
        arglist.addArg("bIgnoreMaxCursorSize", new ArgSpec(flag2));
        sendReceive(201, arglist, true);
        m_bDeactivateFields = false;
    }

    /**
     * Reads the active row's cached value for a field. Requires an active row and a defined field.
     * A row shorter than the field's index, or a null entry, gives the empty string. A value
     * marked in the row's error map is decoded and thrown instead of returned.
     */
    public String fieldValue(String s)
        throws CSSException {
        String s1 = CSSMsgMgr.getEmptyString();
        checkActiveRow();
        CSSField cssfield = validateFieldDef(s);
        Vector vector = (Vector)m_workSetArray.elementAt(m_activeRow);
        if (vector.size() > cssfield.getIndex()) {
            Object obj = null;
            if (m_workSetErrorFieldMapArray.size() > m_activeRow) {
                obj = (CSSHashtable)m_workSetErrorFieldMapArray.elementAt(m_activeRow);
                if (obj != null && ((CSSHashtable) (obj)).containsKey(s))
                {
                    decodeError((String)vector.elementAt(cssfield.getIndex()));
                }
            }
            s1 = (String)vector.elementAt(cssfield.getIndex());
            if (s1 == null) {
                s1 = CSSMsgMgr.getEmptyString();
            }
        }
        return s1;
    }

    public void find(String s, String s1)
        throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("fieldName", new ArgSpec(s));
        arglist.addArg("fieldData", new ArgSpec(s1));
        sendReceive(310, arglist, true);
    }

    /**
     * The applet name is added only once one has been set.
     */
    private void getActiveFieldArgs(ArgList arglist) {
        if (m_newActiveFieldAppletName != null) {
            arglist.addArg("activeFieldAppletName", new ArgSpec(m_newActiveFieldAppletName));
        }
        arglist.addArg("bDeactivateFields", new ArgSpec(m_bDeactivateFields));
    }

    public String[] getActiveFieldArray()
        throws CSSException {
        ArgList arglist = new ArgList();
        arglist = sendReceive(311, arglist, true);
        String s[] = arglist.getArg("fieldNameList").getValues();
        return s;
    }

    public int getActiveRow() {
        return m_activeRow;
    }

    /**
     * Converts the active row to an offset within the window; for example, active row 12 and
     * begRow 10 give 2. A negative active row is returned as is, but the id is still checked.
     */
    public int getActiveRow(int i)
        throws CSSException {
        CSSBCNotifyInfo cssbcnotifyinfo = getNotifyInfo(i);
        if (m_activeRow >= 0) {
            int j = m_activeRow - cssbcnotifyinfo.m_begRow;
            return j;
        } else {
            return m_activeRow;
        }
    }

    /**
     * The first result is cached and passed back in later calls, so getBusComp can reuse it when
     * the id matches.
     */
    public CSSIBusComp getAssocList(boolean flag)
        throws CSSException {
        boolean aflag[] = {
            false
        };
        CSSBusComp cssbuscomp = getBusComp("assoc", null, m_assocIBusComp, 3, flag, aflag);
        if (m_assocIBusComp == null) {
            m_assocIBusComp = cssbuscomp;
        }
        return m_assocIBusComp;
    }

    /**
     * Obtains a related bus comp in the given mode (pick, mvg, parent or assoc). Returns null only
     * when the reply says bHasParent is false. An existing object is reused when the reply's
     * busCompId matches the one passed in, or one already held by the bus object. Otherwise a new
     * one is built from the reply, and aflag[0] is set to true so the caller can tell a new object
     * from a reused one. Each path that returns processes the reply's notify list.
     */
    private CSSBusComp getBusComp(String mode, String fieldName, CSSBusComp assocIbusComp, int busCompType, boolean flag, boolean aflag[])
        throws CSSException {
        ArgList arglist = new ArgList();
        String as[] = null;
        FieldSpec afieldspec[] = null;
        arglist.addArg("mode", new ArgSpec(mode));
        arglist.addArg("bParm", new ArgSpec(flag));
        if (fieldName != null) {
            arglist.addArg("fieldName", new ArgSpec(fieldName));
        }
        arglist = sendReceive(1, arglist, false);
        ArgSpec argspec = arglist.getArg2("bHasParent");
        if (argspec != null && !argspec.getBool()) {
            argspec = arglist.getArg2("notifyList");
            processNotifyList(argspec);
            return null;
        }
        argspec = arglist.getArg2("srcPickFieldName");
        if (argspec != null) {
            m_srcPickFieldName = argspec.getString();
        }
        argspec = arglist.getArg2("srcPickFieldSearchSpec");
        if (argspec != null) {
            m_srcPickFieldSearchSpec = argspec.getString();
        }
        // A missing id is reported with an error chosen by mode.
        argspec = arglist.getArg("busCompId");
        if (argspec == null) {
            if ("pick".equalsIgnoreCase(mode)) {
                throw new CSSException(7667961, new String[] {
                    "<Unknown>", fieldName, m_name
                });
            } else if ("mvg".equalsIgnoreCase(mode)) {
                throw new CSSException(7667959);
            } else if ("parent".equalsIgnoreCase(mode)) {
                throw new CSSException(7667960, new String[] {
                    fieldName, m_name
                });
            } else if ("assoc".equalsIgnoreCase(mode)) {
                throw new CSSException(7668002, fieldName);
            } else {
                throw new CSSException(7667957, new String[] {
                    mode, fieldName, m_name
                });
            }
        }
        int i = argspec.getInt();
        if (assocIbusComp != null && ((CSSBusComp) (assocIbusComp)).m_sisBusCompId == i) {
            argspec = arglist.getArg2("notifyList");
            processNotifyList(argspec);
            return assocIbusComp;
        }
        assocIbusComp = m_iBusObj.findBusComp(i);
        if (assocIbusComp != null) {
            argspec = arglist.getArg2("notifyList");
            processNotifyList(argspec);
            return assocIbusComp;
        }
        aflag[0] = true;
        String s3 = arglist.getArg("busCompName").getString();
        argspec = arglist.getArg2("busCompType");
        if (argspec != null) {
            busCompType = argspec.getInt();
        }
        String as1[] = arglist.getArg("fieldIndexList").getValues();
        argspec = arglist.getArg("newFieldList");
        if (argspec != null) {
            afieldspec = argspec.getFieldList();
        }
        CSSBusComp cssbuscomp = new CSSBusComp(s3, busCompType, m_iModel, m_iBusObj, i, as1, afieldspec);
        argspec = arglist.getArg2("pickMapArray");
        if (argspec != null) {
            ArgList arglist1 = argspec.getArgList();
            for (Enumeration enumeration = arglist1.enumArgNames(); enumeration.hasMoreElements();) {
                String s4 = (String)enumeration.nextElement();
                ArgList arglist2 = arglist1.getArg(s4).getArgList();
                CSSPickMapDef csspickmapdef = new CSSPickMapDef(new ObjectDef(arglist2));
                cssbuscomp.m_pickListPickMapArray.addElement(csspickmapdef);
            }

        }
        argspec = arglist.getArg2("pickListDef");
        if (argspec != null) {
            ArgList arglist3 = argspec.getArgList();
            cssbuscomp.m_pickListDef = new CSSPickListDef(new ObjectDef(arglist3));
        }
        argspec = arglist.getArg2("pickListSrcFieldName");
        if (argspec != null) {
            cssbuscomp.m_pickListSrcFieldName = argspec.getString();
        }
        argspec = arglist.getArg2("userPropNameList");
        if (argspec != null) {
            String as2[] = argspec.getValues();
            as = arglist.getArg("userPropValueList").getValues();
            for (int j = 0; j < as2.length; j++) {
                cssbuscomp.m_userPropMap.put(as2[j], as[j]);
            }

        }
        // The new object is added to the bus object before the notify list is processed. Its
        // notifications are therefore handled with it already registered.
        m_iBusObj.addBusComp(cssbuscomp);
        argspec = arglist.getArg2("notifyList");
        processNotifyList(argspec);
        return cssbuscomp;
    }

    public CSSIBusObj getBusObj() {
        return m_iBusObj;
    }

    public int getBusCompType() {
        return m_busCompType;
    }

    public CSSField getFieldDef(String String) {
        return !m_fieldMap.containsKey(String) ? null : (CSSField)m_fieldMap.get(String);
    }

    /**
     * Types 12 and 13 are formatted by the peer. Other types are formatted locally with a datum
     * built for the field type, and fall back to the raw value when no datum can be built.
     */
    public String getFormattedFieldValue(String s)
        throws CSSException {
        CSSField cssfield = getFieldDef(s);
        if (cssfield == null) {
            throw new CSSException(7667847, new String[] {
                s, m_name
            });
        }
        int i = cssfield.getDataType();
        if (i != 13 && i != 12) {
            String s1 = fieldValue(s);
            CSSDatum cssdatum = getDatumForField(s);
            if (cssdatum == null) {
                return s1;
            }
            cssdatum.setAsString(s1);
            return cssdatum.getAsFormattedString();
        } else {
            ArgList arglist = new ArgList();
            arglist.addArg("fieldName", new ArgSpec(s));
            arglist.addArg("format", new ArgSpec(""));
            arglist = sendReceive(312, arglist, true);
            String s2 = arglist.getArg("fieldData").getString();
            return s2;
        }
    }

    /**
     * Other types are parsed locally and then set as raw values. Here a missing datum is an error
     * (65535) rather than a fallback.
     */
    public void setFormattedFieldValue(String fieldName, String rawValue) throws CSSException {
        CSSField cssfield = getFieldDef(fieldName);
        if (cssfield == null) {
            throw new CSSException(7667847, new String[] {
                fieldName, m_name
            });
        }
        int i = cssfield.getDataType();
        if (i != 13 && i != 12) {
            CSSDatum cssdatum = getDatumForField(fieldName);
            if (cssdatum == null) {
                throw new CSSException(65535, new StringBuffer().append("Error in formatting an Unknown field type for field ").append(fieldName).toString());
            }
            cssdatum.setAsFormattedString(rawValue);
            setFieldValue(fieldName, cssdatum.getAsString());
        } else {
            ArgList arglist = new ArgList();
            arglist.addArg("fieldName", new ArgSpec(fieldName));
            arglist.addArg("fieldValue", new ArgSpec(rawValue));
            arglist.addArg("format", new ArgSpec(""));
            sendReceive(354, arglist, true);
        }
    }

    public String getIdValue()
        throws CSSException {
        return fieldValue("Id");
    }

    public CSSIBusComp getMVGBusComp(String s)
        throws CSSException {
        return getMVGBusComp(s, true);
    }

    /**
     * The result is cached per name, and the cached object is passed back so getBusComp can reuse
     * it. Newly created ones are also tracked in m_mvgIBusCompArray, whose entries deleteObject
     * deletes.
     */
    public CSSIBusComp getMVGBusComp(String s, boolean flag)
        throws CSSException {
        boolean aflag[] = {
            false
        };
        Object obj = null;
        if (m_mvgIBusCompMap.containsKey(s)) {
            obj = (CSSBusComp)m_mvgIBusCompMap.get(s);
        }
        CSSBusComp cssbuscomp = getBusComp("mvg", s, ((CSSBusComp) (obj)), 2, flag, aflag);
        // Only the first result for a name is stored in the map.
        if (obj == null) {
            m_mvgIBusCompMap.put(s, cssbuscomp);
        }
        if (aflag[0]) {
            m_mvgIBusCompArray.addElement(cssbuscomp);
        }
        return cssbuscomp;
    }

    public String getName() {
        return m_name;
    }

    public String getNamedSearch(String s)
        throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("searchName", new ArgSpec(s));
        arglist = sendReceive(315, arglist, true);
        String s1 = arglist.getArg("searchSpec").getString();
        return s1;
    }

    /**
     * Same lookup as isValidNotifyId, but an unknown or freed id throws 65535.
     */
    private CSSBCNotifyInfo getNotifyInfo(int i)
        throws CSSException {
        CSSBCNotifyInfo cssbcnotifyinfo = isValidNotifyId(i);
        if (cssbcnotifyinfo == null) {
            throw new CSSException(65535);
        } else {
            return cssbcnotifyinfo;
        }
    }

    public int getNumActiveFields()
        throws CSSException {
        ArgSpec argspec = null;
        ArgList arglist = sendReceive(316, null, true);
        argspec = arglist.getArg("numActiveFields");
        int i = argspec.getInt();
        return i;
    }

    /**
     * ai needs at least one element. The count is written even when the result says it is not
     * known.
     */
    public boolean getNumRows(int ai[]) {
        ai[0] = m_numRows;
        return m_bNumRowsKnown;
    }

    public boolean getNumSelected(int ai[]) {
        ai[0] = m_numSelected;
        return m_bNumSelectedKnown;
    }

    /**
     * Looked up once. After a lookup returns, its result is cached through m_bCheckedParent, even
     * when it is null. A new parent of type 1 throws 65535. A new type 2 parent is tracked in
     * m_mvgIBusCompArray so that deleteObject deletes it.
     */
    public CSSIBusComp getParentBusComp()
        throws CSSException {
        if (m_bCheckedParent) {
            return m_parentIBusComp;
        }
        boolean aflag[] = {
            false
        };
        CSSBusComp cssbuscomp = getBusComp("parent", null, m_parentIBusComp, 0, false, aflag);
        // Set only after getBusComp returns, so an exception thrown there makes the next call ask
        // again.
        m_bCheckedParent = true;
        if (cssbuscomp == null) {
            return null;
        }
        m_parentIBusComp = cssbuscomp;
        if (cssbuscomp.getBusCompType() == 1) {
            if (aflag[0]) {
                throw new CSSException(65535);
            }
        } else {
            if (aflag[0]) {
                if (cssbuscomp.getBusCompType() == 2) {
                    m_mvgIBusCompArray.addElement(cssbuscomp);
                }
            }
        }
        return m_parentIBusComp;
    }

    public CSSIBusComp getPickListBusComp(String s)
        throws CSSException {
        return getPickList(s, new String[] {
            ""
        }, new String[] {
            ""
        }, false);
    }

    @Override
    public CSSIBusComp getPickList(String s) throws CSSException {
        return getPickList(s, new String[] {""}, new String[] {""}, true);
    }

    public CSSIBusComp getPickList(String fieldName, String[] srcPickFieldName, String[] srcPickFieldSearchSpec) throws CSSException {
        return getPickList(fieldName, srcPickFieldName, srcPickFieldSearchSpec, true);
    }

    /**
     * Pick list bus comps are cached per field name. When getBusComp returns an object other than
     * the cached one, the old one is deleted and the new one is cached. Each out array needs at
     * least one element; its first entry receives the source pick field name or search spec.
     */
    private CSSIBusComp getPickList(String fieldName, String[] srcPickField, String[] srcPickSearchSpec, boolean flag) throws CSSException {
        CSSBusComp existingBusComp = null;
        boolean[] aflag = { false };
        CSSBusComp pickBusComp = null;
        if (m_pickListIBusCompMap.containsKey(fieldName)) {
            existingBusComp = (CSSBusComp)m_pickListIBusCompMap.get(fieldName);
        }
        try {
            pickBusComp = getBusComp("pick", fieldName, existingBusComp, 1, flag, aflag);
        } catch (CSSException cssexception) {
            // A missing pick bus comp is rethrown with code 7668194 and the field name.
            if (cssexception.getErrorCode() == 7667961) {
                throw new CSSException(7668194, fieldName);
            }
            throw cssexception;
        }
        srcPickField[0] = pickBusComp.m_srcPickFieldName;
        srcPickSearchSpec[0] = pickBusComp.m_srcPickFieldSearchSpec;
        if (existingBusComp != null) {
            if (pickBusComp == existingBusComp) {
                return pickBusComp;
            }
            existingBusComp.deleteObject();
        }
        m_pickListIBusCompMap.put(fieldName, pickBusComp);
        return pickBusComp;
    }

    public CSSPickListDef getPickListDef() {
        return m_pickListDef;
    }

    public String getPickListSrcFldName() {
        return m_pickListSrcFieldName;
    }

    @Override
    public String[] getQuickPickInfo(String[] results) throws CSSException {
        ArgSpec argspec = null;
        ArgList arglist = sendReceive(317, null, true);
        argspec = arglist.getArg("selectedValue");
        results[0] = argspec.getString();
        String[] values = arglist.getArg("valueArray").getValues();
        return values;
    }

    @Override
    public int getRowNum() throws CSSException {
        return m_curRowNum;
    }

    public String getSearchSpec()
        throws CSSException {
        return getSearchSpec(null);
    }

    public String getSearchSpec(String s)
        throws CSSException {
        return getSearchSpec(s, false);
    }

    /**
     * With a null field name, no argument list is sent and flag1 is unused.
     */
    public String getSearchSpec(String s, boolean flag1)
        throws CSSException {
        ArgList arglist = null;
        if (s != null) {
            if (m_fieldSearchSpecMap.containsKey(s)) {
                String s1 = (String)m_fieldSearchSpecMap.get(s);
                return s1;
            }
            arglist = new ArgList();
            arglist.addArg("fieldName", new ArgSpec(s));
            arglist.addArg("bFormatted", new ArgSpec(flag1));
        }
        ArgList arglist1 = sendReceive(318, arglist, true);
        String s2 = arglist1.getArg("searchSpec").getString();
        return s2;
    }

    public String getSortSpec()
        throws CSSException {
        ArgList arglist = new ArgList();
        String s = null;
        ArgSpec argspec = null;
        arglist = sendReceive(319, arglist, true);
        argspec = arglist.getArg("sortSpec");
        s = argspec.getString();
        return s;
    }

    /**
     * An unknown name gives the empty string.
     */
    public String getUserProperty(String s)
        throws NoSuchElementException {
        if (!m_userPropMap.containsKey(s)) {
            return CSSMsgMgr.getEmptyString();
        } else {
            String s1 = (String)m_userPropMap.get(s);
            return s1;
        }
    }

    public int getViewMode() {
        return m_viewMode;
    }

    public int getWorkSetSize(int i)
        throws CSSException {
        CSSBCNotifyInfo cssbcnotifyinfo = getNotifyInfo(i);
        return cssbcnotifyinfo.m_size;
    }

    public void gotoBookmark(CSSPropertySet csspropertyset, boolean flag, boolean flag1)
        throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("bookmarkPropSet", new ArgSpec(CSSModel.propertySetToArgList(csspropertyset)));
        arglist.addArg("bIgnoreContext", new ArgSpec(flag));
        arglist.addArg("bForceFind", new ArgSpec(flag1));
        sendReceive(321, arglist, true);
    }

    public boolean hasAssocList() {
        return m_bHasAssocList;
    }

    /**
     * A failed lookup reads as no parent.
     */
    public boolean hasParent() {
        if (!m_bCheckedParent) {
            try {
                getParentBusComp();
            } catch (CSSException cssexception) {
                return false;
            }
        }
        return m_parentIBusComp != null;
    }

    @Override
    public boolean hasPickList(String s) {
        return m_fieldHasPickListMap.containsKey(s);
    }

    public void home()
        throws CSSException {
        changeRecord(202);
    }

    /**
     * A null list only clears the can't-update marks and keeps the active field names. Entries are
     * model field indexes with an optional 'r' prefix that marks the field as not updatable, e.g.
     * "r4". A 'p' prefix is not accepted here and makes parseInt throw.
     */
    private void initActiveFieldArray(String fieldList[]) {
        m_fieldCantUpdateMap.clear();
        if (fieldList == null) {
            return;
        } else {
            m_activeFieldArray.removeAllElements();
            for (int i = 0; i < fieldList.length; i++) {
                String s = fieldList[i];
                boolean flag = false;
                if (s.charAt(0) == 'r') {
                    flag = true;
                    s = s.substring(1);
                }
                int j = Integer.parseInt(s);
                FieldSpec fieldspec = m_iModel.getField(j);
                m_activeFieldArray.addElement(fieldspec.getName());
                getFieldDef(fieldspec.getName());
                if (flag) {
                    m_fieldCantUpdateMap.put(fieldspec.getName(), null);
                }
            }

            return;
        }
    }

    public void initMvgPosition(boolean flag)
        throws CSSException {
        ArgList arglist = new ArgList();
        getActiveFieldArgs(arglist);
        arglist.addArg("bNotify", new ArgSpec(flag));
        sendReceive(322, arglist, true);
    }

    /**
     * Builds a cached row with each value placed at its field's index, not at its position in the
     * active field list. For example, active fields [A, B] with indexes 3 and 0 and values
     * {"x","y"} give the row [y, null, null, x]. Missing values and fields not defined here leave
     * null. An index inside the cache shifts later rows down; an index past the end grows the
     * cache with null rows. errorFieldList must be non-null. An empty one stores no map, but inside
     * the error map array a null entry is inserted, so later rows' maps shift with their rows.
     */
    private void insertWorkSet(int i, String values[], String errorFieldList[]) {
        Vector vector = new Vector();
        for (int j = 0; j < m_activeFieldArray.size(); j++) {
            String s = (String)m_activeFieldArray.elementAt(j);
            CSSField cssfield = getFieldDef(s);
            if (cssfield != null) {
                String s1 = null;
                if (j < values.length) {
                    s1 = values[j];
                }
                setAtGrow(vector, cssfield.getIndex(), s1);
            }
        }

        if (i >= m_workSetArray.size()) {
            setAtGrow(m_workSetArray, i, vector);
        } else {
            m_workSetArray.insertElementAt(vector, i);
        }
        if (errorFieldList.length != 0) {
            CSSHashtable csshashtable = new CSSHashtable();
            for (int k = 0; k < errorFieldList.length; k++) {
                csshashtable.put(errorFieldList[k], null);
            }

            if (i >= m_workSetErrorFieldMapArray.size()) {
                setAtGrow(m_workSetErrorFieldMapArray, i, csshashtable);
            } else {
                m_workSetErrorFieldMapArray.insertElementAt(csshashtable, i);
            }
        } else if (i < m_workSetErrorFieldMapArray.size()) {
            m_workSetErrorFieldMapArray.insertElementAt(null, i);
        }
    }

    public void invertSelection()
        throws CSSException {
        ArgList arglist = null;
        sendReceive(323, arglist, true);
    }

    /**
     * ClearCurrencyCache and ClearLOVCache also empty the model's local cache; the call is then
     * forwarded as usual. A reply without returnVal gives the empty string.
     */
    public String invokeMethod(String s, String as[])
        throws CSSException {
        String s1 = null;
        ArgList arglist = new ArgList();
        if (CSSUtilities.compareNoCase("ClearCurrencyCache", s) == 0) {
            m_iModel.emptyCurrencyCache();
        } else if (CSSUtilities.compareNoCase("ClearLOVCache", s) == 0) {
            m_iModel.emptyLOVCache();
        }
        arglist.addArg("methodName", new ArgSpec(s));
        if (as != null) {
            arglist.addArg("parameterArray", new ArgSpec(as));
        }
        arglist = sendReceive(324, arglist, true);
        ArgSpec argspec = arglist.getArg2("returnVal");
        if (argspec != null) {
            s1 = argspec.getString();
        } else {
            s1 = CSSMsgMgr.getEmptyString();
        }
        return s1;
    }

    @Override
    public boolean isActiveRowValid() {
        return m_activeRow >= 0;
    }

    @Override
    public boolean isAutoInsertEnabled() {
        return m_bAutoInsertEnabled;
    }

    public boolean isAutoInsertPending() {
        return m_bAutoInsertPending;
    }

    @Override
    public boolean isCommitPending() {
        return m_bCommitPending;
    }

    /**
     * Outside multi-select, the active row is always selected. Any error, including having no
     * active row, reads as false.
     */
    @Override
    public boolean isCurRecordSelected() {
        boolean flag = false;
        try {
            checkActiveRow();
            if (!m_bInMultiSelMode) {
                flag = true;
            } else {
                String s = getIdValue();
                flag = m_selRowIdArray.contains(s);
                if (m_bInverseSelection) {
                    flag = !flag;
                }
            }
        } catch (CSSException cssexception) {
            return false;
        }
        return flag;
    }

    /**
     * Outside multi-select, only the window row equal to the active row counts as selected. In
     * multi-select, the row's Id is looked up in the selected ids, with the result inverted when
     * m_bInverseSelection is set. Any error reads as not selected.
     */
    public boolean isCurWSRecSelected(int i) {
        boolean flag = false;
        try {
            checkActiveRow();
            int j = WSGetCurrRow(i);
            if (!m_bInMultiSelMode) {
                flag = j == m_activeRow;
            } else {
                String s = WSFieldValue(i, "Id");
                flag = m_selRowIdArray.contains(s);
                if (m_bInverseSelection) {
                    flag = !flag;
                }
            }
        } catch (CSSException cssexception) {
            return false;
        }
        return flag;
    }

    public boolean isDeleteRecordPending() {
        return m_bDelRecPending;
    }

    @Override
    public boolean isExecuted() {
        return m_bExecuted;
    }

    public boolean isInMultiSelMode() {
        return m_bInMultiSelMode;
    }

    public boolean isInQueryState() {
        return m_bInQueryState;
    }

    @Override
    public boolean isNewRecordPending() {
        return m_bNewRecPending;
    }

    @Override
    public boolean isNotifyEnabled() {
        return m_bNotifyEnabled;
    }

    /**
     * The last matching slot wins. Returns null when no registered listener has the id.
     */
    protected CSSIBusCompNotify isUserNotify(NotifySpec notifyspec) {
        CSSIBusCompNotify cssibuscompnotify = null;
        for (int i = 0; i < m_notifyInfoArray.size(); i++) {
            CSSBCNotifyInfo cssbcnotifyinfo = (CSSBCNotifyInfo)m_notifyInfoArray.elementAt(i);
            if (cssbcnotifyinfo != null && cssbcnotifyinfo.m_sisNotifyId == notifyspec.getNotifyId()) {
                cssibuscompnotify = cssbcnotifyinfo.m_ibusCompNotify;
            }
        }

        return cssibuscompnotify;
    }

    /**
     * Returns null for an id at or past the end, or for a freed slot. A negative id passes the
     * size test and makes elementAt throw ArrayIndexOutOfBoundsException.
     */
    private CSSBCNotifyInfo isValidNotifyId(int i) {
        CSSBCNotifyInfo cssbcnotifyinfo = null;
        if (m_notifyInfoArray.size() > i) {
            cssbcnotifyinfo = (CSSBCNotifyInfo)m_notifyInfoArray.elementAt(i);
        }
        return cssbcnotifyinfo;
    }

    /**
     * An unknown id counts as full. Compares the window size with the total cached row count.
     */
    public boolean isWSFull(int i) {
        CSSBCNotifyInfo cssbcnotifyinfo = isValidNotifyId(i);
        if (cssbcnotifyinfo == null) {
            return true;
        }
        int j = cssbcnotifyinfo.m_size;
        return j <= m_workSetArray.size();
    }

    @Override
    public void newRecord(boolean flag) throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("bInsertBefore", new ArgSpec(flag));
        sendReceive(206, arglist, true);
    }

    /**
     * Executes first when not yet executed. Values 0 to 3 follow BC_NEWREC_BEFORE, AFTER,
     * BEFORECOPY and AFTERCOPY; any other value throws 8716491.
     */
    @Override
    public void newRecord(int whereIndicator) throws CSSException {
        if (!isExecuted()) {
            execute();
        }
        switch (whereIndicator) {
        case 0:
            newRecord(true);
            break;
        case 1:
            newRecord(false);
            break;
        case 2:
            copyRecord(true);
            break;
        case 3:
            copyRecord(false);
            break;
        default:
            String[] args = { "whereIndicator", String.valueOf(whereIndicator) };
            throw new CSSException(8716491, args);
        }
    }

    public void nextRecord()
        throws CSSException {
        changeRecord(204);
    }

    public void nextSet(int i)
        throws CSSException {
        ArgList arglist = new ArgList();
        CSSBCNotifyInfo cssbcnotifyinfo = getNotifyInfo(i);
        arglist.addArg("notifyId", new ArgSpec(cssbcnotifyinfo.m_sisNotifyId));
        sendReceive(326, arglist, true);
    }

    public void notifyNewRecordData()
        throws CSSException {
        sendReceive(328, null, true);
    }

    public void pickCurrentRow()
        throws CSSException {
        sendReceive(329, null, true);
    }

    /**
     * Returns a local notify id: the slot index in m_notifyInfoArray that the WS*, setActiveRow,
     * selectRow and set-size methods take. The first null slot freed by unRegNotifyObj is reused;
     * for example, slots [A, null, C] give id 1. With no free slot, the id is the current size. A
     * parked info from m_availNotifyInfoArray is taken before a new one is requested.
     */
    @Override
    public int regNotifyObj(CSSIBusCompNotify cssibuscompnotify)
        throws CSSException {
        CSSBCNotifyInfo cssbcnotifyinfo = null;
        int i = 0;
        while (i < m_notifyInfoArray.size() 
            && m_notifyInfoArray.elementAt(i) != null){
            i++;
        }

        if (m_availNotifyInfoArray.size() > 0) {
            cssbcnotifyinfo = (CSSBCNotifyInfo)m_availNotifyInfoArray.elementAt(0);
            m_availNotifyInfoArray.removeElementAt(0);
            cssbcnotifyinfo.m_ibusCompNotify = cssibuscompnotify;
        } else {
            // Only the first notify spec in the reply is used.
            ArgList arglist = sendReceive(331, null, false);
            ArgSpec argspec = arglist.getArg("notifyList");
            NotifySpec anotifyspec[] = argspec.getNotifyList();
            cssbcnotifyinfo = new CSSBCNotifyInfo(cssibuscompnotify, anotifyspec[0]);
        }
        if (i == m_notifyInfoArray.size()) {
            m_notifyInfoArray.addElement(cssbcnotifyinfo);
        } else {
            m_notifyInfoArray.setElementAt(cssbcnotifyinfo, i);
        }
        return i;
    }

    public void resetRowStatus()
        throws CSSException {
        sendReceive(333, null, true);
    }

    /**
     * Sets index i, padding with nulls when i is past the end. For example, size 2 and i 5 give
     * size 6, with indexes 2 to 4 null.
     */
    private static void setAtGrow(Vector vector, int i, Object obj) {
        int j = vector.size();
        if (i < j) {
            vector.setElementAt(obj, i);
        } else if (i == j) {
            vector.addElement(obj);
        } else {
            vector.setSize(i + 1);
            vector.setElementAt(obj, i);
        }
    }

    @Override
    public void setFieldValue(String fieldName, String value) throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("fieldNameList", new ArgSpec(new String[] { fieldName }));
        arglist.addArg("valueList", new ArgSpec(new String[] { value }));
        sendReceive(209, arglist, true);
    }

    public String evalFieldExpr(String value) throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("value", new ArgSpec(value));
        arglist = sendReceive(309, arglist, true);
        String assigned_value = arglist.getArg("value").getString();

        return assigned_value;
    }

    @Override
    public void positionById(String id) throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("idValue", new ArgSpec(id));
        sendReceive(212, arglist, true);
    }

    public void positionByRowNum(int rowNum)
        throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("rowNum", new ArgSpec(rowNum));
        sendReceive(213, arglist, true);
    }

    @Override
    public void priorRecord() throws CSSException {
        changeRecord(205);
    }

    public void priorSet(int i)
        throws CSSException {
        ArgList arglist = new ArgList();
        CSSBCNotifyInfo cssbcnotifyinfo = getNotifyInfo(i);
        arglist.addArg("notifyId", new ArgSpec(cssbcnotifyinfo.m_sisNotifyId));
        sendReceive(330, arglist, true);
    }

    /**
     * Applies one notification. m_activeRow is taken from every notification, whether or not it
     * matches a listener. When nothing matches, the loop leaves the last slot in cssbcnotifyinfo,
     * which is why the test below checks i as well as null.
     */
    protected void processNotify(NotifySpec notifyspec) {
        CSSBCNotifyInfo cssbcnotifyinfo = null;
        int i = 0;
        for (i = 0; i < m_notifyInfoArray.size(); i++) {
            cssbcnotifyinfo = (CSSBCNotifyInfo)m_notifyInfoArray.elementAt(i);
            if (cssbcnotifyinfo != null && cssbcnotifyinfo.m_sisNotifyId == notifyspec.getNotifyId()) {
                break;
            }
        }

        m_activeRow = notifyspec.getActiveRow();
        int j = notifyspec.getNotifyType();
        String s = notifyspec.getFieldName();
        // No registered listener has this id. Parked infos in m_availNotifyInfoArray with the same
        // id still get the new window position, so one reused by a later regNotifyObj carries a
        // current window. Only the listed types go on past this point; they change state held by
        // this object rather than calling a listener. Every other type is dropped here, because
        // the switch would use a null listener info.
        if (i >= m_notifyInfoArray.size() || cssbcnotifyinfo == null) {
            int k = 0;
            for (k = 0; k < m_availNotifyInfoArray.size(); k++) {
                CSSBCNotifyInfo cssbcnotifyinfo1 = (CSSBCNotifyInfo)m_availNotifyInfoArray.elementAt(k);
                if (cssbcnotifyinfo1.m_sisNotifyId == notifyspec.getNotifyId()) {
                    cssbcnotifyinfo1.m_begRow = notifyspec.getBegRow();
                    cssbcnotifyinfo1.m_currRow = notifyspec.getCurrRow();
                    cssbcnotifyinfo1.m_size = notifyspec.getSize();
                }
            }

            cssbcnotifyinfo = null;
            if (j != 8 && j != 7 && j != 3 && j != 10 && j != 12 && j != 13 && j != 14 && j != 17 && j != 20 && j != 23) {
                return;
            }
        } else {
            cssbcnotifyinfo.m_begRow = notifyspec.getBegRow();
            cssbcnotifyinfo.m_currRow = notifyspec.getCurrRow();
            cssbcnotifyinfo.m_size = notifyspec.getSize();
        }
        // Cases 3, 7, 8, 10, 13, 14, 17, 20 and 23 can run with cssbcnotifyinfo null. Cases 12 and
        // 14 test it before calling the listener.
        switch (j) {
        case 0:
            cssbcnotifyinfo.m_ibusCompNotify.notifyBeginQuery();
            break;

        case 1:
            cssbcnotifyinfo.m_ibusCompNotify.notifyChangeSelection();
            break;

        case 2:
            cssbcnotifyinfo.m_ibusCompNotify.notifyDeleteRecord(notifyspec.getBFlag1(), notifyspec.getBFlag2());
            break;

        case 3:
            deleteWorkSet(notifyspec.getIndex());
            break;

        case 4:
            cssbcnotifyinfo.m_ibusCompNotify.notifyEndQuery();
            break;

        case 5:
            cssbcnotifyinfo.m_ibusCompNotify.notifyExecute();
            break;

        case 6:
            cssbcnotifyinfo.m_ibusCompNotify.notifyGeneric(s, notifyspec.getValueList());
            break;

        case 7:
            if (notifyspec.getBFlag1()) {
                // With BFlag1 set, a fresh info is parked so that the next regNotifyObj can take
                // it without a request.
                CSSBCNotifyInfo cssbcnotifyinfo1 = new CSSBCNotifyInfo(null, notifyspec);
                m_availNotifyInfoArray.addElement(cssbcnotifyinfo1);
            }
            break;

        case 8:
            insertWorkSet(notifyspec.getIndex(), notifyspec.getValueList(), notifyspec.getErrorFieldList());
            break;

        case 9:
            cssbcnotifyinfo.m_ibusCompNotify.notifyNewActiveField(s);
            break;

        case 10:
            initActiveFieldArray(notifyspec.getValueList());
            break;

        case 11:
            cssbcnotifyinfo.m_ibusCompNotify.notifyNewActiveRow();
            break;

        case 12:
            if (cssbcnotifyinfo != null)
            if (s != null) {
                cssbcnotifyinfo.m_ibusCompNotify.notifyNewData(s);
            } else {
                cssbcnotifyinfo.m_ibusCompNotify.notifyNewData();
            }
            break;

        case 13:
            // Updates one field in one cached row; a field not defined here is skipped. The row at
            // getIndex must already exist. A non-empty error list marks the stored value as an
            // encoded error, which fieldValue then decodes and throws; an empty list clears the
            // mark.
            CSSField cssfield = getFieldDef(s);
            if (cssfield == null) {
                break;
            }
            int i1 = notifyspec.getIndex();
            Vector vector = (Vector)m_workSetArray.elementAt(i1);
            CSSHashtable csshashtable = null;
            if (m_workSetErrorFieldMapArray.size() > i1) {
                csshashtable = (CSSHashtable)m_workSetErrorFieldMapArray.elementAt(i1);
            }
            // getValueList must hold at least one entry.
            setAtGrow(vector, cssfield.getIndex(), notifyspec.getValueList()[0]);
            if (notifyspec.getErrorFieldList().length > 0) {
                if (csshashtable == null) {
                    csshashtable = new CSSHashtable();
                    setAtGrow(m_workSetErrorFieldMapArray, i1, csshashtable);
                }
                csshashtable.put(s, null);
            } else if (csshashtable != null && csshashtable.containsKey(s))
            {
                csshashtable.remove(s);
            }
            break;

        case 14:
            // A new field list replaces the field map. emptyFieldList also deletes every pick list
            // bus comp cached by field name.
            if (notifyspec.getFieldList() != null || notifyspec.getValueList() != null) {
                emptyFieldList();
                addFields(notifyspec.getValueList(), notifyspec.getFieldList());
            }
            if (cssbcnotifyinfo != null) { // notifyInfo may be null
                cssbcnotifyinfo.m_ibusCompNotify.notifyNewFieldList();
            }
            break;

        case 15:
            cssbcnotifyinfo.m_ibusCompNotify.notifyNewRecord(notifyspec.getBFlag1());
            break;

        case 16:
            cssbcnotifyinfo.m_ibusCompNotify.notifyNewRecordData();
            break;

        case 17:
            // Replaces the active row's cached values. Removing and then inserting at the same
            // index keeps later rows at their positions.
            deleteWorkSet(m_activeRow);
            insertWorkSet(m_activeRow, notifyspec.getValueList(), notifyspec.getErrorFieldList());
            break;

        case 18:
            if (s != null) {
                cssbcnotifyinfo.m_ibusCompNotify.notifyNewQuerySpec(s);
            } else {
                cssbcnotifyinfo.m_ibusCompNotify.notifyNewQuerySpec();
            }
            break;

        case 19:
            cssbcnotifyinfo.m_ibusCompNotify.notifyNewSelection(notifyspec.getBFlag1());
            break;

        case 20:
            // The selected id list is replaced, not merged. A null list leaves it empty.
            m_selRowIdArray.removeAllElements();
            String as[] = notifyspec.getValueList();
            if (as != null) {
                for (int k1 = 0; k1 < as.length; k1++) {
                    m_selRowIdArray.addElement(as[k1]);
                }

            }
            break;

        case 21:
            cssbcnotifyinfo.m_ibusCompNotify.notifyScrollData(notifyspec.getBFlag1());
            break;

        case 22:
            cssbcnotifyinfo.m_ibusCompNotify.notifySelModeChange(notifyspec.getBFlag1());
            break;

        case 23:
            // Sets one cached property by name. getIntVal is the value, and any nonzero value
            // means true. Names not listed are ignored. Both the break for bNumSelectedKnown and
            // the fall-through into default end the method.
            String s1 = s;
            int j1 = notifyspec.getIntVal();
            boolean flag = j1 != 0;
            if (s1.equals("bAutoInsertEnabled")) {
                m_bAutoInsertEnabled = flag;
            } else if (s1.equals("bAutoInsertPending")) {
                m_bAutoInsertPending = flag;
            } else if (s1.equals("bCommitPending")) {
                m_bCommitPending = flag;
            } else if (s1.equals("bNewRecPending")) {
                m_bNewRecPending = flag;
            } else if (s1.equals("bExecuted")) {
                m_bExecuted = flag;
            } else if (s1.equals("bDelRecPending")) {
                m_bDelRecPending = flag;
            } else if (s1.equals("bNotifyEnabled")) {
                m_bNotifyEnabled = flag;
            } else if (s1.equals("bCanAssociate")) {
                m_bCanAssociate = flag;
            } else if (s1.equals("bCanDelete")) {
                m_bCanDelete = flag;
            } else if (s1.equals("bCanInsert")) {
                m_bCanInsert = flag;
            } else if (s1.equals("bCanInsertDynamic")) {
                m_bCanInsertDynamic = flag;
            } else if (s1.equals("bCanUpdate")) {
                m_bCanUpdate = flag;
            } else if (s1.equals("bCanUpdateDynamic")) {
                m_bCanUpdateDynamic = flag;
            } else if (s1.equals("bCanQuery")) {
                m_bCanQuery = flag;
            } else if (s1.equals("bHasAssocList")) {
                m_bHasAssocList = flag;
            } else if (s1.equals("curRowNum")) {
                m_curRowNum = j1;
            } else if (s1.equals("numRows")) {
                m_numRows = j1;
            } else if (s1.equals("bInMultiSelMode")) {
                m_bInMultiSelMode = flag;
            } else if (s1.equals("bInQueryState")) {
                m_bInQueryState = flag;
            } else {
                if (s1.equals("bInverseSelection")) {
                    m_bInverseSelection = flag;
                } else if (s1.equals("bNumRowsKnown")) {
                    m_bNumRowsKnown = flag;
                } else if (s1.equals("numSelected")) {
                    m_numSelected = j1;
                } else {
                    if (s1.equals("bNumSelectedKnown")) {
                        m_bNumSelectedKnown = flag;
                        break;
                    }
                    if (s1.equals("viewMode")) {
                        m_viewMode = j1;
                    } else if (s1.startsWith("fieldCanSort:")) {
                        String s2 = s1.substring("fieldCanSort:".length());
                        if (!flag) {
                            m_fieldNoSortMap.put(s2, null);
                        } else {
                            m_fieldNoSortMap.remove(s2);
                        }
                    } else if (s1.startsWith("fcu:")) {
                        String s3 = s1.substring("fcu:".length());
                        if (!flag) {
                            m_fieldCantUpdateMap.put(s3, null);
                        } else {
                            m_fieldCantUpdateMap.remove(s3);
                        }
                    } else if (s1.startsWith("fieldHasPickList:")) {
                        String s4 = s1.substring("fieldHasPickList:".length());
                        if (flag) {
                            m_fieldHasPickListMap.put(s4, null);
                        } else {
                            m_fieldHasPickListMap.remove(s4);
                        }
                    }
                }
            }
        default:
            return;

        }
    }

    /**
     * A null spec is ignored. Notifications are routed through the bus object rather than passed
     * straight to processNotify.
     */
    private void processNotifyList(ArgSpec argspec) {
        if (argspec != null) {
            NotifySpec anotifyspec[] = argspec.getNotifyList();
            m_iBusObj.processNotifyList(anotifyspec);
        }
    }

    /**
     * release does nothing for type 0. Others start at a count of 1 and are deleted when the count
     * reaches 0.
     */
    @Override
    public void release() {
        if (m_busCompType == 0) {
            return;
        }
        m_refCnt--;
        if (m_refCnt == 0) {
            deleteObject();
        }
    }

    /**
     * Failures are ignored so that teardown can continue.
     */
    private void releaseSISBusComp() {
        try {
            sendReceive(332, null, true);
        } catch (CSSException cssexception) {
        }
    }

    public void selectAll()
        throws CSSException {
        sendReceive(334, null, true);
    }

    public void selectRow(int i, int j, boolean flag, boolean flag1, boolean flag2)
        throws CSSException {
        ArgList arglist = new ArgList();
        CSSBCNotifyInfo cssbcnotifyinfo = getNotifyInfo(i);
        arglist.addArg("notifyId", new ArgSpec(cssbcnotifyinfo.m_sisNotifyId));
        arglist.addArg("row", new ArgSpec(j));
        arglist.addArg("bControl", new ArgSpec(flag));
        arglist.addArg("bShift", new ArgSpec(flag1));
        arglist.addArg("bActivate", new ArgSpec(flag2));
        sendReceive(335, arglist, true);
    }

    /**
     * Every request goes through the owning bus object, tagged with this bus comp's id. Callers
     * that pass false read "notifyList" from the reply and process it themselves.
     */
    private ArgList sendReceive(int i, ArgList arglist, boolean flag)
        throws CSSException {
        return m_iBusObj.sendReceive(i, arglist, 6, m_sisBusCompId, flag);
    }

    public void setActiveRow(int i, int j)
        throws CSSException {
        ArgList arglist = new ArgList();
        CSSBCNotifyInfo cssbcnotifyinfo = getNotifyInfo(i);
        arglist.addArg("notifyId", new ArgSpec(cssbcnotifyinfo.m_sisNotifyId));
        arglist.addArg("activeRow", new ArgSpec(j));
        sendReceive(336, arglist, true);
    }

    /**
     * For types other than 0, applets with no search spec in their definition are skipped.
     */
    public void setAppletViewMode(String s, String s1, int i)
        throws CSSException {
        if (m_busCompType != 0) {
            if (m_iModel.getAppletDef(s).m_searchSpec == null) {
                return;
            }
        }
        ArgList arglist = new ArgList();
        arglist.addArg("appletName", new ArgSpec(s));
        arglist.addArg("visibilityAppletName", new ArgSpec(s1));
        arglist.addArg("viewMode", new ArgSpec(i));
        sendReceive(337, arglist, true);
    }

    public void setDDownByIdViewMode(String s, String s1)
        throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("viewName", new ArgSpec(s));
        arglist.addArg("busCompName", new ArgSpec(s1));
        sendReceive(338, arglist, true);
    }

    public void setExecuted(boolean flag)
        throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("bExecuted", new ArgSpec(flag));
        sendReceive(339, arglist, true);
    }

    public void setNamedSearch(String s, String s1)
        throws CSSException {
        setNamedSearch(s, s1, true);
    }

    public void setNamedSearch(String s, String s1, boolean flag)
        throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("searchName", new ArgSpec(s));
        arglist.addArg("searchSpec", new ArgSpec(s1));
        arglist.addArg("bSystem", new ArgSpec(flag));
        sendReceive(341, arglist, true);
    }

    public void setSearchSpec(String s)
        throws CSSException {
        setSearchSpec(null, s);
    }

    public void setSearchSpec(String s, String s1)
        throws CSSException {
        setSearchSpec(s, s1, false, false);
    }

    /**
     * Same temporary caching as beginQuery, for the one field named.
     */
    public void setSearchSpec(String s, String s1, boolean flag1, boolean flag2)
        throws CSSException {
        ArgSpec argspec = null;
        ArgList arglist = new ArgList();
        if (s != null) {
            arglist.addArg("fieldName", new ArgSpec(s));
        }
        arglist.addArg("searchSpec", new ArgSpec(s1));
        arglist.addArg("bRawFieldData", new ArgSpec(flag1));
        arglist.addArg("bFormatted", new ArgSpec(flag2));
        ArgList arglist1 = sendReceive(342, arglist, false);
        String s2 = "";
        if (s != null) {
            argspec = arglist1.getArg("searchSpec");
            s2 = argspec.getString();
            m_fieldSearchSpecMap.put(s, s2);
        }
        argspec = arglist1.getArg2("notifyList");
        processNotifyList(argspec);
        m_fieldSearchSpecMap.clear();
    }

    public void setSortSpec(String s, boolean flag)
        throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("sortSpec", new ArgSpec(s));
        arglist.addArg("bUserEntered", new ArgSpec(flag));
        sendReceive(343, arglist, true);
    }

    /**
     * No request is sent when the mode is unchanged. m_viewMode itself changes only through a
     * viewMode property notification.
     */
    public void setViewMode(int i, boolean flag)
        throws CSSException {
        if (i == m_viewMode) {
            return;
        }
        ArgList arglist = new ArgList();
        arglist.addArg("viewMode", new ArgSpec(i));
        arglist.addArg("bExecute", new ArgSpec(flag));
        sendReceive(344, arglist, true);
    }

    /**
     * A null name is rejected with false.
     */
    public boolean setUserProperty(String s, String s1) {
        if (s == null) {
            return false;
        } else {
            m_userPropMap.put(s, s1);
            return true;
        }
    }

    public void setWorkSetSize(int i, int j)
        throws CSSException {
        setWorkSetSize(i, j, true);
    }

    /**
     * Stores the totalSize the peer reports.
     */
    public void setWorkSetSize(int i, int j, boolean flag)
        throws CSSException {
        ArgList arglist = new ArgList();
        CSSBCNotifyInfo cssbcnotifyinfo = getNotifyInfo(i);
        arglist.addArg("notifyId", new ArgSpec(cssbcnotifyinfo.m_sisNotifyId));
        arglist.addArg("newSize", new ArgSpec(j));
        arglist.addArg("bNotify", new ArgSpec(flag));
        arglist = sendReceive(345, arglist, true);
        ArgSpec argspec = arglist.getArg("totalSize");
        m_workSetSize = argspec.getInt();
    }

    public void undoDelete()
        throws CSSException {
        sendReceive(346, null, true);
    }

    public void undoQuery()
        throws CSSException {
        sendReceive(347, null, true);
    }

    public void undoRecord()
        throws CSSException {
        undoRecord(false);
    }

    public void undoRecord(boolean flag)
        throws CSSException {
        sendReceive(348, null, true);
    }

    /**
     * The slot is set to null rather than removed, so other ids keep their index. A copy of the
     * info is parked for reuse by regNotifyObj. Once every slot is null the array is cleared, so
     * ids start again at 0.
     */
    public void unRegNotifyObj(int i)
        throws CSSException {
        CSSBCNotifyInfo cssbcnotifyinfo = getNotifyInfo(i);
        CSSBCNotifyInfo cssbcnotifyinfo1 = new CSSBCNotifyInfo(null, cssbcnotifyinfo);
        m_availNotifyInfoArray.addElement(cssbcnotifyinfo1);
        m_notifyInfoArray.setElementAt(null, i);
        int j = 0;
        while (j < m_notifyInfoArray.size() 
            && m_notifyInfoArray.elementAt(j) == null){
            j++;
        }

        if (j == m_notifyInfoArray.size()) {
            m_notifyInfoArray.removeAllElements();
        }
    }

    public void updateRecord()
        throws CSSException {
        changeRecord(208);
    }

    public CSSField validateFieldDef(String fieldName)
        throws CSSException {
        CSSField cssfield = getFieldDef(fieldName);
        if (cssfield == null) {
            throw new CSSException(7667847, new String[] {
                fieldName, m_name
            });
        } else {
            return cssfield;
        }
    }

    public String verifyCanDelete()
        throws CSSException {
        ArgSpec argspec = null;
        ArgList arglist = sendReceive(350, null, true);
        argspec = arglist.getArg("warningMsg");
        String s = argspec.getString();
        if (s == null) {
            s = CSSMsgMgr.getEmptyString();
        }
        return s;
    }

    /**
     * No request is sent when neither a commit nor a delete is pending. Both flags come from
     * property notifications.
     */
    public void writeRecord()
        throws CSSException {
        if (!m_bCommitPending && !m_bDelRecPending) {
            return;
        } else {
            changeRecord(210);
            return;
        }
    }

    /**
     * Moves the window's current row to its last row, clipped to the cached rows. For example,
     * begRow 10 and size 5 give 14 with 20 cached rows, and 12 with 13 cached rows.
     */
    public void WSEnd(int i)
        throws CSSException {
        checkActiveRow();
        CSSBCNotifyInfo cssbcnotifyinfo = getNotifyInfo(i);
        if (cssbcnotifyinfo.m_begRow + cssbcnotifyinfo.m_size <= m_workSetArray.size()) {
            cssbcnotifyinfo.m_currRow = (cssbcnotifyinfo.m_begRow + cssbcnotifyinfo.m_size) - 1;
        } else {
            cssbcnotifyinfo.m_currRow = m_workSetArray.size() - 1;
        }
    }

    /**
     * Like fieldValue, but reads the window's current row and does not require an active row. The
     * current row must be a cached index.
     */
    public String WSFieldValue(int i, String s)
        throws CSSException {
        CSSField cssfield = validateFieldDef(s);
        String s1 = CSSMsgMgr.getEmptyString();
        CSSBCNotifyInfo cssbcnotifyinfo = getNotifyInfo(i);
        Vector vector = (Vector)m_workSetArray.elementAt(cssbcnotifyinfo.m_currRow);
        if (vector.size() > cssfield.getIndex()) {
            Object obj = null;
            if (cssbcnotifyinfo.m_currRow < m_workSetErrorFieldMapArray.size()) {
                obj = (CSSHashtable)m_workSetErrorFieldMapArray.elementAt(cssbcnotifyinfo.m_currRow);
                if (obj != null && ((CSSHashtable) (obj)).containsKey(s))
                {
                    decodeError((String)vector.elementAt(cssfield.getIndex()));
                }
            }
            s1 = (String)vector.elementAt(cssfield.getIndex());
            if (s1 == null) {
                s1 = CSSMsgMgr.getEmptyString();
            }
        }
        return s1;
    }

    public int WSGetBegRow(int i)
        throws CSSException {
        CSSBCNotifyInfo cssbcnotifyinfo = getNotifyInfo(i);
        return cssbcnotifyinfo.m_begRow;
    }

    public int WSGetCurrRow(int i)
        throws CSSException {
        CSSBCNotifyInfo cssbcnotifyinfo = getNotifyInfo(i);
        return cssbcnotifyinfo.m_currRow;
    }

    /**
     * Returns the window size when the window fits within the cached rows, and the total cached
     * row count otherwise. For example, begRow 10, size 5 and 12 cached rows give 12.
     */
    public int WSGetNumRows(int i)
        throws CSSException {
        CSSBCNotifyInfo cssbcnotifyinfo = getNotifyInfo(i);
        int j = cssbcnotifyinfo.m_begRow + cssbcnotifyinfo.m_size;
        if (j <= m_workSetArray.size()) {
            return cssbcnotifyinfo.m_size;
        } else {
            return m_workSetArray.size();
        }
    }

    public void WSHome(int i)
        throws CSSException {
        checkActiveRow();
        CSSBCNotifyInfo cssbcnotifyinfo = getNotifyInfo(i);
        cssbcnotifyinfo.m_currRow = cssbcnotifyinfo.m_begRow;
    }

    /**
     * Advances only while the next row stays inside both the window and the cache. Otherwise it
     * throws 7667954 and leaves the row unchanged.
     */
    public void WSNextRecord(int i)
        throws CSSException {
        CSSBCNotifyInfo cssbcnotifyinfo = getNotifyInfo(i);
        if (cssbcnotifyinfo.m_currRow + 1 < cssbcnotifyinfo.m_begRow + cssbcnotifyinfo.m_size && cssbcnotifyinfo.m_currRow + 1 < m_workSetArray.size()) {
            cssbcnotifyinfo.m_currRow++;
        } else {
            throw new CSSException(7667954);
        }
    }

    /**
     * j must lie in [begRow, begRow + size) and below the cached row count.
     */
    public void WSSetCurrRow(int i, int j)
        throws CSSException {
        CSSBCNotifyInfo cssbcnotifyinfo = getNotifyInfo(i);
        if (j >= cssbcnotifyinfo.m_begRow && j < cssbcnotifyinfo.m_begRow + cssbcnotifyinfo.m_size && j < m_workSetArray.size()) {
            cssbcnotifyinfo.m_currRow = j;
        } else {
            throw new CSSException(7667954);
        }
    }

    /**
     * Builds the datum class for the field type through its public constructor that takes a
     * CSSLocale, passing the model's locale. Any reflection failure returns null. The field must
     * be defined here.
     */
    private CSSDatum getDatumForField(String s) throws CSSException {
        if (s == null) {
            throw new CSSException(8716496, "Field Name");
        }
        CSSField cssfield = getFieldDef(s);
        int i = cssfield.getDataType();
        String s1 = getClassName(i);
        CSSDatum cssdatum = null;
        try {
            Class class1 = Class.forName(s1);
            Class class2 = Class.forName("com.garbeno.om.om.CSSLocale");
            Constructor constructor = class1.getConstructor(new Class[] {class2});
            Object aobj[] = {
                m_iModel.getLocale()
            };
            cssdatum = (CSSDatum)constructor.newInstance(aobj);
        } catch (Exception exception) {
            return null;
        }
        return cssdatum;
    }

    /**
     * Types not listed map to the base CSSDatum class.
     */
    private String getClassName(int i) {
        String s = "com.garbeno.common.common";
        String s1 = "";
        switch (i) {
        default:
            s1 = s + ".CSSDatum";
            break;

        case 1:
        case 2:
        case 4:
        case 5:
        case 14:
            s1 = s + ".CSSString";
            break;

        case 6:
            s1 = s + ".CSSNumber";
            break;

        case 9:
            s1 = s + ".CSSInteger";
            break;

        case 3:
            s1 = s + ".CSSPhone";
            break;

        case 10:
            s1 = s + ".CSSDate";
            break;

        case 11:
            s1 = s + ".CSSTime";
            break;

        case 12:
            s1 = s + ".CSSDateTime";
            break;

        case 7:
            s1 = s + ".CSSCurrency";
            break;

        case 8:
            s1 = s + ".CSSBool";
            break;
        }
        return s1;
    }

    private int m_activeRow;
    private Vector m_activeFieldArray;
    private CSSBusComp m_assocIBusComp;
    private Vector m_availNotifyInfoArray;
    private boolean m_bAutoInsertEnabled;
    private boolean m_bAutoInsertPending;
    private boolean m_bCanAssociate;
    private boolean m_bCanDelete;
    private boolean m_bCanInsert;
    private boolean m_bCanInsertDynamic;
    private boolean m_bCanQuery;
    private boolean m_bCanUpdate;
    private boolean m_bCanUpdateDynamic;
    private boolean m_bCheckedParent;
    private boolean m_bCommitPending;
    private boolean m_bDeactivateFields;
    private boolean m_bDelRecPending;
    private boolean m_bExecuted;
    private boolean m_bHasAssocList;
    private boolean m_bInMultiSelMode;
    private boolean m_bInverseSelection;
    private boolean m_bInQueryState;
    private boolean m_bNewRecPending;
    private boolean m_bNotifyEnabled;
    private boolean m_bNumRowsKnown;
    private boolean m_bNumSelectedKnown;
    private int m_curRowNum;
    private CSSHashtable m_fieldCantUpdateMap;
    private CSSHashtable m_fieldHasPickListMap;
    private Hashtable m_fieldMap;
    private CSSHashtable m_fieldNoSortMap;
    /**
     * Filled only while a notify list is processed in beginQuery or setSearchSpec.
     */
    private CSSHashtable m_fieldSearchSpecMap;
    private CSSModel m_iModel;
    protected CSSBusObj m_iBusObj;
    private Vector m_mvgIBusCompArray;
    private Hashtable m_mvgIBusCompMap;
    private String m_name;
    private String m_newActiveFieldAppletName;
    private int m_numRows;
    private int m_numSelected;
    private CSSBusComp m_parentIBusComp;
    private CSSPickListDef m_pickListDef;
    private Hashtable m_pickListIBusCompMap;
    private Vector m_pickListPickMapArray;
    private String m_pickListSrcFieldName;
    protected CSSHashtable m_userPropMap;
    private int m_refCnt;
    private Vector m_selRowIdArray;
    private String m_srcPickFieldName;
    private String m_srcPickFieldSearchSpec;
    private int m_viewMode;
    /**
     * Cached rows, each a Vector of values indexed by field index.
     */
    private Vector m_workSetArray;
    /**
     * Parallel to m_workSetArray. An entry may be null or missing when its row has no error marks.
     */
    private Vector m_workSetErrorFieldMapArray;
    private int m_workSetSize;
    private static final String canSortStr = "fieldCanSort:";
    private static final String canUpdStr = "fcu:";
    private static final String hasPickListStr = "fieldHasPickList:";
    private static final int BC_NEWREC_BEFORE = 0;
    private static final int BC_NEWREC_AFTER = 1;
    private static final int BC_NEWREC_BEFORECOPY = 2;
    private static final int BC_NEWREC_AFTERCOPY = 3;


}
