/*
 * Draws one segment of the photo progress row as a background view with an inner bar on top. Its
 * owner sets the inner bar's pixel width, from 0 up to the full segment, and SlideImagesView
 * drives that width on every animation frame.
 */
package com.valtalix.android.kinder.home.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.android.kinder.R;

/**
 * 图片分享详情界面顶部的进度条，展示图片切换进度
 */
public class SlideLineView extends FrameLayout {

    @BindView(R.id.line_item_bg)
    View bgView;

    @BindView(R.id.line_item_bar)
    View innerView;

    public SlideLineView(@NonNull Context context) {
        super(context);

        init(context);
    }

    public SlideLineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.item_slide_images_bar, this);
        ButterKnife.bind(this, this);
    }

    public void setInnerWidth(int width) {
        ViewGroup.LayoutParams layoutParams = innerView.getLayoutParams();
        // Skipping equal widths avoids asking for a new layout pass on frames where the value has
        // not changed.
        if (layoutParams.width != width) {
            layoutParams.width = width;
            innerView.setLayoutParams(layoutParams);
        }
    }
}
