// Stand-in for the video proxy's url helpers: the local proxy url of a source, the cache key it carries, and the cache file of a key.
package com.velbeno.video.proxy.tools;

import android.net.Uri;

import com.velbeno.video.proxy.ProxyConfig;

import java.io.File;
import java.util.Locale;

public final class ProxyUrls {
  private static final String PARAM_URL = "url";
  private static final String PARAM_CACHE_KEY = "cacheKey";

  private ProxyUrls() {
  }

  /** http://host:port/?url=<source>&cacheKey=<key>, both values encoded. */
  public static String buildProxyUrl(String host, int port, String url, String cacheKey) {
    return String.format(Locale.US, "http://%s:%d/?%s=%s&%s=%s", host, port,
        PARAM_URL, Uri.encode(url), PARAM_CACHE_KEY, Uri.encode(cacheKey));
  }

  /** The key a proxy url carries; any other url is its own key. */
  public static String getCacheKey(String url) {
    Uri uri = Uri.parse(url);
    String key = uri.isHierarchical() ? uri.getQueryParameter(PARAM_CACHE_KEY) : null;
    return key != null ? key : url;
  }

  public static File getCacheFile(ProxyConfig config, String cacheKey) {
    return new File(config.cacheDir, config.fileNameGenerator.getFileName(cacheKey));
  }
}
