/*
 * Binds HotMusicFragment's views and click handlers. The constructor looks up the seek bar and the
 * list by id into the fragment's fields, and attaches debouncing click listeners that call
 * handleTouchEvent and closeMusicPage. unbind clears those fields and listeners, and works only
 * once.
 */
package com.valtalix.android.kinder.camera.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.widget.seekbar.RSeekBar;

public class HotMusicFragment_ViewBinding implements Unbinder {
    private HotMusicFragment target;

    /**
     * The two clickable views are kept so that unbind can detach their listeners.
     */
    private View view2131755435;
    private View view2131755315;

    @UiThread
    public HotMusicFragment_ViewBinding(final HotMusicFragment target, View source) {
        this.target = target;

        View view;
        // The required lookups throw when the id is absent from the source view, and the typed
        // lookup also throws when the view is of another type.
        target.vAdjustVolume = Utils.findRequiredViewAsType(source, R.id.rsb_music_edit_adjuster, "field 'vAdjustVolume'", RSeekBar.class);
        target.vMusicList = Utils.findRequiredViewAsType(source, R.id.rl_music_edit_list, "field 'vMusicList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ll_music_adjust_container, "method 'handleTouchEvent'");
        view2131755435 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleTouchEvent();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_music_category_add_music, "method 'closeMusicPage'");
        view2131755315 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeMusicPage();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HotMusicFragment target = this.target;
        // A null target marks bindings that are already cleared, so a second unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before its fields are nulled, so a repeated unbind is rejected by
        // the check above.
        this.target = null;

        target.vAdjustVolume = null;
        target.vMusicList = null;

        view2131755435.setOnClickListener(null);
        view2131755435 = null;
        view2131755315.setOnClickListener(null);
        view2131755315 = null;
    }
}
