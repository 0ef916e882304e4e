package com.velbeno.utility.log;

/**
 * Where the utility library's own log lines go; AppGlobals holds the one in use.
 */
public interface LogSink {
}
