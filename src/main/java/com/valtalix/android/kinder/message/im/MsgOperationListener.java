package com.valtalix.android.kinder.message.im;

import android.graphics.Rect;
import android.view.View;

import com.kwai.imsdk.a.f;

/**
 * Callbacks that presenters invoke on user actions. MsgTextPresenter calls onMessageLongClick on a
 * long press.
 */
public interface MsgOperationListener {

    void onMessageClick(f message);

    void onMessageLongClick(View view, f message);

    void onMessageShown(f message, Rect rect);

    void onUrlClick(String url);

}
