// Stand-in for the video proxy's SourceCache: the cache file a url's bytes are written to.
package com.velbeno.video.proxy.source;

public interface SourceCache {
  /** Closes the cache file. */
  void a();
}
