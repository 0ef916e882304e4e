// Stand-in for the video proxy's ProxyDownloadInfo: where a proxied download was fetched from.
package com.velbeno.video.proxy.download;

public class ProxyDownloadInfo {
  public final String host;
  public final String originUrl;
  public final String cdnUrl;
  public final String ip;
  public final String contentType;

  public ProxyDownloadInfo(String host, String originUrl, String cdnUrl, String ip, String contentType) {
    this.host = host;
    this.originUrl = originUrl;
    this.cdnUrl = cdnUrl;
    this.ip = ip;
    this.contentType = contentType;
  }
}
