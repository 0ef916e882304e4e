/*
 * Fills the five view fields of MyCardActivity by looking each one up by id in the given source
 * view, and clears them again on unbind. Each required lookup fails instead of leaving a field
 * null when the id is absent. The typed lookups also check the view class.
 */
package com.valtalix.android.kinder.business.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.home.presenter.CardView;
import com.valtalix.android.kinder.widget.CommonTitleBar;

public class MyCardActivity_ViewBinding implements Unbinder {
    private MyCardActivity target;

    @UiThread
    public MyCardActivity_ViewBinding(MyCardActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.common_title_bar, "field 'mTitleBar'", CommonTitleBar.class);
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_mine, "field 'mCardView'", CardView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading_pb_view, "field 'mLoadingView'");
        target.mEmptyView = Utils.findRequiredView(source, R.id.layout_mine_empty, "field 'mEmptyView'");
        target.mEmptyBtn = Utils.findRequiredView(source, R.id.layout_empty_btn, "field 'mEmptyBtn'");
    }

    @CallSuper
    @Override
    public void unbind() {
        MyCardActivity target = this.target;
        // A second unbind call throws here, because the first call nulled target. This makes
        // unbind a one-shot operation.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        // Clearing mCardView is why the activity must release the player before it calls unbind.
        target.mCardView = null;
        target.mLoadingView = null;
        target.mEmptyView = null;
        target.mEmptyBtn = null;
    }
}
