/*
 * Shows a collapsible strip of online friends above the conversation list. Each bind or refresh
 * asks MessageStore for the online list. The callback inflates the strip from a ViewStub the first
 * time, fills the adapter and count label, then shows the strip expanded or collapsed, or hides it
 * when the list is empty or the request fails. The expanded and firstLoad flags are shared by the
 * fetch callback, the label's click listener and hideOnlineView. While bound it listens on
 * EventBus and drops a friend from the strip when a text event names them.
 */
package com.valtalix.android.kinder.message.presenter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.smile.binder.core.annotation.Bindable;
import com.smile.gifmaker.mvps.presenter.BasePresenter;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.response.HomeResponse;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.HomeStore;
import com.valtalix.android.kinder.message.MessageStore;
import com.valtalix.android.kinder.message.ui.OnlineConversationAdapter;
import com.valtalix.android.kinder.message.ui.ProfileListener;
import com.valtalix.android.kinder.model.holder.StringHolders;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.widget.recycler.SpaceItemDecoration;
import com.kwai.logger.LogManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Bindable
public class OnlinePresenter extends BasePresenter {

    @BindView(R.id.stub_online)
    ViewStub mStub;
    @BindView(R.id.view_item_shade_up)
    View upShadeView;

    private View onlineContainer;
    private TextView onlineCountText;
    private RecyclerView onlineList;
    private View dividerView;
    private View arrowView;
    private OnlineConversationAdapter onlineAdapter;
    /**
     * Whether the list and divider are showing. The fetch callback honours it, so an expanded
     * strip stays expanded after a later fetch.
     */
    private boolean expanded;
    private boolean firstLoad = true; // 首次获取在线列表
    /**
     * Total online count from the last response, which can differ from the adapter's item count;
     * each removed friend lowers it by one.
     */
    private int onlineCount = 0;

    /**
     * Set by the injector. It reaches the adapter only when the strip is first inflated, so it
     * must be bound before the first result arrives.
     */
    ProfileListener sessionListener;


    @Override
    protected void onBind() {
        super.onBind();
        LogManager.logDebug(TAG, "onBind");

        // The guard keeps a repeated bind from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        fetchOnlineFriends();
    }

    /**
     * Resetting both flags makes the next result count as a first load again, so the show event is
     * logged again and the list may auto-expand. Nothing happens without an attached activity.
     */
    public void refresh() {
        LogManager.logDebug(TAG, "update");
        if (getActivity() != null) {
            expanded = false;
            firstLoad = true;
            fetchOnlineFriends();
        }
    }

    private void fetchOnlineFriends() {
        MessageStore.getInstance().fetchOnlineList(firstLoad, new DataCallback() {
            @Override
            public void onDataSuccess(Object data) {
                // Must run first, because the adapter and the views used below exist only after
                // initOnlineView has run once.
                initOnlineView();
                HomeResponse response = (HomeResponse) data;
                onlineAdapter.setItems(response.feedInfos);
                onlineCount = response.totalCnt;
                onlineCountText.setText(onlineCount + "人在线");

                // Logged on every first load with the total count, even when the list then turns
                // out empty.
                if (firstLoad) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("number", onlineCount);
                    EventLogger.logShowEvent("ONLINE_FRIEND_BUTTON", bundle);
                }

                if (onlineAdapter.getItemCount() > 0) {
                    LogManager.logInfo(TAG, "showOnline");
                    // The top shade moves down 40dp to sit below the strip; hideOnlineView puts
                    // the margin back to 0.
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) upShadeView.getLayoutParams();
                    layoutParams.topMargin = ScreenUtils.dpToPx(40.0f);
                    upShadeView.setLayoutParams(layoutParams);
                    // The fade-in plays only when the strip becomes visible, not on every refresh
                    // while it is already shown.
                    if (onlineContainer.getVisibility() != View.VISIBLE) {
                        ViewUtils.show(onlineContainer);
                        onlineContainer.startAnimation(AnimationUtils.loadAnimation(KwaiApp.getAppContext(), R.anim.fade_in));
                    }
                    // stay expanded, or expand automatically on the first load when the store allows it
                    if (expanded || (firstLoad && HomeStore.getInstance().isOnlineExpired())) {
                        HomeStore.getInstance().updateOnlineTime();
                        ViewUtils.showAll(new View[]{onlineList, dividerView});
                        arrowView.setRotation(180);
                        expanded = true;

                        // Type 1 marks an expansion made by this callback; the label's click
                        // listener logs type 2.
                        Bundle bundle = new Bundle();
                        bundle.putInt("number", onlineCount);
                        bundle.putInt("type", 1);
                        EventLogger.logTaskEvent("UNFOLD_ONLINE_FRIEND_LIST", bundle);

                    } else {
                        ViewUtils.hideAll(new View[]{onlineList, dividerView});
                        arrowView.setRotation(0);
                        expanded = false;
                    }
                } else {
                    hideOnlineView();
                }

                // Cleared only on success. After an error firstLoad stays true, so the next fetch
                // is again treated as a first load.
                firstLoad = false;
            }

            @Override
            public void onDataError(Throwable error) {
                // hideOnlineView inflates the strip first if needed, so this works even before any
                // result has arrived.
                hideOnlineView();
            }
        });
    }

    /**
     * Runs its body only once: after the first inflate onlineContainer is non-null and later calls
     * do nothing. The container starts hidden until the fetch callback shows it.
     */
    private void initOnlineView() {
        if (onlineContainer == null) {
            onlineContainer = mStub.inflate();
            onlineCountText = onlineContainer.findViewById(R.id.tv_online);
            onlineList = onlineContainer.findViewById(R.id.rv_online);
            dividerView = onlineContainer.findViewById(R.id.view_online_divider);
            arrowView = onlineContainer.findViewById(R.id.online_arrow);

            onlineAdapter = new OnlineConversationAdapter(getContext(), sessionListener);
            onlineList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            onlineList.addItemDecoration(new SpaceItemDecoration(0, ScreenUtils.dpToPx(15.0f), ScreenUtils.dpToPx(15.0f), ScreenUtils.dpToPx(12.0f)));
            onlineList.setAdapter(onlineAdapter);

            ViewUtils.hide(onlineContainer);

            onlineCountText.setOnClickListener(v -> {
                if (expanded) {
                    onlineList.startAnimation(AnimationUtils.loadAnimation(KwaiApp.getAppContext(), R.anim.fade_out));
                    ViewUtils.hideAll(new View[]{onlineList, dividerView});
                    arrowView.setRotation(0);

                } else {
                    // With no items the tap is ignored and expanded stays false, so the arrow and
                    // the state do not flip.
                    if (onlineAdapter.getItemCount() == 0) return;
                    onlineList.startAnimation(AnimationUtils.loadAnimation(KwaiApp.getAppContext(), R.anim.fade_in));
                    ViewUtils.showAll(new View[]{onlineList, dividerView});
                    arrowView.setRotation(180);

                    Bundle bundle = new Bundle();
                    bundle.putInt("number", onlineCount);
                    bundle.putInt("type", 2);
                    EventLogger.logTaskEvent("UNFOLD_ONLINE_FRIEND_LIST", bundle);
                }

                expanded = !expanded;
            });
        }
    }

    /**
     * Resets the arrow and expanded but leaves firstLoad untouched.
     */
    private void hideOnlineView() {
        LogManager.logInfo(TAG, "hideOnline");
        initOnlineView();

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) upShadeView.getLayoutParams();
        layoutParams.topMargin = 0;
        upShadeView.setLayoutParams(layoutParams);
        ViewUtils.hideAll(new View[]{onlineList, dividerView, onlineContainer});
        arrowView.setRotation(0);
        expanded = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnbindEvent(StringHolders.TextHolder holder) {
        if (holder == null || TextUtils.isEmpty(holder.text)) {
            return;
        }
        LogManager.logDebug(TAG, "onUnbindEvent->" + holder.text);
        // Count and label change only when the adapter reports it removed a matching user.
        // onlineCountText is set whenever onlineAdapter is, because initOnlineView sets both.
        // Removing the last item hides the whole strip.
        if (onlineAdapter != null && onlineAdapter.removeUser(holder.text)) {
            onlineCount--;
            onlineCountText.setText(onlineCount + "人在线");
            if (onlineAdapter.getItemCount() == 0) {
                hideOnlineView();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogManager.logDebug(TAG, "onDestroy");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
