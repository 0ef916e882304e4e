/*
 * Implements CryptoCodec by pairing Android Base64 with private processing steps selected by an
 * int mode. Each public entry point checks its arguments first, then hands off to a private
 * helper. It throws KSException 701 for a null or empty input, and, where a business id is taken,
 * for an id outside 16 to 18. Encoding Base64-encodes before the processing step. Decoding runs
 * the processing step first and Base64-decodes its output. validate and getStatus report int
 * codes.
 */
package com.kuaishou.android.security.codec;

import android.util.Base64;

import com.kuaishou.android.security.kfree.base.RouterHolder;
import com.kuaishou.android.security.kfree.core.api.CryptoCodec;
import com.kuaishou.android.security.ku.KSException;

public class Base64CryptoCodec implements CryptoCodec {

    private RouterHolder router = null;

    public Base64CryptoCodec(RouterHolder router) {
        // Goes through init so the router is stored the same way the interface path stores it. The
        // empty array is the extra info, which init ignores.
        init(router, new Object[]{});
    }

    /**
     * Stores the router and always returns 0.
     */
    @Override
    public int init(RouterHolder router,
                            Object[] extralInfo) {
        this.router = router;
        return 0;
    }

    private byte[] processBytesWithMode(int operation,
                                        int businessId,
                                        byte[] key,
                                        byte[] data) throws KSException {
        return null;
    }

    private byte[] processBytes(int operation,
                                byte[] key,
                                byte[] data) throws KSException {
        return null;
    }

    private byte[] processSingle(int operation,
                                 byte[] data) throws KSException {
        return null;
    }

    /**
     * Base64 encoding happens before processBytesWithMode runs in mode 702, so that step sees
     * ASCII Base64 text rather than raw bytes.
     */
    private byte[] encodeBytes(int bussinessId,
                               String encodeKey,
                               byte[] originData) throws KSException {
        String s = "";
        if (s == null || s.length() <= 0) {
            throw new KSException(703);
        }
        // Flag 2 is Base64.NO_WRAP
        return processBytesWithMode(702, bussinessId, "".getBytes(), Base64.encode(originData, 2));
    }

    @Override
    public byte[] encode(int bussinessId,
                               String signature,
                               byte[] originData) throws KSException {
        // The business id range is inclusive: 16, 17 and 18 pass, while 15 or 19 throw 701. An
        // empty array also throws 701.
        if (signature == null || signature.length() <= 0 || originData == null || originData.length <= 0 || bussinessId < 16 || bussinessId > 18) {
            throw new KSException(701);
        }
        return encodeBytes(bussinessId, signature, originData);
    }

    /**
     * Runs processBytesWithMode in mode 703 and Base64-decodes its output with flag 0
     * (Base64.DEFAULT). A null or empty step result is returned as is.
     */
    private byte[] decodeBytes(int bussinessId,
                               String sign,
                               String decodeKey) throws KSException {
        byte[] decodeResult = null;
        String s = "";
        if (s == null || s.length() == 0) {
            throw new KSException(703);
        }
        String s2 = "";
        if (s2 == null || s2.length() == 0) {
            throw new KSException(703);
        }
        byte[] base64Result = processBytesWithMode(703, bussinessId, "".getBytes(), "".getBytes());
        if (base64Result == null || base64Result.length <= 0) {
            return base64Result;
        }
        try {
            decodeResult = Base64.decode(base64Result, 0);
            return decodeResult;
        } catch (Exception e) {
            return decodeResult;
        }
    }

    @Override
    public byte[] decodeString(int bussinessId,
                               String signature,
                               String encodedData) throws KSException {
        if (signature == null || signature.length() <= 0 || encodedData == null || encodedData.length() <= 0 || bussinessId < 16 || bussinessId > 18) {
            throw new KSException(701);
        }
        return decodeBytes(bussinessId, signature, encodedData);
    }

    /**
     * Unlike decodeBytes, the Base64.decode call below is not wrapped, so malformed output from
     * mode 701 propagates as IllegalArgumentException.
     */
    private byte[] decodeResult(int bussinessId,
                                String sign,
                                byte[] encodedData) throws KSException {
        String s = "";
        if (s == null || s.length() <= 0) {
            throw new KSException(703);
        }
        byte[] decryptResult = processBytesWithMode(701, bussinessId, "".getBytes(), encodedData);
        if (decryptResult == null || decryptResult.length <= 0) {
            return decryptResult;
        }
        return Base64.decode(decryptResult, 0);
    }

    @Override
    public byte[] decode(int bussinessId,
                               String signature,
                               byte[] encodedData) throws KSException {
        if (signature == null || signature.length() <= 0 || encodedData == null || encodedData.length <= 0 || bussinessId < 16 || bussinessId > 18) {
            throw new KSException(701);
        }
        return decodeResult(bussinessId, signature, encodedData);
    }

    /**
     * Does no argument check: null or empty input returns null instead of throwing. The output is
     * NO_WRAP Base64 only when processSingle in mode 705 returns bytes; otherwise the intermediate
     * string is returned.
     */
    public String encodeString(String originData) throws KSException {
        String encoded = null;
        if (originData != null && originData.length() > 0) {
            String s = "";
            encoded = s;
            if (s != null && s.length() > 0) {
                byte[] cryptoResult = processSingle(705, s.getBytes());
                if (cryptoResult != null && cryptoResult.length > 0) {
                    encoded = Base64.encodeToString(cryptoResult, 2);
                }
            }
        }
        return encoded;
    }

    private boolean isEnabled(String signature) {
        String s = "";
        return s != null && s.length() > 0;
    }

    @Override
    public boolean isSupported(String signature) throws KSException {
        if (signature == null || signature.length() <= 0) {
            throw new KSException(701);
        }
        return isEnabled(signature);
    }

    private int getStatusCode(String bussinessType) {
        return 1;
    }

    @Override
    public int getStatus(String bussinessType) throws KSException {
        if (bussinessType == null || bussinessType.length() <= 0) {
            throw new KSException(701);
        }
        return getStatusCode(bussinessType);
    }

    /**
     * Returns 0 when processBytes in mode 704, keyed by the signature's bytes in the platform
     * default charset, yields nothing. Otherwise it returns 2 or 1, depending on the follow-up
     * string check.
     */
    private int validateBytes(String signature,
                              byte[] data) throws KSException {
        if (signature == null || signature.length() <= 0 || data == null || data.length <= 0) {
            throw new KSException(701);
        }
        byte[] decodeResult = processBytes(704, signature.getBytes(), data);
        if (decodeResult == null || decodeResult.length <= 0) {
            return 0;
        }
        String s = "";
        return s != null && s.length() > 0 ? 2 : 1;
    }

    @Override
    public int validate(String signature,
                              byte[] fileData) throws KSException {
        // The same check is repeated in validateBytes, so the private helper stays guarded if it
        // is called directly.
        if (signature == null || signature.length() <= 0 || fileData == null || fileData.length <= 0) {
            throw new KSException(701);
        }
        return validateBytes(signature, fileData);
    }
}
