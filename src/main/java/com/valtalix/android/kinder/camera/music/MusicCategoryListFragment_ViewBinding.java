/*
 * Fills the two view fields the music list fragment needs from its inflated layout, and clears
 * them again. The constructor looks each view up by id and type, and fails with a message naming
 * the field when one is absent. unbind nulls both fields and throws if it is called a second time.
 */
package com.valtalix.android.kinder.camera.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kuaishou.recyclerviewlibrary.RrtoyewxRecyclerView;
import com.valtalix.android.kinder.R;

public class MusicCategoryListFragment_ViewBinding implements Unbinder {
    private MusicCategoryListFragment target;

    @UiThread
    public MusicCategoryListFragment_ViewBinding(MusicCategoryListFragment target, View source) {
        this.target = target;

        target.vMusicListContainer = Utils.findRequiredViewAsType(source, R.id.rl_music_list_container, "field 'vMusicListContainer'", RelativeLayout.class);
        target.vMusicList = Utils.findRequiredViewAsType(source, R.id.rv_music_list, "field 'vMusicList'", RrtoyewxRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MusicCategoryListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind throw instead of clearing again.
        this.target = null;

        target.vMusicListContainer = null;
        target.vMusicList = null;
    }
}
