/*
 * Mutable message holding one action code, ACTION_SHOW or ACTION_HIDE, set at construction and
 * writable afterwards.
 */
package com.valtalix.android.kinder.camera.event;

public class MVListStateChangeEvent {
    public static final int ACTION_SHOW = 0; // 显示
    public static final int ACTION_HIDE = 1; // 隐藏

    public int action;

    public MVListStateChangeEvent(int action) {
        this.action = action;
    }
}
