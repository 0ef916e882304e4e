/*
 * Fragment that shows a five-column grid of stickers. Once its view exists it fetches sticker data
 * when the network is available, caches the first sticker group for seven days, and falls back to
 * that cache when offline or when the request fails. The first data to arrive builds the grid and
 * the StickerAdapter and binds a list headed by an empty entry. After that, applying new data only
 * replaces mStickerResEntity and mCurrentPosition without rebinding. Event-bus messages clear the
 * adapter's selection, reset the tracked position or toast the selected sticker's title, and
 * onDestroyView drops the adapter so the next view builds a new one.
 */
package com.valtalix.android.kinder.camera.sticker;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.adapter.BaseFragment;
import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.camera.util.NetworkUtils3;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.camera.util.ToastHelper;
import com.valtalix.android.kinder.camera.event.StickerEmptyEvent;
import com.valtalix.android.kinder.camera.event.StickerMyUpdateEvent;
import com.valtalix.android.kinder.camera.manager.download.MultiDownloadEvent;
import com.valtalix.android.kinder.camera.manager.lifecycle.preview.EditStickerEntity;
import com.valtalix.android.kinder.camera.net.response.data.StickerResInfo;
import com.valtalix.android.kinder.camera.sticker.data.StickerEntity;
import com.valtalix.android.kinder.camera.sticker.data.StickerResEntity;
import com.valtalix.android.kinder.camera.widget.SpacingItemDecoration;
import com.valtalix.android.kinder.storage.cache.CacheManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StickerNewFragment extends BaseFragment {

    /**
     * Filled in by StickerNewFragment_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.rv_sticker)
    RecyclerView mStickerRV;

    /**
     * Null until the first sticker data is applied and again after onDestroyView; applyPosition
     * builds the grid only while this is null.
     */
    private StickerAdapter mAdapter;

    private StickerResEntity mStickerResEntity;
    /**
     * Stickers already on the edit; server items with a matching material id start selected. It is
     * read only in edit mode.
     */
    private EditStickerEntity mEditStickerEntity;

    private GridLayoutManager mLayoutManager;

    /**
     * Set to -1 by a StickerMyUpdateEvent outside edit mode, so the next onHiddenChanged(false)
     * sees -1 != 1 and applies the default position again.
     */
    private int mCurrentPosition;
    private int mDefaultPosition;

    /**
     * Also passed to the adapter as its cancel-select flag.
     */
    private boolean mInEdit;

    @Override
    protected View createView(@NonNull LayoutInflater inflater,
                              @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {
        // Without arguments the fragment runs outside edit mode with no preselected stickers.
        if (getArguments() != null) {
            mInEdit = getArguments().getBoolean("in_edit");
            mEditStickerEntity = getArguments().getParcelable("edit_sticker_entity");
        }

        return inflater.inflate(R.layout.k_fragment_sticker, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only now because applying data touches mStickerRV, which exists only
        // after the view is created.
        loadStickerData();
    }

    @Override
    protected boolean shouldRegisterEventBus() {
        return true;
    }

    public void log(String message) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            resetDefaultPosition();
            // With no data loaded yet nothing is applied, so a fragment shown before its first
            // response stays empty.
            if (mCurrentPosition != mDefaultPosition && mStickerResEntity != null) {
                applyPosition(mDefaultPosition);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStickerMyUpdateEvent(StickerMyUpdateEvent event) {
        log("onStickerMyUpdateEvent: mInEdit=" + mInEdit + " ,this=" + this);
        if (!mInEdit) {
            mCurrentPosition = -1;
        }
    }

    private void resetDefaultPosition() {
        mDefaultPosition = 1;
    }

    @SuppressLint("CheckResult")
    private void loadStickerData() {
        if (!NetworkUtils3.isNetworkAvailable()) {
            loadCachedStickerData();
        } else {
            // Only the first sticker group in the response is shown and cached. A null or empty
            // response leaves the screen unchanged and does not fall back to the cache.
            KwaiApp.getKinderService().getStickerData().compose(bindUtilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(response -> {
                if (response != null && response.getData() != null && !CollectionUtils.isEmpty(response.getData().getSticker())) {
                    applyStickerInfo(response.getData().getSticker().get(0));
                    // The expiry is now plus 7 × 86,400,000 = 604,800,000 ms.
                    CacheManager.getInstance().put("sticker_cache_key", response.getData().getSticker().get(0), StickerResInfo.class, System.currentTimeMillis() + 7 * DateUtils.DAY_IN_MILLIS);
                }
            }, throwable -> {
                // On a request error the user sees a toast and the last cached group is shown if
                // one has not expired.
                Log.d("StickerNewFragment", "requestStickerData error", throwable);
                ToastHelper.showToast("道具数据获取失败");
                loadCachedStickerData();
            });
        }
    }

    private void applyStickerInfo(StickerResInfo stickerResInfo) {
        // A null group, for example a cache miss, changes nothing.
        if (stickerResInfo != null) {
            mStickerResEntity = new StickerResEntity(stickerResInfo);
            resetDefaultPosition();
            applyPosition(mDefaultPosition);
        }
    }

    private void loadCachedStickerData() {
        StickerResInfo result = CacheManager.getInstance().get("sticker_cache_key", StickerResInfo.class);
        if (result != null) {
            applyStickerInfo(result);
        }
    }

    private void applyPosition(int position) {
        mCurrentPosition = position;
        if (mAdapter == null) {
            // The layout manager must be set before the adapter, and the data is bound only after
            // the adapter exists, because bindStickerEntity calls mAdapter.setDataList.
            setupRecyclerView();
            createAdapter();
            bindCurrentEntity();
            setupItemClick();
        }
    }

    private void setupRecyclerView() {
        mLayoutManager = new GridLayoutManager(mActivity, 5);

        mStickerRV.setLayoutManager(mLayoutManager);
        mStickerRV.setHasFixedSize(true);

        // The decoration gets the full spacing and half of it in its last two arguments; for
        // example 30 px gives 30 and 15.
        int spacing = ResourceUtils.getDimensionPixelSize2(R.dimen.margin_10dp);
        mStickerRV.addItemDecoration(new SpacingItemDecoration(0, 0, spacing, spacing / 2));

    }

    private void createAdapter() {
        mAdapter = new StickerAdapter(mActivity, mInEdit);
        mStickerRV.setAdapter(mAdapter);
    }

    private void bindCurrentEntity() {
        bindStickerEntity(mStickerResEntity);
    }

    private void bindStickerEntity(StickerResEntity entity) {
        // A null or empty server list leaves the adapter without data, not even the leading empty
        // entry.
        if (entity == null || CollectionUtils.isEmpty(entity.getList())) {
            return;
        }

        List<StickerEntity> dataList = new ArrayList<>();
        List<StickerEntity> serverData = entity.getList();
        // Server stickers therefore start at adapter index 1.
        dataList.add(new StickerEntity());//empty

        // In edit mode each server entity whose material id matches any sticker in the edit entity
        // is marked selected in place. Entities that do not match keep whatever flag they had, and
        // with no edit entity none are marked.
        if (mInEdit) {
            for (StickerEntity serverStickerEntity : serverData) {
                if (mEditStickerEntity != null) {
                    List<StickerEntity> editStickerEntities = mEditStickerEntity.getStickerInfos();
                    for (StickerEntity stickerEntity : editStickerEntities) {
                        // Each edit sticker needs a non-null material id for this comparison.
                        if (stickerEntity.getMaterialId().equals(serverStickerEntity.getMaterialId())) {
                            serverStickerEntity.setSelected(true);
                        }
                    }
                }
                dataList.add(serverStickerEntity);
            }
        } else {
            for (StickerEntity serverStickerEntity : serverData) {
                dataList.add(serverStickerEntity);
            }
        }
        mAdapter.setDataList(dataList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMultiDownloadEvent(MultiDownloadEvent event) {
        // Only state 1 leads to a toast, and only while the activity is alive.
        switch (event.mDownloadState) {
            case 1:
                if (!isActivityDestroyed()) {
                    showDownloadedToast(event);
                }
                break;
            default:
                break;
        }
    }

    private void showDownloadedToast(MultiDownloadEvent event) {
        if (mAdapter == null) {
            return;
        }
        StickerEntity currentSelectItem = (StickerEntity) mAdapter.getSelectedItem();
        // The toast appears only when the event's id equals the currently selected item's material
        // id and that item has a non-empty title.
        if (currentSelectItem != null && !TextUtils.isEmpty(event.mDownloadId)
                && event.mDownloadId.equals(currentSelectItem.getMaterialId())
                && !TextUtils.isEmpty(currentSelectItem.getTitle())) {
            ToastHelper.showToastByResolutionMode(currentSelectItem.getTitle());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStickerEmptyEvent(StickerEmptyEvent event) {
        // The adapter is null before any data arrives and after the view is destroyed.
        if (mAdapter != null) {
            mAdapter.clearSelection();
        }
    }

    private void setupItemClick() {
        mAdapter.setOnItemClickListener(position -> {

        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the adapter calls its onDetachedFromRecyclerView, which unregisters it from the
        // operator. Nulling the field makes the next data apply rebuild the grid.
        mStickerRV.setAdapter(null);
        mAdapter = null;
    }

}
