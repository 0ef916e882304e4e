/*
 * Renders a moment's comment list inside likeLayout, driven by the moment and callback fields that
 * onBind reads. Every bind with comments builds a new CommentAdapter. Detail screens
 * (callback.isDetail) get setDetailData, and there the list is created with nested scrolling off.
 * Other screens get setPreviewData with the total comment count. setupCommentList builds a detail
 * list only when no list exists yet. shouldLoadMore inspects the layout manager so a caller can
 * decide when to fetch more comments. onDestroy detaches the adapter and drops the list, manager
 * and adapter references.
 */
package com.valtalix.android.kinder.moments.ui.presenter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.kwai.logger.Logger;
import com.smile.gifmaker.mvps.presenter.Presenter;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.moments.ui.CommentAdapter;
import com.valtalix.android.kinder.moments.ui.MomentCallback;
import com.valtalix.android.kinder.camera.util.ViewVisibilityUtils;

/**
 * Shows a moment's comments inside likeLayout. The RecyclerView is created lazily once and reused
 * on later binds until onDestroy, or until likeLayout drops it (LikePresenter's collapse).
 */
public class CmtPresenter extends Presenter {

  MomentCallback callback;
  Moment moment;
  @BindView(R.id.ll_like_cmt) LinearLayout likeLayout;
  private RecyclerView recyclerView;
  private CommentAdapter adapter;
  private LinearLayoutManager layoutManager;

  public CommentAdapter getAdapter() {
    return adapter;
  }

  @Override protected void onBind() {
    if (moment != null) {
      // callback is dereferenced here and below, so it must be set whenever moment is.
      Logger.info("CmtPresenter", "onBind isDetail->" + callback.isDetail());
      if (moment.commentInfos != null && moment.commentInfos.size() > 0) {//评论
        // The adapter captures itemId and the author id of the moment it is built for, so later
        // binds build a new adapter for the current moment.
        if (recyclerView == null || recyclerView.getParent() == null) {
          // A new list is created when none exists or the old one has been detached from its
          // parent; the new one is then added to likeLayout.
          recyclerView = new RecyclerView(getContext());
          layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
          recyclerView.setLayoutManager(layoutManager);
          adapter =
              new CommentAdapter(getContext(), callback, moment.itemId,
                  moment.authorInfo == null ? null : moment.authorInfo.getId());
          recyclerView.setAdapter(adapter);

          if (callback.isDetail()) {
            adapter.setDetailData(moment.commentInfos, true);
            // Disabling nested scrolling stops this list from dispatching nested scroll events to
            // its parent; it is applied only to lists created in detail mode.
            recyclerView.setNestedScrollingEnabled(false);
          } else {
            // Preview mode also receives cmtCnt, the moment's total comment count, which can
            // differ from the number of loaded comments.
            adapter.setPreviewData(moment.commentInfos, moment.cmtCnt);
          }
          adapter.setHeaderVisible(moment.showLike());
          ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
          likeLayout.addView(recyclerView, params);
        } else {
          // The attached list is reused and only its adapter is swapped; its nested scrolling
          // setting stays as it was at creation.
          adapter =
              new CommentAdapter(getContext(), callback, moment.itemId,
                  moment.authorInfo == null ? null : moment.authorInfo.getId());
          recyclerView.setAdapter(adapter);
          if (callback.isDetail()) {
            adapter.setDetailData(moment.commentInfos, true);
          } else {
            adapter.setPreviewData(moment.commentInfos, moment.cmtCnt);
          }
          adapter.setHeaderVisible(moment.showLike());
        }
        ViewVisibilityUtils.setVisible(recyclerView);
      } else {
        // A moment without comments hides any list left over from an earlier bind.
        ViewVisibilityUtils.setGone(recyclerView);
      }
    }
  }

  /**
   * Always loads detail data whatever callback.isDetail returns, and does nothing when a list
   * already exists, even a detached one; moment must be non-null here.
   */
  public void setupCommentList() {
    if (recyclerView == null) {
      Logger.debug("CmtPresenter", "createAdapterWithData");
      recyclerView = new RecyclerView(getContext());
      layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
      recyclerView.setLayoutManager(layoutManager);
      adapter =
          new CommentAdapter(getContext(), callback, moment.itemId,
              moment.authorInfo == null ? null : moment.authorInfo.getId());
      recyclerView.setAdapter(adapter);
      adapter.setDetailData(moment.commentInfos, true);
      adapter.setHeaderVisible(moment.showLike());
      recyclerView.setNestedScrollingEnabled(false);
      ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      likeLayout.addView(recyclerView, params);
    }
  }

  public boolean shouldLoadMore() {
    boolean needLoadMore = false;
    // The child count check ensures the list has been laid out before visible positions are read.
    if (layoutManager != null
        && layoutManager.getChildCount() > 0
        && adapter != null
        && adapter.getItemCount() > 0) {
      int total = adapter.getItemCount();
      int lastPosition = layoutManager.findLastVisibleItemPosition();
      Logger.info("CmtPresenter", "needLoadMore->" + total + "," + lastPosition);
      // With 20 items, loading is triggered when the last visible position is 19 or 17 but not 18.
      if (lastPosition == total - 1
          || lastPosition == total
          - 3) { //最后一项或倒数第三项可见时加载更多
        needLoadMore = true;
      }
    }
    return needLoadMore;
  }

  @Override protected void onDestroy() {
    Logger.info("CmtPresenter", "onDestroy");
    // Only references are cleared; the list's adapter is set to null first so the view no longer
    // holds it.
    super.onDestroy();
    if (recyclerView != null) {
      recyclerView.setAdapter(null);
      recyclerView = null;
    }
    adapter = null;
    layoutManager = null;
  }
}
