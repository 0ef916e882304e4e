/*
 * Binds one effect entity into a list row: the name text, its selected state, and the icon and
 * text-colour resources registered with ResolutionRatioService. The icon key depends on both the
 * row position and whether the entity is selected. Selected rows use the _selected variant of the
 * same key.
 */
package com.valtalix.android.kinder.camera.home.beauty;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.adapter.BaseViewHolder;
import com.valtalix.android.kinder.camera.manager.lifecycle.resolution.ResolutionRatioService;
import com.valtalix.android.kinder.camera.model.DrawableEntity;

public class AdjustBeautifyViewHolder extends BaseViewHolder {

  @BindView(R.id.iv_item_adjust_beautify_icon)
  ImageView vIcon;

  @BindView(R.id.tv_item_adjust_beautify_name)
  TextView vName;


  public AdjustBeautifyViewHolder(ViewGroup container, int layoutId) {
    super(container, layoutId);
  }

  /**
   * Rows receive untyped entities; anything other than a DrawableEntity fails the cast.
   */
  @Override
  public void onBindViewHolder(Object entity, int position) {
    bindEntity((DrawableEntity) entity, position);
  }

  public void bindEntity(DrawableEntity entity, int position) {
    vName.setText(entity.getEntityName());
    vName.setSelected(entity.isSelected());

    // Registration happens on every bind, so a recycled row registers its views again.
    ResolutionRatioService.getInstance().registerChangeItem(new ResolutionRatioService.ColorSelectorResolutionRatioChangeItem("effect_item_selector", vName));

    // Keys are fixed per position, from 0 skin through 4 chin, so the row order must match the
    // adapter's effect order. Positions outside 0..4 register no icon.
    if (entity.isSelected()) {
      switch (position) {
        case 0: {
          ResolutionRatioService.getInstance().registerChangeItem(new ResolutionRatioService.DrawableResolutionRatioChangeItem("edit_effect_skin_selected", vIcon));
          break;
        }
        case 1: {
          ResolutionRatioService.getInstance().registerChangeItem(new ResolutionRatioService.DrawableResolutionRatioChangeItem("edit_effect_white_selected", vIcon));
          break;
        }
        case 2: {
          ResolutionRatioService.getInstance().registerChangeItem(new ResolutionRatioService.DrawableResolutionRatioChangeItem("edit_effect_eye_selected", vIcon));
          break;
        }
        case 3: {
          ResolutionRatioService.getInstance().registerChangeItem(new ResolutionRatioService.DrawableResolutionRatioChangeItem("edit_effect_face_selected", vIcon));
          break;
        }
        case 4: {
          ResolutionRatioService.getInstance().registerChangeItem(new ResolutionRatioService.DrawableResolutionRatioChangeItem("edit_effect_chin_selected", vIcon));
          break;
        }
      }
    } else {
      switch (position) {
        case 0: {
          ResolutionRatioService.getInstance().registerChangeItem(new ResolutionRatioService.DrawableResolutionRatioChangeItem("edit_effect_skin", vIcon));
          break;
        }
        case 1: {
          ResolutionRatioService.getInstance().registerChangeItem(new ResolutionRatioService.DrawableResolutionRatioChangeItem("edit_effect_white", vIcon));
          break;
        }
        case 2: {
          ResolutionRatioService.getInstance().registerChangeItem(new ResolutionRatioService.DrawableResolutionRatioChangeItem("edit_effect_eye", vIcon));
          break;
        }
        case 3: {
          ResolutionRatioService.getInstance().registerChangeItem(new ResolutionRatioService.DrawableResolutionRatioChangeItem("edit_effect_face", vIcon));
          break;
        }
        case 4: {
          ResolutionRatioService.getInstance().registerChangeItem(new ResolutionRatioService.DrawableResolutionRatioChangeItem("edit_effect_chin", vIcon));
          break;
        }
      }
    }
  }
}
