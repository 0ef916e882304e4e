/*
 * Connects MyLocationActivity's annotated fields to views in its layout and wires the add-location
 * tap, then undoes both in unbind. The constructor looks up each view with required lookups whose
 * error message names the field. It keeps the add-location view so the listener can be removed
 * later. unbind may run only once; a second call throws.
 */
package com.valtalix.android.kinder.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.valtalix.android.kinder.widget.PickLocationRadioGroup;

public class MyLocationActivity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a null value marks the bindings as already cleared.
     */
    private MyLocationActivity target;
    private View addLocationView;

    @UiThread
    public MyLocationActivity_ViewBinding(MyLocationActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.common_title_bar, "field 'mTitleBar'", CommonTitleBar.class);
        target.mTvCurrentLocation = Utils.findRequiredViewAsType(source, R.id.tv_current_location, "field 'mTvCurrentLocation'", TextView.class);
        target.mCbCurrentLocation = Utils.findRequiredViewAsType(source, R.id.cb_current_location, "field 'mCbCurrentLocation'", CheckBox.class);
        target.mTvOtherLocation = Utils.findRequiredViewAsType(source, R.id.tv_other_location, "field 'mTvOtherLocation'", TextView.class);
        target.mOtherLocationGroup = Utils.findRequiredViewAsType(source, R.id.rg_pick_location, "field 'mOtherLocationGroup'", PickLocationRadioGroup.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");

        View view = Utils.findRequiredView(source, R.id.tv_add_location, "method 'addLocation'");
        addLocationView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before calling addLocation.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addLocation();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyLocationActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling these fields is what the activity's null checks on views detect after onDestroy.
        target.mTitleBar = null;
        target.mTvCurrentLocation = null;
        target.mCbCurrentLocation = null;
        target.mTvOtherLocation = null;
        target.mOtherLocationGroup = null;
        target.mLoadingView = null;

        // Removing the listener stops a late tap from calling addLocation on the unbound activity.
        addLocationView.setOnClickListener(null);
        addLocationView = null;
    }
}
