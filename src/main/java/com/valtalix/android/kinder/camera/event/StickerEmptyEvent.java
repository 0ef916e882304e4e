/*
 * Marker class with no fields, posted on the default EventBus by
 * EventManager.postStickerEmptyEvent.
 */
package com.valtalix.android.kinder.camera.event;

public class StickerEmptyEvent {
    public StickerEmptyEvent() {
    }
}
