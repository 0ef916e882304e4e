/*
 * Static shortcuts that build an event object and post it on the default EventBus, so callers need
 * no EventBus reference of their own.
 */
package com.valtalix.android.kinder.camera.event;

import android.support.v4.app.Fragment;

import com.valtalix.android.kinder.camera.sticker.data.StickerEntity;

import org.greenrobot.eventbus.EventBus;

public class EventManager {

    /**
     * Only the simple class name travels in the event, so receivers cannot tell apart fragments
     * with equal simple names in different packages.
     */
    public static void postFragmentTransferEvent(Class<? extends Fragment> fragmentClass, int action) {
        EventBus.getDefault().post(new FragmentTransferEvent(fragmentClass.getSimpleName(), action));
    }

    /**
     * The isSelected argument is stored in the event's inEdit field.
     */
    public static void postStickerMyUpdateEvent(StickerEntity stickerEntity, boolean isSelected) {
        EventBus.getDefault().post(new StickerMyUpdateEvent(stickerEntity, isSelected));
    }

    public static void postStickerOptionEvent() {
        EventBus.getDefault().post(new StickerOptionEvent());
    }

    public static void postStickerEmptyEvent() {
        EventBus.getDefault().post(new StickerEmptyEvent());
    }

    public static void postStickerMyResetEvent() {
        EventBus.getDefault().post(new StickerMyResetEvent());
    }

}
