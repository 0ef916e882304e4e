/*
 * Renders one adjustment parameter row: its name, plus an icon picked from the row's position and
 * whether the entity is selected. Selected rows show at full opacity with the selected icon
 * variant, and other rows show at half opacity.
 */
package com.valtalix.android.kinder.camera.video.params;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.adapter.BaseViewHolder;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.camera.model.ImportParamsEntity;

public class ImportParamsViewHolder extends BaseViewHolder {

    @BindView(R.id.iv_adjust_params_icon)
    ImageView vIcon;
    @BindView(R.id.tv_adjust_params_name)
    TextView vName;

    @Override
    public void onBindViewHolder(Object data, int position) {
        // The data must be an ImportParamsEntity; any other type fails the cast with
        // ClassCastException.
        ImportParamsEntity entity = (ImportParamsEntity) data;
        bindEntity(entity, position);
    }

    public ImportParamsViewHolder(ViewGroup parent, int layoutResId) {
        super(parent, layoutResId);
    }

    public void bindEntity(ImportParamsEntity entity, int position) {
        vName.setText(entity.getEntityName());
        vName.setTextColor(ResourceUtils.getColor2(R.color.black_33));
        vName.setAlpha(entity.isSelected() ? 1f : 0.5f);

        vIcon.setImageResource(getIconResId(entity.isSelected(), position));
    }

    /**
     * Icons are keyed by list position, so reordering the entities changes which icon a row shows.
     * A selected row at position 0 falls to the default, the selected light icon. An unselected
     * row past position 4 gets that same selected light icon.
     */
    public int getIconResId(boolean selected, int position) {
        if (selected) {
            switch (position) {
                case 1: return R.drawable.edit_adjust_comparison_selected_1x1;
                case 2: return R.drawable.edit_adjust_csaturability_selected_1x1;
                case 3: return R.drawable.edit_adjust_temperature_selected_1x1;
                case 4: return R.drawable.edit_adjust_vignetting_selected_1x1;
                default: return R.drawable.edit_light_selected_1x1;
            }
        }

        switch (position) {
            case 0: return R.drawable.edit_light_1x1;
            case 1: return R.drawable.edit_adjust_comparison_1x1;
            case 2: return R.drawable.edit_adjust_csaturability_1x1;
            case 3: return R.drawable.edit_adjust_temperature_1x1;
            case 4: return R.drawable.edit_adjust_vignetting_1x1;
            default: return R.drawable.edit_light_selected_1x1;
        }
    }
}
