// Stand-in for the KPG decoder's debug log: formatted lines to the platform debug log.
package debug.log;

import android.util.Log;

public final class DebugLog {

  private DebugLog() {
  }

  public static void log(String format, Object... args) {
    Log.d("DebugLog", args.length == 0 ? format : String.format(format, args));
  }
}
