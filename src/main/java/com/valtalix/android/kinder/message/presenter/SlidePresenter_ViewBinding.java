/*
 * Attaches SlidePresenter's views from a row root and clears them in unbind. The slide view and
 * the two buttons are optional and stay null on layouts without them. Both shade views are
 * required, and a missing one fails at bind time.
 */
package com.valtalix.android.kinder.message.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.HorizontalSlideView;

public class SlidePresenter_ViewBinding implements Unbinder {
    private SlidePresenter target;

    @UiThread
    public SlidePresenter_ViewBinding(SlidePresenter target, View source) {
        this.target = target;

        target.mSlideView = Utils.findOptionalViewAsType(source, R.id.sliding_layout, "field 'mSlideView'", HorizontalSlideView.class);
        // Plain findViewById returns null when the id is absent. SlidePresenter copes with that by
        // skipping the button setup when the unmatch view is null.
        target.mRemoveView = source.findViewById(R.id.remove_button);
        target.mUnmatchView = source.findViewById(R.id.unmatch_button);
        target.mItemShadeTop = Utils.findRequiredView(source, R.id.view_item_shade_up, "field 'mItemShadeTop'");
        target.mItemShadeBottom = Utils.findRequiredView(source, R.id.view_item_shade_bottom, "field 'mItemShadeBottom'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SlidePresenter target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSlideView = null;
        target.mRemoveView = null;
        target.mUnmatchView = null;
        target.mItemShadeTop = null;
        target.mItemShadeBottom = null;
    }
}
