/*
 * Contract for the service that places, sizes and draws sticker effects (frame lists and Lottie)
 * over a record or capture display. It is driven by a current time and a completion total.
 */
package com.valtalix.android.kinder.camera.manager.lifecycle.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.RelativeLayout;

public interface IStickerRenderService {

    /**
     * These codes are the values accepted by setDisplayTypes, setDisplayOrientation and resize.
     */
    int TYPE_DISPLAY_RECORD = 0;
    int TYPE_DISPLAY_CAPTURE = 1;

    int ORIENTATION_PORTRAIT = 0;
    int ORIENTATION_LANDSCAPE = 1;

    void setDisplayTypes(int displayType);

    void setDisplayOrientation(int orientation);

    void resize(int width, int height, int orientation);

    void showFrameListEffect(final Context context, String path);

    void showLottieRenderEffect(final Context context, String path);

    void attachViewParent(RelativeLayout relativeLayout);

    int getRenderWidth();

    int getRenderHeight();

    void resetSticker();

    void releaseFrameListEffect();

    void releaseLottieListEffect();

    void draw(long now, long completeTotalTime);

    void drawToCanvas(Canvas canvas, long now, long completeTotalTime);

    void drawToCanvas(Canvas canvas);

    void release();
}
