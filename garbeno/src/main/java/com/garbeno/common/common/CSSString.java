/*
 * Holds a text datum that takes any other datum through that datum's string form. It compares with
 * other datums by string form, with or without case.
 */
package com.garbeno.common.common;

import com.garbeno.om.om.CSSLocale;

/**
 * A text datum; any other datum can be assigned to it through its string form.
 */
public class CSSString extends CSSDatum {
    protected String m_value;

    public CSSString(CSSLocale locale) {
        super(locale);
    }

    public boolean canAssign(CSSDatum val) {
        return true;
    }

    public void assign(CSSDatum val) throws CSSException {
        finalCSSDatumAssign(val);
        // After finalCSSDatumAssign, a set m_bNull clears the value to null. Otherwise the value
        // becomes the source's string form.
        m_value = m_bNull ? null : val.getAsString();
    }

    public int compare(CSSDatum operand, boolean noCase) {
        // Both sides compare by string form, so a null value here compares as "".
        String value = getAsString();
        String otherValue = operand.getAsString();
        int cmp = noCase ? value.compareToIgnoreCase(otherValue) : value.compareTo(otherValue);
        // Folds the String result to -1, 0 or 1. For example, "b" against "a" gives a positive
        // number, which becomes 1.
        return cmp < 0 ? -1 : (cmp > 0 ? 1 : 0);
    }

    public int getDataType() {
        return 1;
    }

    public String getValue() {
        return m_value;
    }

    public String getAsString() {
        return m_value == null ? "" : m_value;
    }

    /**
     * Null makes the value null.
     */
    public void setAsString(String val) throws CSSException {
        m_bNull = (val == null);
        m_value = val;
    }
}
