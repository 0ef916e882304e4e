/*
 * Overlay that shows upload state. While pending or uploading, a translucent view shrinks as
 * progress grows; on failure, it covers the full height with a failure view. Any other status
 * hides the whole overlay.
 */
package com.valtalix.android.kinder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business.upload.UploadNewInfo;
import com.valtalix.android.kinder.camera.util.ViewUtils;

public class UploadShowView extends FrameLayout {
    private int height;

    private View progressView;
    private View failedView;

    private UploadNewInfo.Status status;

    public UploadShowView(Context context) {
        super(context);
        initViews(context);
    }

    public UploadShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.k_layout_upload_show, this);
        progressView = findViewById(R.id.view_upload_progress);
        failedView = findViewById(R.id.view_failed);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public UploadNewInfo.Status getStatus() {
        return status;
    }

    public void updateStatus( float progress, UploadNewInfo.Status newStatus) {
        // Without setHeight, the measured height is used. Before the first measure that is 0, so
        // the overlay gets height 0 and the check repeats on the next call.
        if (height == 0) {
            height = getMeasuredHeight();
        }

        status = newStatus;

        MarginLayoutParams progressLp = (MarginLayoutParams) progressView.getLayoutParams();

        if (status == UploadNewInfo.Status.UPLOADING || status == UploadNewInfo.Status.PENDING) {
            ViewUtils.show(this);
            ViewUtils.hide(failedView);
            ViewUtils.show(progressView);
            progressView.setBackgroundResource(R.drawable.bg_radius_top_8_trans60);

            // Zero progress becomes 0.1, so some progress always shows: a height of 200 gives an
            // overlay of 180.
            if (progress == 0) {
                progress = 0.1f;
            }

            // The overlay height is the part not yet done: height 200 and progress 0.25 give 200 -
            // 50 = 150.
            progressLp.height = height - (int) (height * progress);
            progressView.setLayoutParams(progressLp);
        } else {
            if (status == UploadNewInfo.Status.FAILED) {
                ViewUtils.show(this);
                ViewUtils.show(failedView);
                ViewUtils.show(progressView);
                progressView.setBackgroundResource(R.drawable.bg_radius_4_tran60);

                progressLp.height = height;
                progressView.setLayoutParams(progressLp);
            } else {
                // Any other status, including null, hides this whole view.
                ViewUtils.hide(this);
            }
        }
    }
}
