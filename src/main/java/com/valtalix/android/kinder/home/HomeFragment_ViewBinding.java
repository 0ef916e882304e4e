/*
 * Connects HomeFragment's six view fields to views found by id in a source view, and releases them
 * all on unbind. ButterKnife's required lookups throw when an id is missing or its view has the
 * wrong type.
 */
package com.valtalix.android.kinder.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.home.widget.HomeLoadingView;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        // moveIconLayout, moveIconView and mCardLayout are bound as plain View with no cast. The
        // other three are checked against their declared types.
        target.moveIconLayout = Utils.findRequiredView(source, R.id.layout_like_move, "field 'moveIconLayout'");
        target.moveIconView = Utils.findRequiredView(source, R.id.icon_like_move, "field 'moveIconView'");
        target.moveIconTip = Utils.findRequiredViewAsType(source, R.id.icon_like_tips, "field 'moveIconTip'", TextView.class);
        target.cardContainer = Utils.findRequiredViewAsType(source, R.id.fl_card_container, "field 'cardContainer'", FrameLayout.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.layout_loading_view, "field 'mLoadingView'", HomeLoadingView.class);
        target.mCardLayout = Utils.findRequiredView(source, R.id.layout_video, "field 'mCardLayout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // Throws on a second unbind, because the target reference is cleared after the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears each bound field, so the fragment keeps no view references after unbind.
        target.moveIconLayout = null;
        target.moveIconView = null;
        target.moveIconTip = null;
        target.cardContainer = null;
        target.mLoadingView = null;
        target.mCardLayout = null;
    }
}
