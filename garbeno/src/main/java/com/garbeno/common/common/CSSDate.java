package com.garbeno.common.common;

import com.garbeno.om.om.CSSLocale;

/**
 * A date. The plain form is "MM/dd/yyyy"; the formatted form follows the locale profile's date
 * format.
 */
public class CSSDate extends CSSDateTime {
    public CSSDate(CSSLocale locale) {
        super(locale);
    }

    public int getDataType() {
        return 10;
    }

    protected String getRawPattern() {
        return "MM/dd/yyyy";
    }

    protected int getProfileKey() {
        return CSSLocale.PROFILE_DATE;
    }
}
