/*
 * Gives empty bodies for every FocusMeteringView.FocusMeteringListener callback, so a subclass
 * overrides only the gestures it handles: zoom start, progress and end, tap to focus, horizontal
 * swipe, double tap and raw touch events.
 */
package com.valtalix.android.kinder.camera.widget;

import android.graphics.Rect;
import android.view.MotionEvent;

public abstract class FocusMeteringAdapter implements FocusMeteringView.FocusMeteringListener {

    /* 手势缩放 */
    @Override
    public void onZoomStart() {}
    @Override
    public void onZoomProcess(float scale) {}
    @Override
    public void onZoomEnd() {}

    /* 点击对焦 */
    @Override
    public void onClick(Rect[] meteringRectangleArray, int x, int y) {}

    /* 水平滑动 */
    @Override
    public void onHorizontalScroll(boolean scrollRight) {}

    @Override
    public void onDoubleClick(int rawX, int rawY) {}

    @Override
    public void onTouchEvent(MotionEvent event) {}

}
