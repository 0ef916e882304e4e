/*
 * Sticker kinds; switchStickerType pairs body with KD and date with text.
 */
package com.valtalix.android.kinder.camera.sticker.manager;

public enum StickerType {
    BODY, DATE, TEXT, KD
}
