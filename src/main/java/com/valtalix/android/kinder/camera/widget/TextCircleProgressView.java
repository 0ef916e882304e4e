/*
 * A LinearLayout that inflates a layout holding a CircleProgressView and a TextView. It forwards
 * progress reads and writes to the circle and text to the label. Every constructor runs initView,
 * so both child views are looked up before any method can be called.
 */
package com.valtalix.android.kinder.camera.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtalix.android.kinder.R;

public class TextCircleProgressView extends LinearLayout {

    private CircleProgressView circleProgressView;
    private TextView progressText;

    public TextCircleProgressView(Context context) {
        super(context);
        initView(context);
    }

    public TextCircleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TextCircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TextCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // defStyleRes is accepted but not passed on to the superclass.
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        // The layout is inflated into this view itself. Both ids looked up below have to exist in
        // it, since the getters and setters use the results without null checks.
        View.inflate(context, R.layout.layout_text_circle_view,this);
        circleProgressView = findViewById(R.id.circle_progress_view);
        progressText = findViewById(R.id.tv_progress_text);
    }

    public int getProgressValue() {
        return circleProgressView.getProgressValue();
    }

    public void setProgressValue(int progressValue) {
        circleProgressView.setProgressValue(progressValue);
    }

    public void setProgressText(String text){
        progressText.setText(text);
    }
}
