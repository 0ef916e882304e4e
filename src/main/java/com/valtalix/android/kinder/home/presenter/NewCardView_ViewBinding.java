/*
 * Binds NewCardView's annotated fields to views looked up by id in the inflated layout, after the
 * base class binds its own, and clears them again on unbind.
 */
package com.valtalix.android.kinder.home.presenter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.home.widget.HomeFrameLayout;
import com.valtalix.android.kinder.home.widget.SlideVideoView;
import com.valtalix.android.kinder.image.KwaiImageView;

public class NewCardView_ViewBinding extends BaseCardView_ViewBinding {
  /**
   * Holds the bound view until unbind, which sets it to null to mark the bindings as cleared.
   */
  private NewCardView target;

  @UiThread
  public NewCardView_ViewBinding(NewCardView target, View source) {
    super(target, source);
    this.target = target;

    // Each Butterknife lookup throws if the id is absent from source, naming the quoted field in
    // the error. The AsType variants also cast the view to the given class.
    target.mCardShadow = Utils.findRequiredView(source, R.id.view_card_cover, "field 'mCardShadow'");
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.card_content_layout, "field 'contentLayout'", HomeFrameLayout.class);
    target.mCardVideo = Utils.findRequiredViewAsType(source, R.id.slide_card_view, "field 'mCardVideo'", SlideVideoView.class);
    target.mDebugView = Utils.findRequiredViewAsType(source, R.id.card_debug_view, "field 'mDebugView'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_person_name, "field 'mTvName'", TextView.class);
    target.mTvAge = Utils.findRequiredViewAsType(source, R.id.tv_person_age, "field 'mTvAge'", TextView.class);
    target.mVipIcon = Utils.findRequiredView(source, R.id.view_vip_icon, "field 'mVipIcon'");
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    target.mTvIntro = Utils.findRequiredViewAsType(source, R.id.tv_person_say, "field 'mTvIntro'", TextView.class);
    target.mTvSayInfo = Utils.findRequiredViewAsType(source, R.id.tv_say_info, "field 'mTvSayInfo'", TextView.class);
    target.mInfoView = Utils.findRequiredView(source, R.id.view_click_info, "field 'mInfoView'");
    target.mBtnSound = Utils.findRequiredView(source, R.id.iv_btn_sound, "field 'mBtnSound'");
    target.mMusicLayout = Utils.findRequiredView(source, R.id.fl_music_layout, "field 'mMusicLayout'");
    target.mMusicCover = Utils.findRequiredViewAsType(source, R.id.iv_music_cover, "field 'mMusicCover'", KwaiImageView.class);
    target.outerView = Utils.findRequiredView(source, R.id.view_music_outer, "field 'outerView'");
    target.innerView = Utils.findRequiredView(source, R.id.view_music_inner, "field 'innerView'");
    target.mMusicName = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'mMusicName'", TextView.class);
  }

  @Override
  public void unbind() {
    NewCardView target = this.target;
    // A second unbind on the same binding throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view fields lets the card drop its references to the layout's views.
    target.mCardShadow = null;
    target.contentLayout = null;
    target.mCardVideo = null;
    target.mDebugView = null;
    target.mTvName = null;
    target.mTvAge = null;
    target.mVipIcon = null;
    target.mTvLocation = null;
    target.mTvIntro = null;
    target.mTvSayInfo = null;
    target.mInfoView = null;
    target.mBtnSound = null;
    target.mMusicLayout = null;
    target.mMusicCover = null;
    target.outerView = null;
    target.innerView = null;
    target.mMusicName = null;

    // The base class clears its own fields only after this class has cleared the subclass fields.
    super.unbind();
  }
}
