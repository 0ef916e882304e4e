/*
 * Holds a download's record in public mutable fields with no logic: key, offsets and byte counts,
 * start and stop times, source read time and download info.
 */
package com.velbeno.video.proxy;

import com.velbeno.video.proxy.download.ProxyDownloadInfo;

/**
 * What a proxied download did: offsets, byte counts, times and where it was fetched from.
 */
public class ProxyReceipt {
  public String key;
  public long startOffset;
  public long bytesToDownload;
  public long totalBytes;
  public long downloadedBytes;
  public long startTime;
  public long stopTime;
  public long readSourceTimeCostMills;
  public ProxyDownloadInfo downloadInfo;
}
