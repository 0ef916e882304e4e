/*
 * Lets a drawable inside text respond to taps. A subclass supplies onClick, and the TextView must
 * use ChatLinkMovementMethod for the tap to reach it.
 */
package com.valtalix.android.kinder.message.widget;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

/**
 * An image inside text that reacts to a tap; ChatLinkMovementMethod delivers the tap.
 */
public abstract class ClickableDrawableSpan extends ImageSpan {

    public ClickableDrawableSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    public abstract void onClick(View view);
}
