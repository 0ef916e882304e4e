/*
 * Supplies the beauty-adjustment list with its own row views and a selection that cannot be
 * cancelled. Every row is built through createBeautyViewHolder from the beauty item layout, while
 * the list data and selection state come from EffectAdapter.
 */
package com.valtalix.android.kinder.camera.video.beauty;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.adapter.EffectAdapter;

public class ImportBeautyAdapter extends EffectAdapter {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createBeautyViewHolder(parent, viewType);
    }

    public ImportBeautyAdapter(Activity activity) {
        super(activity);
    }

    @NonNull
    public ImportBeautyViewHolder createBeautyViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImportBeautyViewHolder(parent, R.layout.item_fragment_import_adjust_beautify);
    }

    /**
     * Overrides EffectAdapter's hook to report that the current selection may not be cancelled.
     */
    @Override
    public boolean canCancelSelect() {
        return false;
    }
}
