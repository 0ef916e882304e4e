/*
 * Gives SquareItemListener empty click and retry handlers and a fixed list position of 280 dp in
 * pixels, so subclasses override only what they need.
 */
package com.valtalix.android.kinder.home.square;

import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.model.Moment;

public abstract class AbstractSquareItem implements SquareItemListener {

    @Override
    public void onMomentClick(Moment moment) {
        // empty
    }

    @Override
    public void onRetry() {
        // empty
    }

    @Override
    public int getListPosition() {
        return ScreenUtils.dpToPx(280);
    }
}
