/*
 * Shows the fixed "no music" entry of the hot-music list: a placeholder icon and name, with a tick
 * only while the item is selected. Clicking it first lets the base class handle the click, then
 * clears the current music through MusicManager.
 */
package com.valtalix.android.kinder.camera.music;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valtalix.android.kinder.R;
import android.app.Activity;
import com.valtalix.android.kinder.camera.adapter.BaseViewHolder;
import com.valtalix.android.kinder.camera.base.SelectableItem;
import com.valtalix.android.kinder.camera.util.ViewUtils;

public class HotMusicNullViewHolder extends BaseViewHolder<SelectableItem> {

    @BindView(R.id.sdv_item_hot_music_icon)
    SimpleDraweeView vMusicIcon;
    @BindView(R.id.tv_item_hot_music_name)
    TextView vMusicName;
    @BindView(R.id.iv_item_hot_music_selected)
    ImageView vSelectedIcon;
    @BindView(R.id.iv_sticker_loading_view)
    ImageView vDownloadState;

    public HotMusicNullViewHolder(Activity activity, ViewGroup parent, int resLayoutID) {
        super(activity, parent, resLayoutID);
    }

    @Override
    public void onBindViewHolder(SelectableItem object, int position) {
        // The icon and name never depend on the item; only the tick follows its selected flag.
        vMusicIcon.setImageResource(R.drawable.shape_bg_music_null);
        vMusicName.setText(R.string.null_music);
        ViewUtils.show(vMusicIcon);
        if (object.isSelected()) {
            vSelectedIcon.setImageResource(R.drawable.shot_music_icon_choose);
            ViewUtils.show(vSelectedIcon);
        } else {
            // Hidden rather than left with its old image, so an unselected bind shows no tick.
            ViewUtils.hide(vSelectedIcon);
        }
    }

    @Override
    public void onItemClick(SelectableItem object) {
        super.onItemClick(object);
        // Runs after super.onItemClick, so whatever the base class does with the click happens
        // first.
        MusicManager.getInstance(true).unSelectMusic();
    }
}
