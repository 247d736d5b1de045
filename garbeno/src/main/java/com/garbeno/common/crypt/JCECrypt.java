/*
 * Replaces RSACrypt's session key import and packet cipher with JCE Cipher objects, and inherits
 * its key pair generation and public key. importSessionKey needs init to have run first. Until it
 * succeeds, both ciphers are null and crypt passes data through as a copy. Each direction keeps
 * one stream cipher for the whole connection, so packets must go through in the order they are
 * sent or received.
 */
package com.garbeno.common.crypt;

import com.garbeno.common.common.CSSException;
import com.garbeno.common.messages.JCAConsts;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The packet encryption done through the JCE (chosen by siebel.conmgr.jce >= 1). Same scheme and
 * key pair as RSACrypt: RSA key pair, a 32-byte session key returned with RSA/ECB/PKCS1Padding, and an
 * ARCFOUR stream per direction (key bytes 0..15 for the data sent, 16..31 for the data received).
 */
public class JCECrypt extends RSACrypt {
    /**
     * Volatile so that ciphers set in importSessionKey are seen by threads calling encrypt or
     * decrypt. Null means no session key yet.
     */
    protected volatile Cipher m_outCipher;
    protected volatile Cipher m_inCipher;

    public JCECrypt() {
    }

    public void importSessionKey(byte[] key) throws CSSException {
        if (key == null || key.length == 0) {
            throw new CSSException(JCAConsts.IDS_JDB_RSA_NULL_SESS_KEY);
        }
        if (m_keys == null) {
            throw new CSSException(JCAConsts.IDS_JDB_RSA_MOD_NOT_INITED);
        }
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, m_keys.getPrivate());
            byte[] sessionKey = rsa.doFinal(key);
            // Only 32 bytes split into the two 16-byte stream keys.
            if (sessionKey.length != 32) {
                throw new CSSException(JCAConsts.IDS_JDB_RSA_IMP_SESS_KEY);
            }
            Cipher out = Cipher.getInstance("ARCFOUR");
            out.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sessionKey, 0, 16, "ARCFOUR"));
            Cipher in = Cipher.getInstance("ARCFOUR");
            in.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sessionKey, 16, 16, "ARCFOUR"));
            // Both fields are set only after both init calls succeed, so a failure keeps the
            // earlier state.
            m_outCipher = out;
            m_inCipher = in;
        }
        catch (CSSException e) {
            // Passes the length error on unchanged, so the general catch below does not wrap it
            // again.
            throw e;
        }
        catch (Exception e) {
            throw new CSSException(JCAConsts.IDS_JDB_RSA_IMP_SESS_KEY, e.toString());
        }
    }

    public byte[] encrypt(byte[] data, int off, int len) throws CSSException {
        return crypt(m_outCipher, data, off, len, JCAConsts.IDS_JDB_RSA_ENCRYPT);
    }

    public byte[] decrypt(byte[] data, int off, int len) throws CSSException {
        return crypt(m_inCipher, data, off, len, JCAConsts.IDS_JDB_RSA_DECRYPT);
    }

    private static byte[] crypt(Cipher cipher, byte[] data, int off, int len, int errCode) throws CSSException {
        if (cipher == null) {
            byte[] out = new byte[len];
            System.arraycopy(data, off, out, 0, len);
            return out;
        }
        try {
            // update advances the stream state, so calls on one direction must not interleave.
            synchronized (cipher) {
                byte[] out = new byte[len];
                // ARCFOUR output has the input's length, so exactly len bytes fill out.
                cipher.update(data, off, len, out, 0);
                return out;
            }
        }
        catch (Exception e) {
            throw new CSSException(errCode, e.toString());
        }
    }
}
