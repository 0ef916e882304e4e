package com.valtalix.android.kinder.camera.sticker.manager;

public class StickerManager {
}
