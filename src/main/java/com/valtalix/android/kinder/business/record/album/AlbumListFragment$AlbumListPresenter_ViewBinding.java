/*
 * Connects an AlbumListPresenter to its row layout. Three required view fields are filled, and the
 * item_root view gets a click listener that calls selectAlbum. unbind undoes both: it clears the
 * fields and detaches the listener, so the row view no longer refers to the presenter.
 */
package com.valtalix.android.kinder.business.record.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;

public class AlbumListFragment$AlbumListPresenter_ViewBinding implements Unbinder {

    private AlbumListFragment.AlbumListPresenter target;
    /**
     * Kept so that unbind can remove the click listener from the same view it was set on.
     */
    private View itemRootView;

    @UiThread
    public AlbumListFragment$AlbumListPresenter_ViewBinding(final AlbumListFragment.AlbumListPresenter target, View source) {
        this.target = target;

        target.mLabelView = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabelView'", TextView.class);
        target.mPhotoCountView = Utils.findRequiredViewAsType(source, R.id.photo_count, "field 'mPhotoCountView'", TextView.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mImageView'", KwaiImageView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.item_root, "method 'selectAlbum'");
        itemRootView = view;
        // DebouncingOnClickListener drops rapid repeated taps, so a quick double tap does not
        // report the same album twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectAlbum();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        AlbumListFragment.AlbumListPresenter target = this.target;
        // A second unbind throws because target was already nulled by the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mLabelView = null;
        target.mPhotoCountView = null;
        target.mImageView = null;

        itemRootView.setOnClickListener(null);
        itemRootView = null;
    }
}
