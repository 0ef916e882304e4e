// Stand-in for the encryption library's EncryptionHelper: turns bytes into a URL-safe text that identifies them without showing them.
package com.kuaishou.common.encryption;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class EncryptionHelper {
  private static final EncryptionHelper INSTANCE = new EncryptionHelper();

  private EncryptionHelper() {
  }

  public static EncryptionHelper getInstance() {
    return INSTANCE;
  }

  /** SHA-256 of the bytes, Base64 URL-safe without padding or line breaks. */
  public String encode(byte[] data) {
    try {
      byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
      return Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
