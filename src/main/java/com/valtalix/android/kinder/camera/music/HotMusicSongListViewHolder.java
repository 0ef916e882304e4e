/*
 * Shows the fixed "song list" entry of the hot-music list, which has no selection or download
 * state. Tapping its icon opens the music category screen. The click arrives through the @OnClick
 * method, and the navigator is looked up through Targaryen with the holder's activity at click
 * time.
 */
package com.valtalix.android.kinder.camera.music;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valtalix.android.kinder.R;
import android.app.Activity;
import com.valtalix.android.kinder.camera.adapter.BaseViewHolder;
import com.valtalix.android.kinder.camera.base.SelectableItem;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.camera.manager.Targaryen;
import com.valtalix.android.kinder.camera.manager.navigator.INavigator;

public class HotMusicSongListViewHolder extends BaseViewHolder<SelectableItem> {

    @BindView(R.id.sdv_item_hot_music_icon)
    SimpleDraweeView vMusicIcon;
    @BindView(R.id.tv_item_hot_music_name)
    TextView vMusicName;
    @BindView(R.id.iv_item_hot_music_selected)
    ImageView vSelectedIcon;
    @BindView(R.id.iv_sticker_loading_view)
    ImageView vDownloadState;

    public HotMusicSongListViewHolder(Activity activity, ViewGroup parent, int resLayoutID) {
        super(activity, parent, resLayoutID);
    }

    /**
     * Only the icon reacts; the view binding's listener delivers the tap here.
     */
    @OnClick(R.id.sdv_item_hot_music_icon)
    void toMusicCategoryActivity() {
        // The INavigator is fetched on each click, not kept in a field.
        Targaryen.getService(mBindActivity
                , INavigator.class)
                .toMusicCategory(mBindActivity, true);
    }

    @Override
    public void onBindViewHolder(SelectableItem object, int position) {
        vMusicIcon.setImageResource(R.drawable.bg_music_songlist);
        vMusicName.setText(R.string.song_list);
        // Both status icons stay hidden for this entry on every bind.
        ViewUtils.hide(vSelectedIcon);
        ViewUtils.hide(vDownloadState);
    }
}
