/*
 * Wires LiveTopUserListItemPresenter to an inflated row: the constructor finds each of the eight
 * bound ids in the source view and assigns it to the matching field, and unbind sets them back to
 * null. The findRequired lookups fail when an id is missing or has the wrong type, so the row
 * layout must contain all eight. unbind works only once per binding.
 */
package com.valtalix.android.kinder.liveroom.topuser;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;

public class LiveTopUserListItemPresenter_ViewBinding implements Unbinder {
  private LiveTopUserListItemPresenter target;

  /**
   * Must run on the UI thread with the inflated row as source, before the presenter's onBind uses
   * any view field.
   */
  @UiThread
  public LiveTopUserListItemPresenter_ViewBinding(LiveTopUserListItemPresenter target,
      View source) {
    this.target = target;

    // The quoted string names the field in the failure message when the id cannot be found.
    target.mContentLayout = Utils.findRequiredView(source, R.id.live_top_user_list_item_content_layout, "field 'mContentLayout'");
    // The AsType variant also checks that the view is an instance of the given class.
    target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.live_top_user_list_item_user_avatar, "field 'mUserAvatar'", KwaiImageView.class);
    target.mUserNameTextView = Utils.findRequiredViewAsType(source, R.id.live_top_user_list_item_user_name_text, "field 'mUserNameTextView'", TextView.class);
    target.mKsCoinCountTextView = Utils.findRequiredViewAsType(source, R.id.live_top_user_list_item_ks_coin_count_text, "field 'mKsCoinCountTextView'", TextView.class);
    target.mItemSplitLineView = Utils.findRequiredView(source, R.id.live_top_user_list_item_split_line, "field 'mItemSplitLineView'");
    target.mKsCoinDetailLayout = Utils.findRequiredView(source, R.id.live_top_user_list_item_ks_coin_detail_layout, "field 'mKsCoinDetailLayout'");
    target.mToAnchorKsCoinTextView = Utils.findRequiredViewAsType(source, R.id.live_top_user_list_item_ks_coin_to_anchor_text, "field 'mToAnchorKsCoinTextView'", TextView.class);
    target.mToAudienceKsCoinTextView = Utils.findRequiredViewAsType(source, R.id.live_top_user_list_item_ks_coin_to_audience_text, "field 'mToAudienceKsCoinTextView'", TextView.class);
  }

  /**
   * Subclasses overriding this must call super so the fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    LiveTopUserListItemPresenter target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so a failure partway through still
    // marks the binding as cleared.
    this.target = null;

    target.mContentLayout = null;
    target.mUserAvatar = null;
    target.mUserNameTextView = null;
    target.mKsCoinCountTextView = null;
    target.mItemSplitLineView = null;
    target.mKsCoinDetailLayout = null;
    target.mToAnchorKsCoinTextView = null;
    target.mToAudienceKsCoinTextView = null;
  }
}
