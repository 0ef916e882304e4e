/*
 * Binds and clears the five views that MomentDetailActivity marks with @BindView, in the form
 * ButterKnife.bind(this) relies on. The constructor looks each id up under the given root and
 * stores it in the activity's field, failing when a required view is missing or has the wrong
 * type. unbind nulls the same fields.
 */
package com.valtalix.android.kinder.moments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.ScrollViewEx;

public class MomentDetailActivity_ViewBinding implements Unbinder {
    private MomentDetailActivity activity;

    @UiThread
    public MomentDetailActivity_ViewBinding(MomentDetailActivity activity, View view) {
        this.activity = activity;
        activity.mBackBtn = Utils.findRequiredView(view, R.id.nav_back_btn, "field 'mBackBtn'");
        activity.mTitleName = Utils.findRequiredViewAsType(view, R.id.nav_name, "field 'mTitleName'", TextView.class);
        activity.mScrollView = Utils.findRequiredViewAsType(view, R.id.sv_detail, "field 'mScrollView'", ScrollViewEx.class);
        activity.mStub = Utils.findRequiredViewAsType(view, R.id.stub_detail, "field 'mStub'", ViewStub.class);
        activity.mLoadingView = Utils.findRequiredView(view, R.id.loading_pb_view, "field 'mLoadingView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MomentDetailActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the reference first is what makes a second unbind call throw.
        this.activity = null;

        activity.mBackBtn = null;
        activity.mTitleName = null;
        activity.mScrollView = null;
        activity.mStub = null;
        activity.mLoadingView = null;
    }
}
