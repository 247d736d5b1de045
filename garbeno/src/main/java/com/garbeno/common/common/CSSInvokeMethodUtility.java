package com.garbeno.common.common;

import java.util.Vector;

/**
 * Helpers for the string forms that method arguments travel in.
 */
public class CSSInvokeMethodUtility {

    /**
     * Decodes an array encoded by CSSPropertySetEx.encodeArrayAsString ("2*ab3*xyz").
     *
     * @throws CSSException 65535 when the text is not such an array
     */
    public static String[] stringToArray(String encoded) throws CSSException {
        Vector v = CSSPropertySetEx.decodeStringAsArray(encoded);
        if (v == null)
            throw new CSSException(65535, "Invalid encoded array");
        String[] result = new String[v.size()];
        v.copyInto(result);
        return result;
    }
}
