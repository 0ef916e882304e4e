/*
 * A LinearLayout that hands a RootHandler the pixel width and height it is offered before each
 * measure pass, then measures normally with the untouched specs. Each of the four constructors
 * creates the handler, so onMeasure can rely on it.
 */
package com.valtalix.android.kinder.message.kpswitch.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.valtalix.android.kinder.message.kpswitch.handler.RootHandler;

public class KPSwitchRootLinearLayout extends LinearLayout {

    private RootHandler rootHandler;

    public KPSwitchRootLinearLayout(Context context) {
        super(context);
        initHandler();
    }

    public KPSwitchRootLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    /**
     * The three-argument LinearLayout constructor is public only from API 11.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public KPSwitchRootLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHandler();
    }

    /**
     * The four-argument constructor, which takes a style resource, exists only from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public KPSwitchRootLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initHandler();
    }

    private void initHandler() {
        rootHandler = new RootHandler(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size bits are forwarded; the measure mode (exact, at most or unspecified) is
        // lost to the handler.
        int widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec);
        rootHandler.handleBeforeMeasure(widthMeasureSize, heightMeasureSize);
        // The specs passed on are the originals, so whatever the handler does, it does not change
        // this measure call's constraints.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
