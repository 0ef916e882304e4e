/*
 * Overlays a dismissible match-time tip on the activity's content view, fading it in and out over
 * 200 ms. showGuide fills the title and text from the user's gender and the two visibility flags,
 * and attachGuide adds and fades in the reused view. A tap on the view or its close button calls
 * dismiss, whose fade-out ends in dismissImmediately. The shown flag blocks new guides until that
 * fade-out completes, and the dismissed flag keeps a second tap from starting another fade.
 */
package com.valtalix.android.kinder.message.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.utils.MainThreadAnimatorListener;
import com.velbeno.utility.Log;

public class MatchTimeGuide {

    private Activity activity;
    private View guideView;
    private ViewGroup contentContainer;

    private boolean shown;
    private boolean dismissed;

    public MatchTimeGuide(Activity activity) {
        this.activity = activity;
        // Looked up once at construction, so the activity's content view must already be set.
        contentContainer = (ViewGroup) activity.findViewById(android.R.id.content);
    }

    public void showGuide(String matchText, boolean secondVisible, boolean thirdVisible) {
        if (!isShowing()) {
            if (guideView == null) {
                // Inflated once and kept; later calls only refresh the texts.
                guideView = LayoutInflater.from(activity).inflate(R.layout.layout_match_time_guide, null);
                guideView.setOnClickListener(v -> dismiss());
                guideView.findViewById(R.id.iv_close_btn).setOnClickListener(v -> dismiss());
            }
            TextView matchTitle = (TextView) guideView.findViewById(R.id.tv_match_guide_title);
            TextView matchTips = (TextView) guideView.findViewById(R.id.tv_match_guide_tip);
            String desc;
            ForegroundColorSpan span;
            // Female users always get the red variant. Otherwise thirdVisible wins over
            // secondVisible, with the first variant as fallback, all in blue.
            if (KwaiApp.ME.gender == User.Gender.FEMALE) {
                desc = activity.getString(R.string.match_time_guide_desc_f, matchText);
                matchTitle.setText(R.string.match_time_guide_title_f);
                span = new ForegroundColorSpan(activity.getResources().getColor(R.color.maincolor_red));
            } else if (thirdVisible) {
                desc = activity.getString(R.string.match_time_guide_desc_m3, matchText);
                matchTitle.setText(R.string.match_time_guide_title_m3);
                span = new ForegroundColorSpan(activity.getResources().getColor(R.color.maincolor_blue));
            } else if (secondVisible) {
                desc = activity.getString(R.string.match_time_guide_desc_m2, matchText);
                matchTitle.setText(R.string.match_time_guide_title_m2);
                span = new ForegroundColorSpan(activity.getResources().getColor(R.color.maincolor_blue));
            } else {
                desc = activity.getString(R.string.match_time_guide_desc_m1, matchText);
                matchTitle.setText(R.string.match_time_guide_title_m1);
                span = new ForegroundColorSpan(activity.getResources().getColor(R.color.maincolor_blue));
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(desc);
            // Only the first occurrence of matchText is colored and bolded. The formatted string
            // must contain it, since otherwise start is -1 and setSpan rejects the range.
            int start = desc.indexOf(matchText);
            int end = start + matchText.length();
            builder.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            matchTips.setText(builder);

            // Set before attaching, so isShowing reports true from here until the fade-out
            // finishes.
            this.shown = true;
            attachGuide(guideView);
        }
    }

    private void attachGuide(View matchRoundTip) {
        // Added only when the view has no parent, since the same view is reattached on later
        // shows.
        if (guideView.getParent() == null) {
            contentContainer.addView(matchRoundTip);
        }
        ViewUtils.show(guideView);
        animateGuide(true);
    }

    public boolean isShowing() {
        return shown;
    }

    private final static String TAG = "MatchTimeGuide";

    /**
     * dismissed stays true through the fade-out, so repeated taps start only one animation.
     */
    private void dismiss() {
        Log.debug(TAG, "dismiss->" + dismissed);
        if (!dismissed) {
            animateGuide(false);
            dismissed = true;
        }
    }

    private void animateGuide(boolean show) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> {
            float animatedFraction = (float) animation.getAnimatedValue();
            // At fraction 0.25, alpha is 0.25 when showing and 0.75 when hiding.
            float alpha = show ? animatedFraction : (1 - animatedFraction);
            guideView.setAlpha(alpha);
        });
        animator.start();

        if (!show) {
            // Registered after start, which still delivers the end event; only the hide fade
            // triggers dismissImmediately.
            animator.addListener(new MainThreadAnimatorListener() {
                @Override
                public void onEnded(Animator animation) {
                    dismissImmediately();
                }
            });
        }
    }

    /**
     * Resets both flags so the next showGuide can display the guide again.
     */
    private void dismissImmediately() {
        Log.debug(TAG, "dismissImmediately");
        ViewUtils.hide(guideView);
        shown = false;
        dismissed = false;
    }
}
