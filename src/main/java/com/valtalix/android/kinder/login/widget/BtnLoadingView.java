/*
 * Builds a button from an inflated layout that holds a label row with text and an optional icon,
 * plus a loading view. showLoading swaps the label row for the loading view and makes that row
 * swallow touches; hideLoading reverses both. Callers pair the two calls around a request so the
 * row cannot be pressed while the loading view shows.
 */
package com.valtalix.android.kinder.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ViewUtils;

public class BtnLoadingView extends FrameLayout {
    private TextView textView;
    private ImageView iconView;
    private View loadingView;
    private View nextLayout;

    public BtnLoadingView(Context context) {
        super(context);
        init(context);
    }

    public BtnLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors run this, so the child views exist before any setter is called.
     */
    private void init(Context context) {
        inflate(context, R.layout.k_view_btn_loading, this);
        textView = findViewById(R.id.tv_next);
        nextLayout = findViewById(R.id.ll_next);
        iconView = findViewById(R.id.iv_icon);
        loadingView = findViewById(R.id.pb_loading_view);
    }

    public void setIcon(int res) {
        iconView.setImageResource(res);
        // The icon view is shown only once an icon is set.
        ViewUtils.show(iconView);
    }

    public void setText(String text) {
        ViewUtils.setTextOrEmpty(textView, text);
    }

    public void showLoading() {
        ViewUtils.makeInvisible(nextLayout);
        ViewUtils.show(loadingView);
        // Returning true consumes touches on the label row while loading.
        nextLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void hideLoading() {
        ViewUtils.show(nextLayout);
        ViewUtils.hide(loadingView);
        // Returning false lets touches through again, undoing showLoading.
        nextLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }
}
