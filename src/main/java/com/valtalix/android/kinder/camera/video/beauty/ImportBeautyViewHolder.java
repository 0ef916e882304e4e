/*
 * Renders one beauty entity as a list row, forced to a fixed width equal to half the screen width
 * after subtracting two margins. Each row shows the entity's name and an icon chosen by position.
 * Selection is shown by full or half text opacity and by a selected or normal icon. The width is
 * computed once in the constructor and reapplied on every bind.
 */
package com.valtalix.android.kinder.camera.video.beauty;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.adapter.BaseViewHolder;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.model.BeautifyEntity;
import com.valtalix.android.kinder.camera.model.DrawableEntity;

public class ImportBeautyViewHolder extends BaseViewHolder {

    @BindView(R.id.linear_item_adjust_beautify_root)
    View mRootView;

    @BindView(R.id.iv_item_adjust_beautify_icon)
    ImageView vIcon;

    @BindView(R.id.tv_item_adjust_beautify_name)
    TextView vName;

    /**
     * Pixel width that every row is forced to, computed once for each holder.
     */
    private int itemWidth;

    @Override
    public void onBindViewHolder(Object entity, int position) {
        BeautifyEntity dataEntity = (BeautifyEntity) entity;
        bindEntity(dataEntity, position);
    }

    public ImportBeautyViewHolder(ViewGroup parent, int layoutResId) {
        super(parent, layoutResId);
        // Runs after super, which must already have bound mRootView, because that view's context
        // is read here.
        initItemWidth();
    }

    private void initItemWidth() {
        final int margin = ResourceUtils.getDimensionPixelSize2(R.dimen.margin_30dp);
        final int itemCount = 2;
        // On a 1080 px screen with a 90 px margin, width is 1080 - 180 = 900 and itemWidth is 450,
        // so two rows fill the visible list.
        final int width = ScreenUtils.getScreenWidth(mRootView.getContext()) - margin * itemCount;
        itemWidth = width / itemCount;
    }

    public void bindEntity(BeautifyEntity entity, int position) {
        updateRootWidth();

        vName.setTextColor(ResourceUtils.getColor2(R.color.black_33));
        vName.setText(entity.getEntityName());
        vName.setAlpha(entity.isSelected() ? 1f : 0.5f);

        updateIcon(entity, position);
    }

    private void updateRootWidth() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRootView.getLayoutParams();
        // Layout params are replaced only when the width differs, which avoids a layout request on
        // every rebind.
        if (layoutParams.width != itemWidth) {
            Log.e("ImportBeautyViewHolder", "mItemWidth=" + itemWidth);
            layoutParams.width = itemWidth;
            mRootView.setLayoutParams(layoutParams);
        }
    }

    private void updateIcon(DrawableEntity entity, int position) {
        if (entity.isSelected()) {
            // Only positions 0 and 1 have icons, so any other position keeps whatever image the
            // recycled view last showed.
            switch (position) {
                case 0:
                    vIcon.setImageResource(R.drawable.edit_effect_skin_selected);
                    break;
                case 1:
                    vIcon.setImageResource(R.drawable.edit_effect_white_selected);
                    break;
            }

        } else {
            switch (position) {
                case 0:
                    vIcon.setImageResource(R.drawable.edit_effect_skin);
                    break;
                case 1:
                    vIcon.setImageResource(R.drawable.edit_effect_white);
                    break;
            }
        }
    }


}
