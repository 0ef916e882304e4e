// Stand-in for the player SDK's cache session callbacks: what a cached download reports from start to close.
package com.kwai.cache;

public interface CacheSessionListener {
  void onSessionStart(String key, long position, long length, long fileLength);

  void onDownloadStarted(long position, String url, String host, String ip, int responseCode, long costMs);

  void onDownloadProgress(long downloadedBytes, long totalBytes);

  void onDownloadPaused();

  void onDownloadResumed();

  void onDownloadStopped(int stopCode, long sizeReceived, long startOffset, String reopenReason,
      int reopenCount, String downloadStrategy, String cellularQos, String sts, String responseHeader);

  void onSessionClosed(int sourceType, long cachedSize, long totalSize, long playSize, String duration,
      boolean clean);

  /** Stop reason codes: 0 none, 1 cancelled, 2 finished, 3 network error, 4 http error, 5 write error. */
  final class Util {
    public static final int STOP_REASON_NONE = 0;
    public static final int STOP_REASON_CANCELLED = 1;
    public static final int STOP_REASON_FINISHED = 2;
    public static final int STOP_REASON_NETWORK_ERROR = 3;
    public static final int STOP_REASON_HTTP_ERROR = 4;
    public static final int STOP_REASON_WRITE_ERROR = 5;

    private Util() {
    }

    /** A network or server failure is worth another try; a cancel, a finish or a local write error is not. */
    public static boolean needRetryOnThisStopReasonCode(int stopCode) {
      return stopCode == STOP_REASON_NETWORK_ERROR || stopCode == STOP_REASON_HTTP_ERROR;
    }

    public static String stopReasonToString(int stopCode) {
      switch (stopCode) {
        case STOP_REASON_NONE:
          return "none";
        case STOP_REASON_CANCELLED:
          return "cancelled";
        case STOP_REASON_FINISHED:
          return "finished";
        case STOP_REASON_NETWORK_ERROR:
          return "network_error";
        case STOP_REASON_HTTP_ERROR:
          return "http_error";
        case STOP_REASON_WRITE_ERROR:
          return "write_error";
        default:
          return "unknown(" + stopCode + ")";
      }
    }
  }
}
