// Stand-in for the security SDK's ClientRpcPack: the key material that goes with an asymmetric encryption request.
package com.kuaishou.android.security.adapter.common;

public class ClientRpcPack {
  public byte[] publicKey;
  public byte[] sessionKey;
}
