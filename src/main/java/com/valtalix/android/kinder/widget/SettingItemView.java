/*
 * Builds one settings row in code: a weighted title, a hidden 8dp red guide dot, and a description
 * at the right, in that order, so subclasses can add views after them. The title starts from the
 * layout's android:text. Setters change the texts, colours, title icon and dot. setBindStatus
 * keeps a bound flag and also sets the description's selected state, so a colour or background
 * selector can show whether the row is bound.
 */
package com.valtalix.android.kinder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a settings screen: its title (the layout's android:text) on the left, a
 * description or bind state on the right, and an optional guide dot.
 */
public class SettingItemView extends LinearLayout {
    /**
     * Protected so subclasses can reach the title and description directly.
     */
    protected final TextView titleView;
    protected final TextView descView;
    private final View guideView;
    /**
     * Holds the value from the last setBindStatus call, and is false until then.
     */
    private boolean bound;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        if (attrs != null) {
            // Reads android:text from the layout for the title.
            titleView.setText(context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text}).getText(0));
        }
        // Width 0 with weight 1 lets the title take all the space the dot and description leave.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        guideView = new View(context);
        // An opaque red fill that makes the square view look like a dot.
        guideView.setBackgroundColor(0xFFFF4D4D);
        guideView.setVisibility(GONE);
        // 8dp converted to px, truncated; at a density of 3 the dot is 24px square.
        int dot = (int) (8 * context.getResources().getDisplayMetrics().density);
        addView(guideView, new LayoutParams(dot, dot));
        descView = new TextView(context);
        addView(descView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }

    public void setDesc(int resId) {
        descView.setText(resId);
    }

    /** The description from a string resource, with the guide dot shown when guide is true. */
    public void setDescWithRes(int resId, boolean guide) {
        // Calls the resource setter, then shows or hides the dot, so both change together.
        setDesc(resId);
        setGuideVisible(guide);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleIcon(int resId) {
        // A resId of 0 leaves no icon; the icon sits on the title's left.
        titleView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setDescColor(int color) {
        descView.setTextColor(color);
    }

    public void setGuideVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden dot takes no space in the row.
        guideView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Shows the bound account's name, or the action that binds one. */
    public void setBindStatus(boolean bound, String text) {
        this.bound = bound;
        descView.setText(text);
        // Passing bound into the selected state lets a selector style the bound and unbound text
        // differently.
        descView.setSelected(bound);
    }

    public boolean isBound() {
        return bound;
    }
}
