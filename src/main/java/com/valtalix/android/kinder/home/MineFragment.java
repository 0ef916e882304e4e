/*
 * Shows the current user's tab as a single vertical list of keyed rows. initList builds the row
 * set once per view and hands it to a MineAdapter, which reports taps back through onSettingClick
 * and onViewClick. Each key either opens another screen or calls the host activity through
 * CardLoadCallback, which is taken from the context and null-checked at every use. EventBus events
 * and the KwaiBindManager bind callback all end in refreshItem with a row key, so an update
 * redraws only the affected row. Subscriptions are made in onCreateView and dropped in
 * onDestroyView, and needRefresh carries a moment deletion forward to the next onResume.
 */
package com.valtalix.android.kinder.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kwai.chat.components.utils.PreferenceUtils;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.account.SnsBindManager;
import com.valtalix.android.kinder.base.BaseFragment;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.common.webview.WebViewActivity;
import com.valtalix.android.kinder.home.mine.MineActionListener;
import com.valtalix.android.kinder.home.mine.MineAdapter;
import com.valtalix.android.kinder.home.mine.MineItemKey;
import com.valtalix.android.kinder.home.presenter.BaseCardView;
import com.valtalix.android.kinder.home.square.ProfileActivity;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.model.FeedItem;
import com.valtalix.android.kinder.model.holder.UserBatch;
import com.valtalix.android.kinder.moments.bind.KwaiBindManager;
import com.valtalix.android.kinder.moments.model.StringPair;
import com.valtalix.android.kinder.publish.events.MomentStatusEvent;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.setting.activity.GuideActivity;
import com.valtalix.android.kinder.setting.activity.MyLocationActivity;
import com.valtalix.android.kinder.setting.activity.PrivacySetActivity;
import com.valtalix.android.kinder.setting.activity.SettingActivity;
import com.valtalix.android.kinder.setting.data.SettingData;
import com.valtalix.android.kinder.setting.data.SettingDataMarker;
import com.valtalix.android.kinder.url.UrlBuilder;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.velbeno.utility.HandlerHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The adapter is built with this fragment as its MineActionListener, so row and view taps arrive
 * in onSettingClick and onViewClick below.
 */
public class MineFragment extends BaseFragment implements MineActionListener {

    @BindView(R.id.rv_list_mine)
    RecyclerView recyclerView;

    private MineAdapter adapter;
    /**
     * Host activity callback; null when the context does not implement CardLoadCallback or after
     * onDestroyView, and every call site checks for that.
     */
    private CardLoadCallback listener;
    /**
     * Zero until the first time the fragment is shown, which is how onHiddenChanged tells the
     * first show from later ones.
     */
    private int homeHeight;
    /**
     * Set by a moment deletion and consumed by the next onResume, which clears it and refetches
     * the user info once.
     */
    private boolean needRefresh;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CardLoadCallback) {
            this.listener = (CardLoadCallback) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.k_fragment_mine, container, false);
        ButterKnife.bind(this, view);

        // The listener is cleared in onDestroyView, so it is set again for each new view.
        if (getContext() instanceof CardLoadCallback) {
            this.listener = (CardLoadCallback) getContext();
        }

        // EventBus refuses to register the same subscriber twice, so this check keeps a recreated
        // view from throwing while an earlier registration is still live.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The same loadingListener instance is added here and removed in onDestroyView, which is
        // what lets the removal find it.
        KwaiBindManager.getInstance().addListener(loadingListener);

        // The padding is 44 dp plus the title bar's top offset above and 56 dp below. It is
        // applied 200 ms after the view is created, so the list is briefly unpadded on first
        // layout.
        view.postDelayed(() -> {
            view.setPadding(0, ScreenUtils.dpToPx(44.0F) + CommonTitleBar.getTitleTop(), 0, ScreenUtils.dpToPx(56.0F));
        }, 200L);

        initList();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bind callback, the EventBus subscription and the host listener that
        // onCreateView set up, so none of them reaches a fragment whose view is gone.
        KwaiBindManager.getInstance().removeListener(loadingListener);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        this.listener = null;
        // The adapter object outlives this call and refreshItem can still reach it. Its header and
        // holders are released and it is detached from the list; onCreateView builds a new one
        // through initList.
        if (adapter != null) {
            adapter.clearHeader();
            adapter.releaseHolders();
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
    }

    /**
     * 取消保存Fragment的状态
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    /**
     * Redraws one row by its key; does nothing until initList has created the adapter.
     */
    private void refreshItem(String key) {
        if (adapter != null) {
            adapter.refreshItem(key);
        }
    }

    private void refreshGuideAndHeader() {
        refreshItem("guide");
        refreshItem("header");
    }

    private void initList() {
        // Rows are appended in display order. With vipOpen true and closeWallet false the list is
        // header, range, vip, location, privacy, guide, feedback, wallet, more (9 rows). With
        // vipOpen false and closeWallet true it shrinks to header, range, guide, feedback, more (5
        // rows). Header and range are always at positions 0 and 1, which onSettingUpdate relies
        // on.
        List<MineItemKey> list = new ArrayList<>(10);
        list.add(new MineItemKey("header"));

        // Each row's count holds a drawable resource, and the first row of a group also gets an
        // index in pixels converted from dp. Within a group the drawables run up, mid, down, while
        // range stands alone with the single drawable.
        MineItemKey moment = new MineItemKey("range");
        moment.count = R.drawable.bg_mine_item_single;
        moment.index = ScreenUtils.dpToPx(4.0F);
        list.add(moment);

        if (RequestHelper.getAbTestResponse().vipOpen) {
            MineItemKey vip = new MineItemKey("vip");
            vip.count = R.drawable.bg_mine_item_up;
            vip.index = ScreenUtils.dpToPx(12.0F);
            list.add(vip);
            MineItemKey location = new MineItemKey("location");
            location.count = R.drawable.bg_mine_item_mid;
            list.add(location);
            MineItemKey privacy = new MineItemKey("privacy");
            privacy.count = R.drawable.bg_mine_item_down;
            list.add(privacy);
        }

        /*****************新手指引*****************/
        MineItemKey guide = new MineItemKey("guide");
        guide.count = R.drawable.bg_mine_item_up;
        guide.index = ScreenUtils.dpToPx(12.0F);
        list.add(guide);

        /*****************帮助与反馈*****************/
        MineItemKey feedback = new MineItemKey("feedback");
        feedback.count = R.drawable.bg_mine_item_mid;
        list.add(feedback);

        /*****************我的钱包*****************/
        if (!RequestHelper.getAbTestResponse().closeWallet) {
            MineItemKey wallet = new MineItemKey("wallet");
            wallet.count = R.drawable.bg_mine_item_mid;
            list.add(wallet);
        }

        /*****************更多设置*****************/
        MineItemKey more = new MineItemKey("more");
        more.count = R.drawable.bg_mine_item_down;
        list.add(more);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        // Only the last adapter position gets a 16 dp bottom offset; with the 9-row list that is
        // position 8, and every other row gets 0.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = 0;
                if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = ScreenUtils.dpToPx(16.0F);
                }
            }
        });
        adapter = new MineAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setItems(list);
        // Each scroll recomputes whether the list can still move down and reports it to the host
        // via updateScrollState.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateScrollState();
            }
        });
    }

    @Override
    public void onSettingClick(String key) {
        // Keys match those set in initList, and an unknown key falls through with no action. The
        // range row opens no screen; it asks the host to dismiss.
        if (TextUtils.equals(key, "range")) {
            if (listener != null) {
                listener.dismiss();
            }
        } else if (TextUtils.equals(key, "more")) {
            SettingActivity.launch(getActivity());
        } else if (TextUtils.equals(key, "feedback")) {
            WebViewActivity.open(getActivity(), UrlBuilder.buildUrl("/html/kinder/app/report/index.html?type=feedback"));
        } else if (TextUtils.equals(key, "guide")) {
            startActivity(new Intent(getActivity(), GuideActivity.class));
        } else if (TextUtils.equals(key, "vip")) {
            EventLogger.reportClick("MY_SVIP");
            WebViewActivity.builder(getActivity(), UrlBuilder.buildUrl("/html/kinder/app/vip/index.html"))
                    .setWithBack(false)
                    .start();
        } else if (TextUtils.equals(key, "wallet")) {
            WebViewActivity.builder(getActivity(), UrlBuilder.buildUrl("/html/kinder/app/deposit/index.html"))
                    .addSource("my_profile")
                    .setWithBack(false)
                    .start();
        } else if (TextUtils.equals(key, "location")) {
            MyLocationActivity.start(getActivity());
        } else if (TextUtils.equals(key, "privacy")) {
            PrivacySetActivity.start(getActivity());
        }
    }

    @Override
    public void onViewClick(View view) {
        // Avatar cover, name and see-detail all call the host's showMessage with the current
        // user's id and 1.
        switch (view.getId()){
            case R.id.v_mine_avatar_cover:
            case R.id.tv_mine_name:
            case R.id.tv_mine_see_detail:
                if (listener != null) {
                    listener.showMessage(KwaiApp.ME.getId(), 1);
                }
                break;
            case R.id.kwai_setting_feed:
                // The sync prompt appears only while SnsBindManager reports the binding as not
                // synced; otherwise the tap does nothing.
                if (!SnsBindManager.isKuaishouBindSynced()) {
                    KwaiBindManager.getInstance().promptSync(getActivity(), 3);
                }
                break;
            case R.id.ll_say_layout://点击说点什么
                ProfileActivity.startProfileForUser(getActivity(), KwaiApp.ME, 4);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfileUpdate(UserBatch userBatch) {
        LogManager.logInfo(TAG, "onProfileUpdate");
        // Only a batch with guideShown set triggers a header redraw; a null batch or any other
        // batch is just logged.
        if (userBatch != null && userBatch.guideShown) {
            refreshItem("header");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingUpdate(SettingDataMarker settingDataMarker) {
        LogManager.logInfo(TAG, "onSettingUpdate");
        // Position 1 is always the range row built in initList, so a settings change redraws that
        // row by position rather than by key. The size check skips it when the list has not been
        // filled.
        if (adapter != null && adapter.getItemCount() > 1) {
            adapter.notifyItemChanged(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentUpdate(MomentStatusEvent statusEvent) {
        if (statusEvent != null) {
            LogManager.logDebug(TAG, "onMomentUpdate->" + statusEvent.itemId + "," + statusEvent.status);
            // Only a status of 0 with a non-empty item id and a moment is applied. The moment goes
            // to index 0 of the stored feed item's list and the count rises by one, e.g.
            // momentCount 4 becomes 5, then the header is redrawn.
            if (!TextUtils.isEmpty(statusEvent.itemId) && statusEvent.moment != null && statusEvent.status == 0) {
                FeedItem me = HomeCardStore.getInstance().getMyFeedItem();
                // The stored item may have no list yet, so one is created before the insert.
                if (me.momentInfos == null) {
                    me.momentInfos = new ArrayList<>(3);
                }
                me.momentInfos.add(0, statusEvent.moment);
                me.momentCount++;
                refreshItem("header");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentDel(StringPair deleteMomentEvent) {
        if (deleteMomentEvent != null) {
            LogManager.logDebug(TAG, "onMomentDel->" + deleteMomentEvent.key + "," + deleteMomentEvent.value);
            // The local count is adjusted right away for the header, and needRefresh makes the
            // next onResume reload the user info from the store.
            needRefresh = true;
            FeedItem me = HomeCardStore.getInstance().getMyFeedItem();
            // The count never drops below 0: a deletion event at 0 leaves it at 0.
            if(me.momentCount > 0){
                me.momentCount--;
            }
            refreshItem("header");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationChanged(SettingData settingData) {
        if (settingData != null) {
            refreshItem("location");
        }
    }

    /**
     * Held in a field so the same object can be both added and removed. Loading is shown and
     * hidden only while the fragment is visible, but a changed binding always redraws the header.
     */
    KwaiBindManager.BindCallback loadingListener = new KwaiBindManager.BindCallback() {
        @Override
        public void onBindStart() {
            if (isVisible()) {
                showLoading();
            }
        }

        @Override
        public void onBindEnd() {
            if (isVisible()) {
                hideLoading();
            }
        }

        @Override
        public void onKwaiChanged(boolean success) {
            refreshItem("header");
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        refreshGuideAndHeader();
        // The flag is cleared before the request starts, so another resume before the reply does
        // not request again. A failed request is ignored and leaves the header as it was.
        if (needRefresh) {
            needRefresh = false;
            HomeCardStore.getInstance().getMyUserInfo(new DataCallback() {
                @Override
                public void onDataSuccess(Object data) {
                    refreshItem("header");
                }

                @Override
                public void onDataError(Throwable error) {

                }
            }, true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            EventLogger.reportShow("TAB_MINE_NEW");
            showFirstEnterGuide();
            // On the first show homeHeight is still 0, so it is read from BaseCardView and the
            // scroll check is delayed 300 ms; later shows check at once. If getHomeHeight returns
            // 0, the delayed path repeats on the next show.
            if (homeHeight == 0) {
                homeHeight = BaseCardView.getHomeHeight();
                HandlerHelper.postDelayed(() -> updateScrollState(), 300L);
            } else {
                updateScrollState();
            }

            // Each time the tab becomes visible the user info is fetched again, and the header is
            // redrawn on success; errors are dropped.
            HomeCardStore.getInstance().getMyUserInfo(new DataCallback() {
                @Override
                public void onDataSuccess(Object data) {
                    refreshItem("header");
                }

                @Override
                public void onDataError(Throwable error) {

                }
            }, true);
        }

    }

    /**
     * canScrollVertically(1) asks whether the list can still scroll down. If it can, progress 1.0
     * goes to the host; at the bottom, or with a list too short to scroll, it sends 0.0. Nothing
     * happens without both a list and a host listener.
     */
    private void updateScrollState() {
        if (recyclerView != null && listener != null) {
            if (recyclerView.canScrollVertically(1)) {
                listener.setProgress(1.0F);
            } else {
                listener.setProgress(0.0F);
            }
        }
    }

    /**
     * 首次进入我的Tab发绑定
     */
    private void showFirstEnterGuide(){
        // The preference key is per user id, so for id 123 it is kwai_login_first_enter_123. The
        // notice shows once per user with the checked login type, then the key is stored as true
        // so later shows skip it.
        if (KwaiApp.ME != null && !TextUtils.isEmpty(KwaiApp.ME.getId())) {
            String key = "kwai_login_first_enter_" + KwaiApp.ME.getId();
            boolean first = PreferenceUtils.getBoolean(getActivity(), key, false);
            if ("KUAI_SHOU".equals(KwaiApp.ME.getLoginSnsType()) && !first) {
                KwaiBindManager.getInstance().showKwaiNotify(getActivity());
                PreferenceUtils.putBoolean(getActivity(), key, true);
            }
        }
    }
}
