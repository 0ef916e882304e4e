/*
 * Identifies a target by its id string and int type; Conversation implements it.
 */
package com.kwai.imsdk;

public interface TargetInfo2 {
    public String getTarget();
    public int getTargetType();
}
