// Stand-in for the video proxy's Source: where proxied bytes come from, with the listener that hears about it.
package com.velbeno.video.proxy.source;

public interface Source {

  /** Hears about source reads; nothing here calls it. */
  interface SourceListener {
  }
}
