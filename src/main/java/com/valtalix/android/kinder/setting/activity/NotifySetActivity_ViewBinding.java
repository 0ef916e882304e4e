/*
 * Connects NotifySetActivity's view fields to the views in a layout and later clears them. The
 * constructor looks up each view by id, stores it in the activity's package-visible field, and
 * gives the wx row a click listener that forwards to onViewClick. unbind clears the same fields
 * and that listener, and may run only once.
 */
package com.valtalix.android.kinder.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.valtalix.android.kinder.widget.SettingItemView;
import com.valtalix.android.kinder.widget.SettingMessageItemView;

public class NotifySetActivity_ViewBinding implements Unbinder {
  private NotifySetActivity target;

  private View viewWxItem;

  @UiThread
  public NotifySetActivity_ViewBinding(final NotifySetActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.common_title_bar, "field 'mTitleBar'", CommonTitleBar.class);
    target.mMessageItemView = Utils.findRequiredViewAsType(source, R.id.siv_notify_show, "field 'mMessageItemView'", SettingMessageItemView.class);
    // The wx view is fetched untyped so the same View can be cast for the field, given the
    // listener, and kept in viewWxItem for unbind.
    view = Utils.findRequiredView(source, R.id.siv_notify_wx, "field 'mWxItemView' and method 'onViewClick'");
    target.mWxItemView = Utils.castView(view, R.id.siv_notify_wx, "field 'mWxItemView'", SettingItemView.class);
    viewWxItem = view;
    // DebouncingOnClickListener drops click events that arrive in quick succession, so a double
    // tap opens the page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mWxTipView = Utils.findRequiredView(source, R.id.tv_notify_wx, "field 'mWxTipView'");
    target.mFollowItemView = Utils.findRequiredViewAsType(source, R.id.siv_notify_follow, "field 'mFollowItemView'", SettingMessageItemView.class);
    target.mCommentItemView = Utils.findRequiredViewAsType(source, R.id.siv_notify_comment, "field 'mCommentItemView'", SettingMessageItemView.class);
    target.mLikeItemView = Utils.findRequiredViewAsType(source, R.id.siv_notify_like, "field 'mLikeItemView'", SettingMessageItemView.class);
    target.mSoundItemView = Utils.findRequiredViewAsType(source, R.id.siv_im_sound, "field 'mSoundItemView'", SettingMessageItemView.class);
    target.mSoundTipView = Utils.findRequiredViewAsType(source, R.id.tv_notify_sound, "field 'mSoundTipView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifySetActivity target = this.target;
    // Clearing target first makes any second call throw IllegalStateException here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mMessageItemView = null;
    target.mWxItemView = null;
    target.mWxTipView = null;
    target.mFollowItemView = null;
    target.mCommentItemView = null;
    target.mLikeItemView = null;
    target.mSoundItemView = null;
    target.mSoundTipView = null;

    // Removing the listener drops its reference to the activity, because the anonymous listener
    // captures target.
    viewWxItem.setOnClickListener(null);
    viewWxItem = null;
  }
}
