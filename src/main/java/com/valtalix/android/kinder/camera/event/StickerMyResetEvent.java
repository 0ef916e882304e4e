/*
 * Marker class with no fields, posted on the default EventBus by
 * EventManager.postStickerMyResetEvent.
 */
package com.valtalix.android.kinder.camera.event;

public class StickerMyResetEvent {
    public StickerMyResetEvent() {
    }
}
