/*
 * Configures the adjust-parameter list for the effect adapter machinery: each item is built as an
 * AdjustParamsViewHolder inflated from one fixed layout, and a selected item cannot be deselected
 * by the base adapter.
 */
package com.valtalix.android.kinder.camera.home.params;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.adapter.EffectAdapter;

public class AdjustParamsAdapter extends EffectAdapter {

    public AdjustParamsAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public boolean canCancelSelect() {
        // Returning false means tapping the selected item again never clears it, so one item
        // always stays chosen.
        return false;
    }

    @NonNull
    public AdjustParamsViewHolder createAdjustViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AdjustParamsViewHolder(parent, R.layout.item_fragment_adjust_params);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every viewType gets the same holder, so the list has only one item layout.
        return createAdjustViewHolder(parent, viewType);
    }


}
