/*
 * Shared selection logic for sticker grids. A tap goes through onItemClickInner to onItemSelected,
 * which flips the entity's selected flag and records per-category positions; the holder then
 * applies or cancels the sticker. The adapter also listens to the activity's operator for loading
 * and shown-state changes, marking entities selected and deselecting conflicting ones. Body and KD
 * stickers exclude each other, as do date and text stickers. The listener is added in the
 * constructor and removed when the adapter leaves its RecyclerView.
 */
package com.valtalix.android.kinder.camera.sticker.base;

import android.app.Activity;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;

import com.valtalix.android.kinder.camera.adapter.BaseSelectAdapter;
import com.valtalix.android.kinder.camera.adapter.BaseViewHolder;
import com.valtalix.android.kinder.camera.editor.operator.OperatorManager;
import com.valtalix.android.kinder.camera.sticker.data.StickerEntity;
import com.valtalix.android.kinder.camera.sticker.manager.StickerListeners;
import com.valtalix.android.kinder.camera.util.CollectionUtils;
import java.util.List;

public abstract class BaseStickerAdapter extends BaseSelectAdapter implements StickerListeners.StickerChangeListener {
    protected final String TAG = getClass().getSimpleName();

    /**
     * The entity most recently flipped by onItemSelected; clearSelection hands it to the holder's
     * toggleSelection.
     */
    private StickerEntity mSelectedItem;
    /**
     * Holder of the item most recently turned on. It is null after an item is turned off, so
     * clearSelection then skips the holder callback.
     */
    private BaseStickerVH mSelectedHolder;

    /**
     * In each of these category positions, -1 means no sticker of that category is recorded as
     * selected.
     */
    protected int mBodyPosition = -1;
    protected int mKdPosition = -1;
    protected int mDatePosition = -1;
    protected int mTextPosition = -1;

    public BaseStickerAdapter(Activity activity, boolean canCancelSelect) {
        super(activity);
        mCanCancelSelect = canCancelSelect;
        // Registration happens at construction, so each adapter instance stays registered with the
        // operator until it is detached from its RecyclerView.
        OperatorManager.getInstance().getOperator(activity).addStickerListener(this);
    }

    public void log(String msg) {
    }

    protected boolean mCanCancelSelect;

    @Override
    public boolean notifyDataWhenOnItemClick() {
        return true;
    }

    @Override
    public boolean canCancelSelect() {
        return true;
    }

    @CallSuper
    @Override
    protected void onItemClickInner(int position, Object data, BaseViewHolder holder) {
        onItemSelected(position, (StickerEntity) data, (BaseStickerVH) holder);
    }

    @CallSuper
    protected void onItemSelected(int position, StickerEntity item, BaseStickerVH holder) {
        // An entity with an empty icon, such as the leading empty entry, clears the selection
        // instead of being selected.
        if (TextUtils.isEmpty(item.getIcon())) {
            clearSelection();
            return;
        }
        // Because canCancelSelect() returns true here, the position check never blocks. If it
        // returned false, tapping the row at mSelectPosition again would be ignored.
        if (canCancelSelect() || position != mSelectPosition) {
            mSelectedItem = item;
            // A tap toggles the entity: a selected one is turned off and its category position
            // becomes -1, and an unselected one is turned on at the tapped position.
            if (item.isSelected()) {
                mSelectedHolder = null;
                item.setSelected(false);
                updateTypePosition(item, -1);
            } else {
                mSelectedHolder = holder;
                item.setSelected(true);
                updateTypePosition(item, position);
            }
        }
    }

    /**
     * Recording one category clears its counterpart. For example, a body sticker at 3 gives
     * mBodyPosition 3 and mKdPosition -1, and turning it off gives -1 for both.
     */
    private void updateTypePosition(StickerEntity item, int position) {
        if (item.isBodyType()) {
            mBodyPosition = position;
            mKdPosition = -1;
        } else if (item.isKDType()) {
            mKdPosition = position;
            mBodyPosition = -1;
        } else if (item.isDateType()) {
            mDatePosition = position;
            mTextPosition = -1;
        } else if (item.isTextType()) {
            mTextPosition = position;
            mDatePosition = -1;
        }
    }

    public void clearSelection() {
        log("setUnSelectedAll: holder=" + mSelectedHolder + " ,mItemData=" + mSelectedItem);

        // Finds the first entry that is selected or shares a material id with getSelectedItem(),
        // turns only that entry off and stops. If nothing matches, neither the holder callback nor
        // the refresh runs.
        boolean result = false;
        StickerEntity currentSelectedEntity = (StickerEntity) getSelectedItem();
        int pos = 0;
        for (StickerEntity stickerEntity : (List<StickerEntity>) mDataList) {
            if (stickerEntity.isSelected()) {
                stickerEntity.setSelected(false);
                result = true;
                break;
            } else if (currentSelectedEntity != null
                    && TextUtils.equals(currentSelectedEntity.getMaterialId(), stickerEntity.getMaterialId())) {
                stickerEntity.setSelected(false);
                result = true;
                break;
            }
            ++pos;
        }
        if (result) {
            if (null != mSelectedHolder) {
                // The holder reads mSelectedItem's flag. When that item is the one just turned
                // off, the operator cancels its sticker.
                mSelectedHolder.toggleSelection(mSelectedItem);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadingState(boolean loading, StickerEntity itemEntity) {
        log("1-onStickerChangeBegin: name=" + itemEntity.getName() + " , isSelected=" + loading + " ,this=" + this);
        // A loading entity is marked selected and conflicting entities are turned off. When
        // loading is false the entity is only unselected, and either way every row is redrawn.
        setEntitySelected(itemEntity, loading);
        if (loading) {
            deselectOthers(itemEntity);
        }
        notifyDataSetChanged();
    }

    private void setEntitySelected(StickerEntity itemEntity, boolean selected) {
        int size = mDataList.size();
        for (int i = 0; i < size; i++) {
            // Matching is by object identity, so an equal but distinct entity in the list is not
            // updated.
            if (itemEntity == mDataList.get(i)) {
                StickerEntity stickerEntity = (StickerEntity) mDataList.get(i);
                stickerEntity.setSelected(selected);
                break;
            }
        }
    }

    private void deselectOthers(StickerEntity entity) {
        int size = mDataList.size();
        for (int i = 0; i < size; i++) {
            StickerEntity stickerEntity = (StickerEntity) mDataList.get(i);
            if (entity != stickerEntity) {
                deselectConflicting(entity, stickerEntity);
            }
        }
    }

    private void deselectConflicting(StickerEntity entity, StickerEntity stickerEntity) {
        // Entries sharing the entity's material id are left alone, so copies of the same sticker
        // do not deselect each other.
        if (TextUtils.equals(entity.getMaterialId(), stickerEntity.getMaterialId())) {
            return;
        }

        // The reset position belongs to the incoming entity's category. For example, an incoming
        // body sticker turns off another body or KD sticker and sets mBodyPosition to -1.
        boolean result = entity.isBodyType() && (stickerEntity.isBodyType() || stickerEntity.isKDType());
        if (result) {
            stickerEntity.setSelected(false);
            mBodyPosition = -1;
        }

        result = entity.isKDType() && (stickerEntity.isKDType() || stickerEntity.isBodyType());
        if (result) {
            stickerEntity.setSelected(false);
            mKdPosition = -1;
        }

        result = entity.isDateType() && (stickerEntity.isDateType() || stickerEntity.isTextType());
        if (result) {
            stickerEntity.setSelected(false);
            mDatePosition = -1;
        }

        result = entity.isTextType() && (stickerEntity.isTextType() || stickerEntity.isDateType());
        if (result) {
            stickerEntity.setSelected(false);
            mTextPosition = -1;
        }
    }

    @Override
    public void onShownState(boolean shown, StickerEntity itemEntity) {
        // Unlike onLoadingState, this updates every entry with the material id but does not
        // notify, so rows change only when they are next rebound.
        if (CollectionUtils.isEmpty(mDataList))
            return;
        int size = mDataList.size();
        for (int i = 0; i < size; i++) {
            StickerEntity stickerEntity = (StickerEntity) mDataList.get(i);
            if (TextUtils.equals(itemEntity.getMaterialId(), stickerEntity.getMaterialId())) {
                stickerEntity.setSelected(shown);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        Log.w(TAG, "onAttachedToRecyclerView");
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Undoes the registration made in the constructor.
        OperatorManager.getInstance().getOperator(mActivity).removeStickerListener(this);

        Log.w(TAG, "onDetachedFromRecyclerView");
    }

}
