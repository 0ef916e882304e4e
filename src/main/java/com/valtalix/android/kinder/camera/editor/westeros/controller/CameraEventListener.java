/*
 * Callback contract for camera UI events: reset, switching facing, immediate or delayed touch
 * points, zoom with an origin and duration, and beauty value changes.
 */
package com.valtalix.android.kinder.camera.editor.westeros.controller;

public interface CameraEventListener {

    void onReset();

    void onCameraFacingChange(boolean facingFront);

    void onTouchDown(float addX, float addY);

    void onTouchDownDelayed(float x, float y, long delay);

    void onZoom(float factor, int originX, int originY, long millis, boolean premultiplied);

    void onBeautyChange(int beautyType, int beautyValue, float maxValue);
}
