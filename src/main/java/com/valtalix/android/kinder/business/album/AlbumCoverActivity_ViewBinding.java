/*
 * Binds the album cover screen's views and click handlers to an AlbumCoverActivity. The
 * constructor looks up each required view in the source view, assigns it to the activity's fields,
 * and attaches debounced click listeners that forward to clickVideo, clickPhoto and clickBack.
 * unbind reverses this by clearing the fields and listeners, and it may be called only once per
 * binding.
 */
package com.valtalix.android.kinder.business.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class AlbumCoverActivity_ViewBinding implements Unbinder {
    private AlbumCoverActivity target;

    /**
     * These views are kept only so unbind can detach their listeners after the activity's fields
     * have been cleared.
     */
    private View titleVideoView;
    private View titlePhotoView;
    private View backView;

    @UiThread
    public AlbumCoverActivity_ViewBinding(AlbumCoverActivity target, View source) {
        this.target = target;

        target.mTitleLayout = Utils.findRequiredView(source, R.id.common_title_bar, "field 'mTitleLayout'");
        View view;
        // Utils.findRequiredView throws if the id is absent, and its message includes this
        // description, so the error names both the field and the method that needed the view.
        view = Utils.findRequiredView(source, R.id.tv_title_video, "field 'mTitleVideo' and method 'clickVideo'");
        target.mTitleVideo = Utils.castView(view, R.id.tv_title_video, "field 'mTitleVideo'", TextView.class);
        titleVideoView = view;
        // Butter Knife's debouncing listener drops a click that arrives before the previous one
        // has been handled, so a quick double tap calls clickVideo only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVideo();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_title_photo, "field 'mTitlePhoto' and method 'clickPhoto'");
        target.mTitlePhoto = Utils.castView(view, R.id.tv_title_photo, "field 'mTitlePhoto'", TextView.class);
        titlePhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPhoto();
            }
        });
        target.mTitleLine = Utils.findRequiredView(source, R.id.view_title_line, "field 'mTitleLine'");
        target.mAlbumPager = Utils.findRequiredViewAsType(source, R.id.album_vp, "field 'mAlbumPager'", ViewPager.class);
        // The back button has no field on the activity, only a handler, so backView is the only
        // reference to it here.
        view = Utils.findRequiredView(source, R.id.tv_title_left, "method 'clickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumCoverActivity target = this.target;
        // target doubles as the bound flag, so a second unbind fails here and never touches views
        // that were already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleLayout = null;
        target.mTitleVideo = null;
        target.mTitlePhoto = null;
        target.mTitleLine = null;
        target.mAlbumPager = null;

        // Removing the listeners drops the anonymous classes, which capture the activity.
        titleVideoView.setOnClickListener(null);
        titleVideoView = null;
        titlePhotoView.setOnClickListener(null);
        titlePhotoView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
