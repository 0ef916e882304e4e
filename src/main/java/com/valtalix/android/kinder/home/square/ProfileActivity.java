/*
 * Shows one user's profile in a swipe-back screen that hosts a ProfileFragment and, on demand, a
 * UserCardFragment overlay. The static start methods cache the user in currentUser and launch the
 * activity with the uid, source page and optional ids as extras, then post a PairHolder event.
 * getUserById serves the cached user before falling back to UserInfoManager. onCreate turns those
 * extras into the fragment's arguments and logs a page view. Event handlers close the screen when
 * another profile opens or the shown user is blocked.
 */
package com.valtalix.android.kinder.home.square;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kwai.logger.Logger;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.SwipeBackActivity;
import com.valtalix.android.kinder.business.mine.UserCardFragment;
import com.valtalix.android.kinder.home.FeedSourceUtils;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.cache.UserInfoManager;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.model.holder.NamedFlag;
import com.valtalix.android.kinder.model.holder.PairHolder;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.velbeno.utility.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileActivity extends SwipeBackActivity {

    @BindView(R.id.root_view)
    View mRootView;

    @BindView(R.id.card_container)
    View mCardFrag;

    @BindView(R.id.loading_pb_view)
    View mLoadingView;

    private ProfileFragment fragment;
    private UserCardFragment userCardFragment;

    private String userId;
    private int fromPage;


    /**
     * Shared by all instances and overwritten by each start method, so getUserById can return the
     * last started user without a lookup.
     */
    private static User currentUser;

    public static void startProfile(Context context, String userId, int fromPage) {
        // This cache lookup may yield null, in which case getUserById asks UserInfoManager again.
        currentUser = UserInfoManager.getInstance().getUser(userId, false);
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("uid", userId);
        intent.putExtra("from", fromPage);
        context.startActivity(intent);
        // Every ProfileActivity that receives this event runs OnPageInEvent, which may finish it.
        EventBus.getDefault().post(new PairHolder("ProfileActivity", userId));
    }

    public static void startProfileForUser(Context context, User user, int fromPage) {
        // Nothing happens for a null user or an empty userId: no screen opens and no event is
        // posted.
        if (user != null && !TextUtils.isEmpty(user.userId)) {
            currentUser = user;
            Intent intent = new Intent(context, ProfileActivity.class);
            intent.putExtra("uid", user.getId());
            intent.putExtra("from", fromPage);
            context.startActivity(intent);
            EventBus.getDefault().post(new PairHolder("ProfileActivity", user.getId()));
        }
    }

    /**
     * Also passes superMid under "mid" and recoid under "llsid", which onCreate forwards to the
     * fragment.
     */
    public static void startProfileWithIds(Context context, User user, int fromPage, String superMid, String recoid) {
        if (user != null && !TextUtils.isEmpty(user.userId)) {
            currentUser = user;
            Intent intent = new Intent(context, ProfileActivity.class);
            intent.putExtra("uid", user.getId());
            intent.putExtra("from", fromPage);
            intent.putExtra("mid", superMid);
            intent.putExtra("llsid", recoid);
            context.startActivity(intent);
            EventBus.getDefault().post(new PairHolder("ProfileActivity", user.getId()));
        }
    }

    /**
     * Returns the cached user only when its id equals id. Otherwise it asks UserInfoManager, which
     * may return null.
     */
    public static User getUserById(String id) {
        User u = null;
        if (currentUser != null && currentUser.getId().equals(id)) {
            u = currentUser;
        }
        if (u == null) {
            u = UserInfoManager.getInstance().getUser(id, false);
        }
        return u;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        StatusBarUtils.setStatusBarColor(this, null);
        StatusBarUtils.setStatusBarLightMode(this);
        ButterKnife.bind(this);

        // These empty defaults survive only when getIntent() is null. getStringExtra returns null
        // for an absent extra, so a start without ids passes null to the fragment.
        String superMid = "";
        String recoid = "";
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("uid");
            superMid = getIntent().getStringExtra("mid");
            recoid = getIntent().getStringExtra("llsid");
            fromPage = getIntent().getIntExtra("from", 0);
        }

        // Without a user id there is nothing to show, so the activity closes before any fragment
        // is added or any event is logged.
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }

        fragment = new ProfileFragment();

        Bundle bundle = new Bundle();
        bundle.putString("uid", userId);
        bundle.putString("mid", superMid);
        bundle.putString("llsid", recoid);
        bundle.putInt("from", fromPage);

        fragment.setArguments(bundle);

        fragment.setUserVisibleHint(true);
        // replace with the tag "profile" swaps out any fragment already in frag_container.
        // commitAllowingStateLoss lets the commit go through even after state was saved, but the
        // change can then be lost on restore.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frag_container, fragment, "profile")
                .setCustomAnimations(0, 0)
                .setTransition(FragmentTransaction.TRANSIT_NONE)
                .setTransitionStyle(0)
                .commitAllowingStateLoss();

        // The source is the page name derived from fromPage, which is 0 when the extra is missing.
        Bundle params = new Bundle();
        params.putString("source", FeedSourceUtils.getPageName(fromPage));
        params.putString("targetID", userId);
        EventLogger.logEvent("PROFILE_PAGE", params);
    }

    /**
     * Does nothing for an empty userId or an official account. The first call adds a new
     * UserCardFragment to card_container, and later calls show that same instance again, so its
     * arguments are set only once.
     */
    public void showUserCard() {
        if (!TextUtils.isEmpty(userId) && !User.isOfficial(userId)) {
            ScreenUtils.hideSoftInput(this);
            Bundle bundle = UserCardFragment.newArguments(userId, 2);
            if (userCardFragment == null) {
                userCardFragment = new UserCardFragment();
                userCardFragment.setArguments(bundle);
                getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(0, 0)
                        .add(R.id.card_container, userCardFragment, "UserCardFragment")
                        .commitAllowingStateLoss();
            } else {
                getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(0, 0)
                        .show(userCardFragment)
                        .commitAllowingStateLoss();
            }
            // Runs the pending add or show at once, so the card is in place before the click is
            // logged. An IllegalStateException from this is logged and swallowed.
            try {
                getSupportFragmentManager().executePendingTransactions();
            } catch (IllegalStateException ex) {
                Logger.logException(logTag, "onShowProfile", ex);
            }

            EventLogger.logEvent("CLICK_PROFILE_AVATAR", "targetID", userId);
        }
    }


    @Override
    public void onBackPressed() {
        // Back first dismisses a visible card and keeps the profile open. The default back
        // handling runs only when no card is visible.
        if (null != userCardFragment && userCardFragment.isVisible()) {
            userCardFragment.dismissCard();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public View getLoadingView() {
        return mLoadingView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnPageInEvent(PairHolder holder) {
        if (TextUtils.equals(holder.first, "ProfileActivity")) {
            if (!TextUtils.equals(holder.second, userId)) {
                finish();
            } else if (KwaiApp.getActivityContext().getCurrentActivity() != this) {
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserBlackEvent(NamedFlag namedFlag) {
        if (namedFlag.enabled && !TextUtils.isEmpty(namedFlag.name)) {
            Logger.debug(logTag, "onUserBlackEvent->" + namedFlag.name);
            if (TextUtils.equals(namedFlag.name, userId)) {
                finish();
            }
        }
    }

    @Override
    protected void onSwipeBack() {
        onBackPressed();
    }
}
