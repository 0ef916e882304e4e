/*
 * An AppCompatEditText whose three standard constructors pass straight through, plus setHintText,
 * which sets the hint from a String.
 */
package com.valtalix.android.kinder.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/** The app's base edit box; setHintText sets the hint from a plain string. */
public class SafeEditText extends AppCompatEditText {

    public SafeEditText(Context context) {
        super(context);
    }

    public SafeEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHintText(String hint) {
        setHint(hint);
    }
}
