/*
 * Binds the dialog's views in ButterKnife style. The constructor finds the required views by id
 * under source, assigns them to the dialog's package-visible fields, and wires the download button
 * and close icon to download() and close() through debouncing click listeners. unbind reverses all
 * of this and may run only once per binding, since a second call throws IllegalStateException.
 */
package com.valtalix.android.kinder.utils.resource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class ResourceDownloadDialog_ViewBinding implements Unbinder {
    private ResourceDownloadDialog target;

    private View downloadBtnView;
    private View closeView;

    @UiThread
    public ResourceDownloadDialog_ViewBinding(ResourceDownloadDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.mDownloadStatusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'mDownloadStatusTv'", TextView.class);
        target.mBackgroundImageView = Utils.findRequiredViewAsType(source, R.id.background_iv, "field 'mBackgroundImageView'", ImageView.class);
        target.mDownloadProgressBar = Utils.findRequiredViewAsType(source, R.id.download_progressbar, "field 'mDownloadProgressBar'", ProgressBar.class);
        // The download button is both a field and a click target, so it is looked up once and then
        // cast.
        view = Utils.findRequiredView(source, R.id.download_btn, "field 'mDownloadBtn' and method 'download'");
        target.mDownloadBtn = Utils.castView(view, R.id.download_btn, "field 'mDownloadBtn'", Button.class);
        downloadBtnView = view;
        // A DebouncingOnClickListener ignores clicks that follow too quickly, so a double tap does
        // not start two downloads.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.download();
            }
        });
        // The close icon has no field; the view is kept only so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.close_iv, "method 'close'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ResourceDownloadDialog target = this.target;
        // target is cleared before anything else, so a repeated unbind is detected by the null
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDownloadStatusTv = null;
        target.mBackgroundImageView = null;
        target.mDownloadProgressBar = null;
        target.mDownloadBtn = null;

        // Removing the listeners drops the anonymous classes that reference the dialog from these
        // views.
        downloadBtnView.setOnClickListener(null);
        downloadBtnView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
