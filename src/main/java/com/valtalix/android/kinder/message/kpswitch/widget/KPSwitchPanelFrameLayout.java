package com.valtalix.android.kinder.message.kpswitch.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.valtalix.android.kinder.message.kpswitch.KeyboardListener;
import com.valtalix.android.kinder.message.kpswitch.PanelHost;
import com.valtalix.android.kinder.message.kpswitch.handler.PanelHandler;

/**
 * A panel {@link FrameLayout} implementation of {@link PanelHost}.
 * <p>
 * Define a {@link PanelListener} with {@link #setPanelListener(PanelListener)} to be told
 * when the panel is shown or hidden and when the keyboard shows or hides.
 *
 * @see KeyboardListener
 */
public class KPSwitchPanelFrameLayout extends FrameLayout implements PanelHost, KeyboardListener {

    /**
     * Created in every constructor, so it is never null after construction. All panel state is
     * held by the handler.
     */
    private PanelHandler panelHandler;
    /**
     * Optional. While it is null, no panel or keyboard callbacks are sent.
     */
    private PanelListener panelListener;

    public KPSwitchPanelFrameLayout(Context context) {
        super(context);
        initHandler(null);
    }

    public KPSwitchPanelFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler(attrs);
    }

    public KPSwitchPanelFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHandler(attrs);
    }

    @TargetApi(21)
    public KPSwitchPanelFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initHandler(attrs);
    }

    private void initHandler(AttributeSet attrs) {
        panelHandler = new PanelHandler(this, attrs);
    }

    /**
     * Set a panel state listener to listen to the panel state.
     *
     * @param listener An implementation of {@code PanelListener}.
     */
    public void setPanelListener(PanelListener listener) {
        panelListener = listener;
    }

    /**
     * If the handler claims a request, that request is dropped. Only a false result reaches
     * FrameLayout.
     */
    @Override
    public void setVisibility(int visibility) {
        if (!panelHandler.filterSetVisibility(visibility))  {
            super.setVisibility(visibility);
        }
    }

    /**
     * Measures with the specs the handler returns, not the ones passed in. Index 0 is the width
     * and index 1 is the height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] fixedSizes = panelHandler.processOnMeasure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(fixedSizes[0], fixedSizes[1]);
    }

    @Override
    public boolean isPanelShowing() {
        return panelHandler.isPanelShowing();
    }

    /**
     * Calls super directly to go around the filter in setVisibility, which could otherwise swallow
     * this request.
     */
    @Override
    public void showPanel() {
        super.setVisibility(View.VISIBLE);
        if (panelListener != null) {
            panelListener.onPanelShown();
        }
    }

    /**
     * The listener is told only after the handler has hidden the panel.
     */
    @Override
    public void hidePanel() {
        panelHandler.hidePanel();
        if (panelListener != null) {
            panelListener.onPanelHidden();
        }
    }

    public void setIgnoreRecommendHeight(boolean ignore) {
        panelHandler.setIgnoreRecommendHeight(ignore);
    }

    @Override
    public void onKeyboardHeight(int keyboardHeight) {
        panelHandler.onKeyboardHeight(keyboardHeight);
    }

    /**
     * The handler processes the change before the listener hears of it.
     */
    @Override
    public void onKeyboardShowing(boolean isShowing) {
        Log.d("InputDetector", "KPSwitchPanelFrameLayout onKeyboardShowing->" + isShowing);
        panelHandler.onKeyboardShowing(isShowing);
        if (panelListener != null) {
            panelListener.onKeyboardShowing(isShowing);
        }
    }

    /**
     * A {@code PanelListener} is told when the panel is shown or hidden
     * and when the keyboard shows or hides.
     */
    public interface PanelListener {
        void onPanelShown();

        void onKeyboardShowing(boolean isShowing);

        void onPanelHidden();
    }
}
