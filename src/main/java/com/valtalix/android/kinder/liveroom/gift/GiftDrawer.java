/*
 * Paints a drawn gift, which is a list of image rectangles placed on the drawing's own grid, onto
 * a canvas scaled uniformly to fit the target size. percent reveals the points in order. The point
 * currently being added pulses between 1x and 1.6x its size. Each point's bitmap is looked up by
 * gift id through GiftManager, and points with no bitmap are skipped. tempRect and paint are
 * reused across calls so that drawing a frame allocates nothing.
 */
package com.valtalix.android.kinder.liveroom.gift;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.kwai.gzone.live.opensdk.model.DrawingGift;

public class GiftDrawer {
    private final Rect tempRect = new Rect();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);


    public void draw(Canvas canvas, DrawingGift darwingGift, float percent /* 0..1 */,
                     int width, int height) {
        float scaleFactor = fitScale(darwingGift.mWidth, darwingGift.mHeight, width, height);
        // A negative percent draws the whole gift at once.
        if (percent < 0) {
            percent = 1;
        }
        // With 10 points and percent 0.35, progress is 3.5, so points 0 to 3 are drawn and point 3
        // pulses; at percent 1 the index equals the size, so every point is drawn and none pulses.
        float progress = percent * darwingGift.mPoints.size();
        int currentIndex = (int) progress;
        for (int i = 0; i <= currentIndex && i < darwingGift.mPoints.size(); i++) {
            DrawingGift.Point point = darwingGift.mPoints.get(i);
            // Adding 0.5 before truncating rounds non-negative coordinates to the nearest pixel.
            int left = (int) (point.mLeft * scaleFactor + 0.5f);
            int top = (int) (point.mTop * scaleFactor + 0.5f);
            int right = (int) (point.mRight * scaleFactor + 0.5f);
            int bottom = (int) (point.mBottom * scaleFactor + 0.5f);
            if (i == currentIndex) {
                float offset = bounceScale(progress);
                int objWidth = right - left;
                int objHeight = bottom - top;
                int centerX = (right + left) / 2;
                int centerY = (bottom + top) / 2;
                // Scales the rectangle about its centre, so the pulsing point grows outward in
                // place.
                left = (int) (centerX - offset * objWidth / 2);
                right = (int) (centerX + offset * objWidth / 2f);
                top = (int) (centerY - offset * objHeight / 2f);
                bottom = (int) (centerY + offset * objHeight / 2f);
            }
            tempRect.set(left, top, right, bottom);
            Bitmap bitmap = GiftManager.getGiftImage(point.mGiftId);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, tempRect, paint);
            }
        }
    }

    private static float fitScale(int drawingWidth, int drawingHeight, int targetW, int targetH) {
        // Takes the smaller ratio so the whole drawing fits; a 300x600 drawing in a 600x600 area
        // gives min(2, 1) = 1.
        float scaleW = targetW * 1.0f / drawingWidth;
        float scaleH = targetH * 1.0f / drawingHeight;
        return Math.min(scaleW, scaleH);
    }

    private static final float delta = 0.6f;

    /**
     * 把进度转换成：1~1.6~1
     */
    private float bounceScale(float f) {
        // Only the fractional part of progress matters: 0.25 gives 1.3, 0.5 gives 1.6 and 0.75
        // gives 1.3.
        float fraction = f - (int) f;
        if (fraction < 0.5f) {
            return delta * fraction / 0.5f + 1;
        } else {
            return (1 - fraction) * delta / 0.5f + 1;
        }
    }

}
