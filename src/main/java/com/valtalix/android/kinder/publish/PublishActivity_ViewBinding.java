/*
 * Connects PublishActivity's layout to its five view fields. The constructor looks up each
 * required view by id and stores it in the activity, and unbind clears them all.
 */
package com.valtalix.android.kinder.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.publish.widget.FlingRecyclerView;

public class PublishActivity_ViewBinding implements Unbinder {
    private PublishActivity target;

    @UiThread
    public PublishActivity_ViewBinding(PublishActivity target, View source) {
        this.target = target;

        // A required lookup throws if the id is missing from the layout, so layout mismatches
        // surface at bind time.
        target.rootContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'rootContainer'", ViewGroup.class);
        target.shadowView = Utils.findRequiredView(source, R.id.view_shadow, "field 'shadowView'");
        target.bottomContainer = Utils.findRequiredView(source, R.id.fl_bottom_container, "field 'bottomContainer'");
        target.viewDot = Utils.findRequiredView(source, R.id.view_dot, "field 'viewDot'");
        target.rvTab = Utils.findRequiredViewAsType(source, R.id.rv_tab, "field 'rvTab'", FlingRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishActivity pubTarget = this.target;
        // A second unbind throws instead of silently clearing already-null fields.
        if (pubTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        pubTarget.rootContainer = null;
        pubTarget.shadowView = null;
        pubTarget.bottomContainer = null;
        pubTarget.viewDot = null;
        pubTarget.rvTab = null;
    }
}
