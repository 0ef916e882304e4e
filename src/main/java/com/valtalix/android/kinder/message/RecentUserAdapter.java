/*
 * Drives a recycler list of recent contacts whose first row may be a "who likes me" entry. Each
 * row position maps to a view type, a layout and a presenter: type 1 gets the like layout with
 * LikeUserPresenter, and type 2 gets the recent layout with RecentUserPresenter. getUser shifts
 * positions by one when the like entry exists. setLikeModel is what makes that entry appear, and
 * getItemCount adds it on top of at most 15 underlying users. Each presenter renders its row in
 * onBind from injected fields and wires clicks to the like list, chat, profile and unmatch
 * actions.
 */
package com.valtalix.android.kinder.message;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.kwai.kanas.KanasReporter;
import com.kwai.logger.Logger;
import com.smile.annotation.processor.inject.marker.InjectTarget;
import com.smile.gifmaker.mvps.presenter.Presenter;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.camera.util.ViewVisibilityUtils;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.chat.InstantMessageActivity;
import com.valtalix.android.kinder.message.recentlike.LikeMeUserActivity;
import com.valtalix.android.kinder.message.recentlike.model.LikeRecentModel;
import com.valtalix.android.kinder.message.ui.ProfileListener;
import com.valtalix.android.kinder.message.ui.SessionHolder;
import com.valtalix.android.kinder.message.widget.IMLikeMeAvatar;
import com.valtalix.android.kinder.message.widget.IMTimerAvatar;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.model.holder.StringHolders;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.widget.cover.MenuDialog;
import com.valtalix.android.kinder.widget.recycler.BaseRecyclerAdapter2;
import com.valtalix.android.kinder.widget.recycler.PresenterViewHolder;
import com.valtalix.android.kinder.widget.recycler.RecyclerPresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RecentUserAdapter extends BaseRecyclerAdapter2 {

    private ProfileListener listener;
    /**
     * Null until setLikeModel receives a non-null model, and never cleared here. Its presence
     * decides row 0's type and the row count.
     */
    private LikeRecentModel likeModel;

    public void setLikeModel(LikeRecentModel likeModel) {
        // A null argument is ignored, so the like entry cannot be removed through this method.
        if (likeModel != null) {
            boolean previousLikeModel = this.likeModel != null;
            this.likeModel = likeModel;
            // Replacing an existing model keeps the row count the same, so refreshing row 0 is
            // enough. The first model inserts a row and shifts every other row down by one, so the
            // whole list must be redrawn.
            if (previousLikeModel) {
                notifyItemChanged(0);
            } else {
                Logger.debug(TAG, "notifyDataSetChanged");
                notifyDataSetChanged();
            }
        }
    }

    public LikeRecentModel getLikeModel() {
        return likeModel;
    }

    public RecentUserAdapter(ProfileListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        // Any view type other than 1 falls back to the recent-user layout.
        if (viewType == 1) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.k_item_like_user, parent, false);
        } else {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.k_item_recent_user, parent, false);
        }
    }

    @Override
    protected RecyclerPresenter createPresenter(int viewType) {
        RecyclerPresenter presenter = new RecyclerPresenter();
        // A view type other than 1 or 2 yields a presenter with no children.
        switch (viewType) {
            case 1:
                presenter.add(new LikeUserPresenter());
                break;
            case 2:
                presenter.add(new RecentUserPresenter());
                break;
        }
        return presenter;
    }

    public SessionHolder createUserViewModel(PresenterViewHolder.BindArgs holderInfo) {
        return new SessionHolder(listener);
    }

    // The like-me entry, when present, takes the first row
    @Override
    public int getItemViewType(int position) {
        // For example, with a like model, position 0 is type 1 and position 1 is type 2; without
        // one, every position is type 2.
        if (likeModel != null && position == 0) return 1;
        return 2;
    }

    @Override
    public Object resolveBindObject(PresenterViewHolder.BindArgs holderInfo) {
        return createUserViewModel(holderInfo);
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    // At most 15 recent users, plus the like-me entry
    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        // For example, 20 underlying users with a like model give 15 + 1 = 16 rows, and 3 users
        // without one give 3.
        itemCount = itemCount > 15 ? 15 : itemCount;
        return itemCount + (likeModel != null ? 1 : 0);
    }

    public User getUser(int position) {
        final boolean existL = likeModel != null;
        // Row 0 returns the like model itself, which is a User subclass. Later rows are shifted
        // back by one, so with a like model row 3 reads underlying item 2.
        if (existL && position == 0) {
            return likeModel;
        } else {
            return (User) super.getItem(existL ? position - 1 : position);
        }
    }

    @InjectTarget
    public static class LikeUserPresenter extends Presenter {
        @BindView(R.id.item_root)
        public ViewGroup mRoot;
        @BindView(R.id.avatar_iv)
        IMLikeMeAvatar avatarView;
        @BindView(R.id.view_match_super)
        View superLikeIcon;
        @BindView(R.id.like_iv)
        ImageView mLikeIv;
        @BindView(R.id.name_tv)
        public TextView nameView;

        int position;
        User user;

        @Override
        protected void onBind() {
            super.onBind();
            Logger.debug(TAG, "onBind position=" + position);

            // Rows whose user is not a LikeRecentModel, including a null user, are left untouched.
            if (user != null && user instanceof LikeRecentModel) {
                LikeRecentModel model = (LikeRecentModel) user;
                avatarView.bindModel(model);
                // The count is shown only for SVIP accounts with at least one like. For example,
                // 42 shows as 42 and 150 as 99+, while a count of 0 falls back to the plain label.
                if (KwaiApp.ME.isSVip() && model.allLikeNum > 0) {
                    String countStr = String.valueOf(model.allLikeNum);
                    if (model.allLikeNum > 99) {
                        countStr = "99+";
                    }
                    nameView.setText(getResources().getString(R.string.like_you_user_cnt, countStr));
                } else {
                    nameView.setText(getResources().getString(R.string.like_you_user));
                }
                // The click log gets the raw count, not the capped label, so 150 is logged as 150.
                ClickUtils.setOnClick(mRoot, (View v) -> {
                    LikeMeUserActivity.start2(getActivity());
                    logLikeClick(String.valueOf(model.allLikeNum));
                });
                // Both branches are needed because a reused row may still carry the icon state
                // from an earlier bind.
                if (!model.isEmptyModel()) {
                    ViewVisibilityUtils.setVisible(mLikeIv);
                } else {
                    ViewVisibilityUtils.setInvisible(mLikeIv);
                }
                // A show event is logged on every bind, so rebinding row 0 after setLikeModel
                // replaces the model logs again.
                logLikeShown(String.valueOf(model.allLikeNum));
            }
        }

        /**
         * Both log helpers send the account's VIP type and the given count under different event
         * names.
         */
        private void logLikeClick(String count) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", KwaiApp.ME.getVipType());
            bundle.putString("count", count);
            EventLogger.logClick("CLICK_WHO_LIKES_ME", bundle);
        }

        private void logLikeShown(String count) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", KwaiApp.ME.getVipType());
            bundle.putString("count", count);
            EventLogger.logShow("SHOW_WHO_LIKES_ME", bundle);
        }

        @Override
        protected void onUnbind() {
            super.onUnbind();
        }
    }

    @InjectTarget
    public static class RecentUserPresenter extends Presenter {

        @BindView(R.id.item_root)
        public ViewGroup mRoot;
        @BindView(R.id.im_avatar_view)
        IMTimerAvatar avatarView;
        @BindView(R.id.view_match_super)
        View superLikeIcon;
        @BindView(R.id.name)
        public TextView nameView;

        /**
         * Stays null when the bind source yields no listener; openProfile checks it before use.
         */
        ProfileListener listener;

        User user;

        @Override
        protected void onBind() {
            super.onBind();
            // View state is updated only when a user is present, but the click handlers below are
            // attached regardless.
            if (user != null) {
                avatarView.updateView(user, null);
                nameView.setText(user.getName());
                if (user.superLike) {
                    ViewVisibilityUtils.setVisible(superLikeIcon);
                } else {
                    ViewVisibilityUtils.setGone(superLikeIcon);
                }
                // This check runs after the super-like one, so imState 2 hides the icon even for a
                // super-like user and also greys the name.
                if (user.imState == 2) {
                    ViewVisibilityUtils.setGone(superLikeIcon);
                    nameView.setTextColor(getContext().getResources().getColor(R.color.greycolor_04));
                } else {
                    nameView.setTextColor(getContext().getResources().getColor(R.color.greycolor_01));
                }
            }
            ClickUtils.setOnClick(mRoot, (View v) -> {
                openProfile();
            });
            ClickUtils.setOnLongClick(mRoot, (View v) -> {
                return showUnbindMenu(user, getItemPosition());
            });
            ClickUtils.setOnClick(avatarView.getCoverView(), (View v) -> {
                openProfile();
            });
            ClickUtils.setOnLongClick(avatarView.getCoverView(), (View v) -> {
                return showUnbindMenu(user, getItemPosition());
            });

            // The grey view gets only a long press, so a plain tap on it does not call openProfile
            // here.
            ClickUtils.setOnLongClick(avatarView.getGreyView(), (View v) -> {
                return showUnbindMenu(user, getItemPosition());
            });
        }

        private int getItemPosition() {
            // Falls back to 0 when the row view carries no Integer position tag.
            Object tag = getView().getTag(R.id.item_view_position);
            if (tag != null && tag instanceof Integer) {
                return (int) tag;
            }
            return 0;
        }

        /**
         * Vibrates briefly, then shows a one-entry menu titled with the user's name. Picking entry
         * 0 leads to a second confirmation in unmatchUser. Returning true reports the long press
         * as handled.
         */
        private boolean showUnbindMenu(User matchedUser, int position) {
            if (getContext() != null) {
                vibrate(getContext());
            }
            List<String> itemTitles = new ArrayList<>(1);
            itemTitles.add(getString(R.string.menu_unbind));
            (new MenuDialog(getActivity(), matchedUser.getName(), itemTitles, (index, title, color) -> {
                if (index == 0) {
                    unmatchUser(matchedUser, new DataCallback() {
                        @Override
                        public void onDataSuccess(Object object) {
                            // On success the unmatched user's id is posted on the default EventBus
                            // so TextHolder subscribers can react. Progress is hidden on both
                            // success and error.
                            EventBus.getDefault().post(new StringHolders.TextHolder(matchedUser.userId));
                            BaseActivity.hideProgress(getActivity());
                        }

                        @Override
                        public void onDataError(Throwable throwable) {
                            BaseActivity.hideProgress(getActivity());
                        }
                    });
                }
            })).d();

            return true;
        }

        private void vibrate(Context context) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // Vibrates for 50 milliseconds; a missing vibrator service is skipped.
                vibrator.vibrate(50);
            }
        }

        private void unmatchUser(User matchedUser, DataCallback callback) {
            // Progress is shown only after the user confirms, and the callback passed in is what
            // hides it. The chosen title is sent with the request.
            MenuDialog.showUnbindDialog(getActivity(), (which, title, color) -> {
                BaseActivity.showProgress(getActivity());
                HomeCardStore.getInstance().dematchInternal(matchedUser.userId, title, 6, callback, true);
            });
        }

        private void openProfile() {
            // For imState 2 the profile is shown through the listener, and nothing happens if no
            // listener was injected. Any other state opens the chat screen and reports the click
            // with the user's id.
            if (user.imState == 2) {
                if (listener != null) {
                    listener.onShowProfile(user.getId());
                }
            } else {
                InstantMessageActivity.start(getActivity(), user.getId(), 1);
                Bundle bundle = new Bundle();
                bundle.putString("target", user.userId);
                KanasReporter.getInstance().reportEvent("CLICK_RECENT_MACTH", bundle);
            }
        }
    }
}
