/*
 * Supplies the horizontal list of adjustment parameters in the import editing panel. It keeps the
 * selection handling of EffectAdapter and inflates every row as an ImportParamsViewHolder with the
 * import adjust layout.
 */
package com.valtalix.android.kinder.camera.video.params;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.adapter.EffectAdapter;

public class ImportParamsAdapter extends EffectAdapter {

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is passed along but never read, so every row uses the same holder and layout.
        return createParamsViewHolder(parent, viewType);
    }

    public ImportParamsAdapter(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public boolean canCancelSelect() {
        return false;
    }

    @NonNull
    public ImportParamsViewHolder createParamsViewHolder(@NonNull ViewGroup parent,
                                                         int viewType) {
        return new ImportParamsViewHolder(parent, R.layout.item_fragment_import_adjust_params);
    }
}
