/*
 * Shows the loading-more view while the callback reports more items, and hides it when there are
 * none or when there is no callback.
 */
package com.valtalix.android.kinder.home.presenter;

import android.view.View;

import butterknife.BindView;

import com.smile.gifmaker.mvps.presenter.Presenter;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ViewUtils;

public class LiveMorePresenter extends Presenter {

    @BindView(R.id.view_loading_more)
    public View moreView;

    /**
     * Asked on every bind whether more items remain; null means hide.
     */
    private HasMoreCallback callback;

    public LiveMorePresenter(HasMoreCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onBind() {
        super.onBind();
        if (callback != null && callback.hasMore()) {
            ViewUtils.show(moreView);
        } else {
            ViewUtils.hide(moreView);
        }
    }

    public interface HasMoreCallback {

        boolean hasMore();
    }
}
