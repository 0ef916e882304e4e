// Stand-in for the security SDK's CryptoCodec plug-in interface: encodes and decodes business data.
package com.kuaishou.android.security.kfree.core.api;

import com.kuaishou.android.security.kfree.base.RouterHolder;
import com.kuaishou.android.security.ku.KSException;

public interface CryptoCodec {
  int init(RouterHolder router, Object[] extraInfo);

  byte[] encode(int businessId, String signature, byte[] originData) throws KSException;

  byte[] decodeString(int businessId, String signature, String encodedData) throws KSException;

  byte[] decode(int businessId, String signature, byte[] encodedData) throws KSException;

  boolean isSupported(String signature) throws KSException;

  int getStatus(String businessType) throws KSException;

  int validate(String signature, byte[] fileData) throws KSException;
}
