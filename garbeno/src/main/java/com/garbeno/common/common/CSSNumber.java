/*
 * Keeps a number as a double and converts it between plain text (Double.parseDouble and
 * BigDecimal) and formatted text (DecimalFormat with a profile or caller pattern and US symbols).
 * assign routes a source by its type: bool to 1 or 0, number copied, string parsed as plain text.
 * compare converts the operand into a fresh CSSNumber first. Bad text sets the error flag and is
 * thrown as a CSSException built by invalid.
 */
package com.garbeno.common.common;

import com.garbeno.common.messages.JCAConsts;
import com.garbeno.common.shared.CSSUtilities;
import com.garbeno.om.om.CSSLocale;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * A number datum. The plain string form is a decimal number with '.' and no grouping, e.g.
 * "1234.5"; the formatted form follows the locale profile's number format, e.g. "1,234.5".
 */
public class CSSNumber extends CSSDatum {
    // No initializers: the CSSDatum constructor runs init() before they would run.
    protected double m_value;
    protected int m_scale;

    public CSSNumber(CSSLocale locale) {
        super(locale);
    }

    /**
     * A number, a boolean (1/0) or a string holding a number.
     */
    public boolean canAssign(CSSDatum val) {
        return val instanceof CSSNumber || val instanceof CSSBool || val instanceof CSSString;
    }

    public void assign(CSSDatum val) throws CSSException {
        try {
            finalCSSDatumAssign(val);
        }
        catch (CSSException se) {
            // Zeroes the value before rethrowing, so a refused assign never leaves the old number
            // behind.
            m_value = 0.0;
            throw se;
        }
        if(m_bNull)
            m_value = 0.0;
        else if(val instanceof CSSBool)
            setValue(((CSSBool)val).getValue()? 1.0: 0.0);
        else if(val instanceof CSSNumber)
            setValue(((CSSNumber)val).getValue());
        else if(val instanceof CSSString)
            setAsString(((CSSString)val).getValue());
    }

    public int compare(CSSDatum operand, boolean noCase) {
        CSSNumber other = new CSSNumber(m_locale);
        try {
            other.assign(operand);
        }
        catch (CSSException se) {
            // An operand that cannot be converted ranks this number as less, so the result is -1.
            return -1;
        }
        // Double.compare puts NaN above every other value and -0.0 below 0.0.
        return Double.compare(getValue(), other.getValue());
    }

    public int getDataType() {
        return 6;
    }

    public String getFormat() {
        if(!CSSUtilities.isEmpty(m_format))
            return m_format;
        return getLocale().getProfile(CSSLocale.PROFILE_NUMBER);
    }

    public double getValue() {
        return m_value;
    }

    public void setValue(double val) {
        m_bNull = false;
        m_value = val;
    }

    public String getAsString() {
        if(isNull())
            return "";
        // BigDecimal.valueOf takes the shortest decimal form of the double, and stripping zeros
        // plus toPlainString avoids exponents. For example, 100.0 gives "100.0", then 1E+2, then
        // "100"; 1234.50 gives "1234.5".
        return BigDecimal.valueOf(getValue()).stripTrailingZeros().toPlainString();
    }

    public String getAsFormattedString(String format) {
        if(isNull())
            return "";
        return newFormat(format).format(getValue());
    }

    /**
     * Takes the plain form; text that is not a number is refused with error 7668133.
     */
    public void setAsString(String val) throws CSSException {
        m_bNull = CSSUtilities.isEmpty(val);
        if(m_bNull) {
            m_value = 0.0;
            return;
        }
        try {
            // Double.parseDouble also accepts exponent text such as "1e3" and the words "NaN" and
            // "Infinity".
            setValue(Double.parseDouble(val.trim()));
        }
        catch (NumberFormatException ex) {
            throw invalid(val);
        }
    }

    /**
     * Takes the formatted form; the whole text must parse.
     */
    public void setAsFormattedString(String val, String format) throws CSSException {
        if(CSSUtilities.isEmpty(val)) {
            // Empty text is handed to setAsString so that null handling matches the plain form.
            setAsString(val);
            return;
        }
        setValue(parse(newFormat(format), val));
    }

    protected DecimalFormat newFormat(String format) {
        // US symbols fix '.' as the decimal mark and ',' as the grouping mark, whatever the
        // session locale is.
        return new DecimalFormat(format != null ? format : getFormat(),
                                 DecimalFormatSymbols.getInstance(Locale.US));
    }

    protected double parse(DecimalFormat fmt, String val) throws CSSException {
        String trimmed = val.trim();
        ParsePosition pos = new ParsePosition(0);
        Number n = fmt.parse(trimmed, pos);
        // The whole trimmed text must be used. For "12abc", parsing stops at index 2 of 5, so the
        // text is refused.
        if(n == null || pos.getIndex() != trimmed.length())
            throw invalid(val);
        return n.doubleValue();
    }

    protected CSSException invalid(String val) {
        // Sets the error flag here, so callers only need to throw the returned exception.
        setError(true);
        return new CSSException(JCAConsts.SSASqlErrInvalAssign, new String[]{val, getClass().getName()});
    }
}
