/*
 * Binds the fifteen view fields of SongFragment to their layout ids, and unbind clears them.
 */
package com.valtalix.android.kinder.song;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class SongFragment_ViewBinding implements Unbinder {
  private SongFragment target;

  @UiThread
  public SongFragment_ViewBinding(SongFragment target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing from the inflated layout. The description
    // string names the field in that error.
    target.rootView = Utils.findRequiredView(source, R.id.ll_root_view, "field 'rootView'");
    target.titleLayout = Utils.findRequiredView(source, R.id.fl_title_container, "field 'titleLayout'");
    target.closeBtn = Utils.findRequiredView(source, R.id.iv_close, "field 'closeBtn'");
    // The AsType variant also casts the found view to the given class.
    target.searchTv = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'searchTv'", EditText.class);
    target.cancelSearchTv = Utils.findRequiredViewAsType(source, R.id.tv_search_cancel, "field 'cancelSearchTv'", TextView.class);
    target.clearSearchIcon = Utils.findRequiredView(source, R.id.iv_search_close, "field 'clearSearchIcon'");
    target.albumRv = Utils.findRequiredViewAsType(source, R.id.rv_album_names, "field 'albumRv'", RecyclerView.class);
    target.albumVp = Utils.findRequiredViewAsType(source, R.id.vp_songs, "field 'albumVp'", ViewPager.class);
    target.searchHotLayout = Utils.findRequiredView(source, R.id.ll_search_hot, "field 'searchHotLayout'");
    target.hotRv = Utils.findRequiredViewAsType(source, R.id.rv_search_hot, "field 'hotRv'", RecyclerView.class);
    target.searchRecentLayout = Utils.findRequiredView(source, R.id.ll_search_recent, "field 'searchRecentLayout'");
    target.deleteView = Utils.findRequiredView(source, R.id.iv_delete_recent, "field 'deleteView'");
    target.recentRv = Utils.findRequiredViewAsType(source, R.id.rv_search_recent, "field 'recentRv'", RecyclerView.class);
    target.resultRv = Utils.findRequiredViewAsType(source, R.id.rv_search_result, "field 'resultRv'", RecyclerView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loading_pb_view, "field 'loadingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SongFragment target = this.target;
    // A second unbind call fails here, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field keeps the fragment from holding the destroyed views.
    target.rootView = null;
    target.titleLayout = null;
    target.closeBtn = null;
    target.searchTv = null;
    target.cancelSearchTv = null;
    target.clearSearchIcon = null;
    target.albumRv = null;
    target.albumVp = null;
    target.searchHotLayout = null;
    target.hotRv = null;
    target.searchRecentLayout = null;
    target.deleteView = null;
    target.recentRv = null;
    target.resultRv = null;
    target.loadingView = null;
  }
}
