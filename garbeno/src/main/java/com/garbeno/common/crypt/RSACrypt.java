package com.garbeno.common.crypt;

import com.garbeno.common.common.CSSException;
import com.garbeno.common.messages.JCAConsts;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;

/**
 * The default packet encryption, done without a JCE provider: a 1024-bit RSA key pair whose
 * public key (X.509 encoding) goes to the server, a 32-byte session key the server returns
 * encrypted with it (PKCS#1 v1.5), and an RC4 stream per direction: bytes 0..15 of the session
 * key for the data sent, bytes 16..31 for the data received.
 */
public class RSACrypt implements CryptIntr {
    protected KeyPair m_keys;
    protected volatile RC4 m_out;
    protected volatile RC4 m_in;

    public RSACrypt() {
    }

    public void init() throws CSSException {
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(1024);
            m_keys = gen.generateKeyPair();
        }
        catch (Exception e) {
            throw new CSSException(JCAConsts.IDS_JDB_RSA_ERR_INIT, e.toString());
        }
    }

    public byte[] getPublicKey() throws CSSException {
        if (m_keys == null) {
            throw new CSSException(JCAConsts.IDS_JDB_RSA_MOD_NOT_INITED);
        }
        return m_keys.getPublic().getEncoded();
    }

    public void importSessionKey(byte[] key) throws CSSException {
        if (key == null || key.length == 0) {
            throw new CSSException(JCAConsts.IDS_JDB_RSA_NULL_SESS_KEY);
        }
        if (m_keys == null) {
            throw new CSSException(JCAConsts.IDS_JDB_RSA_MOD_NOT_INITED);
        }
        RSAPrivateKey priv = (RSAPrivateKey)m_keys.getPrivate();
        // PKCS#1 v1.5 block 00 02 <padding> 00 <key>; BigInteger drops the leading 00.
        byte[] block = new BigInteger(1, key).modPow(priv.getPrivateExponent(), priv.getModulus()).toByteArray();
        int sep = 1;
        while (sep < block.length && block[sep] != 0) {
            sep++;
        }
        if (block[0] != 2 || block.length - sep - 1 != 32) {
            throw new CSSException(JCAConsts.IDS_JDB_RSA_IMP_SESS_KEY);
        }
        m_out = new RC4(block, sep + 1, 16);
        m_in = new RC4(block, sep + 17, 16);
    }

    public byte[] encrypt(byte[] data, int off, int len) throws CSSException {
        return crypt(m_out, data, off, len);
    }

    public byte[] decrypt(byte[] data, int off, int len) throws CSSException {
        return crypt(m_in, data, off, len);
    }

    private static byte[] crypt(RC4 rc4, byte[] data, int off, int len) {
        byte[] out = new byte[len];
        System.arraycopy(data, off, out, 0, len);
        if (rc4 != null) {
            rc4.apply(out);
        }
        return out;
    }

    /**
     * The RC4 stream cipher; its state runs on from one packet to the next.
     */
    static final class RC4 {
        private final int[] m_s = new int[256];
        private int m_i;
        private int m_j;

        RC4(byte[] key, int off, int len) {
            for (int i = 0; i < 256; i++) {
                m_s[i] = i;
            }
            for (int i = 0, j = 0; i < 256; i++) {
                j = (j + m_s[i] + (key[off + i % len] & 0xff)) & 0xff;
                int t = m_s[i]; m_s[i] = m_s[j]; m_s[j] = t;
            }
        }

        synchronized void apply(byte[] data) {
            for (int k = 0; k < data.length; k++) {
                m_i = (m_i + 1) & 0xff;
                m_j = (m_j + m_s[m_i]) & 0xff;
                int t = m_s[m_i]; m_s[m_i] = m_s[m_j]; m_s[m_j] = t;
                data[k] ^= m_s[(m_s[m_i] + m_s[m_j]) & 0xff];
            }
        }
    }
}
