package com.garbeno.common.common;

import com.garbeno.om.om.CSSLocale;

/**
 * A time of day. The plain form is "HH:mm:ss"; the formatted form follows the locale profile's
 * time format.
 */
public class CSSTime extends CSSDateTime {
    public CSSTime(CSSLocale locale) {
        super(locale);
    }

    public int getDataType() {
        return 11;
    }

    protected String getRawPattern() {
        return "HH:mm:ss";
    }

    protected int getProfileKey() {
        return CSSLocale.PROFILE_TIME;
    }
}
