/*
 * Binds the preview page's views to its fields by resource id and connects three of them to its
 * click handlers in the ButterKnife style. The constructor runs once with the page and its root
 * view, and it fails if a required view is missing or has the wrong type. unbind undoes every
 * assignment and listener, and it may be called only once.
 */
package com.valtalix.android.kinder.business.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kwai.video.editorsdk2.PreviewTextureView;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.widget.FocusMeteringView;
import com.valtalix.android.kinder.image.KwaiImageView;

public class BasePreviewActivity_ViewBinding implements Unbinder {
    private BasePreviewActivity target;

    private View viewFocusMetering;
    private View viewFilter;
    private View viewMusicLayout;

    @UiThread
    public BasePreviewActivity_ViewBinding(final BasePreviewActivity target, View source) {
        this.target = target;

        target.vPreview = Utils.findRequiredViewAsType(source, R.id.rl_render, "field 'vPreview'", RelativeLayout.class);
        target.mPreviewTextureView = Utils.findRequiredViewAsType(source, R.id.ptv_render, "field 'mPreviewTextureView'", PreviewTextureView.class);
        // The focus view is both a field and a click source, so it is looked up once, cast, and
        // kept for unbind.
        View view = Utils.findRequiredView(source, R.id.focus_metering_view, "field 'vFocusMeteringView' and method 'renderContainer'");
        target.vFocusMeteringView = Utils.castView(view, R.id.focus_metering_view, "field 'vFocusMeteringView'", FocusMeteringView.class);
        viewFocusMetering = view;
        // Debounced, so rapid double taps call renderContainer only once within the debounce
        // window.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.renderContainer();
            }
        });
        target.vVideoOptions = Utils.findRequiredView(source, R.id.ll_video_options, "field 'vVideoOptions'");
        view = Utils.findRequiredView(source, R.id.btn_filter, "field 'mFilterView' and method 'showFilter'");
        target.mFilterView = view;
        viewFilter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showFilter();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_music_btn, "field 'mMusicLayout' and method 'showMusic'");
        target.mMusicLayout = view;
        viewMusicLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showMusic();
            }
        });
        target.mMusicTV = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'mMusicTV'", TextView.class);
        target.mMusicIcon = Utils.findRequiredView(source, R.id.icon_music_change, "field 'mMusicIcon'");
        target.mMusicFrag = Utils.findRequiredView(source, R.id.fragment_music, "field 'mMusicFrag'");
        target.mMusicEnter = Utils.findRequiredView(source, R.id.fl_music_enter, "field 'mMusicEnter'");
        target.mMusicEnterBg = Utils.findRequiredView(source, R.id.view_enter_bg, "field 'mMusicEnterBg'");
        target.mWhiteView = Utils.findRequiredViewAsType(source, R.id.white_view, "field 'mWhiteView'", KwaiImageView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
        target.vVideoStickerContainer = Utils.findRequiredViewAsType(source, R.id.rl_video_sticker, "field 'vVideoStickerContainer'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first makes a second call throw instead of running on null views.
        BasePreviewActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.vPreview = null;
        target.mPreviewTextureView = null;
        target.vFocusMeteringView = null;
        target.vVideoOptions = null;
        target.mFilterView = null;
        target.mMusicLayout = null;
        target.mMusicTV = null;
        target.mMusicIcon = null;
        target.mMusicFrag = null;
        target.mMusicEnter = null;
        target.mMusicEnterBg = null;
        target.mWhiteView = null;
        target.mLoadingView = null;
        target.vVideoStickerContainer = null;

        // The three click sources are kept in separate fields so that their listeners can be
        // removed here, which drops the references to the page.
        viewFocusMetering.setOnClickListener(null);
        viewFocusMetering = null;
        viewFilter.setOnClickListener(null);
        viewFilter = null;
        viewMusicLayout.setOnClickListener(null);
        viewMusicLayout = null;
    }
}
