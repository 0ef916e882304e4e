/*
 * Hosts a two-page ViewPager of SquareItemFragment instances (arguments from=1 and from=2) under a
 * pair of title tabs with a sliding indicator line and an unread badge. initViews builds the pages
 * and picks the starting page from the common config. Page changes from swipes or tab taps arrive
 * in onPageSelected, which stores the page and calls switchTitle to restyle the tabs.
 * onPageScrolled stretches the indicator between the two resting positions that switchTitle sets.
 * The static currentPage is shared by every instance and is reset to 0 when the view is destroyed.
 */
package com.valtalix.android.kinder.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.account.bind.BindPhoneDialogHelper;
import com.valtalix.android.kinder.base.BaseFragment;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.square.SquareItemFragment;
import com.valtalix.android.kinder.liveroom.LiveWindowService;
import com.valtalix.android.kinder.moments.cache.MomentStore;
import com.valtalix.android.kinder.publish.PublishActivity;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.talklog.TalkLogger;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.dialog.CommonDialog;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.valtalix.android.kinder.widget.viewpager.FragmentListAdapter;
import com.velbeno.utility.HandlerHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class SquareFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Static, so it outlives a single fragment instance; the publish button, tab clicks, badge
     * logic and indicator geometry all read it.
     */
    private static int currentPage = 0;

    @BindView(R.id.square_vp)
    ViewPager mMatchPager;

    @BindView(R.id.tv_title_all)
    TextView mTitleLeft;

    @BindView(R.id.tv_title_follow)
    TextView mTitleRight;

    @BindView(R.id.tv_title_follow_new)
    TextView mTitleRightNew;

    @BindView(R.id.view_title_line)
    View mTitleLine;

    @BindView(R.id.iv_title_right)
    ImageView mRightBtn;

    private FragmentListAdapter pagerAdapter;

    private SquareItemFragment matchFragment;
    private SquareItemFragment followFragment;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_square, container, false);
        ButterKnife.bind(this, view);

        LogManager.logDebug(TAG, "onCreateView");

        initViews();

        // The top padding is applied 200ms later and only if isValid() still holds, so a view torn
        // down in the meantime is left alone.
        HandlerHelper.postDelayed(() -> {
            if (isValid()) {
                view.setPadding(0, CommonTitleBar.getTitleTop(), 0, 0);
            }
        }, 200L);

        return view;
    }

    /**
     * Skips super, so no state from this fragment is written into outState.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // do nothing
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible the badge can only be shown here, never hidden; hiding is left to
        // switchTitle.
        if (!hidden) {
            if (currentPage == 0 && MomentStore.getInstance().getUnreadCount() > 0) {
                ViewUtils.show(mTitleRightNew);
                mTitleRightNew.setText(String.valueOf(MomentStore.getInstance().getUnreadCount()));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        currentPage = 0;
    }

    private void initViews() {

        // The checks run in order, and the first that fails ends the click: a float-block toast,
        // then an incomplete profile, then a social ban. Only after all three pass is the click
        // logged and publishing started, with 3 from page 0 or 1 from page 1.
        ClickUtils.setClickListener(mRightBtn, (view -> {
            if (LiveWindowService.showFloatBlockToast()) {
                return;
            }

            if (!KwaiApp.ME.isProfileComplete()) {
                CommonDialog.showProfileGuide(getActivity(), 6);
                return;
            } else if (KwaiApp.ME.socialBan) {
                BindPhoneDialogHelper.showBindPhoneDialog(getActivity());
                return;
            } else {
                TalkLogger.logTalkClickSource(currentPage);
                PublishActivity.start(getContext(), currentPage == 0 ? 3 : 1);
            }
        }));

        matchFragment = new SquareItemFragment();
        Bundle matchArgs = new Bundle();
        matchArgs.putInt("from", 1);
        matchFragment.setArguments(matchArgs);

        followFragment = new SquareItemFragment();
        Bundle followArgs = new Bundle();
        followArgs.putInt("from", 2);
        followFragment.setArguments(followArgs);

        // List order fixes the page index: position 0 is the from=1 page and position 1 the from=2
        // page, matching currentPage.
        List<Fragment> list = new ArrayList<>(2);
        list.add(matchFragment);
        list.add(followFragment);
        pagerAdapter = new FragmentListAdapter(getActivity().getSupportFragmentManager(), list);
        mMatchPager.setAdapter(pagerAdapter);
        mMatchPager.addOnPageChangeListener(this);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleRightNew.getLayoutParams();
        // Places the badge 62dp right of the screen centre.
        params.leftMargin = ScreenUtils.getScreenWidth() / 2 + ScreenUtils.dpToPx(62.0F);

        // Any nonzero squareDefault selects page 1; switchTitle is called directly rather than
        // relying on a page callback.
        currentPage = RequestHelper.getCommonConfig().squareDefault == 0 ? 0 : 1;
        mMatchPager.setCurrentItem(currentPage, false);
        switchTitle(currentPage == 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        switchTitle(position == 0);
    }

    // Stretches the title indicator line while the pager is being dragged
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only in-between offsets stretch the line; at 0 or 1 the pager is at rest and switchTitle
        // has already placed it.
        if (positionOffset >= 1f || positionOffset == 0) {
            return;
        }
        int width = ScreenUtils.dpToPx(12.0F);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleLine.getLayoutParams();
        if (currentPage == 0) {
            // From page 0 the left edge stays at 34dp while the width grows; for example, offset
            // 0.5 gives 12+40 = 52dp.
            params.width = width + (int) (positionOffset * ScreenUtils.dpToPx(80.0F));
        } else {
            // From page 1 the width is 12dp plus (1-offset)*80dp, and the margin keeps the right
            // edge at 160-34 = 126dp. Offset 0.5 gives width 52dp at margin 74dp; offset 1 would
            // give 12dp at 114dp, the resting spot switchTitle uses for page 1.
            params.width = width + (int) ((1 - positionOffset) * ScreenUtils.dpToPx(80.0F));
            params.leftMargin = ScreenUtils.dpToPx(160.0F) - (ScreenUtils.dpToPx(80.0F) - width) / 2 - params.width;
        }
        mTitleLine.setLayoutParams(params);
    }

    private void switchTitle(boolean isHome) {
        // Measured widths are only logged; the line geometry uses the fixed 80dp slot size.
        int widthLeft = mTitleLeft.getMeasuredWidth();
        int widthRight = mTitleRight.getMeasuredWidth();
        LogManager.logDebug(TAG, "switchTitle->" + isHome + ", " + widthLeft + "," + widthRight);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleLine.getLayoutParams();
        params.width = ScreenUtils.dpToPx(12.0F);

        if (isHome) {
            mTitleLeft.getPaint().setFakeBoldText(true);
            mTitleLeft.setTextColor(getResources().getColor(R.color.maincolor_red));
            mTitleRight.getPaint().setFakeBoldText(false);
            mTitleRight.setTextColor(getResources().getColor(R.color.greycolor_01));

            // Centres the 12dp line in the first 80dp slot: (80-12)/2 = 34dp.
            params.leftMargin = (ScreenUtils.dpToPx(80.0F) - params.width) / 2;
        } else {
            mTitleLeft.getPaint().setFakeBoldText(false);
            mTitleLeft.setTextColor(getResources().getColor(R.color.greycolor_01));
            mTitleRight.getPaint().setFakeBoldText(true);
            mTitleRight.setTextColor(getResources().getColor(R.color.maincolor_red));
            // The same centring, shifted by one slot: 80+34 = 114dp.
            params.leftMargin = ScreenUtils.dpToPx(80.0F) + (ScreenUtils.dpToPx(80.0F) - params.width) / 2;
        }

        mTitleLine.setLayoutParams(params);
        ViewUtils.show(mTitleLine);
        // The badge shows only on page 0 with unread moments, and opening page 1 clears the unread
        // count, so returning to page 0 hides it until the count rises again.
        if (isHome && MomentStore.getInstance().getUnreadCount() > 0) {
            ViewUtils.show(mTitleRightNew);
            mTitleRightNew.setText(String.valueOf(MomentStore.getInstance().getUnreadCount()));
        } else {
            ViewUtils.makeInvisible(mTitleRightNew);
        }
        if (!isHome) {
            MomentStore.getInstance().setUnreadCount(0);
        }
    }

    @OnClick(R.id.fl_title_all)
    protected void clickSquare() {
        // Tapping the active tab reruns the page's initLottieView. Tapping the other tab switches
        // pages, which reaches switchTitle through onPageSelected.
        if (currentPage == 0) {
            refreshCurrentFragment();
        } else {
            mMatchPager.setCurrentItem(0);
        }
    }

    @OnClick(R.id.fl_title_follow)
    protected void clickFollow() {
        if (currentPage == 1) {
            refreshCurrentFragment();
        } else {
            mMatchPager.setCurrentItem(1);
        }
    }

    /**
     * The null checks cover calls made before initViews has created the pages.
     */
    public void refreshCurrentFragment() {
        if (currentPage == 0 && matchFragment != null) {
            matchFragment.initLottieView();
        }
        if (currentPage == 1 && followFragment != null) {
            followFragment.initLottieView();
        }
    }

}
