/*
 * Renders one conversation row: avatar, name, badges and unread count, and decides where a tap
 * leads. A row without a user gets only a placeholder avatar. A tap on a notification row opens
 * the notification center, a tap on a user in imState 2 opens a profile through profileListener,
 * and a tap on any other user opens the chat screen.
 */
package com.valtalix.android.kinder.message.presenter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.kwai.imsdk.Conversation;
import com.kwai.logger.LogManager;
import com.smile.binder.core.annotation.Bindable;
import com.smile.gifmaker.mvps.presenter.BasePresenter;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.message.chat.InstantMessageActivity;
import com.valtalix.android.kinder.message.notification.NotificationCenterActivity;
import com.valtalix.android.kinder.message.notification.NotificationManager2;
import com.valtalix.android.kinder.message.ui.ProfileListener;
import com.valtalix.android.kinder.message.widget.IMTimerAvatar;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.retrofit.RequestHelper;

@Bindable
public class UserPresenter extends BasePresenter {

    @BindView(R.id.ll_item)
    View mItem;
    @BindView(R.id.im_avatar_view)
    IMTimerAvatar avatarView;
    @BindView(R.id.im_unread_num)
    TextView mDotView;
    @BindView(R.id.name)
    TextView nameView;
    @Nullable
    @BindView(R.id.official_label)
    View officialView;
    @BindView(R.id.vip_label)
    View vipIcon;

    @BindView(R.id.view_match_super)
    View superLikeIcon;

    @Nullable
    User user;
    ProfileListener profileListener;
    Conversation session;

    @Override
    protected void onCreate() {
        super.onCreate();
        // Set once at creation, because it does not depend on the bound user.
        nameView.setSingleLine(true);
    }

    @Override
    protected void onBind() {
        super.onBind();
        if (user == null) {
            LogManager.logDebug(TAG, "onBind user == null");
            // Only the avatar is reset here. The name, badges and click listener keep whatever a
            // previous bind set.
            avatarView.setLocalIcon(R.drawable.mycard_pic_nullcover_boy);

        } else {
            if (user != null) {
                if (user.isNotification()) {
                    LogManager.logInfo(TAG, "setLocalIcon msg_icon_notice");
                    avatarView.setLocalIcon(R.drawable.msg_icon_notice);
                } else {
                    // Other users have their avatar drawn from the user and the conversation
                    // together.
                    avatarView.updateView(user, session);
                }

                if (officialView != null) {
                    officialView.setVisibility(user.isOfficial() ? View.VISIBLE : View.GONE);
                }

                nameView.setText(user.getName());

                // Official accounts never show the super-like mark, even when superLike is set.
                if (user.superLike && !user.isOfficial()) {
                    ViewUtils.show(superLikeIcon);
                } else {
                    ViewUtils.hide(superLikeIcon);
                }

                // The VIP badge also needs the common config's vipMsg switch. SVIP users get the
                // SVIP drawable and other VIPs get the plain one.
                if (user.isVip() && RequestHelper.getCommonConfig().vipMsg()) {
                    ViewUtils.show(vipIcon);
                    if (user.isSVip()) {
                        vipIcon.setBackgroundResource(R.drawable.vip_icon_svip_small);
                    } else {
                        vipIcon.setBackgroundResource(R.drawable.vip_icon_vip_small);
                    }
                } else {
                    ViewUtils.hide(vipIcon);
                }
                
                // Shows the exact unread count; the badge is hidden at zero or when there is no
                // conversation.
                if (session != null && session.getUnreadCount() > 0) {
                    int num = session.getUnreadCount();
                    mDotView.setText(String.valueOf(num));
                    ViewUtils.show(mDotView);
                } else {
                    ViewUtils.hide(mDotView);
                }
            } else {
                nameView.setText("");
            }

            // imState 2 greys the name and hides the unread badge. Because this runs after the
            // count step, it overrides a badge that step showed.
            if (user.imState == 2) {
                nameView.setTextColor(getContext().getResources().getColor(R.color.greycolor_04));
                ViewUtils.hide(mDotView);
            } else {
                nameView.setTextColor(getContext().getResources().getColor(R.color.greycolor_24));
            }

            ClickUtils.setOnClickListener(mItem, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (user.isNotification()) {
                        ViewUtils.hide(mDotView);
                        // The unread count is read before markAllRead is called, so the center
                        // opens with the count from before the marking.
                        NotificationCenterActivity.start(getActivity(), NotificationManager2.getInstance().getUnreadCount());
                        NotificationManager2.getInstance().markAllRead();

                    } else if (user.imState == 2) {
                        // With no listener the tap does nothing.
                        if (profileListener != null) {
                            profileListener.onShowProfile(user.getId());
                        }

                    } else {
                        ViewUtils.hide(mDotView);
                        InstantMessageActivity.start(getActivity(), user.getId(), 2);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
