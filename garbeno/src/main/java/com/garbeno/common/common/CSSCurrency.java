package com.garbeno.common.common;

import com.garbeno.om.om.CSSLocale;

import java.text.DecimalFormat;
import java.util.Currency;

/**
 * A currency amount. The plain form is that of CSSNumber; the formatted form follows the locale
 * profile's currency format, with the session's currency, e.g. "$1,234.50".
 */
public class CSSCurrency extends CSSNumber {
    public CSSCurrency(CSSLocale locale) {
        super(locale);
    }

    public int getDataType() {
        return 7;
    }

    public String getFormat() {
        if(m_format != null && m_format.length() > 0)
            return m_format;
        return getLocale().getProfile(CSSLocale.PROFILE_CURRENCY);
    }

    protected DecimalFormat newFormat(String format) {
        DecimalFormat fmt = super.newFormat(format);
        String code = getLocale().getCurrencyCode();
        try {
            if(code != null)
                fmt.setCurrency(Currency.getInstance(code));
        }
        catch (IllegalArgumentException ex) { }
        return fmt;
    }

    /**
     * Takes the amount with or without the currency sign.
     */
    public void setAsFormattedString(String val, String format) throws CSSException {
        if(val != null && format == null) {
            try {
                super.setAsFormattedString(val, null);
                return;
            }
            catch (CSSException ex) {
                format = getLocale().getProfile(CSSLocale.PROFILE_NUMBER);
                setError(false);
            }
        }
        super.setAsFormattedString(val, format);
    }
}
