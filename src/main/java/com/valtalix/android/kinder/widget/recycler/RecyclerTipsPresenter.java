/*
 * Implements TipsCallback for a RecyclerListFragment, switching between full-screen tips drawn
 * over the RecyclerView and footer views placed in the fragment's HeaderFooterAdapter. A
 * LoadingView footer is added hidden at construction and shown only while a later page loads. A
 * first load over an empty list shows the LOADING tip instead, and a failed first load shows a
 * LOADING_FAILED panel whose click calls refresh2 on the page list. onEmpty adds a "no more"
 * footer that onError removes again.
 */
package com.valtalix.android.kinder.widget.recycler;

import android.support.annotation.NonNull;
import android.view.View;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.widget.LoadingView;
import com.valtalix.android.kinder.widget.tips.TipsCallback;
import com.valtalix.android.kinder.widget.tips.TipsType;
import com.valtalix.android.kinder.widget.tips.TipsUtils;
import com.velbeno.utility.ViewUtils;

public class RecyclerTipsPresenter implements TipsCallback {

    protected RecyclerListFragment<?> recyclerPresenter;
    protected final View containerView;
    protected LoadingView loadingView;
    private TipsType tipsType;
    private boolean showNoMore = true;
    private View nomoreView;

    public RecyclerTipsPresenter(RecyclerListFragment<?> recyclerPresenter, @NonNull TipsType tipsType) {
        this.recyclerPresenter = recyclerPresenter;
        this.tipsType = tipsType;
        // recyclerPresenter must already be assigned because getContainerView reads it; overrides
        // of getContainerView also run before subclass fields are initialised.
        this.containerView = getContainerView();
        loadingView = new LoadingView(containerView.getContext());
        loadingView.setVisibility(View.GONE);
        // Added hidden so that onToggle and onRetry only need to switch its visibility.
        recyclerPresenter.getHeaderFooterAdapter().add(loadingView);
    }

    public RecyclerTipsPresenter(RecyclerListFragment<?> recyclerPresenter) {
        this(recyclerPresenter, TipsType.EMPTY);
    }

    public void setShowNoMore(boolean showNoMore) {
        this.showNoMore = showNoMore;
    }

    protected View getContainerView() {
        return recyclerPresenter.getRecyclerView();
    }

    @Override
    public void onShow() {
        // Clears loading indicators before showing this presenter's own tip type.
        onRetry();
        TipsUtils.show(containerView, tipsType);
    }

    @Override
    public void onHide() {
        TipsUtils.hide(containerView, new TipsType[]{tipsType});
    }

    @Override
    public void onToggle(boolean isReloading, boolean onHeadRefreshing) {
        onHide();
        hideError();
        if (isReloading) {
            // A reload over existing rows shows no full-screen spinner; only an empty list gets
            // the LOADING tip, while paging uses the footer spinner.
            if (recyclerPresenter.getOriginAdapter().isEmpty()) {
                TipsUtils.show(containerView, TipsType.LOADING);
            }
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRetry() {
        TipsUtils.hide(containerView, new TipsType[]{TipsType.LOADING});
        recyclerPresenter.setRefreshingState(false);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onEmpty() {
        if (showNoMore) {
            // Inflated once and reused; adding the same view again is ignored by the adapter, so
            // repeated calls leave a single footer.
            if (nomoreView == null) {
                nomoreView = ViewUtils.inflate(recyclerPresenter.getRecyclerView(), R.layout.layout_nomore_tips);
            }
            recyclerPresenter.getHeaderFooterAdapter().add(nomoreView);
        }
    }

    @Override
    public void onError() {
        if (showNoMore && nomoreView != null) {
            // Removes the "no more" footer and refreshes the adapter; nothing happens if it was
            // not shown.
            recyclerPresenter.getHeaderFooterAdapter().contains(nomoreView);
        }
    }

    @Override
    public void onComplete(boolean isReloading, Throwable throwable) {
        onHide();
        // The failure panel appears only when a reload leaves the list empty; every other failure
        // goes to ExceptionHandler.
        if (isReloading && recyclerPresenter.getOriginAdapter().isEmpty()) {
            View view = TipsUtils.show(containerView, TipsType.LOADING_FAILED);
            if (view != null) {
                View failedView = view.findViewById(R.id.loading_failed_panel);
                if (failedView != null) {
                    failedView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (recyclerPresenter.getPageList() != null) {
                                recyclerPresenter.getPageList().refresh2();
                            }
                        }
                    });
                }
            }
        } else {
            ExceptionHandler.handle(throwable);
        }
    }

    public void hideError() {
        TipsUtils.hide(containerView, new TipsType[]{TipsType.LOADING_FAILED});
    }

}
