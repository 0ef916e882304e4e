/*
 * Encrypts and decrypts with AES/CBC/PKCS5Padding, framing each message as a 16-byte random IV
 * followed by the ciphertext. encrypt makes a new IV on every call and prepends it; decrypt splits
 * it off again. Both return null rather than throw when any step fails.
 */
package com.kwai.chat.kwailink.util.crypto;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.kwai.chat.kwailink.debug.Logger2;
import com.kwai.chat.kwailink.util.ByteUtils;

public abstract class AesCipher {

  private static byte[] generateIv() {
    return generateRandomBytes(16);
  }

  public static byte[] generateRandomBytes(int size) {
    final SecureRandom random = new SecureRandom();
    try {
      random.setSeed(UUID.randomUUID().toString().getBytes("UTF-8"));
    } catch (UnsupportedEncodingException e) {
      Logger2.exception("Cryptor", e);
    }
    final byte[] bytes = new byte[size];
    random.nextBytes(bytes);
    return bytes;
  }


  public static byte[] decrypt(byte[] data, byte[] aesKey) {

    byte[] finalDecryptedData = null;
    try {
      // 16 bytes or fewer cannot hold an IV plus a cipher block, so they give null; a 48-byte
      // input splits into a 16-byte IV and 32 bytes of ciphertext.
      if (data == null || aesKey == null || data.length <= 16) {
        return finalDecryptedData;
      }
      byte[] iv = new byte[16];
      byte[] cryptedData = new byte[data.length - 16];
      System.arraycopy(data, 0, iv, 0, 16);
      System.arraycopy(data, 16, cryptedData, 0, data.length - 16);

      SecretKeySpec secretKeySpec = new SecretKeySpec(aesKey, "AES");
      Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
      aesCipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
      // update and doFinal may each return null or only part of the output, so both pieces are
      // measured and joined. For example, 32 bytes of ciphertext yield 16 to 31 bytes of plaintext
      // once padding is removed.
      byte[] firstPartDecryptedData = aesCipher.update(cryptedData, 0, cryptedData.length);
      byte[] secondPartDecryptedData = aesCipher.doFinal();

      int length = (firstPartDecryptedData == null ? 0 : firstPartDecryptedData.length) +
              (secondPartDecryptedData == null ? 0 : secondPartDecryptedData.length);

      if (length > 0) {
        int destPos = 0;
        finalDecryptedData = new byte[length];
        if (firstPartDecryptedData != null) {
          System.arraycopy(firstPartDecryptedData, 0, finalDecryptedData, destPos, firstPartDecryptedData.length);
          destPos = firstPartDecryptedData.length;
        }
        if (secondPartDecryptedData != null) {
          System.arraycopy(secondPartDecryptedData, 0, finalDecryptedData, destPos, secondPartDecryptedData.length);
        }
      }
    } catch (Exception e) {
      Logger2.error("Cryptor", "decrypt Exception " + e);
    }

    return finalDecryptedData;
  }

  public static byte[] encrypt(byte[] data, byte[] aesKey) {
    byte[] finalEncryptedData = null;
    try {
      SecretKeySpec secretKeySpec = new SecretKeySpec(aesKey, "AES");
      Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      byte[] iv = generateIv();
      IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
      aesCipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
      // The result is the IV plus the plaintext padded to whole 16-byte blocks, e.g. 20 bytes of
      // data give 16 + 32 = 48 bytes. A null key or data, or a key that is not 16, 24 or 32 bytes
      // long, ends in the catch and yields null.
      byte[] encryptedData = aesCipher.doFinal(data);
      finalEncryptedData = ByteUtils.concatBytes(iv, encryptedData);
    } catch (Exception e) {
      Logger2.error("Cryptor", "encrypt Exception " + e);
    }
    return finalEncryptedData;
  }
}
