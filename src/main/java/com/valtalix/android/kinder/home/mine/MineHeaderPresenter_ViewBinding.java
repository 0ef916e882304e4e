/*
 * Binds MineHeaderPresenter's annotated views with ButterKnife. The constructor finds each view by
 * ID in the source view and assigns it to the matching package-visible field, and unbind sets
 * every one of those fields back to null. Each lookup is required, so a layout that lacks any of
 * these IDs, or has one with the wrong type, fails at binding time rather than later inside
 * updateHeader. The quoted description strings name the affected field in those failure messages.
 * unbind may run only once per binding.
 */
package com.valtalix.android.kinder.home.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.widget.SettingItemView;

public class MineHeaderPresenter_ViewBinding implements Unbinder {
    /**
     * Held until unbind, and its null value marks the binding as cleared.
     */
    private MineHeaderPresenter target;

    @UiThread
    public MineHeaderPresenter_ViewBinding(MineHeaderPresenter target, View source) {
        this.target = target;

        // Typed lookups cast to TextView, ImageView, LinearLayout, KwaiImageView or
        // SettingItemView. The plain lookups stay View, and the presenter only changes visibility,
        // background or click handling on those.
        target.mTvFavorNew = Utils.findRequiredViewAsType(source, R.id.tv_mine_favor_new, "field 'mTvFavorNew'", TextView.class);
        target.mLLFavorNew = Utils.findRequiredView(source, R.id.ll_mine_favor_new, "field 'mLLFavorNew'");
        target.mTvAvatarDesc = Utils.findRequiredViewAsType(source, R.id.tv_mine_see_detail, "field 'mTvAvatarDesc'", TextView.class);
        target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.iv_mine_avatar, "field 'mAvatarView'", KwaiImageView.class);
        target.mAvatarCover = Utils.findRequiredView(source, R.id.v_mine_avatar_cover, "field 'mAvatarCover'");
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_mine_name, "field 'mTvName'", TextView.class);
        target.vipSpace = Utils.findRequiredView(source, R.id.space_vip_view, "field 'vipSpace'");
        target.mVipView = Utils.findRequiredView(source, R.id.lottie_vip_view, "field 'mVipView'");
        target.mEditIcon = Utils.findRequiredViewAsType(source, R.id.iv_mine_edit, "field 'mEditIcon'", ImageView.class);
        target.mSayTitle = Utils.findRequiredViewAsType(source, R.id.tv_say_title, "field 'mSayTitle'", TextView.class);
        target.mSayImages = Utils.findRequiredViewAsType(source, R.id.fl_say_images, "field 'mSayImages'", LinearLayout.class);
        target.mSayTv = Utils.findRequiredViewAsType(source, R.id.tv_say_content, "field 'mSayTv'", TextView.class);
        target.mSayLine = Utils.findRequiredView(source, R.id.line_say, "field 'mSayLine'");
        target.mSayLayout = Utils.findRequiredView(source, R.id.ll_say_layout, "field 'mSayLayout'");
        target.mKwaiBindView = Utils.findRequiredViewAsType(source, R.id.kwai_setting_feed, "field 'mKwaiBindView'", SettingItemView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineHeaderPresenter target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later unbind call hits the check above and throws.
        this.target = null;

        // Nulling drops the presenter's references into the inflated header layout.
        target.mTvFavorNew = null;
        target.mLLFavorNew = null;
        target.mTvAvatarDesc = null;
        target.mAvatarView = null;
        target.mAvatarCover = null;
        target.mTvName = null;
        target.vipSpace = null;
        target.mVipView = null;
        target.mEditIcon = null;
        target.mSayTitle = null;
        target.mSayImages = null;
        target.mSayTv = null;
        target.mSayLine = null;
        target.mSayLayout = null;
        target.mKwaiBindView = null;
    }
}
