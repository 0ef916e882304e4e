// Stand-in for the video proxy's HeaderInjector: the extra request headers for a source url.
package com.velbeno.video.proxy.source;

import java.util.Map;

public interface HeaderInjector {
  Map<String, String> getHeaders(String url);
}
