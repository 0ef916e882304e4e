/*
 * Fills DetailContentView's @BindView fields by finding each id in the given root view, and clears
 * them again in unbind. Each lookup in the constructor throws if its view is missing or has the
 * wrong type, so the inflated layout must provide all seven ids before the view's data is set.
 */
package com.valtalix.android.kinder.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.widget.UserAgeView;

public class DetailContentView_ViewBinding implements Unbinder {
  private DetailContentView target;

  @UiThread
  public DetailContentView_ViewBinding(DetailContentView target, View source) {
    this.target = target;

    target.mDescTv = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mDescTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'mAvatarIv'", KwaiImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mNameTv'", TextView.class);
    target.mVipView = Utils.findRequiredView(source, R.id.vip_label, "field 'mVipView'");
    target.mAgeTv = Utils.findRequiredViewAsType(source, R.id.view_age, "field 'mAgeTv'", UserAgeView.class);
    target.mFriendTv = Utils.findRequiredViewAsType(source, R.id.tv_friend, "field 'mFriendTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailContentView target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the view's references to its children.
    target.mDescTv = null;
    target.mContentTv = null;
    target.mAvatarIv = null;
    target.mNameTv = null;
    target.mVipView = null;
    target.mAgeTv = null;
    target.mFriendTv = null;
  }
}
