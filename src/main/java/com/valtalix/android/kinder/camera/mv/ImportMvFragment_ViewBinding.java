/*
 * Wires ImportMvFragment's header and confirm views to its click handlers after the base bindings,
 * and removes those listeners on unbind before the base unbind.
 */
package com.valtalix.android.kinder.camera.mv;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class ImportMvFragment_ViewBinding extends BaseMvFragment_ViewBinding {

    private ImportMvFragment target;

    /**
     * Kept so that unbind can detach the listeners it set.
     */
    private View confirmView;
    private View foldView;

    @UiThread
    public ImportMvFragment_ViewBinding(ImportMvFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_mv_header, "method 'onConfirmClick'");
        confirmView = view;
        // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so a fast double tap
        // calls onConfirmClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmClick(p0);
            }
        });

        // Throws if the layout has no view with this id, just like the header lookup.
        view = Utils.findRequiredView(source, R.id.iv_edit_music_confirm, "method 'onFoldClick'");
        foldView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFoldClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ImportMvFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing the listeners stops the views from calling back into a fragment whose bindings
        // have been cleared.
        confirmView.setOnClickListener(null);
        confirmView = null;

        foldView.setOnClickListener(null);
        foldView = null;

        super.unbind();
    }

}
