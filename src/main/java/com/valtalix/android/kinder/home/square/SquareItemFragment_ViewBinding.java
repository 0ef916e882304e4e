/*
 * Binds the fragment's loading view on top of the base class bindings, and clears it again on
 * unbind.
 */
package com.valtalix.android.kinder.home.square;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseRefreshFragment_ViewBinding;

public class SquareItemFragment_ViewBinding extends BaseRefreshFragment_ViewBinding {
    private SquareItemFragment fragment;

    @UiThread
    public SquareItemFragment_ViewBinding(SquareItemFragment target, View source) {
        super(target, source);
        fragment = target;

        // findRequiredView throws, naming the field, if the layout lacks this id.
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading_pb_view, "field 'mLoadingView'");
    }

    @Override
    public void unbind() {
        SquareItemFragment target = fragment;
        // Nulling fragment makes unbind work only once; a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        fragment = null;

        target.mLoadingView = null;

        super.unbind();
    }
}
