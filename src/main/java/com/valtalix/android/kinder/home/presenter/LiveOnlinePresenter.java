/*
 * Shows a horizontal row of online live streams. On bind it registers for EventBus events, builds
 * the adapter and list setup once, and shows or hides the list by its current item count. It then
 * requests list type 2 from LiveStore and replaces the items with the response. A LiveStopEvent
 * removes the stopped stream from the row. onUnbind unregisters from EventBus, so bind and unbind
 * must be paired. hasItems() lets the host ask whether the row has anything to show.
 */
package com.valtalix.android.kinder.home.presenter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.kwai.logger.LogManager;
import com.smile.gifmaker.mvps.presenter.Presenter;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.response.LiveListResponse;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.LiveStore;
import com.valtalix.android.kinder.home.widget.OnlineLiveAdapter;
import com.valtalix.android.kinder.liveroom.action.LiveStopEvent;
import com.valtalix.android.kinder.widget.recycler.SpaceItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveOnlinePresenter extends Presenter {

    @BindView(R.id.live_online_rv)
    public RecyclerView onlineRv;

    private OnlineLiveAdapter adapter;

    /**
     * False before the first bind, because the adapter does not exist yet.
     */
    public boolean hasItems() {
        return adapter != null && adapter.getItemCount() > 0;
    }

    @Override
    protected void onBind() {
        super.onBind();
        // EventBus throws when a subscriber registers twice, and onBind can run more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        LogManager.logInfo(TAG, "onBind->" + adapter);
        // The layout manager and spacing decoration are added only here, so rebinding does not
        // stack decorations.
        if (adapter == null) {
            adapter = new OnlineLiveAdapter(getContext());
            onlineRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            onlineRv.addItemDecoration(new SpaceItemDecoration(0, ScreenUtils.dpToPx(12.0F), ScreenUtils.dpToPx(12.0F), ScreenUtils.dpToPx(12.0F)));
            onlineRv.setAdapter(adapter);
        }
        // Reflects the items already held while the new request is in flight.
        if (adapter.getItemCount() == 0) {
            ViewUtils.hide(onlineRv);
        } else {
            ViewUtils.show(onlineRv);
        }

        // Each bind issues a fresh request for list type 2.
        LiveStore.getInstance().requestLiveList(2, null, new DataCallback() {
            @Override
            public void onDataSuccess(Object o) {
                LiveListResponse response = (LiveListResponse) o;
                if (response.liveInfos != null && response.liveInfos.size() > 0) {
                    adapter.setItems(response.liveInfos);
                    ViewUtils.show(onlineRv);
                } else {
                    // An empty or null list clears the adapter and hides the row.
                    adapter.setItems((List) null);
                    ViewUtils.hide(onlineRv);
                }
            }

            @Override
            public void onDataError(Throwable e) {
                // On failure the previous items stay, and the row is visible only if it still has
                // items.
                if (adapter.getItemCount() == 0) {
                    ViewUtils.hide(onlineRv);
                } else {
                    ViewUtils.show(onlineRv);
                }
            }
        });
    }

    /**
     * Delivered on the main thread, so the adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnLiveStopEvent(LiveStopEvent event) {
        if (event != null && adapter != null) {
            adapter.removeItem(event.liveItem);
        }
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        // The check keeps unbind from failing when onBind never registered this presenter.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
