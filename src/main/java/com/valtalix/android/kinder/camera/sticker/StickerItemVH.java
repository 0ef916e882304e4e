/*
 * Holder that StickerAdapter uses for every row. Binding and clicks cast the untyped item to
 * StickerEntity and then defer wholly to BaseStickerVH, which draws the icon, red dot, loading
 * spinner and selected state.
 */
package com.valtalix.android.kinder.camera.sticker;

import android.app.Activity;
import android.view.ViewGroup;

import com.valtalix.android.kinder.camera.sticker.base.BaseStickerVH;
import com.valtalix.android.kinder.camera.sticker.data.StickerEntity;

public class StickerItemVH extends BaseStickerVH {

    public StickerItemVH(Activity activity, ViewGroup parent, int layout, boolean canCancelSelect) {
        super(activity, parent, layout, canCancelSelect);
    }

    @Override
    public void onBindViewHolder(Object data, int position) {
        // An item that is not a StickerEntity fails this cast.
        bindData((StickerEntity) data, position);
    }

    @Override
    public void onItemClick(Object data) {
        handleItemClick((StickerEntity) data);
    }

    @Override
    public void bindData(StickerEntity itemEntity, int position) {
        super.bindData(itemEntity, position);
    }

    @Override
    public void handleItemClick(StickerEntity itemEntity) {
        super.handleItemClick(itemEntity);
    }
}
