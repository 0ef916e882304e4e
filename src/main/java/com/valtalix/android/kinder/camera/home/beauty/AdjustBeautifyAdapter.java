/*
 * Backs a RecyclerView of adjustment items where beautify entries come first and deform entries
 * follow in the same list, with one item marked selected at a time. addEntities fills the list and
 * records where the beautify block ends, which getItemViewType uses to tell the two kinds apart,
 * then selects the first item. Both selection paths clear the flag on the item at mSelectPosition
 * before flagging the new one.
 */
package com.valtalix.android.kinder.camera.home.beauty;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.adapter.BaseSelectAdapter;
import com.valtalix.android.kinder.camera.adapter.EffectItem;
import com.valtalix.android.kinder.camera.adapter.BaseViewHolder;
import com.valtalix.android.kinder.camera.model.BeautifyEntity;
import com.valtalix.android.kinder.camera.model.DeformEntity;
import com.valtalix.android.kinder.camera.model.DrawableEntity;

import java.util.List;

public class AdjustBeautifyAdapter extends BaseSelectAdapter {

    /**
     * Number of leading beautify items. It stays -1 until addEntities runs, so before that every
     * non-negative position gets type 2.
     */
    private int beautifyCount = -1;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public AdjustBeautifyAdapter(Activity activity) {
        super(activity);
    }

    @NonNull
    public AdjustBeautifyViewHolder buildViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AdjustBeautifyViewHolder(parent, R.layout.item_fragment_adjust_beautify);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == -1) {
            return -1;
        } else {
            // With 4 beautify and 3 deform entries, positions 0 to 3 get type 1 and positions 4 to
            // 6 get type 2.
            return position < beautifyCount ? 1 : 2;
        }
    }

    public void addEntities(List<BeautifyEntity> beautifyList, List<DeformEntity> deformList) {
        addDataList(beautifyList, false);
        addDataList(deformList, false);
        // Beautify entries must be added first, because this count marks the first block of
        // positions.
        beautifyCount = beautifyList.size();
        setSelectedPosition(0, true);
    }

    @Override
    protected void onItemClickInner(int position, Object entity, BaseViewHolder holder) {
        selectEntity(position, (DrawableEntity) entity, (AdjustBeautifyViewHolder) holder);
    }

    @Override
    public void setSelectedPosition(int position, boolean notify) {
        // Out-of-range positions are ignored. On an empty list getItemCount() - 1 is -1, so
        // nothing gets selected.
        if (position >= 0 && position <= getItemCount() - 1) {
            if (mSelectPosition != -1) {
                ((EffectItem) mDataList.get(mSelectPosition)).setSelected(false);
            }
            mSelectPosition = position;
            ((DrawableEntity) dataList().get(mSelectPosition)).setSelected(true);
            if (notify) {
                requestNotify();
            }
        }
    }

    protected void selectEntity(int position, DrawableEntity entity, AdjustBeautifyViewHolder holder) {
        if (mSelectPosition != -1) {
            ((EffectItem) mDataList.get(mSelectPosition)).setSelected(false);
        }
        entity.setSelected(true);
    }

    @Override
    public boolean notifyDataWhenOnItemClick() {
        return true;
    }
}
