/*
 * Sticker manager that renders only date and text stickers, showing a date as a Lottie effect and
 * a text as a frame-list effect on the render service. Since the two exclude each other, showing
 * or clearing either also releases the other's effect. Other sticker types report success without
 * touching the renderer, so the base class still moves them to active.
 */
package com.valtalix.android.kinder.camera.sticker.manager;

import android.content.Context;

import com.valtalix.android.kinder.camera.sticker.data.StickerEntity;

import java.util.List;

public class LottieFrameStickerManager extends BaseStickerManager {

    @Override
    protected void onStickerListChanged(List<StickerEntity> stickerEntities, boolean releaseResource) {

    }

    @Override
    public boolean onApplySticker(Context context, StickerEntity stickerEntity) {
        // Defaults to true so types other than date and text count as applied.
        boolean result = true;

        if (stickerEntity.isDateType()) {
            result = showDateEffect(context, stickerEntity);
        } else if (stickerEntity.isTextType()) {
            result = showTextEffect(context, stickerEntity);
        }

        return result;
    }

    @Override
    public boolean onRemoveSticker(Context context, StickerEntity stickerEntity) {
        boolean result = true;

        if (stickerEntity.isDateType()) {
            result = showDateEffect(context, null);
        } else if (stickerEntity.isTextType()) {
            result = showTextEffect(context, null);
        }

        return result;
    }

    /**
     * A null sticker clears the Lottie effect. Returns false before attachView or after release,
     * so the base class keeps its slots unchanged.
     */
    private boolean showDateEffect(Context context, StickerEntity stickerEntity) {
        boolean result = false;

        if (isRenderReady()) {
            if (stickerEntity == null) {
                renderService.releaseLottieListEffect();
            } else {
                renderService.showLottieRenderEffect(context, stickerEntity.getMaterialId());
            }
            renderService.releaseFrameListEffect();
            result = true;
        }

        return result;
    }

    /**
     * Mirror of showDateEffect: a null sticker clears the frame-list effect, and the Lottie effect
     * is always released.
     */
    private boolean showTextEffect(Context context, StickerEntity stickerEntity) {
        boolean result = false;

        if (isRenderReady()) {
            if (stickerEntity == null) {
                renderService.releaseFrameListEffect();
            } else {
                renderService.showFrameListEffect(context, stickerEntity.getMaterialId());
            }
            renderService.releaseLottieListEffect();
            result = true;
        }

        return result;
    }
}
