/*
 * Holds one shared zero-length String array constant for reuse.
 */
package com.kwai.camerasdk.videoCapture.compat.device;

public class EmptyStrings {
  public static final String[] EMPTY = new String[0];
}
