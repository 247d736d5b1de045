package com.garbeno.common.common;

/**
 * Version of this client library. The number in brackets is the build that a session sends to the
 * server at logon.
 */
public class CSSVersion {

    private static final String VERSION_STRING = "Object Manager Java client 1.0 [1]";

    /**
     * @param locale the language the version text is asked for; the text is the same for all
     */
    public CSSVersion(String locale) {
    }

    public String getVersionString() {
        return VERSION_STRING;
    }
}
