/*
 * Shows one user's card in a hideable overlay fragment. onAttach reads the uid and mode from the
 * arguments, and onCreateView builds the card and calls showCardAnimation, which fades the frame
 * in and starts loadData. loadData picks the data source (own feed item, or cached user followed
 * by a network fetch), and showCardView binds the result into a NewCardView; its notify flag
 * decides whether the slide-in and start calls run. dismissCard slides everything out and, when
 * the animation ends, hides the fragment and tells the host through OnCardHideListener. EventBus
 * events and card actions reported through BaseCardView.ActionCallback can also trigger dismissal.
 */
package com.valtalix.android.kinder.business.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kwai.logger.Logger;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseFragment;
import com.valtalix.android.kinder.business.upload.UploadStore;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.presenter.BaseCardView;
import com.valtalix.android.kinder.home.presenter.NewCardView;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.cache.UserInfoManager;
import com.valtalix.android.kinder.model.FeedItem;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.model.holder.StringHolders;
import com.valtalix.android.kinder.model.holder.EmptyResult;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.velbeno.utility.Log;
import com.velbeno.utility.TextUtils;
import com.velbeno.utility.ViewAnimations;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCardFragment extends BaseFragment implements BaseCardView.ActionCallback {

    @BindView(R.id.fl_card_container)
    FrameLayout cardContainer;
    @BindView(R.id.fl_edit_btn)
    View mEditBtn;
    @BindView(R.id.user_card_root)
    View mShadowView;
    @BindView(R.id.top_space)
    View mSpaceView;
    @BindView(R.id.title_arrow_view)
    View mTitleArrow;
    /**
     * Recreated on every onCreateView; the previous instance is reset first.
     */
    private BaseCardView cardView;
    private String uid; //展示谁的名片
    private int type = 2; //1 表示看自己的名片
    /**
     * Set once a feed has been bound; lets onHiddenChanged replay the show even when uid is empty.
     */
    private boolean cardShown;
    /**
     * Host activity when it implements OnCardHideListener, else null; notified after each dismiss
     * animation.
     */
    private OnCardHideListener listener;

    /**
     * Worked case: newArguments(null, 1) yields an empty bundle, so onAttach reads uid as null and
     * type as 0 (the getInt default), replacing the initial 2, and loadData later returns without
     * loading.
     */
    public static Bundle newArguments(String uid, int type) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty((CharSequence) uid)) {
            bundle.putString("uid", uid);
            bundle.putInt("type", type);
        }
        return bundle;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.k_fragment_card_detail, container, false);
        ButterKnife.bind(this, v);
        // Both the title arrow and the edit button dismiss the card; the edit button then also
        // opens the card editor.
        ClickUtils.setOnClick(mTitleArrow, v1 -> {
            dismissCard();
        });
        ClickUtils.setOnClick(mEditBtn, clicked -> {
            dismissCard();
            MyCardEditActivity.start(getActivity());
        });
        // Guarded because EventBus throws when an already registered subscriber registers again;
        // onDestroyView unregisters, so each view lifetime registers once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The card container stays invisible until showCardView has bound data, so an empty card
        // is never shown.
        ViewUtils.makeInvisible(cardContainer);
        // The top spacer takes the title bar's top offset so the content sits below it.
        mSpaceView.getLayoutParams().height = CommonTitleBar.getTitleTop();
        // Any card from a previous view is reset before it is dropped, since the container is
        // cleared and a new NewCardView takes its place.
        if (cardView != null) cardView.onCardReset();
        cardView = new NewCardView(getContext());
        cardContainer.removeAllViews();
        cardContainer.addView(cardView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Mode uses the type from onAttach (1 for the own card) and registers this fragment as the
        // callback consulted by checkAllowed and onSent.
        cardView.setCardMode(type, this);
        cardView.onCardShow();
        showCardAnimation();
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        if (args != null) {
            uid = args.getString("uid");
            type = args.getInt("type");
            // Viewing one's own uid always switches to own-card mode, whatever type was passed.
            if (TextUtils.equals((CharSequence) uid, (CharSequence) KwaiApp.ME.getId()) && type != 1) {
                type = 1;
            }
        }

        if (context instanceof OnCardHideListener) {
            listener = (OnCardHideListener) context;
        }
    }

    /**
     * super is not called, so nothing is written to outState for this fragment.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        //no-op
    }

    public String getUid2() {
        return uid;
    }

    /** Points the card at another user (type as in newArguments); it loads when next shown. */
    public void updateUser(String uid, int type) {
        this.uid = uid;
        // The own uid forces type 1 as in onAttach; only the mode of the existing card changes
        // here, and no request is made.
        this.type = TextUtils.equals((CharSequence) uid, (CharSequence) KwaiApp.ME.getId()) ? 1 : type;
        if (cardView != null) {
            cardView.setCardMode(this.type, this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // cardShown is never reset. Once any card has been bound, or whenever a uid is set, every
        // later unhide replays the fade-in, reloads the data and logs again.
        if (!hidden && (cardShown || !TextUtils.isEmpty((CharSequence) uid))) {
            showCardAnimation();
        }
    }

    private void showCardAnimation() {
        // Shadow and arrow fade in on every show; the edit button appears only in own-card mode
        // (type 1) and is hidden otherwise.
        mShadowView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
        mTitleArrow.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
        ViewUtils.show(mShadowView);
        ViewUtils.show(mTitleArrow);

        if (type == 1) {
            mEditBtn.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
            ViewUtils.show(mEditBtn);
        } else {
            ViewUtils.hide(mEditBtn);
        }

        loadData();

        // The logged type field is the constant 2, independent of this fragment's type; target is
        // uid and may be null when none was set.
        Bundle bundle = new Bundle();
        bundle.putString("user_id", KwaiApp.ME.getId());
        bundle.putString("target", uid);
        bundle.putInt("type", 2);
        EventLogger.logEvent("CARD_PROFILE", bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView; a later onCreateView registers again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean checkAllowed(int action) {
        // Only action 12 can be refused, and only while HomeCardStore reports the guide blocked;
        // every other action is allowed.
        if (action == 12 && HomeCardStore.getInstance().isGuideBlocked()) {
            Logger.error("UserCardFragment", "coverOk cover block");
            return false;
        }
        return true;
    }

    @Override
    public void onSent(int cardEvent, int actionCode) {
        // Action 6 dismisses at once, and 7 dismisses only while the activity is alive. Action 5
        // with card event 1 calls checkClosure and opens the upload choice (mode 5) when the
        // result is false or the request fails, so an error takes the same path as a false result.
        // Other combinations do nothing.
        if (actionCode == 6) {
            dismissCard();
        } else if (actionCode == 5 && cardEvent == 1) {
            RequestHelper.checkClosure(new DataCallback() {
                @Override
                public void onDataSuccess(Object result) {
                    if (!((Boolean) result)) {
                        UploadStore.getInstance().showUploadChoice(getActivity(), 5);
                    }
                }

                @Override
                public void onDataError(Throwable e) {
                    UploadStore.getInstance().showUploadChoice(getActivity(), 5);
                }
            });
        } else if (actionCode == 7 && getActivity() != null && !getActivity().isFinishing()) {
            dismissCard();
        }
    }

    private void loadData() {
        // No uid means nothing to show: the card stays invisible and no request is made.
        if (TextUtils.isEmpty((CharSequence) uid)) {
            Log.d("UserCardFragment", "loadData uid null");
            return;
        }

        // The own card comes straight from HomeCardStore with no network fetch; if that item is
        // null, showCardView ignores it.
        if (TextUtils.equals((CharSequence) uid, (CharSequence) KwaiApp.ME.getId())) {
            showCardView(HomeCardStore.getInstance().getMyFeedItem(), true);
        } else {
            // For other users, a cached user is shown at once with the slide-in; otherwise the
            // loading view covers the wait. A fetch follows in both cases.
            User user = UserInfoManager.getInstance().getUser(uid, false);
            boolean hasCache = user != null;
            if (hasCache) {
                FeedItem feedItem = new FeedItem().createByUser((user));
                showCardView(feedItem, true);
            } else {
                showLoading();
            }
            // hasCache tells the fetch whether a card is already on screen. With a cache, the
            // fresh result rebinds with notify false (no second slide-in) and an error is silent;
            // without one, the result binds with notify true and an error shows a toast and
            // dismisses.
            fetchUser(hasCache);
        }
    }

    private void fetchUser(final boolean hasCache) {
        UserInfoManager.getInstance().getUserInfo(new DataCallback() {
            @Override
            public void onDataSuccess(Object data) {
                hideLoading();
                FeedItem feedItem = (FeedItem) data;
                // Drops a result for a different user, for example when updateUser changed uid
                // while the request was in flight.
                if (TextUtils.equals((CharSequence) uid, (CharSequence) feedItem.userInfo.getId())) {
                    showCardView(feedItem, !hasCache);
                }
            }

            @Override
            public void onDataError(Throwable e) {
                hideLoading();
                if (!hasCache) {
                    ToastUtil.showToast(R.string.login_user_failed);
                    dismissCard();
                }
            }
        }, uid, false);
    }

    private void showCardView(FeedItem feedItem, boolean notify) {
        Logger.info("UserCardFragment", "showCardView");
        // Null items, or items without userInfo, leave the card, its visibility and cardShown
        // untouched.
        if (feedItem != null && feedItem.userInfo != null) {
            cardView.bindFeed(feedItem, true, notify);
            ViewUtils.show(cardContainer);
            // notify true plays the slide-in and starts, shows and selects the card; a refresh
            // with notify false only rebinds.
            if (notify) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom);
                cardContainer.setAnimation(animation);
                cardView.onCardStart();
                cardView.setIsShow(true);
                cardView.setCardSelected(true);
            }
            cardShown = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cardView != null) {
            // Swipe calls reach the card only while the fragment is visible; a hidden card is not
            // touched on pause or resume.
            if (isVisible()) {
                cardView.onSwipeLeft();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cardView != null) {
            if (isVisible()) {
                // The card is marked shown again before onSwipeUp is sent.
                cardView.setIsShow(true);
                cardView.onSwipeUp();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (cardView != null) {
            // The card is reset when the fragment leaves its activity, as onCreateView does before
            // replacing it.
            cardView.onCardReset();
        }
    }

    public void dismissCard() {
        // Nothing runs once the activity is gone or finishing, so no animation or hide is started
        // then.
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Hiding the fragment waits for this slide-out to end; the shadow, arrow and edit
            // button below fade out alongside it.
            Animation hideAnimation = AnimationUtils.loadAnimation(KwaiApp.getAppContext(), R.anim.slide_out_to_bottom);
            hideAnimation.setAnimationListener(new ViewAnimations.SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Any exception in this teardown is caught and logged, so it does not
                    // propagate out of the animation callback.
                    try {
                        cardView.onSwipeLeft();
                        cardView.resetSuperLike();
                        ViewUtils.makeInvisible(cardContainer);
                        // The host is told before the hide transaction is committed.
                        if (listener != null) {
                            listener.onHidden();
                        }
                        Logger.info("UserCardFragment", "hide user fragment");
                        // commitAllowingStateLoss lets the hide go through even after the activity
                        // has saved its state; zero custom animations avoid a second transition on
                        // top of the slide-out.
                        getFragmentManager().beginTransaction().setCustomAnimations(0, 0).hide(UserCardFragment.this).commitAllowingStateLoss();
                    } catch (Exception e) {
                        Logger.error("UserCardFragment", "dismiss error->" + e);
                    }
                }
            });
            cardContainer.startAnimation(hideAnimation);
            mShadowView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
            ViewUtils.makeInvisible(mShadowView);
            mTitleArrow.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
            ViewUtils.makeInvisible(mTitleArrow);

            // The edit button fades out only if it was showing, that is in own-card mode.
            if (mEditBtn.getVisibility() == View.VISIBLE) {
                mEditBtn.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
                ViewUtils.makeInvisible(mEditBtn);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationChanged(StringHolders.TextFlagHolder holder) {
        // Dismisses only when the event names the shown uid and its flag is set.
        if (TextUtils.equals((CharSequence) holder.text, (CharSequence) uid)) {
            if (holder.flag) {
                dismissCard();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseCardEvent(EmptyResult event) {
        // A close event dismisses only the own card; cards of other users ignore it.
        if (TextUtils.equals((CharSequence) uid, (CharSequence) KwaiApp.ME.getId())) {
            dismissCard();
        }
    }

    /**
     * Implemented by the host activity to learn when a dismiss has finished animating; picked up
     * in onAttach.
     */
    public interface OnCardHideListener {
        void onHidden();
    }
}
