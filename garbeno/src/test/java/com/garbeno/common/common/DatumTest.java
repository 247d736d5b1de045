/*
 * Drives each datum type with a CSSLocale built from null, whose settings give the US-style
 * strings expected here: comma grouping, a dollar sign with two decimals, month/day/year dates and
 * 12-hour times. formatsBothWays sets the raw string, checks the formatted form, then parses that
 * form back and checks the raw string again. refuses expects a given error code and the datum's
 * error flag. Messages load once so the exceptions carry their text.
 */
package com.garbeno.common.common;

import static org.junit.jupiter.api.Assertions.*;

import com.garbeno.om.om.CSSLocale;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Parse and format of each datum both ways, and each one's error path.
 */
class DatumTest {
    private final CSSLocale locale = new CSSLocale(null);

    @BeforeAll
    static void loadMessages() throws CSSException {
        CSSMsgMgr.loadMessages("enu");
    }

    private static void formatsBothWays(CSSDatum d, String raw, String formatted) throws CSSException {
        d.setAsString(raw);
        assertEquals(formatted, d.getAsFormattedString());
        d.setAsFormattedString(formatted);
        assertEquals(raw, d.getAsString());
    }

    private static void refuses(CSSDatum d, String text, int code) {
        // A failed parse must also leave the datum flagged as in error, not just throw.
        CSSException e = assertThrows(CSSException.class, () -> d.setAsFormattedString(text));
        assertEquals(code, e.getErrorCode());
        assertTrue(d.isError());
    }

    @Test
    void numbersFormatAndParse() throws CSSException {
        formatsBothWays(new CSSNumber(locale), "1234.5", "1,234.5");
        formatsBothWays(new CSSInteger(locale), "-98765", "-98,765");
        formatsBothWays(new CSSCurrency(locale), "1234.5", "$1,234.50");
        CSSCurrency c = new CSSCurrency(locale);
        // Currency also parses plain text with no symbol or grouping, and the raw value keeps the
        // digits as entered: '99.9', not '99.90'.
        c.setAsFormattedString("99.9");
        assertEquals("99.9", c.getAsString());
        // A number with a stray letter gives the same code as bad phone or bool text; invalid
        // dates and times share a different code.
        refuses(new CSSNumber(locale), "12x4", 7668133);
        // The raw setter validates its input too.
        assertThrows(CSSException.class, () -> new CSSNumber(locale).setAsString("abc"));
    }

    @Test
    void datesTimesFormatAndParse() throws CSSException {
        // 29 February is valid because 2024 is a leap year, while 30 February is refused below.
        formatsBothWays(new CSSDate(locale), "02/29/2024", "02/29/2024");
        // The raw form is 24-hour, so 13:05:09 shows as 01:05:09 PM and parses back.
        formatsBothWays(new CSSTime(locale), "13:05:09", "01:05:09 PM");
        formatsBothWays(new CSSDateTime(locale), "12/31/1999 23:59:00", "12/31/1999 11:59:00 PM");
        refuses(new CSSDate(locale), "02/30/2024", 7668071);
        refuses(new CSSTime(locale), "25:00", 7668071);
    }

    @Test
    void phoneBoolStringFormatAndParse() throws CSSException {
        formatsBothWays(new CSSPhone(locale), "6505551212", "(650) 555-1212");
        CSSPhone p = new CSSPhone(locale);
        // A number starting with '+' loses its spaces and is not laid out like the ten-digit (650)
        // 555-1212 case.
        p.setAsFormattedString("+44 20 7946 0000");
        assertEquals("+442079460000", p.getAsString());
        assertEquals("+442079460000", p.getAsFormattedString());
        refuses(new CSSPhone(locale), "call me", 7668133);
        formatsBothWays(new CSSBool(locale), "Y", "Y");
        CSSBool b = new CSSBool(locale);
        // The raw setter also takes 'false' and stores it as N.
        b.setAsString("false");
        assertEquals("N", b.getAsString());
        refuses(new CSSBool(locale), "maybe", 7668133);
        formatsBothWays(new CSSString(locale), "a b", "a b");
    }

    @Test
    void likeFindsAnEscapedCharacterAfterAStar() throws CSSException {
        CSSString target = new CSSString(locale);
        target.setAsString("ab*c");
        CSSString pattern = new CSSString(locale);
        // In the pattern, '*' matches any run of characters and '\*' matches a literal star, so
        // a*\*c matches ab*c with the first star taking 'b'.
        pattern.setAsString("a*\\*c");
        assertTrue(target.isLike(pattern));
    }

    @Test
    void integerTakesAnyNumberAndComparesNumerically() throws CSSException {
        CSSNumber n = new CSSNumber(locale);
        n.setAsString("41.7");
        CSSInteger i = new CSSInteger(locale);
        // Assigning 41.7 drops the fraction, leaving 41.0.
        i.assign(n);
        assertEquals(41.0, i.getValue());
        CSSInteger j = new CSSInteger(9, locale);
        // 9 < 41 yields a CSSBool holding Y, and 9 + 41 yields 50.
        assertEquals("Y", ((CSSBool)j.operate(CSSDatum.OPERATOR_LT, i)).getAsString());
        assertEquals("50", j.operate(CSSDatum.OPERATOR_PLUS, i).getAsString());
    }
}
