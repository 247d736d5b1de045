package com.garbeno.common.common;

import com.garbeno.common.messages.JCAConsts;
import com.garbeno.common.shared.CSSUtilities;
import com.garbeno.om.om.CSSLocale;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;

/**
 * Base class of the typed data values; holds the null, error and format state.
 */
public class CSSDatum {
    /**
     * The OPERATOR_* values double as indexes into operErrName, whose slot 0 is a filler. A new
     * operator needs its name at the same position.
     */
    public static final short OPERATOR_LIKE         = 1;
    public static final short OPERATOR_NOTLIKE      = 2;
    public static final short OPERATOR_SOUNDSLIKE   = 3;
    public static final short OPERATOR_EQ           = 4;
    public static final short OPERATOR_NE           = 5;
    public static final short OPERATOR_LE		    = 6;
    public static final short OPERATOR_LT	        = 7;
    public static final short OPERATOR_GE           = 8;
    public static final short OPERATOR_GT           = 9;
    public static final short OPERATOR_AND          = 10;
    public static final short OPERATOR_OR		    = 11;
    public static final short OPERATOR_PLUS         = 12;
    public static final short OPERATOR_MINUS	    = 13;
    public static final short OPERATOR_MULTIPLY	    = 14;
    public static final short OPERATOR_DIVIDE	    = 15;

    protected boolean  m_bNull;
    private boolean  m_bError;
    protected CSSLocale   m_locale = null;
    protected String m_format;

    // Operator names used in error messages, indexed by the OPERATOR_* constants.
    protected static final String operErrName[] = {"unused", "LIKE", "NOT LIKE",
            "SOUNDSLIKE", "=", "<>", "<=", "<", ">=",
            ">", "AND", "OR", "+", "-", "*", "/"};

    public static final short MIN_YEAR = 1950;
    public static final short MAX_YEAR = 2049;
    public static final short DATE_BUFFER_SIZE       = 100;

    // Constants specific to datatypes with CASE flags
    protected static final short NOCASE         = 0;
    protected static final short UPPERCASE      = 1;
    protected static final short LOWERCASE      = 2;
    protected static final short FIRSTUPPERCASE = 3;

    protected static final short DOUBLE_MAX_DIGITS = 15;
    protected static final short NUMBER_MAX_BUFLEN = 128;
    protected static final int SECONDS_PER_DAY  = 86400;

    /**
     * The only constructor
     */
    public CSSDatum(CSSLocale locale) {
        // The constructor calls init(), which a subclass may override. Such an override runs
        // before the subclass's own field initializers.
        m_locale = locale;
        init();
    }

    /**
     * Do the actual assignment
     *
     * @param val
     * @throws CSSException
     */
    public void assign(CSSDatum val) throws CSSException {
        // The base canAssign accepts no type, so on a plain CSSDatum this always throws.
        // Subclasses widen canAssign or replace assign.
        finalCSSDatumAssign(val);
    }

    /**
     * check if val can be assigned to this object
     *
     * @param val
     * @return true or false
     */
    public boolean canAssign(CSSDatum val) {
        // Returning false makes every assignment and every comparison on a plain CSSDatum fail
        // with an error.
        return false;
    }

    /**
     * Clone the datum.
     * Upon top of the datum copy, want to make sure that we have a freshly
     * allocated object, getting a new CSSDatum object out of the existing one
     * if creation failed.
     *
     * @return the clone of the original Datum as a new allocated object
     */
    public final CSSDatum cloneDatum() {
        try {
            // Reflection finds only a public constructor taking just a CSSLocale. A subclass
            // without one, or a copy that throws, ends in the fallback below.
            CSSDatum val = (CSSDatum)getClass().
                           getConstructor(Class.forName("com.garbeno.om.om.CSSLocale")).
                           newInstance(m_locale);
            val.copy(this);
            return val;
        }
        catch(Exception e) {}
        // The fallback is a null datum of the base type with the same locale, not a copy of this
        // value.
        return new CSSDatum(m_locale);
    }

    /**
     * Compare this instance with operand, case-sensitive.
     *
     * @param operand the Datum to compare with this object
     * @return -1 if this instance < operand, 0 if this instance = operand, or 1 if
     *         this instance > operand
     */
    public final int compare(CSSDatum operand) {
        return compare(operand, false);
    }

    /**
     * compare the value
     *
     * @param operand: the Datum to compare with this object
     * @param noCase
     * @return -1 if this instance < operand, 0 if this instance = operand, or 1 if
     *         this instance > operand
     */
    public int compare(CSSDatum operand, boolean noCase) {
        // The base has no value to order. Subclasses that take part in comparisons must override
        // this.
        return -1;
    }

    /**
     * copy the value from another CSSDatum object.
     *
     * @param val
     * @throws CSSException: if val cannot be assigned to this object
     */
    public void copy(CSSDatum val) throws CSSException {
        // want to preserve the format, check
        // if at least one of the object is the instance of other class to that
        // even super/sub polymorphism would be considered
        if(getClass().isInstance(val) || val.getClass().isInstance(this))
            m_format = val.getFormat();
        // The format moves only between related classes, so an unrelated type's format never comes
        // across. The locale always moves, and before assign, so the subclass assign already sees
        // the source's locale.
        m_locale = val.getLocale();
        assign(val);
    }

    /**
     * get data value from this instance as a string, using the default format
     *
     * @return: the string value of the data
     */
    public final String getAsFormattedString() {
        // A null format stands for the datum's own default format.
        return getAsFormattedString(null);
    }

    /**
     * get data value from this instance as a string
     * The string is formatted based on the format
     *
     * @param format
     * @return: the string value of the data
     */
    public String getAsFormattedString(String format) {
        // The base ignores the format argument.
        return getAsString();
    }

    /**
     * get data value from this instance as a string
     *
     * @return: the string value of the data
     */
    public String getAsString() {return "";}

    /**
     * get the type of this data
     *
     * @return int
     */
    public int getDataType() {
        return 15;
    }

    /**
     * get formet pattern
     *
     * @return the pattern format string
     */
    public String getFormat() {
        return m_format;
    }

    /**
     * get the value as formatted string
     *
     * @return: the string value of the data
     */
    public final String getFormattedString() {
        return getFormattedString(null);
    }

    /**
     * get the value as formatted string
     *
     * @return: the string value of the data
     */
    public final String getFormattedString(String format) {
        return getAsFormattedString(format);
    }

    /**
     * get CSSLocale instance
     *
     * @return CSSLocale instance
     */
    protected CSSLocale getLocale() {
        return m_locale;
    }

    /**
     * whether formet pattern is set or not
     *
     * @return true or false
     */
    public boolean hasFormat() {
        String str = getFormat();
        // This goes through getFormat(), so a subclass whose getFormat supplies a default reports
        // a format even when none was set.
        return (str != null && str.length() > 0);
    }

    /**
     * reset the error, null and format state
     */
    public void init() {
        // A reset datum is null, not in error, and has an empty format.
        m_bError = false;
        m_bNull = true;
        m_format = "";
    }

    /**
     * Do the operation on 2 data object.
     * call public CSSDatum operate(short oper, CSSDatum operand, boolean noCase,
     * boolean bZeroDiv)
     * bZeroDiv is set false by default
     *
     * @param oper
     * @param operand
     * @return CSSDatum
     */
    public final CSSDatum operate(short oper, CSSDatum operand) throws  CSSException {
        // The defaults are a case-sensitive comparison and bZeroDiv false.
        return operate(oper, operand, false, false);
    }

    /**
     * Do the operation on 2 data object. This is the common routine to wrap
     * each operation to avoid the big switch case in the other calling method.
     *
     * @param oper
     * @param operand
     * @param noCase is useful to denote whether to ignore upper/lower case when
     *        comparing between two string
     * @param bZeroDiv
     * @return CSSDatum
     */
    public CSSDatum operate(short oper, CSSDatum operand, boolean noCase, boolean bZeroDiv) throws CSSException {
        return finalCSSDatumOperate(oper, operand, noCase, bZeroDiv);
    }

    /**
     * set formatted string
     *
     * @param val
     * @throws CSSException
     */
    public void setAsFormattedString(String val) throws CSSException {
        setAsFormattedString(val, null);
    }

    /**
     * set formatted string
     *
     * @param val
     * @param format
     * @throws CSSException
     */
    public void setAsFormattedString(String val, String format)
    throws CSSException {
        // The format argument is ignored here, and parsing is left to setAsString.
        setAsString(val);
    }

    /**
     * Set data value of the specified data type
     *
     * @param val
     * @throws CSSException
     */
    public void setAsString(String val) throws CSSException {
        // Types that accept text must override this. The base rejects every string with error
        // 7668068.
        throw new CSSException(JCAConsts.SSASqlErrAssignBadTypes,
                               new String[]{getClass().getName(), "String"});
    }

    /**
     * if this instance is in error state
     *
     * @return true or false
     */
    public final boolean isError() {
        return m_bError;
    }

    /**
     * check if this instance is like operand, case-sensative
     *
     * @param operand
     * @return true if like, false otherwise
     */
    public final boolean isLike(CSSDatum operand) {
        return isLike(operand, false);
    }

    /**
     * check if this instance is like operand
     *
     * @param operand
     * @return true if like, false otherwise
     */
    public final boolean isLike(CSSDatum operand, boolean noCase) {
        // Both sides are matched through their plain string form, so formatting plays no part.
        String target = getAsString();
        String pattern = operand.getAsString();

        // Case is folded by upper-casing both the target and the pattern.
        if(noCase) {
            target = target.toUpperCase();
            pattern = pattern.toUpperCase();
        }
        return _isLike(target, pattern);
    }

    /**
     * check if this instance is null
     *
     * @return true if Null, false otherwise
     */
    public boolean isNull() {
        return m_bNull;
    }

    /**
     * set the error state of this instance
     *
     * @param bError new status
     */
    public final void setError(boolean bError) {
        m_bError = bError;
    }

    /**
     * set the format string pattern
     *
     * @param format
     */
    public void setFormat(String format) {
        m_format = format;
    }

    /**
     * Final CSSDatum assignment
     */
    protected final void finalCSSDatumAssign(CSSDatum val) throws CSSException {
        // The null flag is taken from val before the type check. A rejected assignment therefore
        // still leaves this datum's null state equal to val's.
        m_bNull = val.isNull();
        if(!canAssign(val)) {
            setError(true);
            // The error flag is set before throwing, so a caller that catches the exception can
            // still see it through isError().
            throw new CSSException(JCAConsts.SSASqlErrAssignBadTypes,
                new String[]{getClass().getName(), val.getClass().getName()});
        }
        setError(false);
    }

    /**
     * Do the operation on 2 data object. This is the common routine to wrap
     * each operation to avoid the big switch case in the other calling method.
     */
    protected CSSDatum finalCSSDatumOperate(short oper, CSSDatum operand,
        boolean noCase, boolean bZeroDiv) throws CSSException {
        // Comparisons always yield a CSSBool, whatever the operand types.
        CSSBool pBool = new CSSBool(m_locale);
        // the below datum object will get the result, and return back to caller
        Object pRet = pBool;

        switch(oper) {
            case OPERATOR_EQ:
            case OPERATOR_NE:
            case OPERATOR_LE:
            case OPERATOR_LT:
            case OPERATOR_GE:
            case OPERATOR_GT:
                // operand must be assignable to this type. Otherwise error 7668192 names the operator
                // and both classes.
                if(!canAssign(operand)) {
                    throw new CSSException(JCAConsts.SSASqlErrOperBadTypes,
                        new String[]{operErrName[oper], getClass().getName(),
                            operand.getClass().getName()});
                }
                // A null on either side gives a null boolean, not false, so null = null is not
                // true.
                if(isNull() || operand.isNull()) {
                    pBool.setAsString(null);
                }
                else {
                    // Only the sign of compare() is used: a result of -1 makes LE true and GT
                    // false.
                    int cmp = compare(operand, noCase);
                    switch(oper) {
                        case OPERATOR_EQ: pBool.setValue(cmp ==  0); break;
                        case OPERATOR_NE: pBool.setValue(cmp !=  0); break;
                        case OPERATOR_LE: pBool.setValue(cmp <=  0); break;
                        case OPERATOR_LT: pBool.setValue(cmp <  0); break;
                        case OPERATOR_GE: pBool.setValue(cmp >=  0); break;
                        case OPERATOR_GT: pBool.setValue(cmp >  0); break;
                    }
                }
                break;
            // Subclasses such as CSSInteger handle arithmetic themselves and pass only the
            // remaining operators here.
            default:
                // only the comparison operators are supported here
                throw new CSSException(JCAConsts.SSASqlErrOperBadType,
                    new String[]{operErrName[oper], getClass().getName()});
        }
        return (CSSDatum)pRet;
    }

    /**
     * method to do the like pattern matching
     *
     * @param pTarget
     * @param pPattern
     * @return boolean
     */
    private boolean _isLike(String pTarget, String pPattern) {
        // Matches pTarget against a wildcard pattern. '?' takes exactly one character and '*'
        // takes any run, including none. A backslash makes the next pattern character literal. For
        // example, "abc" matches "a*c" and "a?c" but not "a?".
        boolean bIsLike = false;

        StringCharacterIterator iterTarget = new StringCharacterIterator(pTarget);
        StringCharacterIterator iterPattern = new StringCharacterIterator(pPattern);

        // Empty strings start at DONE, so an empty target matches only an empty or all-'*'
        // pattern.
        char cCurrTargetChar = CSSUtilities.isEmpty(pTarget) ?
                CharacterIterator.DONE : iterTarget.first();

        char cCurrPatternChar =  CSSUtilities.isEmpty(pPattern) ?
                CharacterIterator.DONE : iterPattern.first();

        boolean bQuoted = false;

        while((cCurrTargetChar != CharacterIterator.DONE) &&
              (cCurrPatternChar != CharacterIterator.DONE)) {

            // The backslash is consumed without advancing the target. The next pattern character
            // is then compared literally.
            if(!bQuoted && (cCurrPatternChar == '\\')) {
                cCurrPatternChar = iterPattern.next();
                bQuoted = true;
                continue;
            }

            // The loop condition already guarantees a target character here. '?' therefore falls
            // through and both iterators advance.
            if(!bQuoted && (cCurrPatternChar == '?')) {
                if(cCurrTargetChar == CharacterIterator.DONE)
                    return bIsLike;
            }
            else if(!bQuoted && (cCurrPatternChar == '*')) {
                char cTemp;
                cTemp = iterPattern.next();
                if(cTemp == CharacterIterator.DONE) {
                    return true;
                }
                // A run of '*' and '?' after a '*' collapses, but each '?' still consumes one
                // target character. So "*?" needs at least one character.
                while(cTemp == '*' || cTemp == '?') {
                    if(cTemp == '?') {
                        if(cCurrTargetChar == CharacterIterator.DONE) {
                            return bIsLike;
                        }
                        cCurrTargetChar = iterTarget.next();
                    }
                    cTemp = iterPattern.next();
                }
                if(cTemp == CharacterIterator.DONE) {
                    return true;
                }
                // Each target position holding the next literal is tried as a restart point.
                // Recursing on the remaining substrings gives backtracking without saved state.
                // Example: "abcbd" against "*bd" fails at index 1 and succeeds at index 3.
                // After a backslash the literal is the escaped character; the recursion still
                // starts at the backslash.
                char cLiteral = cTemp;
                if(cTemp == '\\' && iterPattern.getIndex() + 1 < pPattern.length()) {
                    cLiteral = pPattern.charAt(iterPattern.getIndex() + 1);
                }
                while(cCurrTargetChar != CharacterIterator.DONE) {
                    if(cCurrTargetChar == cLiteral) {
                        bIsLike = _isLike(pTarget.substring(iterTarget.getIndex()),
                                        pPattern.substring(iterPattern.getIndex()));
                        if(bIsLike == true)
                            return bIsLike;
                    }
                    cCurrTargetChar = iterTarget.next();
                }
                // Not matching
                return bIsLike;
            }
            else if(cCurrPatternChar != cCurrTargetChar) {
                return bIsLike;
            }
            else {
                // A literal or quoted character matched, and the quote lasts for this one
                // character only.
                bQuoted = false;
            }
            cCurrPatternChar = iterPattern.next();
            cCurrTargetChar = iterTarget.next();
        }
        // Trailing '*' can match the empty rest. Any other leftover pattern, or any leftover
        // target, means no match.
        if(cCurrTargetChar == CharacterIterator.DONE) {
            // if we are not at the end of the pattern
            while(cCurrPatternChar == '*') {
                cCurrPatternChar = iterPattern.next();
            }
            if(cCurrPatternChar == CharacterIterator.DONE) {
                bIsLike = true;
            }
        }
        return bIsLike;
    }
}
