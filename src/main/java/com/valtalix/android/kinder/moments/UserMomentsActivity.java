/*
 * Shows one user's moments list with a title bar and a user card that can pop over it. start
 * passes the user id and nick as intent extras. onCreate falls back to the signed-in user and an
 * empty nick, then setupViews sets up the title and the publish button and adds a MomentsFragment.
 * updateMomentCount and adjustMomentCount share momentCount and displayedCount to build the
 * description line. Album results arrive in onActivityResult and open the publish screen, and an
 * event carrying this user's id closes the screen.
 */
package com.valtalix.android.kinder.moments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kwai.logger.Logger;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.SwipeBackActivity;
import com.valtalix.android.kinder.business.mine.UserCardFragment;
import com.valtalix.android.kinder.camera.util.ViewVisibilityUtils;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.liveroom.LiveWindowService;
import com.valtalix.android.kinder.message.album.AlbumActivity;
import com.valtalix.android.kinder.message.cache.UserInfoManager;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.model.holder.StringHolders;
import com.valtalix.android.kinder.publish.MomentPublishActivity;
import com.valtalix.android.kinder.talk.TalkEventLogger;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.velbeno.utility.ScreenUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserMomentsActivity extends SwipeBackActivity implements ProfileListener {

    private final String tag = "UserMomentsActivity";
    private String userId;
    private String nick;
    private MomentsFragment momentsFragment;

    private UserCardFragment userCardFragment;

    /**
     * momentCount is the total shown in the description; displayedCount is the last value given to
     * updateMomentCount and is reused by adjustMomentCount.
     */
    private int momentCount;
    private int displayedCount;

    @BindView(R.id.nav_back_btn)
    View mBackBtn;

    @BindView(R.id.loading_pb_view)
    View mLoadingView;

    @BindView(R.id.nav_btn_publish)
    View mPublishBtn;

    @BindView(R.id.nav_moment_desc)
    TextView mTitleDesc;

    @BindView(R.id.nav_name)
    TextView mTitleName;


    public static void start(Context context, String userId, String nick) {
        // A null context makes start do nothing.
        if (context != null) {
            Logger.debug("UserMomentsActivity", "show->" + userId + "," + nick);
            Intent intent = new Intent(context, UserMomentsActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("nick", nick);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moment_mine);

        StatusBarUtils.setupStatusBar(this, null);
        StatusBarUtils.applyStatusBarMode(this);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("userId");
            nick = getIntent().getStringExtra("nick");
        }
        // A missing or empty userId means the signed-in user's own moments; a null nick becomes
        // empty so the title format has text to insert.
        if (TextUtils.isEmpty(userId)) {
            userId = KwaiApp.ME.getId();
        }
        if (nick == null) {
            nick = "";
        }
        setupViews();
    }

    private void setupViews() {
        ClickUtils.setOnClick(mBackBtn, v -> finish());
        TalkEventLogger.logSendTalkButton();
        // The publish button does nothing while LiveWindowService is running; otherwise the picked
        // images come back through onActivityResult under request code 1.
        ClickUtils.setOnClick(mPublishBtn, v -> {
            if (!LiveWindowService.isRunning()) {
                TalkEventLogger.logClickSendTalkSecondSource();
                AlbumActivity.startFromActivity(this, 9, 1, null, 1);
            }
        });
        mTitleName.getPaint().setFakeBoldText(true);
        if (KwaiApp.ME.getId().equals(userId)) {
            // mine
            mTitleName.setText(R.string.moments_mine_title);
        } else {
            // other
            mTitleName.setText(getString(R.string.moments_user_title, nick));
            ViewVisibilityUtils.hide(mPublishBtn);
        }
        // Fills the description line before the list has reported how many items it shows.
        updateMomentCount(0);

        Bundle args = new Bundle();
        if (KwaiApp.ME.getId().equals(userId)) {
            // Source 3 marks the user's own moments; source 2 marks another user's and also passes
            // that user's id.
            args.putInt("source", 3);
        } else {
            args.putInt("source", 2);
            args.putString("userId", userId);
        }
        momentsFragment = new MomentsFragment();
        momentsFragment.setArguments(args);
        momentsFragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, momentsFragment, "moment")
                .setCustomAnimations(0, 0)
                .setTransition(0)
                .setTransitionStyle(0)
                .commitAllowingStateLoss();
    }

    @Override
    public void showProfile(String targetId) {
        // Empty ids and official accounts never open a card.
        if (TextUtils.isEmpty(targetId) || User.isOfficial(targetId)) {
            return;
        }
        ScreenUtils.hideSoftInput(this);

        Bundle args = UserCardFragment.newArguments(targetId, 3);
        // The card fragment is created and added over the root only once; later calls reuse it,
        // switch its user and show it again.
        if (userCardFragment == null) {
            userCardFragment = new UserCardFragment();
            userCardFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(0, 0)
                    .add(R.id.root, userCardFragment, "user_card")
                    .commitAllowingStateLoss();
        } else {
            userCardFragment.updateUser(targetId, 3);
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(0, 0)
                    .show(userCardFragment)
                    .commitAllowingStateLoss();
        }

        try {
            // Runs the commit at once so the card's visibility is current, for example for
            // onSwipeBack; an IllegalStateException here is logged, not rethrown.
            getSupportFragmentManager().executePendingTransactions();
        } catch (IllegalStateException e) {
            Log.e(tag, "onShowProfile", e);
        }
    }

    @Override
    public View getLoadingView() {
        return mLoadingView;
    }

    /**
     * For the signed-in user with a stored count of 5: passing 0 formats moments_user_desc with 5,
     * passing 3 formats moments_mine_desc with 5 and 3, and a count of 0 shows
     * moments_user_title_none. For another user the count comes from the cached User if it is
     * found, otherwise the previous momentCount, which starts at 0, is kept.
     */
    public void updateMomentCount(int displayedCount) {

        this.displayedCount = displayedCount;
        if (KwaiApp.ME.getId().equals(userId)) {
            momentCount = HomeCardStore.getInstance().getMyFeedItem().momentCount;
            if (momentCount == 0) {
                mTitleDesc.setText(R.string.moments_user_title_none);
            } else if (displayedCount == 0) {
                mTitleDesc.setText(getString(R.string.moments_user_desc, momentCount));
            } else {
                mTitleDesc.setText(getString(R.string.moments_mine_desc, momentCount, this.displayedCount));
            }
        } else {
            User user = UserInfoManager.getInstance().getUser(userId, false);
            if (user != null) {
                momentCount = user.momentCount;
            }
            mTitleDesc.setText(getString(R.string.moments_user_desc, momentCount));
        }
    }

    /**
     * Only changes the signed-in user's own count, counting up or down locally without reading the
     * store again; for example 1 minus one gives 0, and the "none" text is shown for 0 or below.
     */
    public void adjustMomentCount(boolean isAdd) {
        if (KwaiApp.ME.getId().equals(userId)) {
            if (isAdd) {
                momentCount++;
            } else {
                momentCount--;
            }
            if (momentCount <= 0) {
                mTitleDesc.setText(R.string.moments_user_title_none);
            } else if (displayedCount == 0) {
                mTitleDesc.setText(getString(R.string.moments_user_desc, momentCount));
            } else {
                mTitleDesc.setText(getString(R.string.moments_mine_desc, momentCount, displayedCount));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnbindEvent(StringHolders.TextHolder event) {
        // A non-empty event text equal to this page's userId closes the page.
        if (event != null && !TextUtils.isEmpty(event.text)) {
            Logger.debug(tag, "onUnbindEvent->" + event.text);
            if (TextUtils.equals(event.text, userId)) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Only a successful result carrying a non-empty "images" list opens the publish
            // screen.
            if (resultCode == RESULT_OK) {
                ArrayList<String> imagePaths = data.getStringArrayListExtra("images");
                if (imagePaths != null && !imagePaths.isEmpty()) {
                    MomentPublishActivity.start(this, 2, imagePaths);
                }
            }
        }
    }

    public String getProfileUserId() {
        return userId;
    }

    @Override
    protected String getPageName() {
        return TextUtils.equals(userId, KwaiApp.ME.getId()) ? "MY_TALK" : "OTHER_TALK";
    }

    // Swipe-back is ignored while the user card is showing.
    @Override
    protected void onSwipeBack() {
        if (null != userCardFragment && userCardFragment.isVisible()) {
            return;
        } else {
            super.onSwipeBack();
        }
    }
}
