/*
 * Event object whose final public field carries a RemakeVideoInfo naming the segment to record
 * again.
 */
package com.valtalix.android.kinder.camera.model;

public class RemakeVideoEvent {

    public final RemakeVideoInfo remakeInfo;

    public RemakeVideoEvent(RemakeVideoInfo remakeInfo) {
        this.remakeInfo = remakeInfo;
    }
}
