// Stand-in for the list library's RrtoyewxRecyclerView: a RecyclerView that asks for the next page when scrolled to its last item.
package com.kuaishou.recyclerviewlibrary;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class RrtoyewxRecyclerView extends RecyclerView {

  public interface OnLoadListener {
    void onRefresh();

    void onLoadMore();
  }

  private OnLoadListener onLoadListener;
  private boolean loadMoreEnable;
  private boolean loading;
  private View loadMoreView;

  public RrtoyewxRecyclerView(Context context) {
    this(context, null);
  }

  public RrtoyewxRecyclerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RrtoyewxRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    addOnScrollListener(new OnScrollListener() {
      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0 && isAtLastItem()) {
          loadMore();
        }
      }
    });
  }

  private boolean isAtLastItem() {
    LayoutManager manager = getLayoutManager();
    Adapter adapter = getAdapter();
    return manager instanceof LinearLayoutManager && adapter != null
        && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= adapter.getItemCount() - 1;
  }

  private void loadMore() {
    if (loadMoreEnable && !loading && onLoadListener != null) {
      loading = true;
      if (loadMoreView != null) {
        loadMoreView.setVisibility(VISIBLE);
      }
      onLoadListener.onLoadMore();
    }
  }

  public void setOnLoadListener(OnLoadListener listener) {
    this.onLoadListener = listener;
  }

  public void setLoadMoreEnable(boolean enable) {
    this.loadMoreEnable = enable;
  }

  /** The view shown while a page loads; it is the caller's to place in the layout. */
  public void setLoadMoreView(View view) {
    this.loadMoreView = view;
  }

  public void finishLoading() {
    loading = false;
    if (loadMoreView != null) {
      loadMoreView.setVisibility(GONE);
    }
  }
}
