package com.kwai.imsdk;

/**
 * One load step that ActionCallback.onAction delivers to a conversation listener.
 */
public class Action {
}
