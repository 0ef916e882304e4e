/*
 * A FrameLayout that exposes three shared pixel sizes, computed once from dp when the class loads.
 * The constructors only pass their arguments through to FrameLayout.
 */
package com.valtalix.android.kinder.message.recentlike.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.valtalix.android.kinder.camera.util.ScreenUtils;

public class AssistUserView extends FrameLayout {
    public static final int AVATAR_SIZE;
    public static final int OVERLAP_SIZE;
    public static final int BORDER_WIDTH;

    public AssistUserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public AssistUserView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    static {
        // Example: on a density-2 screen, 28dp, 16dp and 1dp come to 56, 32 and 2 pixels.
        AVATAR_SIZE = ScreenUtils.dpToPx(28.0F);
        OVERLAP_SIZE = ScreenUtils.dpToPx(16.0F);
        BORDER_WIDTH = ScreenUtils.dpToPx(1.0F);
    }
}
