/*
 * A LinearLayout that serves as the switchable panel. It routes panel operations, keyboard
 * callbacks, visibility changes and measure passes to one PanelHandler. That handler is built in
 * the constructor from this view and its XML attributes. setVisibility and onMeasure consult the
 * handler before reaching LinearLayout, so it can veto a visibility change or replace the measure
 * specs.
 */
package com.valtalix.android.kinder.message.kpswitch.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valtalix.android.kinder.message.kpswitch.KeyboardListener;
import com.valtalix.android.kinder.message.kpswitch.PanelHost;
import com.valtalix.android.kinder.message.kpswitch.handler.PanelHandler;

/**
 * A panel {@link LinearLayout} implementation of {@link PanelHost}.
 *
 * @see KeyboardListener
 */
public class KPSwitchPanelLinearLayout extends LinearLayout implements PanelHost, KeyboardListener {

    /**
     * Set once by initHandler from each constructor; every override below uses it without a null
     * check.
     */
    private PanelHandler panelHandler;

    public KPSwitchPanelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler(attrs);
    }

    /**
     * The three-argument LinearLayout constructor is public only from API 11.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public KPSwitchPanelLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHandler(attrs);
    }

    private void initHandler(AttributeSet attrs) {
        panelHandler = new PanelHandler(this, attrs);
    }

    @Override
    public void onKeyboardHeight(int keyboardHeight) {
        panelHandler.onKeyboardHeight(keyboardHeight);
    }

    @Override
    public void onKeyboardShowing(boolean isShowing) {
        panelHandler.onKeyboardShowing(isShowing);
    }

    @Override
    public void setVisibility(int visibility) {
        // When the handler's filter returns true the request is swallowed and LinearLayout never
        // applies it.
        if (!panelHandler.filterSetVisibility(visibility)) {
            super.setVisibility(visibility);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The handler returns a two-element array of specs, width at index 0 and height at index
        // 1, which replace the incoming specs for the normal LinearLayout measure.
        int[] fixedSizes = panelHandler.processOnMeasure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(fixedSizes[0], fixedSizes[1]);
    }


    @Override
    public boolean isPanelShowing() {
        return panelHandler.isPanelShowing();
    }

    @Override
    public void showPanel() {
        // Calls the superclass directly, so the handler's visibility filter in setVisibility
        // cannot block showing the panel.
        super.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePanel() {
        // Hiding goes through the handler instead of a plain visibility change.
        panelHandler.hidePanel();
    }

    public void setIgnoreRecommendHeight(boolean ignore) {
        panelHandler.setIgnoreRecommendHeight(ignore);
    }
}
