// Stand-in for the web view library's UrlWhitelist: which pages may use the app's script bridge.
package com.velbeno.gifshow.webview.security;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A page is allowed when its host is a listed domain or under one (the API's, the app's own
 * pages'). The app's API host setting (the kinder.api.host system property) is listed as well.
 */
public class UrlWhitelist {

  private static final Set<String> DOMAINS = new CopyOnWriteArraySet<>();

  static {
    DOMAINS.add("api.example");
    DOMAINS.add("app-service.example");
  }

  public static void add(String domain) {
    DOMAINS.add(domain);
  }

  public static boolean isAllowed(String url) {
    String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
    if (TextUtils.isEmpty(host)) {
      return false;
    }
    String setting = System.getProperty("kinder.api.host");
    String settingHost = TextUtils.isEmpty(setting) ? null : Uri.parse(setting).getHost();
    if (host.equals(settingHost)) {
      return true;
    }
    for (String domain : DOMAINS) {
      if (host.equals(domain) || host.endsWith("." + domain)) {
        return true;
      }
    }
    return false;
  }
}
