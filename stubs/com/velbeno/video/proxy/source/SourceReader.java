// Stand-in for the video proxy's SourceReader: the reader that fetches a url's bytes.
package com.velbeno.video.proxy.source;

public interface SourceReader {
  /** Stops reading and closes the connection. */
  void a();
}
