/*
 * Marker class with no fields, posted on the default EventBus by
 * EventManager.postStickerOptionEvent.
 */
package com.valtalix.android.kinder.camera.event;

public class StickerOptionEvent {
    public StickerOptionEvent() {
    }
}
