/*
 * Wires the views of a HomeActivity layout into its fields and later clears them, acting as a
 * ButterKnife Unbinder. The constructor finds each view by id under the given source view and
 * casts some to TextView, CardView, CommonTitleBar or HomeLoadingView. The quoted field names
 * label the error if a lookup fails. unbind() nulls the same fields and may run only once per
 * binding.
 */
package com.valtalix.android.kinder.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.home.presenter.CardView;
import com.valtalix.android.kinder.home.widget.HomeLoadingView;
import com.valtalix.android.kinder.widget.CommonTitleBar;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // findRequiredView throws when the id is absent under source, so a layout lacking any of these
    // ids fails during construction rather than at first use.
    target.mRootView = Utils.findRequiredView(source, R.id.main_root, "field 'mRootView'");
    target.moveIconLayout = Utils
            .findRequiredView(source, R.id.layout_like_move, "field 'moveIconLayout'");
    target.moveIconView = Utils.findRequiredView(source, R.id.icon_like_move, "field 'moveIconView'");
    target.moveIconTip = Utils
            .findRequiredViewAsType(source, R.id.icon_like_tips, "field 'moveIconTip'",
                    TextView.class);
    target.mItemCardA = Utils
            .findRequiredViewAsType(source, R.id.card_item_a, "field 'mItemCardA'", CardView.class);
    target.mItemCardB = Utils
            .findRequiredViewAsType(source, R.id.card_item_b, "field 'mItemCardB'", CardView.class);
    target.mTitleView = Utils
            .findRequiredViewAsType(source, R.id.common_title_bar, "field 'mTitleView'",
                    CommonTitleBar.class);
    target.mLoadingView = Utils
            .findRequiredViewAsType(source, R.id.layout_loading_view, "field 'mLoadingView'",
                    HomeLoadingView.class);
    target.mUpLoading = Utils
            .findRequiredView(source, R.id.loading_pb_view, "field 'mUpLoading'");
    target.mCardLayout = Utils.findRequiredView(source, R.id.layout_video, "field 'mCardLayout'");
  }

  @CallSuper
  @Override
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before the fields are nulled makes a second unbind() hit the check above and
    // throw instead of running again.
    this.target = null;

    target.mRootView = null;
    target.moveIconLayout = null;
    target.moveIconView = null;
    target.moveIconTip = null;
    target.mItemCardA = null;
    target.mItemCardB = null;
    target.mTitleView = null;
    target.mLoadingView = null;
    target.mUpLoading = null;
    target.mCardLayout = null;
  }
}
