/*
 * Drives the template list: position 0 always gets a MVNullViewHolder and every other row an
 * MVViewHolder, both built from the same layout. Two flags live on each MVEntity. The selected
 * flag follows taps and setSelectPosition. The used flag follows template changes reported by the
 * operator and by MVManager through one shared listener. Download events from the EventBus refresh
 * the matching row. The listener is added in the constructor and removed only in
 * onDetachedFromRecyclerView.
 */
package com.valtalix.android.kinder.camera.mv;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.adapter.BaseSelectAdapter;
import com.valtalix.android.kinder.camera.adapter.BaseViewHolder;
import com.valtalix.android.kinder.camera.editor.operator.OperatorManager;
import com.valtalix.android.kinder.camera.editor.westeros.controller.MvConfig;
import com.valtalix.android.kinder.camera.manager.download.MultiDownloadEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 模板列表Adapter
 */
public class MVAdapter extends BaseSelectAdapter<MVEntity, BaseViewHolder<MVEntity>> {

    private final static String TAG = "MVAdapter";

    private final static int TYPE_NULL = 0;
    private final static int TYPE_NORMAL = 1;

    /**
     * Picks which MVManager instance the listener joins and is handed to every view holder.
     */
    private boolean mIsEdit;

    /**
     * 当前正在使用的模板Index
     */
    private int mCurrentSelectUseIndex = -1;

    private MVManager.OnMVChangeListener mMVChangeListener;

    public MVAdapter(Activity activity, boolean isEdit) {
        super(activity);
        this.mIsEdit = isEdit;

        // The same listener is registered with both the operator and the MVManager, so either
        // source can update the used mark. Both drop it when the adapter leaves its list.
        mMVChangeListener = new MVManager.OnMVChangeListener() {
            @Override
            public void onMVChangeBegin(MVEntity entity, boolean isDefaultMV, int drawView, int totalView) {

            }

            @Override
            public void onMVChange(MVEntity entity, MvConfig config) {
                for (int i = 0; i < mDataList.size(); i++) {
                    MVEntity mvEntity = mDataList.get(i);
                    // Matching is by id, and the first row with that id becomes the used one. If
                    // no row matches, the previous used mark is cleared and the index becomes -1.
                    if (mvEntity.getId().equals(entity.getId())) {
                        setUsedMVIndex(i, mvEntity);
                        return;
                    }
                }
                setUsedMVIndex(-1, null);
            }
        };

        // add listener
        OperatorManager.getInstance().getOperator(mActivity).addMvListener(mMVChangeListener);
        // getInstance takes the same mIsEdit flag here and on removal, so both calls reach the
        // same manager.
        MVManager.getInstance(mIsEdit).addMVChangeListener(mMVChangeListener);
    }

    @Override
    public boolean shouldRegisterEventBus() {
        // Lets onMVDownloadEvent receive MultiDownloadEvent posts.
        return true;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        OperatorManager.getInstance().getOperator(mActivity).removeMvListener(mMVChangeListener);
        MVManager.getInstance(mIsEdit).removeMVChangeListener(mMVChangeListener);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public boolean notifyDataWhenOnItemClick() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMVDownloadEvent(MultiDownloadEvent downloadEvent) {
        // Only events with download type 1 and a non-zero state go on to the row lookup; an id
        // that is not in the list is ignored.
        if (1 != downloadEvent.mDownloadType) {
            return;
        }

        if (downloadEvent.mDownloadState == 0) {
            return;
        }

        int position = findPosition(downloadEvent.mDownloadId);
        if (position != -1) {
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 gets the null view type whatever entity sits there.
        return position == 0 ? TYPE_NULL : TYPE_NORMAL;
    }

    @Override
    @NonNull
    public BaseViewHolder<MVEntity> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder<MVEntity> baseVH;
        switch (viewType) {
            case TYPE_NORMAL:
                baseVH = new MVViewHolder(mActivity, parent, R.layout.item_fragment_mv, mIsEdit);
                break;
            default:
                baseVH = new MVNullViewHolder(mActivity, parent, R.layout.item_fragment_mv, mIsEdit);
                break;
        }
        return baseVH;
    }

    @Override
    protected void onItemClickInner(int position, MVEntity itemData, BaseViewHolder baseVH) {

        boolean isSelected = false;
        // Tapping a different row sets its selected flag and clears the one at mSelectPosition if
        // that index is still in range; mSelectPosition itself is not changed here. Tapping the
        // current row passes isSelected as true, so the holder can tell a repeat tap from a new
        // one.
        if (position != mSelectPosition) {

            itemData.setSelected(true);

            if (mSelectPosition != -1) {
                if (mSelectPosition < mDataList.size() && mDataList.get(mSelectPosition) != null) {
                    mDataList.get(mSelectPosition).setSelected(false);
                }
            }

        } else {
            isSelected = true;
        }
        baseVH.onItemClick(itemData, isSelected);

    }

    /**
     * Unlike findPosition, this does not skip null entries or empty ids.
     */
    public int getSelectedPosition(String id) {
        for (int i = 0; i < mDataList.size(); i++) {
            MVEntity mvEntity = mDataList.get(i);
            if (mvEntity.getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    public void setSelectPosition(int position) {
        // Ignores -1 and the current position, so neither clears the selection nor triggers a
        // notify.
        if (mSelectPosition != position && position != -1) {
            if (mSelectPosition != -1) {
                if (mSelectPosition < mDataList.size() && mDataList.get(mSelectPosition) != null) {
                    mDataList.get(mSelectPosition).setSelected(false);
                }
            }
            MVEntity mv = mDataList.get(position);
            mv.setSelected(true);
            mSelectPosition = position;

            requestNotify();
        }
    }

    /**
     * 设置正在使用的模板Index
     */
    private void setUsedMVIndex(int useIndex, MVEntity mvEntity) {

        // The old index may be out of range if the list shrank since it was set; the bound check
        // then skips clearing it.
        if (mCurrentSelectUseIndex != -1) {
            if (mCurrentSelectUseIndex < mDataList.size() && mDataList.get(mCurrentSelectUseIndex) != null) {
                mDataList.get(mCurrentSelectUseIndex).setUsed(false);
            }
        }

        if (mvEntity != null) {
            mvEntity.setUsed(true);
        }

        // Stored even when it is -1, so a later call has nothing to clear.
        mCurrentSelectUseIndex = useIndex;

        requestNotify();
    }


    private int findPosition(String id) {
        for (int i = 0; i < mDataList.size(); i++) {
            MVEntity mvEntity = mDataList.get(i);
            // Null entries and entries with empty ids never match, and a null id matches nothing,
            // so both give -1.
            if (mvEntity != null && !TextUtils.isEmpty(mvEntity.getId()) && mvEntity.getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder<MVEntity> holder) {
        // The holder is released before the base class handles the detach.
        holder.release();
        super.onViewDetachedFromWindow(holder);
    }
}
