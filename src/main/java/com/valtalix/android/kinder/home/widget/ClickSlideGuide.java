package com.valtalix.android.kinder.home.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtalix.android.kinder.R;

/**
 * Tip over the home screen that a tap on the left or right side of a card switches its pictures.
 * A tap on the tip hides it; the view is built on the first show and then reused.
 */
public class ClickSlideGuide {

    private final Activity activity;
    private View guideView;

    public ClickSlideGuide(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        if (guideView == null) {
            guideView = LayoutInflater.from(activity).inflate(R.layout.layout_click_slide_guide, null);
            guideView.setOnClickListener(v -> dismiss());
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(guideView);
        }
        guideView.setVisibility(View.VISIBLE);
    }

    public boolean isShowing() {
        return guideView != null && guideView.getVisibility() == View.VISIBLE;
    }

    public void hideIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void dismiss() {
        if (guideView != null) {
            guideView.setVisibility(View.GONE);
        }
    }
}
