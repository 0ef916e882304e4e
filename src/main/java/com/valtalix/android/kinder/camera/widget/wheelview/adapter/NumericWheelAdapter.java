/*
 * Builds the row TextViews of a wheel from a list of strings and keeps every view it made. Any
 * setter (label, current index, colors, sizes) then restyles them all at once through refresh. Row
 * text is the item string followed by the label, and each row is styled as selected or unselected
 * by comparing its index with mCurrentIndex.
 */
package com.valtalix.android.kinder.camera.widget.wheelview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a wheel: one text each, from the given strings plus the label. The current row is
 * drawn in the selected color and size, the others in the unselected ones.
 */
public class NumericWheelAdapter {

    private final Context mContext;
    private final List<String> mItems;
    private final ArrayList<View> mItemViews = new ArrayList<>();
    /**
     * Empty by default, so rows show the bare item strings.
     */
    private String mLabel = "";
    private int mCurrentIndex;
    private int mSelectedTextColor = Color.WHITE;
    private int mUnselectedTextColor = Color.GRAY;
    /**
     * Text sizes are in sp.
     */
    private int mSelectedTextSize = 12;
    private int mUnselectedTextSize = 10;

    public NumericWheelAdapter(Context context, List<String> items) {
        mContext = context;
        mItems = items;
    }

    public int getItemsCount() {
        return mItems.size();
    }

    public CharSequence getItemText(int index) {
        // An index outside the list returns null, which leaves the row's text empty; with item "5"
        // and label "s" the text is "5s".
        return index >= 0 && index < mItems.size() ? mItems.get(index) + mLabel : null;
    }

    public void setLabel(String label) {
        // A null label is stored as empty so the concatenation never prints "null".
        mLabel = label == null ? "" : label;
        refresh();
    }

    public void setCurrentIndex(int currentIndex) {
        mCurrentIndex = currentIndex;
        refresh();
    }

    public void setSelectedTextColor(int color) {
        mSelectedTextColor = color;
        refresh();
    }

    public void setSelectedTextSize(int sizeSp) {
        mSelectedTextSize = sizeSp;
        refresh();
    }

    public void setUnselectedTextColor(int color) {
        mUnselectedTextColor = color;
        refresh();
    }

    public void setUnselectedTextSize(int sizeSp) {
        mUnselectedTextSize = sizeSp;
        refresh();
    }

    /** The color of the rows around the current one. */
    public void setOutTextColor(int color) {
        setUnselectedTextColor(color);
    }

    /** The color of the current row. */
    public void setTextColor(int color) {
        setSelectedTextColor(color);
    }

    /** The row views made so far, in row order. */
    public ArrayList<View> getItemViews() {
        return mItemViews;
    }

    /** Makes the view of row index; the wheel asks once per row. */
    public View getItem(int index) {
        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        textView.setText(getItemText(index));
        // The view is appended rather than set, so the list matches row order only while each row
        // is made once, from 0 upward.
        mItemViews.add(textView);
        style(textView, index);
        return textView;
    }

    private void refresh() {
        // Treats the i-th view made as row i, so views made before a setter call are updated in
        // place.
        for (int i = 0; i < mItemViews.size(); i++) {
            TextView textView = (TextView) mItemViews.get(i);
            textView.setText(getItemText(i));
            style(textView, i);
        }
    }

    private void style(TextView textView, int index) {
        boolean current = index == mCurrentIndex;
        textView.setTextColor(current ? mSelectedTextColor : mUnselectedTextColor);
        // COMPLEX_UNIT_SP makes the size follow the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, current ? mSelectedTextSize : mUnselectedTextSize);
    }
}
