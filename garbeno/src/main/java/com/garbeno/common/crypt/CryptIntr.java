package com.garbeno.common.crypt;

import com.garbeno.common.common.CSSException;

/**
 * Encryption of a connection's packets. The client sends its public key in the Hello and imports
 * the session key the server answers with. Encryption keeps the length of the data, and until the
 * session key is imported data passes through unchanged.
 */
public interface CryptIntr {
    void init() throws CSSException;

    byte[] getPublicKey() throws CSSException;

    void importSessionKey(byte[] key) throws CSSException;

    byte[] encrypt(byte[] data, int off, int len) throws CSSException;

    byte[] decrypt(byte[] data, int off, int len) throws CSSException;
}
