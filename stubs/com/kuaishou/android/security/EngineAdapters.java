// Stand-in for the security SDK's engine adapters (crypto, sign, environment, security value, asymmetric): with no native engine every call fails with ENGINE_UNAVAILABLE; no key is made up.
package com.kuaishou.android.security;

import android.content.Context;

import com.kuaishou.android.security.adapter.common.ClientRpcPack;
import com.kuaishou.android.security.ku.KSException;
import com.kuaishou.android.security.ku.perf.ResultCode;

final class EngineAdapters {
  private EngineAdapters() {
  }

  static KSException unavailable() {
    return new KSException("[KGE]security engine not available", ResultCode.ENGINE_UNAVAILABLE);
  }
}

final class CryptoAdapter {
  private static final CryptoAdapter INSTANCE = new CryptoAdapter();

  static CryptoAdapter getInstance(Context context) {
    return INSTANCE;
  }

  byte[] encrypt(byte[] data, boolean atlas) throws KSException {
    throw EngineAdapters.unavailable();
  }

  byte[] decrypt(byte[] data, boolean atlas) throws KSException {
    throw EngineAdapters.unavailable();
  }

  byte[] uEncrypt(byte[] data, boolean atlas) throws KSException {
    throw EngineAdapters.unavailable();
  }

  byte[] uDecrypt(byte[] data, boolean atlas) throws KSException {
    throw EngineAdapters.unavailable();
  }
}

final class SignAdapter {
  private static final SignAdapter INSTANCE = new SignAdapter();

  static SignAdapter getInstance(Context context) {
    return INSTANCE;
  }

  String sign(String content) throws KSException {
    throw EngineAdapters.unavailable();
  }
}

final class EnvAdapter {
  private static final EnvAdapter INSTANCE = new EnvAdapter();

  static EnvAdapter getInstance(Context context) {
    return INSTANCE;
  }

  String checkEnv(String pattern) throws KSException {
    throw EngineAdapters.unavailable();
  }
}

final class SecurityValueAdapter {
  private static final SecurityValueAdapter INSTANCE = new SecurityValueAdapter();

  static SecurityValueAdapter getInstance(Context context) {
    return INSTANCE;
  }

  String getSecurityValue(int key) throws KSException {
    throw EngineAdapters.unavailable();
  }
}

final class AsymmetricAdapter {
  private static final AsymmetricAdapter INSTANCE = new AsymmetricAdapter();

  static AsymmetricAdapter getInstance(Context context) {
    return INSTANCE;
  }

  byte[] encrypt(byte[] data, ClientRpcPack pack, boolean atlas) throws KSException {
    throw EngineAdapters.unavailable();
  }

  byte[] decrypt(byte[] data, ClientRpcPack pack, boolean atlas) throws KSException {
    throw EngineAdapters.unavailable();
  }
}
