/*
 * Binds one adjust-parameter row: the text shows the entity name with its selected state, and the
 * icon is chosen by list position and selection. Images and text colors are not set directly. The
 * holder hands each view with a resource name to the ResolutionRatioService singleton through
 * registerChangeItem.
 */
package com.valtalix.android.kinder.camera.home.params;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.adapter.BaseViewHolder;
import com.valtalix.android.kinder.camera.manager.lifecycle.resolution.ResolutionRatioService;
import com.valtalix.android.kinder.camera.model.ParamsEntity;

/**
 * The two fields are filled by the generated AdjustParamsViewHolder_ViewBinding from the layout
 * passed to the constructor.
 */
public class AdjustParamsViewHolder extends BaseViewHolder {
    @BindView(R.id.iv_adjust_params_icon)
    ImageView vIcon;
    @BindView(R.id.tv_adjust_params_name)
    TextView vName;


    public AdjustParamsViewHolder(ViewGroup parent, int resLayoutId) {
        super(parent, resLayoutId);
    }

    @Override
    public void onBindViewHolder(Object data, int position){
        // The cast assumes the adapter only ever supplies ParamsEntity items; any other type
        // throws ClassCastException here.
        ParamsEntity paramsEntity = (ParamsEntity) data;
        bindParams(paramsEntity,position);
    }


    public void bindParams(ParamsEntity paramsEntity, int position) {
        vName.setText(paramsEntity.getEntityName());
        // Selected state is set on the TextView itself, so the selector registered on the next
        // line can draw the selected color.
        vName.setSelected(paramsEntity.isSelected());
        // A new change item is registered on every bind, including when a recycled holder is bound
        // again.
        ResolutionRatioService.getInstance().registerChangeItem(new ResolutionRatioService.ColorSelectorResolutionRatioChangeItem("effect_item_selector", vName));
        // Selected rows use the "_selected" variant of the same resource name that unselected rows
        // use.
        if(paramsEntity.isSelected()){
            // The icon depends only on position, so positions 0 to 4 must stay in this fixed order
            // in the data set; for example position 3 maps to the temperature icon. A position
            // above 4 registers no icon at all.
            switch (position){
                case 0:
                    ResolutionRatioService.getInstance().registerChangeItem(new ResolutionRatioService.DrawableResolutionRatioChangeItem("edit_light_selected", vIcon));
                    break;
                case 1:
                    ResolutionRatioService.getInstance().registerChangeItem(new ResolutionRatioService.DrawableResolutionRatioChangeItem("edit_adjust_comparison_selected", vIcon));
                    break;
                case 2:
                    ResolutionRatioService.getInstance().registerChangeItem(new ResolutionRatioService.DrawableResolutionRatioChangeItem("edit_adjust_csaturability_selected", vIcon));
                    break;
                case 3:
                    ResolutionRatioService.getInstance().registerChangeItem(new ResolutionRatioService.DrawableResolutionRatioChangeItem("edit_adjust_temperature_selected", vIcon));
                    break;
                case 4:
                    ResolutionRatioService.getInstance().registerChangeItem(new ResolutionRatioService.DrawableResolutionRatioChangeItem("edit_adjust_vignetting_selected", vIcon));
                    break;
            }
        }else{
            // Same position-to-icon mapping as the selected branch, using the plain resource
            // names.
            switch (position){
                case 0:
                    ResolutionRatioService.getInstance().registerChangeItem(new ResolutionRatioService.DrawableResolutionRatioChangeItem("edit_light", vIcon));
                    break;
                case 1:
                    ResolutionRatioService.getInstance().registerChangeItem(new ResolutionRatioService.DrawableResolutionRatioChangeItem("edit_adjust_comparison", vIcon));
                    break;
                case 2:
                    ResolutionRatioService.getInstance().registerChangeItem(new ResolutionRatioService.DrawableResolutionRatioChangeItem("edit_adjust_csaturability", vIcon));
                    break;
                case 3:
                    ResolutionRatioService.getInstance().registerChangeItem(new ResolutionRatioService.DrawableResolutionRatioChangeItem("edit_adjust_temperature", vIcon));
                    break;
                case 4:
                    ResolutionRatioService.getInstance().registerChangeItem(new ResolutionRatioService.DrawableResolutionRatioChangeItem("edit_adjust_vignetting", vIcon));
                    break;
            }
        }

    }
}
