/*
 * A TextView that centres its content and carries a single drawable above the text.
 */
package com.valtalix.android.kinder.publish.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The empty or error state of a list: a picture above a line of text; a tap retries.
 */
public class EmptyView extends TextView {

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setIcon(@DrawableRes int icon) {
        // Only the top slot gets the resource and the 0s clear left, right and bottom; an icon of
        // 0 removes the picture as well.
        setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
    }
}
