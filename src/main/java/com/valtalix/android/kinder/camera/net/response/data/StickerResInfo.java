/*
 * Wraps one list of StickerInfo entries; setList stores the given list itself without copying it.
 */
package com.valtalix.android.kinder.camera.net.response.data;

import java.util.List;

public class StickerResInfo {

    private List<StickerInfo> list;

    public List<StickerInfo> getList() {
        return list;
    }

    public void setList(List<StickerInfo> stickerInfo) {
        this.list = stickerInfo;
    }

}
