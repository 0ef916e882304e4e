/*
 * Holds a single value, NORMAL.
 */
package com.valtalix.android.kinder.log;

/**
 * How the log server asks the client to send its logs.
 */
public enum LogPolicy {
    NORMAL
}
