/*
 * Keeps a date-time as a java.util.Date and converts it to and from text with strict
 * SimpleDateFormat patterns. getRawPattern gives the plain form, and getFormat gives the formatted
 * form unless a format is passed in. getFormat uses m_format when set, otherwise the locale
 * profile chosen by getProfileKey. assign and compare both take their value through setAsString
 * when the source is text.
 */
package com.garbeno.common.common;

import com.garbeno.common.messages.JCAConsts;
import com.garbeno.common.shared.CSSUtilities;
import com.garbeno.om.om.CSSLocale;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A date and time. The plain form is "MM/dd/yyyy HH:mm:ss"; the formatted form follows the
 * locale profile's date-time format. CSSDate and CSSTime change only the two patterns.
 */
public class CSSDateTime extends CSSDatum {
    protected Date m_value;

    public CSSDateTime(CSSLocale locale) {
        super(locale);
    }

    public int getDataType() {
        return 12;
    }

    /**
     * The pattern of the plain form.
     */
    protected String getRawPattern() {
        return "MM/dd/yyyy HH:mm:ss";
    }

    protected int getProfileKey() {
        return CSSLocale.PROFILE_DATETIME;
    }

    public String getFormat() {
        if(!CSSUtilities.isEmpty(m_format))
            return m_format;
        return getLocale().getProfile(getProfileKey());
    }

    public boolean canAssign(CSSDatum val) {
        return getClass().isInstance(val) || val instanceof CSSString;
    }

    public void assign(CSSDatum val) throws CSSException {
        finalCSSDatumAssign(val);
        if(m_bNull)
            m_value = null;
        else if(val instanceof CSSDateTime)
            m_value = ((CSSDateTime)val).m_value;
        else
            setAsString(val.getAsString());
    }

    public int compare(CSSDatum operand, boolean noCase) {
        CSSDateTime other = (CSSDateTime)cloneDatum();
        try {
            other.assign(operand);
        }
        catch (CSSException se) {
            // A failed conversion of the operand ranks this datum as less, so the result is -1.
            return -1;
        }
        return m_value.compareTo(other.m_value);
    }

    public String getAsString() {
        return isNull() ? "" : newFormat(getRawPattern()).format(m_value);
    }

    public String getAsFormattedString(String format) {
        return isNull() ? "" : newFormat(format != null ? format : getFormat()).format(m_value);
    }

    public void setAsString(String val) throws CSSException {
        setAsFormattedString(val, getRawPattern());
    }

    /**
     * Text that does not match the pattern, or names no real date, is refused with error
     * 7668071.
     */
    public void setAsFormattedString(String val, String format) throws CSSException {
        // Null or empty text makes the datum null with no error, and m_value is cleared either
        // way.
        m_bNull = CSSUtilities.isEmpty(val);
        m_value = null;
        if(m_bNull)
            return;
        String trimmed = val.trim();
        ParsePosition pos = new ParsePosition(0);
        Date d = newFormat(format != null ? format : getFormat()).parse(trimmed, pos);
        // The parse must consume all of the trimmed text. For "01/02/2024x" with "MM/dd/yyyy",
        // parsing stops at index 10 of 11, so the text is refused. An impossible date such as
        // "02/30/2024" makes the strict parser return null.
        if(d == null || pos.getIndex() != trimmed.length()) {
            // After a failed parse the datum is null, not left at its previous value.
            m_bNull = true;
            setError(true);
            throw new CSSException(JCAConsts.SSASqlErrBadDateTimeVal, new String[]{val});
        }
        m_bNull = false;
        m_value = d;
    }

    private SimpleDateFormat newFormat(String pattern) {
        // Locale.US keeps month names and digits the same whatever the session locale is.
        // Non-lenient parsing rejects out-of-range fields instead of rolling them into the next
        // month or day.
        SimpleDateFormat fmt = new SimpleDateFormat(pattern, Locale.US);
        fmt.setLenient(false);
        return fmt;
    }
}
