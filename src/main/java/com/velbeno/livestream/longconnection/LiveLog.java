package com.velbeno.livestream.longconnection;

/**
 * Static logging front that forwards debug and info calls to one shared LogSink. When no sink is
 * set, messages are dropped and isEnabled reports true.
 */
public class LiveLog {

    public interface LogSink {
        void debug(String tag, String message, Object... objects);

        void info(String tag, String message, Object... objects);

        boolean isEnabled();
    }

    /**
     * Shared by every caller; null means messages go nowhere.
     */
    private static LogSink sink;

    public static void debug(String tag, String message, Object... objects) {
        if (sink != null) {
            sink.debug(tag, message, objects);
        }
    }

    public static void info(String tag, String message, Object... objects) {
        if (sink != null) {
            sink.info(tag, message, objects);
        }
    }

    public static boolean isEnabled() {
        return sink != null ? sink.isEnabled() : true;
    }

}
