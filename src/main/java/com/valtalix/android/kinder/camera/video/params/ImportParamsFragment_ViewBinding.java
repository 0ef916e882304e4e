/*
 * Connects the fragment's annotated fields and click handlers to views in its inflated layout, and
 * disconnects them on unbind. The constructor fills the three view fields and wires the back and
 * confirm buttons to onBackClick and onConfirmClick. unbind clears the same references and
 * listeners.
 */
package com.valtalix.android.kinder.camera.video.params;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.widget.seekbar.RSeekBar;

public class ImportParamsFragment_ViewBinding implements Unbinder {
    private ImportParamsFragment target;

    /**
     * The two button views are kept only so unbind can remove their click listeners.
     */
    private View view2131755725;
    private View view2131755727;

    @UiThread
    public ImportParamsFragment_ViewBinding(final ImportParamsFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException naming the field or method when the id is
        // missing or the view has the wrong type.
        target.mBottomTitle = Utils.findRequiredViewAsType(source, R.id.tv_import_bottom_title, "field 'mBottomTitle'", TextView.class);
        target.mParamsRSeekBar = Utils.findRequiredViewAsType(source, R.id.rsb_import_adjust_params, "field 'mParamsRSeekBar'", RSeekBar.class);
        target.mParamsRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_import_adjust_params, "field 'mParamsRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_import_bottom_back, "method 'onBackClick'");
        view2131755725 = view;
        // The debouncing listener drops a click that arrives right after another one, so a quick
        // double tap runs back or confirm only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_import_bottom_confirm, "method 'onConfirmClick'");
        view2131755727 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ImportParamsFragment target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mBottomTitle = null;
        target.mParamsRSeekBar = null;
        target.mParamsRecyclerView = null;

        view2131755725.setOnClickListener(null);
        view2131755725 = null;
        view2131755727.setOnClickListener(null);
        view2131755727 = null;
    }
}
