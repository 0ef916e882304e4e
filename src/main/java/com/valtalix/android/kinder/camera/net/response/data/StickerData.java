/*
 * Holds a list of StickerResInfo groups; the accessors getSticker and setSticker read and replace
 * the stickerResInfo field directly.
 */
package com.valtalix.android.kinder.camera.net.response.data;

import java.util.List;

public class StickerData {
    private List<StickerResInfo> stickerResInfo;

    public List<StickerResInfo> getSticker() {
        return stickerResInfo;
    }


    public void setSticker(List<StickerResInfo> stickerResInfo) {
        this.stickerResInfo = stickerResInfo;
    }
}
