/*
 * Connects AlbumActivity's title bar and album layout fields to their views and clears them again
 * on unbind. Both lookups are required, so a layout lacking either id fails at construction.
 */
package com.valtalix.android.kinder.business.record.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.CommonTitleBar;

public class AlbumActivity_ViewBinding implements Unbinder {

    private AlbumActivity target;

    @UiThread
    public AlbumActivity_ViewBinding(AlbumActivity target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitle'", CommonTitleBar.class);
        target.mAlbumLayout = Utils.findRequiredView(source, R.id.album_layout, "field 'mAlbumLayout'");
    }

    @CallSuper
    @Override
    public void unbind() {
        AlbumActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws; AlbumActivity therefore
        // unbinds only once, in onDestroy.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitle = null;
        target.mAlbumLayout = null;
    }
}
