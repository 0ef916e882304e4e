/*
 * Butter Knife binding that sends clicks on the search row's item root to onItemClick and removes
 * that listener on unbind.
 */
package com.valtalix.android.kinder.location;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class LocationSearchItemClickPresenter_ViewBinding implements Unbinder {
    private LocationSearchItemClickPresenter target;

    /**
     * Kept so unbind can detach the listener from the same view.
     */
    private View itemRootView;

    @UiThread
    public LocationSearchItemClickPresenter_ViewBinding(LocationSearchItemClickPresenter target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.item_root, "method 'onItemClick'");
        itemRootView = view;
        // The debouncing listener drops rapid repeat clicks, so the activity is not finished
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LocationSearchItemClickPresenter target = this.target;
        // Nulling target on the first unbind makes any second call throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Detaching the listener drops the view's reference to the presenter.
        itemRootView.setOnClickListener(null);
        itemRootView = null;
    }
}
