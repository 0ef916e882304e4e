/*
 * Shows a centred loading dialog with a tip text and progress bar, optionally on a dark rounded
 * background. Unlike the confirm dialogs, it can be cancelled by a tap outside it or by the back
 * key.
 */
package com.valtalix.android.kinder.camera.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ResourceUtils;

public class LoadingDialog extends BaseDialog {

    private Context context;

    private TextView tipTextView;
    private ProgressBar progressBar;

    private boolean useDarkBackground;


    /**
     * The context must be an Activity because initViews casts it. The dark-background flag is
     * stored before initViews runs, since initViews reads it.
     */
    public LoadingDialog(Context context, boolean isUseDarkBackground) {
        super(context, R.style.defaultDialogStyle);
        this.context = context;
        this.useDarkBackground = isUseDarkBackground;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_loading_progress, null);
        setContentView(contentView);
        initViews(contentView);

        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    private void initViews(View contentView) {
        WindowManager windowManager = ((Activity) context).getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Three quarters of the screen width, e.g. 720 px gives 540 px.
        super.setCenterDimStyle((int) (displayMetrics.widthPixels * 0.75f));

        View rootDialogView = contentView.findViewById(R.id.root_dialog_view);
        // When the flag is false, the layout's own background is kept.
        if (useDarkBackground) {
            rootDialogView.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_black80_radius5));
        }
        tipTextView = contentView.findViewById(R.id.tipTextView);
        progressBar = contentView.findViewById(R.id.loading);

    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void cancel() {
        super.cancel();
    }
}
