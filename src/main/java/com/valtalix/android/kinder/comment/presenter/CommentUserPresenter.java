/*
 * Adds age and VIP badges for a comment's author, reading the user from the UserInfoManager cache.
 * onBind hides both badges, registers with the default EventBus and fills them from the cache. Any
 * non-empty UserBatch event on the main thread repeats that read, so badges can appear once user
 * data arrives after the row is shown. onDestroy unregisters.
 */
package com.valtalix.android.kinder.comment.presenter;

import android.view.View;

import butterknife.BindView;

import com.smile.gifmaker.mvps.presenter.Presenter;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.comment.model.CommentItem;
import com.valtalix.android.kinder.message.cache.UserInfoManager;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.model.holder.UserBatch;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.widget.UserAgeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentUserPresenter extends Presenter {

    @BindView(R.id.item_cmt_age)
    UserAgeView tvCmtAge;

    @BindView(R.id.vip_icon)
    View vipView;

    CommentItem commentItem;

    @Override
    protected void onBind() {
        super.onBind();
        if (commentItem != null) {
            // The check keeps repeated binds of one presenter from registering twice, which
            // EventBus would reject with an exception.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            ViewUtils.hide(tvCmtAge);
            ViewUtils.hide(vipView);
            bindUserInfo();
        }
    }

    private void bindUserInfo() {
        if (commentItem != null) {
            // A null user leaves both badges hidden as set in onBind.
            User user = UserInfoManager.getInstance().getUser(commentItem.userId, false);
            if (user != null) {
                // The A/B test flag can hide the age badge even when user data is present.
                if (RequestHelper.getAbTestResponse().hiddenGenderAndAge) {
                    ViewUtils.hide(tvCmtAge);
                } else {
                    ViewUtils.show(tvCmtAge);
                    tvCmtAge.setAge(user);
                }
                // SVIP users get the SVIP drawable; other VIP users get the plain VIP drawable.
                if (user.isVip()) {
                    ViewUtils.show(vipView);
                    if (user.isSVip()) {
                        vipView.setBackgroundResource(R.drawable.vip_icon_svip_small);
                    } else {
                        vipView.setBackgroundResource(R.drawable.vip_icon_vip_small);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserUpdateChanged(UserBatch userBatch) {
        if (userBatch != null && userBatch.users != null && userBatch.users.size() > 0) {
            bindUserInfo();
        }
    }
}
