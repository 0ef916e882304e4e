/*
 * Attaches UserPresenter's seven views from a row root and clears them in unbind. The official
 * label is looked up with plain findViewById and may be null, which matches its Nullable field.
 * Every other view is required, and a missing id fails at bind time with a message naming the
 * field.
 */
package com.valtalix.android.kinder.message.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.message.widget.IMTimerAvatar;

public class UserPresenter_ViewBinding implements Unbinder {
    private UserPresenter target;

    @UiThread
    public UserPresenter_ViewBinding(UserPresenter target, View source) {
        this.target = target;

        target.mItem = Utils.findRequiredView(source, R.id.ll_item, "field 'mItem'");
        target.avatarView = Utils.findRequiredViewAsType(source, R.id.im_avatar_view, "field 'avatarView'", IMTimerAvatar.class);
        target.mDotView = Utils.findRequiredViewAsType(source, R.id.im_unread_num, "field 'mDotView'", TextView.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
        target.officialView = source.findViewById(R.id.official_label);
        target.superLikeIcon = Utils.findRequiredView(source, R.id.view_match_super, "field 'superLikeIcon'");
        target.vipIcon = Utils.findRequiredView(source, R.id.vip_label, "field 'vipIcon'");
    }

    @Override
    @CallSuper
    public void unbind() {
        UserPresenter target = this.target;
        // A second unbind throws, because target is nulled on the first call. All seven fields are
        // set back to null so the presenter no longer holds the row's views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mItem = null;
        target.avatarView = null;
        target.mDotView = null;
        target.nameView = null;
        target.officialView = null;
        target.superLikeIcon = null;
        target.vipIcon = null;
    }
}
