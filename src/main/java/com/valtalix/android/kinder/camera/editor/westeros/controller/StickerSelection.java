/*
 * Immutable pair of a sticker and its ResourceResult; StickerCallback.accept receives it and
 * passes it to EditorOperator.onApplySticker.
 */
package com.valtalix.android.kinder.camera.editor.westeros.controller;

import com.valtalix.android.kinder.camera.editor.protocol.ResourceResult;
import com.valtalix.android.kinder.camera.sticker.data.StickerEntity;

public class StickerSelection {
    private final StickerEntity sticker;
    private final ResourceResult resourceResult;

    public StickerSelection(StickerEntity sticker, ResourceResult resourceResult) {
        this.sticker = sticker;
        this.resourceResult = resourceResult;
    }

    public StickerEntity getSticker() {
        return sticker;
    }

    public ResourceResult getResourceResult() {
        return resourceResult;
    }
}
