/*
 * A RecyclerView with vertical fading edges turned on but the bottom one forced off, so only the
 * top edge fades. Its getter reports the faded band's height in px for custom drawing.
 */
package com.valtalix.android.kinder.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The live room's message list: its top edge fades out while there is more to scroll up to.
 */
public class LiveMessageRecyclerView extends RecyclerView {

    public LiveMessageRecyclerView(Context context) {
        this(context, null);
    }

    public LiveMessageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalFadingEdgeEnabled(true);
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        // A strength of 0 turns off the bottom fade while the top one keeps working.
        return 0f;
    }

    /** The height, in px, of the faded band at the top; 0 while nothing is above. */
    public int getCustomFadingEdgeTop() {
        // Top strength is above 0 only while the list can scroll further up. For example, with a
        // 40px fading length this returns 40 when scrolled down and 0 at the top.
        return getTopFadingEdgeStrength() > 0 ? getVerticalFadingEdgeLength() : 0;
    }
}
