/*
 * Holds a numeric target type and a string id. Both are set once through the constructor and only
 * read afterward.
 */
package com.kwai.imsdk.internal.data;

/**
 * One chat: its target type and target id.
 */
public class ChatTarget {
    private final int targetType;
    private final String target;

    public ChatTarget(int targetType, String target) {
        this.targetType = targetType;
        this.target = target;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getTarget() {
        return target;
    }
}
