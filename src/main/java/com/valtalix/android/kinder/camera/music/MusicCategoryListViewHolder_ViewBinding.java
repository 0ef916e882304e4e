/*
 * Attaches the seven views a music row uses from its item layout, and later detaches them. Each
 * lookup by id and type fails with a message naming the field when the view is absent or has
 * another type, so a layout change that drops an id shows up as soon as a holder is created.
 * unbind clears the holder reference first and then all seven fields. A second call throws because
 * the reference is already null.
 */
package com.valtalix.android.kinder.camera.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valtalix.android.kinder.R;

public class MusicCategoryListViewHolder_ViewBinding implements Unbinder {
    private MusicCategoryListViewHolder target;

    @UiThread
    public MusicCategoryListViewHolder_ViewBinding(MusicCategoryListViewHolder target, View source) {
        this.target = target;

        // These ids must match the holder's BindView annotations; the play-state icon uses the
        // download status id, and the spinner uses the sticker loading id.
        target.vMusicIcon = Utils.findRequiredViewAsType(source, R.id.sdv_item_music_list_icon, "field 'vMusicIcon'", SimpleDraweeView.class);
        target.vPlayState = Utils.findRequiredViewAsType(source, R.id.iv_item_music_list_download_status, "field 'vPlayState'", ImageView.class);
        target.vMusicName = Utils.findRequiredViewAsType(source, R.id.tv_item_music_list_name, "field 'vMusicName'", TextView.class);
        target.vMusicArtist = Utils.findRequiredViewAsType(source, R.id.tv_item_music_list_artist, "field 'vMusicArtist'", TextView.class);
        target.vUseMusic = Utils.findRequiredViewAsType(source, R.id.tv_item_music_list_use, "field 'vUseMusic'", TextView.class);
        target.vDownloadState = Utils.findRequiredViewAsType(source, R.id.iv_sticker_loading_view, "field 'vDownloadState'", ImageView.class);
        target.vMusicImage = Utils.findRequiredViewAsType(source, R.id.music_image, "field 'vMusicImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MusicCategoryListViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.vMusicIcon = null;
        target.vPlayState = null;
        target.vMusicName = null;
        target.vMusicArtist = null;
        target.vUseMusic = null;
        target.vDownloadState = null;
        target.vMusicImage = null;
    }
}
