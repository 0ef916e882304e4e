package com.valtalix.android.kinder.camera.manager.lifecycle.sticker;

public class StickerRenderService {
}
