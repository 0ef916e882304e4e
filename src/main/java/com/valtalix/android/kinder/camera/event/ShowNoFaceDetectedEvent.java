/*
 * A single writable flag named hide, which is set at construction.
 */
package com.valtalix.android.kinder.camera.event;

public class ShowNoFaceDetectedEvent {
    public boolean hide;

    public ShowNoFaceDetectedEvent(boolean hide) {
        this.hide = hide;
    }
}
