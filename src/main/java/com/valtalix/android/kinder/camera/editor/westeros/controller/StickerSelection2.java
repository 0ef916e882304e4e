/*
 * Holds the chosen sticker with its resource result. Each setter replaces its own field
 * independently, clear() empties both, and only the sticker can be read back.
 */
package com.valtalix.android.kinder.camera.editor.westeros.controller;

import com.valtalix.android.kinder.camera.editor.protocol.ResourceResult;
import com.valtalix.android.kinder.camera.sticker.data.StickerEntity;

public class StickerSelection2 {
    private ResourceResult resource;
    private StickerEntity sticker;

    public void setResource(ResourceResult resource) {
        this.resource = resource;
    }

    public void setSticker(StickerEntity sticker) {
        this.sticker = sticker;
    }

    public StickerEntity getSticker() {
        return sticker;
    }

    /**
     * After this, getSticker returns null until setSticker is called again.
     */
    public void clear() {
        sticker = null;
        resource = null;
    }
}
