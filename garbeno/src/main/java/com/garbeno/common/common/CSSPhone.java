package com.garbeno.common.common;

import com.garbeno.common.messages.JCAConsts;
import com.garbeno.om.om.CSSLocale;

/**
 * A phone number. The plain form is the digits, with a leading '+' for an international number;
 * the formatted form fills the locale profile's phone format ('#' for one digit) when the number
 * has as many digits as the format, e.g. "6505551212" as "(650) 555-1212".
 */
public class CSSPhone extends CSSString {
    public CSSPhone(CSSLocale locale) {
        super(locale);
    }

    public int getDataType() {
        return 3;
    }

    public String getFormat() {
        if(m_format != null && m_format.length() > 0)
            return m_format;
        return getLocale().getProfile(CSSLocale.PROFILE_PHONE);
    }

    public String getAsFormattedString(String format) {
        String digits = getAsString();
        String fmt = format != null ? format : getFormat();
        if(fmt == null || digits.length() != fmt.replaceAll("[^#]", "").length()
           || !digits.matches("[0-9]*"))
            return digits;
        StringBuffer sb = new StringBuffer();
        int j = 0;
        for(int i = 0; i < fmt.length(); i++) {
            char c = fmt.charAt(i);
            sb.append(c == '#' ? digits.charAt(j++) : c);
        }
        return sb.toString();
    }

    /**
     * Takes digits with spaces, dots, dashes and brackets between them, and an optional leading
     * '+'; anything else is refused with error 7668133.
     */
    public void setAsFormattedString(String val, String format) throws CSSException {
        if(val == null || val.trim().length() == 0) {
            setAsString(null);
            return;
        }
        String trimmed = val.trim();
        if(!trimmed.matches("\\+?[0-9 ().\\-]*[0-9][0-9 ().\\-]*")) {
            setError(true);
            throw new CSSException(JCAConsts.SSASqlErrInvalAssign, new String[]{val, getClass().getName()});
        }
        setAsString((trimmed.startsWith("+") ? "+" : "") + trimmed.replaceAll("[^0-9]", ""));
    }
}
