/*
 * CustomEditText adds only the three standard view constructors, each passing its arguments
 * straight to SafeEditText, and CaptchaInputView inflates it for every digit box.
 */
package com.valtalix.android.kinder.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class CustomEditText extends SafeEditText {

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
