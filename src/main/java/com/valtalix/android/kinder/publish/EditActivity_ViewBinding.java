/*
 * Connects EditActivity's layout to its fields and click handlers on top of the base class
 * bindings. The constructor looks up each required view by id, stores it in the activity and
 * attaches a debounced click listener to the theme and filter buttons. unbind undoes this in
 * reverse and then calls the base unbind.
 */
package com.valtalix.android.kinder.publish;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kwai.video.editorsdk2.PreviewTextureView;
import com.valtalix.android.kinder.R;

public class EditActivity_ViewBinding extends BaseEditActivity_ViewBinding {
    private EditActivity target;

    /**
     * The clickable views are kept here so unbind can detach their listeners after the activity's
     * fields have been cleared.
     */
    private View themeContainerView;

    private View filterContainerView;

    @UiThread
    public EditActivity_ViewBinding(final EditActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // A required lookup throws if the id is missing from the layout, so a layout change fails
        // right at bind time.
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootView'", ViewGroup.class);
        target.mPicLayout = Utils.findRequiredViewAsType(source, R.id.fl_images_layout, "field 'mPicLayout'", FrameLayout.class);
        target.mPreviewTextureView = Utils.findRequiredViewAsType(source, R.id.preview_view, "field 'mPreviewTextureView'", PreviewTextureView.class);
        view = Utils.findRequiredView(source, R.id.theme_container, "field 'mThemeContainer' and method 'onThemeButtonClick'");
        target.mThemeContainer = view;
        themeContainerView = view;
        // The debouncing listener drops rapid repeat clicks before forwarding them to
        // onThemeButtonClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onThemeButtonClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.filter_container, "field 'mFilterContainer' and method 'showFilter'");
        target.mFilterContainer = view;
        filterContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showFilter();
            }
        });
    }

    @Override
    public void unbind() {
        EditActivity pubTarget = this.target;
        // A second unbind throws instead of silently clearing the fields again.
        if (pubTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            pubTarget.mRootView = null;
            pubTarget.mPicLayout = null;
            pubTarget.mPreviewTextureView = null;
            pubTarget.mThemeContainer = null;
            pubTarget.mFilterContainer = null;
            themeContainerView.setOnClickListener(null);
            themeContainerView = null;
            filterContainerView.setOnClickListener(null);
            filterContainerView = null;
        }
        // The base bindings are cleared only after this class has cleared its own.
        super.unbind();
    }
}
