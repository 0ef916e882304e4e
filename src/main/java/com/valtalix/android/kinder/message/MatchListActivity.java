/*
 * Hosts a two-tab pager of match lists, one fragment built with "key_valid" true and one with
 * false, under a custom tab title row. When the matchOpen A/B flag is off, the tab row is hidden
 * and only the first list is shown under a single title. The MatchCallback methods update tab
 * counts and open the unbind menu and the user card, and the pager listener moves a red indicator
 * line and stretches it during swipes. A UserCardFragment is added lazily over the pager, and
 * playback on the current list is paused while it shows and resumed in onHidden.
 */
package com.valtalix.android.kinder.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kwai.logger.Logger;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.SwipeBackActivity;
import com.valtalix.android.kinder.business.mine.UserCardFragment;
import com.valtalix.android.kinder.camera.util.DisplayUtils;
import com.valtalix.android.kinder.camera.util.ViewVisibilityUtils;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.LiveCallback;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.bridge.MatchCallback;
import com.valtalix.android.kinder.message.ui.MatchListFragment;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.model.holder.StringHolders;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.valtalix.android.kinder.widget.cover.MenuDialog;
import com.valtalix.android.kinder.widget.viewpager.FragmentListAdapter;
import com.velbeno.utility.MainThreadUtils;
import com.velbeno.utility.ViewHitUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MatchListActivity extends SwipeBackActivity implements ViewPager.OnPageChangeListener, UserCardFragment.OnCardHideListener, MatchCallback {

    @BindView(R.id.tv_title_mid)
    TextView mTitleTv;
    @BindView(R.id.iv_title_left)
    View mLeftView;

    @BindView(R.id.rl_match_title)
    View mMatchTitle;
    @BindView(R.id.match_vp)
    ViewPager mMatchPager;
    @BindView(R.id.tv_title_valid)
    TextView mTitleValid;
    @BindView(R.id.tv_title_timeout)
    TextView mTitleTimeout;
    @BindView(R.id.view_title_line)
    View mTitleLine;
    @BindView(R.id.common_title_bar)
    FrameLayout mTitleView;
    @BindView(R.id.view_top_space)
    View topSpace;

    @BindView(R.id.loading)
    View listLoading;

    /**
     * Holds the fragments in page order, so page 0 is the first list and page 1, present only when
     * matchOpen is true, is the second.
     */
    private FragmentListAdapter pagerAdapter;
    /**
     * Created on the first profile request and then reused and re-shown for later users.
     */
    private UserCardFragment userCardFragment;
    /**
     * Index of the selected page, updated only in onPageSelected; 0 means the first list.
     */
    private int currentTab = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_match_list);
        StatusBarUtils.setStatusBar(this, null);
        StatusBarUtils.applyImmersive(this);
        ButterKnife.bind(this);
        ClickUtils.setClickListener(mLeftView, v -> finish());
        // Pushes content below the status bar by the title bar's top offset, since the status bar
        // is set immersive just above.
        topSpace.getLayoutParams().height = CommonTitleBar.getTitleTop();
        setupPager();
        // Delayed so the tab titles have been measured, because updateTitleStyle places the line
        // using getMeasuredWidth, which is 0 before measurement.
        MainThreadUtils.postDelayed(() -> updateTitleStyle(currentTab == 0), 300);
    }

    private void setupPager() {
        boolean matchOpen = RequestHelper.getAbTest2().matchOpen;
        if (!matchOpen) {
            ViewVisibilityUtils.setGone(mMatchTitle);
        }
        MatchListFragment validFragment = new MatchListFragment();
        Bundle validArgs = new Bundle();
        validArgs.putBoolean("key_valid", true);
        validFragment.setArguments(validArgs);
        MatchListFragment timeoutFragment = new MatchListFragment();
        Bundle timeoutArgs = new Bundle();
        timeoutArgs.putBoolean("key_valid", false);
        timeoutFragment.setArguments(timeoutArgs);
        List<Fragment> fragments = new ArrayList<>(2);
        // The second list is built in both cases but is only paged when matchOpen is true.
        if (matchOpen) {
            fragments.add(validFragment);
            fragments.add(timeoutFragment);
        } else {
            // 匹配开关关闭，只传入此列表数据
            fragments.add(validFragment);
        }
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        mMatchPager.setAdapter(pagerAdapter);
        mMatchPager.addOnPageChangeListener(this);
        // Seeds both labels with a zero count; with the tab row hidden, both calls write the
        // single middle title.
        updateTitleCount(true, 0);
        updateTitleCount(false, 0);
        // Kept invisible until updateTitleStyle has computed a real position for it.
        ViewVisibilityUtils.setInvisible(mTitleLine);
    }

    /**
     * Highlights the chosen tab and places the 12dp line near it; does nothing when the tab row is
     * hidden. Taking one dp as one pixel and a 60px label, the first tab gives leftMargin 88 - 30
     * - 6 = 52, and the second gives 152 + 30 - 6 = 176.
     */
    private void updateTitleStyle(boolean valid) {
        if (mMatchTitle.getVisibility() == View.VISIBLE) {
            int titleValidWidth = mTitleValid.getMeasuredWidth();
            int titleTimeoutWidth = mTitleTimeout.getMeasuredWidth();
            Logger.d(logTag, "switchTitle->" + valid + ", " + titleValidWidth + "," + titleTimeoutWidth);

            RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) mTitleLine.getLayoutParams();
            int lineWidth = DisplayUtils.dpToPx(12.0f);
            lineParams.width = lineWidth;

            if (valid) {
                mTitleValid.getPaint().setFakeBoldText(true);
                mTitleValid.setTextColor(getResources().getColor(R.color.maincolor_red));
                mTitleTimeout.getPaint().setFakeBoldText(false);
                mTitleTimeout.setTextColor(getResources().getColor(R.color.greycolor_01));
                lineParams.leftMargin = DisplayUtils.dpToPx(88.0f) - titleValidWidth / 2 - DisplayUtils.dpToPx(6.0f);
            } else {
                mTitleValid.getPaint().setFakeBoldText(false);
                mTitleValid.setTextColor(getResources().getColor(R.color.greycolor_01));
                mTitleTimeout.getPaint().setFakeBoldText(true);
                mTitleTimeout.setTextColor(getResources().getColor(R.color.maincolor_red));
                lineParams.leftMargin = DisplayUtils.dpToPx(152.0f) + titleTimeoutWidth / 2 - DisplayUtils.dpToPx(6.0f);
            }
            mTitleLine.setLayoutParams(lineParams);
            ViewVisibilityUtils.setVisible(mTitleLine);
        }
    }

    @OnClick(R.id.fl_title_valid)
    protected void clickValid() {
        mMatchPager.setCurrentItem(0);
    }

    @OnClick(R.id.fl_title_timeout)
    protected void clickTimeout() {
        mMatchPager.setCurrentItem(1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Offsets of exactly 0 or 1 mean the pager is at rest, where onPageSelected and
        // updateTitleStyle set the resting line instead.
        if (positionOffset >= 1 || positionOffset == 0) {
            return;
        }
        int titleTimeoutWidth = mTitleTimeout.getMeasuredWidth();
        RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) mTitleLine.getLayoutParams();

        // 滑动时拉伸指示线
        if (currentTab == 0) {
            lineParams.width = DisplayUtils.dpToPx(12.0f) + (int) (DisplayUtils.dpToPx(120.0f) * positionOffset);
        } else {
            // From the second tab, the right edge is held at 152dp + half the label + 6dp, which
            // is the right end of the resting line under that tab. The width grows as the offset
            // falls toward 0, so the line stretches leftward.
            lineParams.width = DisplayUtils.dpToPx(12.0f) + (int) (DisplayUtils.dpToPx(120.0f) * (1 - positionOffset));
            int leftMargin = DisplayUtils.dpToPx(152.0f);
            lineParams.leftMargin = leftMargin + titleTimeoutWidth / 2 + DisplayUtils.dpToPx(6.0f) - lineParams.width;
        }
        mTitleLine.setLayoutParams(lineParams);
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTitleStyle(position == 0);
        EventLogger.logPageShow(getPageName(), getPageParams());
    }

    @Override
    public void showMatchMenu(String matchUid, String userId) {
        // Ignored while a request shows the loading view, so a second unbind cannot start over a
        // running one.
        if (getLoadingView().getVisibility() == View.VISIBLE) {
            return;
        }
        // Captured now so that the item is removed from the list the menu was opened on, even if
        // the tab changes before the request returns.
        boolean valid = currentTab == 0;
        List<String> menuList = new ArrayList<>(5);
        String unbind = getString(R.string.menu_unbind);
        menuList.add(unbind);
        // The menu has a single entry, so any selection leads to the unbind confirmation.
        MenuDialog.show(this, userId, menuList, (index, labelOrNull, selectedIndex) -> {
            unbindMatch(matchUid, valid);
        });
    }

    private void unbindMatch(String matchUid, boolean valid) {
        MenuDialog.showUnbindDialog(this, (index, labelOrNull, selectedIndex) -> {
            showLoading2();
            // Passes the confirmation's label along with the match id; the loading view covers the
            // list until one of the callbacks hides it.
            HomeCardStore.getInstance().dematchInternal(matchUid, labelOrNull, 7, new DataCallback() {
                @Override
                public void onDataSuccess(Object data) {
                    hideLoading2();
                    if (valid) {
                        ((MatchListFragment) pagerAdapter.getItem(0)).removeItem(matchUid);
                    } else {
                        ((MatchListFragment) pagerAdapter.getItem(1)).removeItem(matchUid);
                    }
                    // Broadcasts the removed match id so that other EventBus subscribers can drop
                    // it as well.
                    EventBus.getDefault().post(new StringHolders.TextHolder(matchUid));
                }

                @Override
                public void onDataError(Throwable throwable) {
                    hideLoading2();
                    ToastUtil.showToast(R.string.alert_common_failed);
                }
            }, true);
        });
    }

    @Override
    public void updateTitleCount(boolean valid, int titleNum) {
        // With the tab row hidden, the valid flag is ignored and every count goes to the single
        // middle title.
        if (mMatchTitle.getVisibility() != View.VISIBLE) {
            mTitleTv.setText(getString(R.string.all_match) + " (" + titleNum + ")");
        } else {
            if (valid) {
                mTitleValid.setText(getString(R.string.im_match_timeok) + " (" + titleNum + ")");
            } else {
                mTitleTimeout.setText(getString(R.string.im_match_timeout) + " (" + titleNum + ")");
            }
            // Re-placed because the new count text changes the label width that the line position
            // depends on.
            updateTitleStyle(currentTab == 0);
        }
    }

    @Override
    public void showUserProfile(String userId) {
        // Empty ids and ids for which User.isOfficial is true get no card.
        if (!TextUtils.isEmpty(userId) && !User.isOfficial(userId)) {
            ((MatchListFragment) pagerAdapter.getItem(currentTab)).setPlaybackEnabled(false);
            ViewHitUtil.hideSoftInput(this);
            // Source code 3 is sent from the first tab and 4 from the second, both on first
            // creation and on reuse.
            Bundle bundle = UserCardFragment.newArguments(userId, currentTab == 0 ? 3 : 4);
            if (userCardFragment == null) {
                userCardFragment = new UserCardFragment();
                userCardFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(0, 0)
                        .add(R.id.user_container, userCardFragment, "UserCardFragment")
                        .commitAllowingStateLoss();
            } else {
                userCardFragment.updateUser(userId, currentTab == 0 ? 3 : 4);
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(0, 0)
                        .show(userCardFragment)
                        .commitAllowingStateLoss();
            }
            try {
                // Runs the add or show at once so the card is present before this method returns;
                // an IllegalStateException from the fragment manager is logged rather than thrown.
                getSupportFragmentManager().executePendingTransactions();
            } catch (IllegalStateException e) {
                Log.e(logTag, "onShowProfile", e);
            }
        }
    }

    @Override
    public void setTitleTopMargin(int topMargin) {
        if (mMatchTitle.getVisibility() == View.VISIBLE) {
            ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams) mTitleView.getLayoutParams();
            // Params are set only when the margin changes, which avoids a relayout on every call
            // with the same value.
            if (topMargin != titleParams.topMargin) {
                Logger.log(logTag, "ctrlTitle setLayoutParams->" + topMargin);
                titleParams.topMargin = topMargin;
                mTitleView.setLayoutParams(titleParams);
            }
        }
    }

    @Override
    public View getLoadingView() {
        return listLoading;
    }

    @Override
    public void onHidden() {
        // Playback resumes only if the page is resumed, so a card hidden while the activity is in
        // the background leaves the list paused.
        if (isPageResumed()) {
            ((MatchListFragment) pagerAdapter.getItem(currentTab)).setPlaybackEnabled(true);
        }
    }

    @Override
    protected void onSwipeBack() {
        // Swipe-back is disabled while the card shows or on the second tab.
        if ((userCardFragment != null && userCardFragment.isVisible()) || currentTab == 1) {
            // 在用户卡片或者超时页面，禁掉左右回退
            return;
        }
        super.onSwipeBack();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open card and only leaves the screen when no card is shown.
        if (userCardFragment != null && userCardFragment.isVisible()) {
            userCardFragment.dismissCard();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_immobile, R.anim.slide_out_to_right);
    }

    @Override
    protected String getPageName() {
        return "C2C_ALL_MATCH";
    }

    @Override
    protected Bundle getPageParams() {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", KwaiApp.ME.getId());
        // Reports type 1 for the first tab and 2 for the second.
        bundle.putInt("type", currentTab == 0 ? 1 : 2);
        return bundle;
    }
}
