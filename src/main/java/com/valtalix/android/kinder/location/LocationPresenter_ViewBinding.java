/*
 * Butter Knife binding that finds the location row's two TextViews in the source view and stores
 * them in the presenter's fields. unbind nulls them again.
 */
package com.valtalix.android.kinder.location;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class LocationPresenter_ViewBinding implements Unbinder {
    private LocationPresenter target;

    @UiThread
    public LocationPresenter_ViewBinding(LocationPresenter target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type, so
        // the layout must contain both ids.
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mTitleView'", TextView.class);
        target.mAddressView = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'mAddressView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocationPresenter target = this.target;
        // Nulling target on the first unbind makes any second call throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mAddressView = null;
    }
}
