/*
 * Selection adapter for effect items that mirrors the selected position into each item's own
 * selected flag. It turns on refresh after each click and cancellable selection, so tapping the
 * selected effect deselects it. setSelectedPosition clears the old item's flag, sets the new one
 * and refreshes by default. Click handling does the same flag work through onItemSelected before
 * the base adapter updates mSelectPosition.
 */
package com.valtalix.android.kinder.camera.adapter;

import android.app.Activity;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;

public abstract class EffectAdapter<T extends EffectItem, E extends BaseViewHolder<T>> extends BaseSelectAdapter<T, E> {

    public EffectAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public boolean notifyDataWhenOnItemClick() {
        return true;
    }

    @Override
    public boolean canCancelSelect() {
        return true;
    }

    @Override
    public void setSelectedPosition(int position) {
        setSelectedPosition(position, true);
    }

    @Override
    public void setSelectedPosition(int position, boolean requestNotify) {
        // mDataList.get is called on position unconditionally, so it must be a valid index. The
        // selected index changes only when the item at that index is non-null.
        if (mSelectPosition != RecyclerView.NO_POSITION) {
            T old = mDataList.get(mSelectPosition);
            if (old != null) {
                old.setSelected(false);
            }
        }

        T item = mDataList.get(position);
        if (item != null) {
            item.setSelected(true);
            mSelectPosition = position;
        }
        if (requestNotify) {
            requestNotify();
        }
    }

    @Override
    @CallSuper
    protected void onItemClickInner(int position, T t, E holder) {
        onItemSelected(position, t, holder);
    }

    @CallSuper
    protected void onItemSelected(int position, T t, E holder) {
        // Because canCancelSelect returns true here, the condition passes unless a subclass
        // overrides it to false; in that case, re-tapping the selected item does nothing. For
        // example, with item 2 selected, tapping 4 clears item 2's flag and sets item 4's, and
        // tapping 4 again clears it.
        if (canCancelSelect() || position != mSelectPosition) {
            if (t.isSelected()) {
                t.setSelected(false);
            } else {
                if (mSelectPosition != RecyclerView.NO_POSITION) {
                    mDataList.get(mSelectPosition).setSelected(false);
                }
                t.setSelected(true);
            }
        }
    }

}
