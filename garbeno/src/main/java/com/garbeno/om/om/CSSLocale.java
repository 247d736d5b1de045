package com.garbeno.om.om;

import com.garbeno.common.common.CSSException;
import com.garbeno.common.common.CSSPropertySet;

/**
 * The display formats of a session, read by the datum classes through getProfile, and the
 * session's currency code, fetched from the model on first use. Building one sends no request.
 */
public class CSSLocale
{
    public static final int PROFILE_INTEGER  = 1;
    public static final int PROFILE_NUMBER   = 2;
    public static final int PROFILE_CURRENCY = 3;
    public static final int PROFILE_DATE     = 4;
    public static final int PROFILE_TIME     = 5;
    public static final int PROFILE_DATETIME = 6;
    public static final int PROFILE_PHONE    = 7;

    // Property names of the profile, indexed by the PROFILE_* constants.
    private static final String[] PROFILE_NAMES = {null, "IntegerFormat", "NumberFormat",
        "CurrencyFormat", "DateFormat", "TimeFormat", "DateTimeFormat", "PhoneFormat"};

    // Formats of the default ("enu") profile: number patterns of java.text.DecimalFormat, date
    // and time patterns of java.text.SimpleDateFormat, and '#' for one digit in the phone format.
    private static final String[] PROFILE_VALUES = {null, "#,##0", "#,##0.##########",
        "\u00a4#,##0.00", "MM/dd/yyyy", "hh:mm:ss a", "MM/dd/yyyy hh:mm:ss a", "(###) ###-####"};

    private CSSModel m_model;
    private CSSPropertySet m_profile;
    private String m_currencyCode;

    public CSSLocale(CSSModel model)
    {
        m_model = model;
        m_profile = createLocaleProfile();
    }

    /**
     * The profile the client formats with; it is also sent to the server at startup.
     */
    public static CSSPropertySet createLocaleProfile()
    {
        CSSPropertySet profile = new CSSPropertySet("LocaleProfile");
        for (int i = 1; i < PROFILE_NAMES.length; i++)
            profile.addProperty(PROFILE_NAMES[i], PROFILE_VALUES[i]);
        return profile;
    }

    public String getProfile(int key)
    {
        return (key > 0 && key < PROFILE_NAMES.length) ? m_profile.getProperty(PROFILE_NAMES[key]) : null;
    }

    /**
     * The session's currency code, or null when the model has none.
     */
    public String getCurrencyCode()
    {
        if (m_currencyCode == null && m_model != null)
        {
            try
            {
                m_currencyCode = m_model.getCurrencyCode();
            }
            catch (CSSException e) { }
        }
        return m_currencyCode;
    }

    /**
     * Clears the cached currency data.
     */
    public void reset()
    {
        m_currencyCode = null;
    }
}
