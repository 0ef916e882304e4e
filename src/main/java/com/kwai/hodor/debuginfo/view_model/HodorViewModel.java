/*
 * Base class for the debug panel pages. bind stores the root view, binds the @BindView fields,
 * then calls onBind for extra setup.
 */
package com.kwai.hodor.debuginfo.view_model;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

public abstract class HodorViewModel {
    public static final int PageType_ConfigPanel = 1;
    public static final int PageType_InnerStatus = 2;

    private View mViewModelRootView;

    public abstract int getPageType();

    public void setShow(boolean isVisible) {
        // Requires bind first, because the root view is null until then.
        mViewModelRootView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void bind(View rootView) {
        mViewModelRootView = rootView;
        // onBind runs after binding, so subclasses can use their fields there.
        ButterKnife.bind(this, rootView);
        onBind(rootView.getContext());
    }

    protected void onBind(Context context) {}
}
