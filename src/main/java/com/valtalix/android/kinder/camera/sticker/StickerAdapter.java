/*
 * Concrete sticker grid adapter that gives every row the same view type and a StickerItemVH built
 * from one item layout. Taps pass to the base class's selection logic first and then to the tapped
 * holder. Download events from the event bus refresh the one row whose material id matches the
 * event's download id. Selection bookkeeping and operator listening live in BaseStickerAdapter.
 */
package com.valtalix.android.kinder.camera.sticker;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.adapter.BaseViewHolder;
import com.valtalix.android.kinder.camera.manager.download.MultiDownloadEvent;
import com.valtalix.android.kinder.camera.sticker.base.BaseStickerAdapter;
import com.valtalix.android.kinder.camera.sticker.base.BaseStickerVH;
import com.valtalix.android.kinder.camera.sticker.data.StickerEntity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StickerAdapter extends BaseStickerAdapter {

    public StickerAdapter(Activity activity, boolean canCancelSelect) {
        super(activity, canCancelSelect);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createStickerViewHolder(parent, viewType);
    }

    @NonNull
    public BaseStickerVH createStickerViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every holder gets the same layout, and this adapter's cancel-select flag becomes the
        // holder's selectable flag.
        return new StickerItemVH(mActivity, parent, R.layout.item_fragment_stikcer_five, mCanCancelSelect);
    }

    @Override
    protected void onItemClickInner(int position, Object data, BaseViewHolder holder) {
        // The item must be a StickerEntity and the holder a BaseStickerVH, or the casts throw
        // ClassCastException.
        onItemSelected(position, (StickerEntity) data, (BaseStickerVH) holder);
    }

    @Override
    public boolean shouldRegisterEventBus() {
        // onMultiDownloadEvent below only receives events if the adapter is registered on the bus,
        // which this flag requests.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMultiDownloadEvent(MultiDownloadEvent event) {
        // Only type 2 events with a nonzero state refresh a row; rebinding makes the holder read
        // the download state from the operator again.
        if (2 == event.mDownloadType
                && event.mDownloadState != 0) {
            int position = findPositionById(event.mDownloadId);
            if (position != -1) {
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Linear scan that returns the first index whose non-empty material id equals downloadId, or
     * -1. Because empty ids are skipped, a null or empty downloadId never matches.
     */
    private int findPositionById(String downloadId) {
        for (int i = 0; i < mDataList.size(); i++) {
            StickerEntity stickerEntity = (StickerEntity) mDataList.get(i);
            if (stickerEntity != null
                    && !TextUtils.isEmpty(stickerEntity.getMaterialId())
                    && stickerEntity.getMaterialId().equals(downloadId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    protected void onItemSelected(int position, StickerEntity item, BaseStickerVH holder) {
        // The base call flips the entity's selected flag first, and the holder then reads that new
        // flag to decide between applying and cancelling the sticker.
        super.onItemSelected(position, item, holder);
        holder.handleItemClick(item);
    }
}
