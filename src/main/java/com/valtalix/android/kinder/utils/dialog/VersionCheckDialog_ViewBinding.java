/*
 * Binds the update dialog's six views into its fields by id and type, and clears them on unbind.
 * No click listeners are set here, since the dialog attaches them through its setters.
 */
package com.valtalix.android.kinder.utils.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.EmojiTextView;

public class VersionCheckDialog_ViewBinding implements Unbinder {
  private VersionCheckDialog target;

  @UiThread
  public VersionCheckDialog_ViewBinding(VersionCheckDialog target, View source) {
    this.target = target;

    target.versionTitleTv = Utils.findRequiredViewAsType(source, R.id.version_title_tv, "field 'versionTitleTv'", TextView.class);
    target.topFirstBgIv = Utils.findRequiredViewAsType(source, R.id.top_first_bg_iv, "field 'topFirstBgIv'", ImageView.class);
    // The message view is bound as EmojiTextView, so version_msg_tv in the layout must be that
    // type or a subclass, or the lookup throws.
    target.versionMsgTv = Utils.findRequiredViewAsType(source, R.id.version_msg_tv, "field 'versionMsgTv'", EmojiTextView.class);
    target.abandonTv = Utils.findRequiredViewAsType(source, R.id.abandon_tv, "field 'abandonTv'", TextView.class);
    target.updateTv = Utils.findRequiredViewAsType(source, R.id.update_tv, "field 'updateTv'", TextView.class);
    target.updateContainer = Utils.findRequiredViewAsType(source, R.id.update_container, "field 'updateContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VersionCheckDialog target = this.target;
    // Unbinding twice throws; target is cleared before the fields, so the binding keeps no
    // reference to the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionTitleTv = null;
    target.topFirstBgIv = null;
    target.versionMsgTv = null;
    target.abandonTv = null;
    target.updateTv = null;
    target.updateContainer = null;
  }
}
