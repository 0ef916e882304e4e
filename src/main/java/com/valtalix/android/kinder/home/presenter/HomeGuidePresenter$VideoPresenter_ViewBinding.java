/*
 * Binds the player view of HomeGuidePresenter.VideoPresenter, one guide video item, and clears it
 * again. The constructor looks the player up by ID and fails if it is missing or has another type.
 * unbind nulls the field and throws if it is called twice.
 */
package com.valtalix.android.kinder.home.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.velbeno.plugin.media.player.CardVideoPlayerView;

public class HomeGuidePresenter$VideoPresenter_ViewBinding implements Unbinder {
  private HomeGuidePresenter.VideoPresenter target;

  @UiThread
  public HomeGuidePresenter$VideoPresenter_ViewBinding(HomeGuidePresenter.VideoPresenter target,
      View source) {
    this.target = target;

    target.playerView = Utils.findRequiredViewAsType(source, R.id.guide_item_video, "field 'playerView'", CardVideoPlayerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeGuidePresenter.VideoPresenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerView = null;
  }
}
