/*
 * Wires an AlbumFragment to its inflated layout. The constructor looks up each required view by id
 * and stores it in the fragment's fields. It also attaches click listeners that call the
 * fragment's clickVideo, clickPhoto and clickAlbum methods. Views that carry a listener are also
 * kept here so that unbind can detach them. unbind then nulls every field the constructor filled
 * and clears those listeners, and it may run only once per binding.
 */
package com.valtalix.android.kinder.publish.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class AlbumFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null and checks for that null to reject a second
   * call.
   */
  private AlbumFragment target;

  /**
   * This field and the three below it hold views only so that unbind can remove their click
   * listeners, each of which captures the fragment.
   */
  private View titleVideoView;

  private View titlePhotoView;

  private View selectShadowView;

  private View albumNameView;

  /**
   * Each findRequiredView call throws if the id is absent from source, using the description
   * string to name the field. A layout missing any of these views therefore fails here instead of
   * leaving a null field.
   */
  @UiThread
  public AlbumFragment_ViewBinding(final AlbumFragment target, View source) {
    this.target = target;

    target.mTitleLayout = Utils.findRequiredView(source, R.id.fl_title_container, "field 'mTitleLayout'");
    target.mTypeLayout = Utils.findRequiredView(source, R.id.rl_type_container, "field 'mTypeLayout'");
    target.mViewSplit = Utils.findRequiredView(source, R.id.view_split, "field 'mViewSplit'");
    target.mHintTv = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mHintTv'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler, and castView then checks that the
    // view really is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_title_video, "field 'mTitleVideo' and method 'clickVideo'");
    target.mTitleVideo = Utils.castView(view, R.id.tv_title_video, "field 'mTitleVideo'", TextView.class);
    titleVideoView = view;
    // Butter Knife's debouncing listener drops a repeat click that arrives before the previous
    // click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_photo, "field 'mTitlePhoto' and method 'clickPhoto'");
    target.mTitlePhoto = Utils.castView(view, R.id.tv_title_photo, "field 'mTitlePhoto'", TextView.class);
    titlePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPhoto();
      }
    });
    target.mTitleLine = Utils.findRequiredView(source, R.id.view_title_line, "field 'mTitleLine'");
    target.mAlbumPager = Utils.findRequiredViewAsType(source, R.id.album_vp, "field 'mAlbumPager'", ViewPager.class);
    // Both this shadow layer and the album-name row bound further down send their clicks to
    // clickAlbum.
    view = Utils.findRequiredView(source, R.id.layout_select_shadow, "field 'mShadow' and method 'clickAlbum'");
    target.mShadow = view;
    selectShadowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAlbum();
      }
    });
    target.mDirRecyclerView = Utils.findRequiredViewAsType(source, R.id.dir_recyclerView, "field 'mDirRecyclerView'", RecyclerView.class);
    target.mAlbumNameTv = Utils.findRequiredViewAsType(source, R.id.tv_album_name, "field 'mAlbumNameTv'", TextView.class);
    target.mArrowIv = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mArrowIv'", ImageView.class);
    target.mNextTv = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mNextTv'", TextView.class);
    target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mCancelTv'", TextView.class);
    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'mBackIv'", ImageView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_pb_view, "field 'mLoadingView'");
    // This view has no fragment field; it is looked up only to carry the clickAlbum listener.
    view = Utils.findRequiredView(source, R.id.ll_album_name, "method 'clickAlbum'");
    albumNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAlbum();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind call fails the check above instead of running
    // again on cleared state.
    this.target = null;

    target.mTitleLayout = null;
    target.mTypeLayout = null;
    target.mViewSplit = null;
    target.mHintTv = null;
    target.mTitleVideo = null;
    target.mTitlePhoto = null;
    target.mTitleLine = null;
    target.mAlbumPager = null;
    target.mShadow = null;
    target.mDirRecyclerView = null;
    target.mAlbumNameTv = null;
    target.mArrowIv = null;
    target.mNextTv = null;
    target.mCancelTv = null;
    target.mBackIv = null;
    target.mLoadingView = null;

    // Removing each listener drops its captured reference to the fragment, so the views no longer
    // keep the fragment reachable.
    titleVideoView.setOnClickListener(null);
    titleVideoView = null;
    titlePhotoView.setOnClickListener(null);
    titlePhotoView = null;
    selectShadowView.setOnClickListener(null);
    selectShadowView = null;
    albumNameView.setOnClickListener(null);
    albumNameView = null;
  }
}
