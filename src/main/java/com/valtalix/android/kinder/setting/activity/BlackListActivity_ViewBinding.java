/*
 * Assigns BlackListActivity's title bar and loading view from the inflated layout, failing if
 * either id is missing, and nulls both again on unbind.
 */
package com.valtalix.android.kinder.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.CommonTitleBar;

public class BlackListActivity_ViewBinding implements Unbinder {
    private BlackListActivity target;

    @UiThread
    public BlackListActivity_ViewBinding(BlackListActivity target, View view) {
        this.target = target;
        // No click listeners are attached here, since the title bar's back button is set in the
        // activity's initViews.
        target.mTitleBar = Utils.findRequiredViewAsType(view, R.id.common_title_bar, "field 'mTitleBar'",
                CommonTitleBar.class);
        target.mLoadingView = Utils.findRequiredView(view, R.id.loading, "field 'mLoadingView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        BlackListActivity target = this.target;
        // Calling unbind a second time throws, because target is cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTitleBar = null;
            target.mLoadingView = null;
        }
    }
}
