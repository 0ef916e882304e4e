/*
 * Looks up the eight live-cell views inside the source view and stores them in a
 * LiveItemPresenter's fields, then nulls them all on unbind. Each lookup is required, and the
 * typed lookups also cast, so a missing id or a view of the wrong class makes the constructor
 * throw. unbind may be called only once per binding.
 */
package com.valtalix.android.kinder.home.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;

public class LiveItemPresenter_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the bindings as cleared.
   */
  private LiveItemPresenter target;

  @UiThread
  public LiveItemPresenter_ViewBinding(LiveItemPresenter target, View source) {
    this.target = target;

    // The cover and avatar must be KwaiImageView instances in the layout, or the cast check fails.
    target.coverImg = Utils.findRequiredViewAsType(source, R.id.iv_live_cover, "field 'coverImg'", KwaiImageView.class);
    target.endShadow = Utils.findRequiredView(source, R.id.view_live_end, "field 'endShadow'");
    target.poiTv = Utils.findRequiredViewAsType(source, R.id.tv_live_poi, "field 'poiTv'", TextView.class);
    target.tagTv = Utils.findRequiredViewAsType(source, R.id.tv_live_tag, "field 'tagTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_live_title, "field 'titleTv'", TextView.class);
    target.lookTv = Utils.findRequiredViewAsType(source, R.id.tv_live_look, "field 'lookTv'", TextView.class);
    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.iv_live_avatar, "field 'avatarImg'", KwaiImageView.class);
    target.genderView = Utils.findRequiredView(source, R.id.iv_user_gender, "field 'genderView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveItemPresenter target = this.target;
    // A repeated unbind throws rather than clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverImg = null;
    target.endShadow = null;
    target.poiTv = null;
    target.tagTv = null;
    target.titleTv = null;
    target.lookTv = null;
    target.avatarImg = null;
    target.genderView = null;
  }
}
