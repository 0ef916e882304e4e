package com.valtalix.android.kinder.camera.event;

/**
 * 编辑状态发生变化
 */
public class NotifyVideoEditStateEvent {
}
