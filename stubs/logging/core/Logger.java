// Stand-in for the logging library's Logger: formatted debug lines, handed on to Timber.
package logging.core;

import timber.log.Timber;

public final class Logger {
  private Logger() {
  }

  public static void debug(String format, Object... args) {
    Timber.d(format, args);
  }
}
