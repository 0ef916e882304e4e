/*
 * Binds the seven views of MatchAdapter.MatchItemPresenter from a card layout by id, and clears
 * them all on unbind.
 */
package com.valtalix.android.kinder.message.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.velbeno.plugin.media.player.CardVideoPlayerView;

public class MatchAdapter$MatchItemPresenter_ViewBinding implements Unbinder {
    private MatchAdapter.MatchItemPresenter target;

    @UiThread
    public MatchAdapter$MatchItemPresenter_ViewBinding(MatchAdapter.MatchItemPresenter target, View source) {
        this.target = target;

        // The player and the image view are optional lookups that leave the field null when the id
        // is absent. This lets one binding serve both the image and the video card layouts, and
        // onBind null-checks both fields.
        target.playerView = Utils.findOptionalViewAsType(source, R.id.user_video, "field 'playerView'", CardVideoPlayerView.class);
        target.imageView = Utils.findOptionalViewAsType(source, R.id.user_image, "field 'imageView'", KwaiImageView.class);
        // The remaining five views are required and throw when missing, so both card layouts must
        // contain them.
        target.nameView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'nameView'", TextView.class);
        target.shadeView = Utils.findRequiredView(source, R.id.view_video_shade, "field 'shadeView'");
        target.onlineView = Utils.findRequiredViewAsType(source, R.id.user_online_time, "field 'onlineView'", TextView.class);
        target.superIcon = Utils.findRequiredView(source, R.id.view_match_super, "field 'superIcon'");
        target.timeOutView = Utils.findRequiredView(source, R.id.view_match_timeout, "field 'timeOutView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MatchAdapter.MatchItemPresenter target = this.target;
        // A second unbind throws here, because target is nulled before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.playerView = null;
        target.imageView = null;
        target.nameView = null;
        target.shadeView = null;
        target.onlineView = null;
        target.superIcon = null;
        target.timeOutView = null;
    }
}
