/*
 * Title bar with a title, left and right slots that each hold an icon or a text, and a right-side
 * count badge or dot. Its top padding follows the status-bar inset. Both the insets listener and
 * the older fitSystemWindows callback feed updateTop, and attaching to a window requests insets
 * again. The applied top padding is also stored in a static field shared by every instance and
 * read through getTitleTop.
 */
package com.valtalix.android.kinder.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.utils.ClickUtils;

public class CommonTitleBar extends FrameLayout {

    private TextView titleText;
    private TextView leftText;
    private ImageView leftIcon;
    private TextView rightText;
    private ImageView rightIcon;
    private TextView rightNum;
    /**
     * Holds the last top padding applied by any instance, and stays 0 until an inset has been
     * applied.
     */
    private static int titleTop;

    public CommonTitleBar(Context context) {
        super(context);
        initViews(context);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.k_layout_title_bar, this);
        leftIcon = findViewById(R.id.iv_title_left);
        leftText = findViewById(R.id.tv_title_left);
        rightIcon = findViewById(R.id.iv_title_right);
        titleText = findViewById(R.id.tv_title_mid);
        rightNum = findViewById(R.id.tv_title_num);
        rightText = findViewById(R.id.tv_title_right_normal);

        setFitsSystemWindows(true);
        // Any failure while registering the listener is ignored, which leaves fitSystemWindows to
        // deliver the insets.
        try {
            ViewCompat.setOnApplyWindowInsetsListener(this, (v, insets) -> {
                updateTop(insets.getSystemWindowInsetTop());
                return insets;
            });
        } catch (Throwable ignored) {

        }
    }

    /**
     * A zero inset and an unchanged padding are both skipped, so repeated dispatches don't grow
     * the bar again. Otherwise the top padding becomes the inset, the bottom padding becomes 0,
     * and a fixed height grows by the difference. WRAP_CONTENT and MATCH_PARENT are negative and
     * stay as they are. Example: inset 72, padding 0 and height 150 give padding 72 and height
     * 222, and a second call with 72 changes nothing.
     */
    private void updateTop(int systemWindowInsetTop) {
        if (systemWindowInsetTop != 0) {
            int offset = systemWindowInsetTop - getPaddingTop();
            if (offset != 0) {
                Log.d("CommonTitleBar", "updateTop->" + systemWindowInsetTop);
                invalidate();

                setPadding(getPaddingLeft(), systemWindowInsetTop, getPaddingRight(), 0);
                ViewGroup.LayoutParams lp = getLayoutParams();
                if (lp.height >= 0) {
                    lp.height += offset;
                }
                titleTop = getPaddingTop();
            }
        }
    }

    public static int getTitleTop() {
        return titleTop;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Insets may be dispatched before this view is attached, so they are requested again once
        // it is.
        if (ViewCompat.getFitsSystemWindows(this)) {
            ViewCompat.requestApplyInsets(this);
        }
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        updateTop(insets.top);
        return super.fitSystemWindows(insets);
    }

    public void setTitle(String title) {
        // Clearing the background removes any image set by setTitleImg, and setTitleImg likewise
        // clears the text.
        titleText.setBackgroundResource(0);
        ViewUtils.setText(titleText, title);
    }

    public void setTitleImg(int resId) {
        titleText.setText("");
        titleText.setBackgroundResource(resId);
    }

    /**
     * Each side shows either its icon or its text, because the setters for one hide the other on
     * the same side.
     */
    public void setLeftView(int resId) {
        ViewUtils.show(leftIcon);
        ViewUtils.hide(leftText);
        leftIcon.setImageResource(resId);
    }

    public void setLeftIcon(int resId, OnClickListener listener) {
        setLeftView(resId);
        ClickUtils.setClickListener(leftIcon, listener);
    }


    public void setLeftButton(int resId, OnClickListener listener) {
        setLeftIcon(resId, listener);
    }

    public void setLeftText(String text, OnClickListener listener) {
        ViewUtils.hide(leftIcon);
        ViewUtils.show(leftText);
        leftText.setText(text);
        ClickUtils.setClickListener(leftText, listener);
    }

    public void setRightIcon(int resId, OnClickListener listener) {
        ViewUtils.hide(rightText);
        ViewUtils.show(rightIcon);
        rightIcon.setImageResource(resId);
        ClickUtils.setClickListener(rightIcon, listener);
    }

    public void setRightText(String text, OnClickListener listener) {
        ViewUtils.hide(rightIcon);
        ViewUtils.show(rightText);
        rightText.setText(text);
        ClickUtils.setClickListener(rightText, listener);
    }

    public void setBackIcon(int resId, OnClickListener listener) {
        setLeftIcon(resId, listener);
    }

    public void setBackText(String text, OnClickListener listener) {
        setLeftText(text, listener);
    }

    public void setRightButton(int resId, OnClickListener listener) {
        setRightIcon(resId, listener);
    }

    public void setRightButton(String text, OnClickListener listener) {
        setRightText(text, listener);
    }

    /** Hides every button, so that only those set afterwards show. */
    public void initButtons() {
        ViewUtils.hide(leftIcon);
        ViewUtils.hide(leftText);
        ViewUtils.hide(rightIcon);
        ViewUtils.hide(rightText);
    }

    public void hideLeftIcon() {
        ViewUtils.hide(leftIcon);
    }

    /**
     * Hides both right-side views, including the text.
     */
    public void hideRightIcon() {
        ViewUtils.hide(rightIcon);
        ViewUtils.hide(rightText);
    }

    public void setRightNum(int num){
        // Counts above 99 show an ellipsis, 1 to 99 show the number, and 0 or negative values hide
        // the badge.
        if (num > 0) {
            ViewUtils.show(rightNum);

            if (num > 99) {
                rightNum.setText("…");
            } else {
                rightNum.setText(num+"");
            }

            ViewGroup.LayoutParams layoutParams = rightNum.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The badge is 14dp high with a 14dp minimum width, and its width wraps so longer text
            // widens it.
            layoutParams.height = ScreenUtils.dpToPx(getContext(),14);
            rightNum.setLayoutParams(layoutParams);
            rightNum.setMinWidth(ScreenUtils.dpToPx(getContext(),14));

        } else {
            ViewUtils.hide(rightNum);
        }
    }

    public void showRightDot(){
        rightNum.setText("");
        ViewGroup.LayoutParams layoutParams = rightNum.getLayoutParams();
        layoutParams.width = ScreenUtils.dpToPx(getContext(),10);
        layoutParams.height = ScreenUtils.dpToPx(getContext(),10);
        rightNum.setLayoutParams(layoutParams);
        // Resets the 14dp minimum width set by setRightNum, which would otherwise widen the 10dp
        // dot.
        rightNum.setMinWidth(0);
        ViewUtils.show(rightNum);
    }

    /**
     * Only the background, the title and the left text change colour; the right text and the icons
     * keep theirs.
     */
    public void applyDarkTheme() {
        setBackgroundColor(Color.BLACK);
        titleText.setTextColor(Color.WHITE);
        leftText.setTextColor(Color.parseColor("#ebebeb"));
    }


    /**
     * Shows both side texts with fixed labels, one shared listener and 60dp outer margins. The
     * listener is set directly rather than through ClickUtils.
     */
    public void setTestTv(OnClickListener clickListener) {
        ViewUtils.show(leftText);
        leftText.setText("BeLiked");
        leftText.setOnClickListener(clickListener);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) leftText.getLayoutParams();
        marginLayoutParams.leftMargin = ScreenUtils.dpToPx(getContext(), 60);
        leftText.setLayoutParams(marginLayoutParams);

        ViewUtils.show(rightText);
        rightText.setText("DelFake");
        rightText.setOnClickListener(clickListener);
        ViewGroup.MarginLayoutParams marginRightLayoutParams = (ViewGroup.MarginLayoutParams) rightText.getLayoutParams();
        marginRightLayoutParams.rightMargin = ScreenUtils.dpToPx(getContext(), 60);
        rightText.setLayoutParams(marginRightLayoutParams);
    }
}
