/*
 * Carries a StickerEntity and an inEdit flag. EventManager.postStickerMyUpdateEvent fills inEdit
 * from its isSelected argument.
 */
package com.valtalix.android.kinder.camera.event;

import com.valtalix.android.kinder.camera.sticker.data.StickerEntity;

public class StickerMyUpdateEvent {
    public StickerEntity entity;
    public boolean inEdit;

    public StickerMyUpdateEvent(StickerEntity entity, boolean inEdit) {
        this.entity = entity;
        this.inEdit = inEdit;
    }
}
