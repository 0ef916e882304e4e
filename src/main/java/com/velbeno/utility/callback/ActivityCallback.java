package com.velbeno.utility.callback;

/**
 * The result of a page started for one: its result code and data.
 */
public interface ActivityCallback extends IntentResultCallback {
}
