/*
 * Sets up one swipeable conversation row: the top and bottom shades, the slide view and the two
 * action buttons behind it. Remove deletes the conversation through the IM manager. Unmatch first
 * asks for a reason in a dialog, sends a dematch request with that reason and, on success, deletes
 * the conversation the same way. The adapter passed to the constructor receives slide callbacks
 * and reports whether it has an empty item.
 */
package com.valtalix.android.kinder.message.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.SimpleCallback;
import com.kwai.imsdk.KwaiIMManager;
import com.kwai.kanas.Kanas;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.message.ui.ConversationAdapter;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.model.holder.StringHolders;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.push.PushNotificationUtils;
import com.valtalix.android.kinder.widget.HorizontalSlideView;
import com.valtalix.android.kinder.widget.cover.MenuDialog;
import com.valtalix.android.kinder.widget.recycler.ImageBackgroundPresenter;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SlidePresenter extends ImageBackgroundPresenter {

    @Nullable
    @BindView(R.id.sliding_layout)
    HorizontalSlideView mSlideView;
    @Nullable
    @BindView(R.id.unmatch_button)
    View mUnmatchView;
    @Nullable
    @BindView(R.id.remove_button)
    View mRemoveView;

    @BindView(R.id.view_item_shade_up)
    View mItemShadeTop;
    @BindView(R.id.view_item_shade_bottom)
    View mItemShadeBottom;

    Conversation session;
    User user;

    int position;
    Map<String, Object> extra;
    /**
     * The owning adapter. It is told when a row slides, and through hasEmptyItem it decides
     * whether the bottom shade shows.
     */
    final ConversationAdapter actionListener;
    private boolean isLast;

    private final String tag = "SlidePresenter";

    public SlidePresenter(ConversationAdapter listener) {
        this.actionListener = listener;
    }

    @Override
    protected void onBind() {
        // Without a bound user nothing is set up, so the row's views keep whatever state they had
        // before.
        if (user != null) {
            // When extra is present it must map isLast to a Boolean; a missing key unboxes null
            // and throws.
            isLast = extra == null ? false : (boolean) extra.get("isLast");

            if (position == 0) {
                ViewUtils.show(mItemShadeTop);
            } else {
                ViewUtils.hide(mItemShadeTop);
            }
            // The bottom shade shows on the last row, and on every row while the adapter has an
            // empty item.
            if (isLast || actionListener.hasEmptyItem()) {
                ViewUtils.show(mItemShadeBottom);
            } else {
                ViewUtils.hide(mItemShadeBottom);
            }

            if (mSlideView != null) {
                mSlideView.setOnSlideListener(new HorizontalSlideView.OnSlideCloseListener() {
                    @Override
                    public void onSlide(HorizontalSlideView v) {
                        actionListener.onSlide(v);
                    }
                });
                mSlideView.setOffsetDelta(0.33f);
                // Resetting on each bind means a reused row starts closed instead of staying slid
                // open from its previous conversation.
                mSlideView.close(false);
            }
            // Notification rows get neither button. Other rows can always be removed, and only
            // non-official users can be unmatched. The click listeners are set whenever the
            // unmatch view exists, even when the buttons are hidden.
            if (mUnmatchView != null) {
                if (user.isNotification()) {
                    ViewUtils.hide(mUnmatchView);
                    ViewUtils.hide(mRemoveView);
                } else {
                    ViewUtils.show(mRemoveView);
                    if (!user.isOfficial()) {
                        ViewUtils.show(mUnmatchView);
                    } else {
                        ViewUtils.hide(mUnmatchView);
                    }
                }

                ClickUtils.setOnClickListener(mUnmatchView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogManager.logDebug(tag, "click unbind");
                        unmatch(user, new DataCallback() {
                            @Override
                            public void onDataSuccess(Object data) {
                                deleteSession();
                            }

                            @Override
                            public void onDataError(Throwable error) {
                                // On failure only the loading indicator is hidden and the
                                // conversation is kept.
                                BaseActivity.hideLoading(getActivity());
                            }
                        });
                    }
                });
                ClickUtils.setOnClickListener(mRemoveView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogManager.logDebug(tag, "click delete");
                        // The remove path shows no loading indicator before deleting. The click
                        // event carries user.userId, while deleteSession logs the conversation
                        // target separately.
                        deleteSession();

                        Bundle bundle = new Bundle();
                        bundle.putString("target", user.userId);
                        Kanas.get().addTaskEvent("CLICK_DELETE_SESSION", bundle);
                    }
                });

            }
        }
    }

    /**
     * Shows the unbind dialog. The loading indicator and the unmatch request start only from
     * onMenuItemClick, with the reason the user picked.
     */
    private void unmatch(User user, DataCallback callback) {
        MenuDialog.showUnbindDialog(getActivity(), new MenuDialog.MenuItemListener() {
            @Override
            public void onMenuItemClick(int which, String reason, boolean blockTarget) {
                if (user != null) {
                    BaseActivity.showLoading(getActivity());
                    // The request carries the reason the user picked and a fixed value of 6.
                    HomeCardStore.getInstance().dematch(user.userId, reason, 6, callback);
                }
            }
        });
    }

    /**
     * onError hides the loading indicator and shows a toast. onRetry vibrates, hides the indicator
     * and posts a TextFlagHolder with the conversation target and true. The delete event is logged
     * as soon as the request is sent, whatever the outcome.
     */
    private void deleteSession() {
        KwaiIMManager.getInstance().deleteMessage(session, new SimpleCallback() {
            @Override
            public void onError(int errorCode, String msg) {
                BaseActivity.hideLoading(getActivity());
                ToastUtil.showToast("删除失败");
            }

            @Override
            public void onRetry() {
                PushNotificationUtils.vibrate();
                LogManager.logDebug(tag, "delete session success");
                BaseActivity.hideLoading(getActivity());
                EventBus.getDefault().post(new StringHolders.TextFlagHolder(session.getTarget(), true));
            }
        });

        Bundle bundle = new Bundle();
        bundle.putString("target_user_id", session.getTarget());
        Kanas.get().addTaskEvent("CHATTING_DEL", bundle);
    }
}
