/*
 * Binds the five annotated fields of SlideVideoView to views found under the inflated source view;
 * ButterKnife.bind in SlideVideoView.init is what creates this binding. unbind sets the same
 * fields back to null and can run only once. A second call throws IllegalStateException because
 * target has already been cleared.
 */
package com.valtalix.android.kinder.home.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.viewpager.NoScrollViewPager;
import com.velbeno.plugin.media.player.CardVideoPlayerView;

public class SlideVideoView_ViewBinding implements Unbinder {
  private SlideVideoView target;

  @UiThread
  public SlideVideoView_ViewBinding(SlideVideoView target, View source) {
    this.target = target;

    // Each lookup requires the view to exist. The quoted field name is what the failure message
    // reports when an id is missing from the layout.
    target.leftView = Utils.findRequiredView(source, R.id.view_left_side, "field 'leftView'");
    target.rightView = Utils.findRequiredView(source, R.id.view_right_side, "field 'rightView'");
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.video_view_home, "field 'mPlayerView'", CardVideoPlayerView.class);
    target.mVpImages = Utils.findRequiredViewAsType(source, R.id.vp_images, "field 'mVpImages'", NoScrollViewPager.class);
    target.mBarLayout = Utils.findRequiredViewAsType(source, R.id.layout_switch_pics, "field 'mBarLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SlideVideoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftView = null;
    target.rightView = null;
    target.mPlayerView = null;
    target.mVpImages = null;
    target.mBarLayout = null;
  }
}
