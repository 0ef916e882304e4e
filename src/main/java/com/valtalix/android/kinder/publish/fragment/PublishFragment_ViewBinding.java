/*
 * Binds a PublishFragment's view fields to views found in an inflated layout and clears them again
 * on unbind. The constructor looks up each required view by id, checks its type and stores it on
 * the fragment, and unbind later nulls every one of those fields. The two calls must happen in
 * that order and unbind only once, because the binding drops its reference to the fragment on the
 * first unbind.
 */
package com.valtalix.android.kinder.publish.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;

public class PublishFragment_ViewBinding implements Unbinder {
  private PublishFragment target;

  /**
   * Must run on the UI thread; every lookup is required, so a missing id or a view of the wrong
   * class fails here, and the quoted field name shows up in that failure message.
   */
  @UiThread
  public PublishFragment_ViewBinding(PublishFragment target, View source) {
    this.target = target;

    target.mHolderView = Utils.findRequiredView(source, R.id.holder_view, "field 'mHolderView'");
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.common_title_bar, "field 'mTitleLayout'", ViewGroup.class);
    target.mLeftIv = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mLeftIv'", ImageView.class);
    target.mContentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'mContentEt'", EditText.class);
    target.mTvTextNum = Utils.findRequiredViewAsType(source, R.id.tv_text_num, "field 'mTvTextNum'", TextView.class);
    target.mCoverContainer = Utils.findRequiredView(source, R.id.cover_container, "field 'mCoverContainer'");
    target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.cover_iv, "field 'mCoverIv'", KwaiImageView.class);
    target.mPlayIv = Utils.findRequiredViewAsType(source, R.id.play_iv, "field 'mPlayIv'", ImageView.class);
    target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.fl_bottom_container, "field 'mBottomContainer'", ViewGroup.class);
    target.mPbExport = Utils.findRequiredViewAsType(source, R.id.export_pb, "field 'mPbExport'", ProgressBar.class);
    target.mExportProgressTv = Utils.findRequiredViewAsType(source, R.id.progress_tv, "field 'mExportProgressTv'", TextView.class);
  }

  /**
   * Undoes the constructor by nulling the same eleven fields, so the fragment holds no views after
   * its view is gone.
   */
  @Override
  @CallSuper
  public void unbind() {
    PublishFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so this binding no longer references the fragment even
    // though the local copy is still used below.
    this.target = null;

    target.mHolderView = null;
    target.mTitleLayout = null;
    target.mLeftIv = null;
    target.mContentEt = null;
    target.mTvTextNum = null;
    target.mCoverContainer = null;
    target.mCoverIv = null;
    target.mPlayIv = null;
    target.mBottomContainer = null;
    target.mPbExport = null;
    target.mExportProgressTv = null;
  }
}
