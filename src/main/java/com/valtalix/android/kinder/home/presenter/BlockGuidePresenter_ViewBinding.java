/*
 * Connects BlockGuidePresenter's view fields to the views under a given root, and clears them
 * again. The constructor looks up each field's view by its ID; unbind nulls every field and
 * detaches the presenter.
 */
package com.valtalix.android.kinder.home.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;

public class BlockGuidePresenter_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private BlockGuidePresenter target;

  @UiThread
  public BlockGuidePresenter_ViewBinding(BlockGuidePresenter target, View source) {
    this.target = target;

    // Utils.findRequiredView throws, naming the field, when an ID is missing from source. The
    // AsType variants also check that the view has the expected class.
    target.mContainer = Utils.findRequiredView(source, R.id.layout_block_guide, "field 'mContainer'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_guide_title, "field 'mTitle'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.tv_guide_desc, "field 'mDesc'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.iv_guide_img, "field 'mImage'", KwaiImageView.class);
    target.mVideoFail = Utils.findRequiredView(source, R.id.layout_video_fail, "field 'mVideoFail'");
    target.mGoLayout = Utils.findRequiredView(source, R.id.tv_guide_btn_layout, "field 'mGoLayout'");
    target.mGoIcon = Utils.findRequiredViewAsType(source, R.id.tv_guide_btn_icon, "field 'mGoIcon'", ImageView.class);
    target.mGoText = Utils.findRequiredViewAsType(source, R.id.tv_guide_btn_text, "field 'mGoText'", TextView.class);
    target.mCancelText = Utils.findRequiredViewAsType(source, R.id.tv_guide_cancel_text, "field 'mCancelText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockGuidePresenter target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mTitle = null;
    target.mDesc = null;
    target.mImage = null;
    target.mVideoFail = null;
    target.mGoLayout = null;
    target.mGoIcon = null;
    target.mGoText = null;
    target.mCancelText = null;
  }
}
