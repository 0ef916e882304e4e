/*
 * Target and target type are fixed at construction. subBiz is optional and stays null unless
 * setSubBiz is called, and setSubBiz returns this so it can be chained onto the constructor.
 */
package com.kwai.imsdk.internal.event;

/**
 * One conversation's messages were cleared.
 */
public class ConversationClearEvent {
    public final String target;
    public final int targetType;
    private String subBiz;

    public ConversationClearEvent(String target, int targetType) {
        this.target = target;
        this.targetType = targetType;
    }

    public ConversationClearEvent setSubBiz(String subBiz) {
        this.subBiz = subBiz;
        return this;
    }

    public String getSubBiz() {
        return subBiz;
    }
}
