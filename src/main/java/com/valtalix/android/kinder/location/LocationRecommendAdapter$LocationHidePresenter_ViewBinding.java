/*
 * Butter Knife binding for the hide row. It stores the title and address TextViews in the
 * presenter and sends clicks on the item root to onLocationHideClick. unbind undoes both.
 */
package com.valtalix.android.kinder.location;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class LocationRecommendAdapter$LocationHidePresenter_ViewBinding implements Unbinder {
    private LocationRecommendAdapter.LocationHidePresenter target;

    /**
     * Kept only so unbind can remove the click listener it installed.
     */
    private View itemRootView;

    @UiThread
    public LocationRecommendAdapter$LocationHidePresenter_ViewBinding(LocationRecommendAdapter.LocationHidePresenter target, View source) {
        this.target = target;

        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mTitleView'", TextView.class);
        target.mAddressView = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'mAddressView'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.item_root, "method 'onLocationHideClick'");
        itemRootView = view;
        // The debouncing listener drops repeat clicks that arrive before the current one has been
        // handled, so the activity is not finished twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Uses the captured constructor argument, not the field that unbind nulls. unbind
                // removes this listener instead of relying on that field.
                target.onLocationHideClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LocationRecommendAdapter.LocationHidePresenter target = this.target;
        // Nulling target on the first unbind makes any second call throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mAddressView = null;

        // Removing the listener drops the view's reference to the presenter before the view
        // reference itself is cleared.
        itemRootView.setOnClickListener(null);
        itemRootView = null;
    }
}
