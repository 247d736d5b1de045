package com.garbeno.common.common;

import com.garbeno.common.messages.JCAConsts;
import com.garbeno.common.shared.CSSUtilities;
import com.garbeno.om.om.CSSLocale;

/**
 * A boolean datum. The string form is "Y" or "N"; "true"/"false" and "1"/"0" are also taken.
 */
public class CSSBool extends CSSDatum {
    // No initializer: the CSSDatum constructor runs init() before it would run.
    protected boolean m_value;

    public CSSBool(CSSLocale locale) {
        super(locale);
    }

    public boolean canAssign(CSSDatum val) {
        return val instanceof CSSBool || val instanceof CSSNumber || val instanceof CSSString;
    }

    public void assign(CSSDatum val) throws CSSException {
        finalCSSDatumAssign(val);
        if(m_bNull)
            m_value = false;
        else if(val instanceof CSSBool)
            setValue(((CSSBool)val).getValue());
        else if(val instanceof CSSNumber)
            setValue(((CSSNumber)val).getValue() != 0.0);
        else
            setAsString(val.getAsString());
    }

    public int compare(CSSDatum operand, boolean noCase) {
        CSSBool other = new CSSBool(m_locale);
        try {
            other.assign(operand);
        }
        catch (CSSException se) {
            return -1;
        }
        return Boolean.compare(getValue(), other.getValue());
    }

    public int getDataType() {
        return 8;
    }

    public boolean getValue() {
        return m_value;
    }

    public void setValue(boolean val) {
        m_bNull = false;
        m_value = val;
    }

    public String getAsString() {
        return isNull() ? "" : (m_value ? "Y" : "N");
    }

    /**
     * Null or empty text makes the value null; other text than the accepted forms is refused with
     * error 7668133.
     */
    public void setAsString(String val) throws CSSException {
        m_bNull = CSSUtilities.isEmpty(val);
        m_value = false;
        if(m_bNull)
            return;
        String trimmed = val.trim();
        if(trimmed.equalsIgnoreCase("Y") || trimmed.equalsIgnoreCase("true") || trimmed.equals("1"))
            setValue(true);
        else if(trimmed.equalsIgnoreCase("N") || trimmed.equalsIgnoreCase("false") || trimmed.equals("0"))
            setValue(false);
        else {
            setError(true);
            throw new CSSException(JCAConsts.SSASqlErrInvalAssign, new String[]{val, getClass().getName()});
        }
    }
}
