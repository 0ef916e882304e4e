/*
 * Extends the base web view so that progress visibility also drives an optional external progress
 * view. Callers attach that view through setProgressView. Each setProgressVisibility call runs the
 * base behaviour, then copies the same visibility constant onto the attached view, and skips that
 * step while none is attached.
 */
package com.valtalix.android.kinder.common.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velbeno.gifshow.webview.KwaiWebView;

public class DefaultWebView extends KwaiWebView {

    private View progressView;

    public DefaultWebView(Context context) {
        this(context, null);
    }

    public DefaultWebView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public DefaultWebView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    public void setProgressView(View progressView) {
        this.progressView = progressView;
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
    }

    @Override
    public void setProgressVisibility(int visibility) {
        super.setProgressVisibility(visibility);
        if (progressView != null) {
            progressView.setVisibility(visibility);
        }
    }
}
