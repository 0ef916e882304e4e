/*
 * Shows the fixed library entry in the music list. Binding ignores the entity and position: it
 * shows the library icon, hides the selection ring and sets the title from a string resource. A
 * tap asks a BaseEditActivity host to show the song fragment and does nothing for any other host.
 */
package com.valtalix.android.kinder.camera.music;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.adapter.BaseViewHolder;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.publish.BaseEditActivity;

public class MusicLibraryHolder extends BaseViewHolder<MusicEntity> {
    @BindView(R.id.iv_music_outer)
    View mSelCircle;

    @BindView(R.id.tv_music_title)
    TextView mMusicTitleTV;

    @BindView(R.id.iv_music_empty)
    View mLibraryView;

    public MusicLibraryHolder(Activity activity, ViewGroup parent, int itemViewType) {
        super(activity, parent, itemViewType);
    }

    @Override
    public void onBindViewHolder(MusicEntity musicEntity, int position) {
        // Both toggles are set on every bind, so the cell looks the same for any entity, including
        // null.
        ViewUtils.show(mLibraryView);
        ViewUtils.hide(mSelCircle);

        mMusicTitleTV.setText(R.string.music_categary);
    }

    @Override
    public void onItemClick(MusicEntity musicEntity, boolean selected) {
        // The selected flag and the entity are ignored; every tap opens the song list.
        if (mBindActivity instanceof BaseEditActivity) {
            ((BaseEditActivity) mBindActivity).showSongFragment();
        }
    }
}
