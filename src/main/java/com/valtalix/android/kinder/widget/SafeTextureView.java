/*
 * A TextureView whose detach runs inside a try/catch. Any Exception thrown by the superclass's
 * detach is printed and swallowed, so detaching never throws one.
 */
package com.valtalix.android.kinder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * A TextureView that survives leaving the window while its surface is still in use: a failure
 * of the release there is caught.
 */
public class SafeTextureView extends TextureView {

    public SafeTextureView(Context context) {
        super(context);
    }

    public SafeTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (Exception e) {
            // Only Exception is caught, so an Error still propagates.
            e.printStackTrace();
        }
    }
}
