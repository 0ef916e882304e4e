// Stand-in for the security SDK's PerfTimer: when a timed engine call began.
package com.kuaishou.android.security.ku.perf;

public final class PerfTimer {
  final long startNanos;

  PerfTimer(long startNanos) {
    this.startNanos = startNanos;
  }
}
