/*
 * RecyclerView that limits fling speed on each axis to a configurable maximum before handing the
 * fling to the standard implementation. A maximum of zero or less leaves flings unchanged.
 */
package com.valtalix.android.kinder.publish.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class FlingRecyclerView extends RecyclerView {

    /**
     * 0 until setMaxVelocity is called, which means no limit.
     */
    private int maxVelocity;

    public FlingRecyclerView(@NonNull Context context) {
        super(context);
    }

    public FlingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FlingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxVelocity(int maxVelocity) {
        this.maxVelocity = maxVelocity;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(clampVelocity(velocityX), clampVelocity(velocityY));
    }

    /**
     * Clamps to the range -maxVelocity..maxVelocity while keeping the sign. With a maximum of
     * 5000, 8000 becomes 5000, -8000 becomes -5000 and 300 stays 300; zero passes through the else
     * branch unchanged.
     */
    private int clampVelocity(int v) {
        if (maxVelocity > 0) {
            if (v > 0) {
                v = Math.min(v, maxVelocity);
            } else {
                v = Math.max(v, -maxVelocity);
            }
        }
        return v;
    }
}
