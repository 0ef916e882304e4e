/*
 * A dialog that requests resource downloads per category and follows their progress through
 * broadcasts. onCreate binds the views, calls download, then registers a receiver for status
 * broadcasts on the application context, which dismiss unregisters. startDownload checks
 * connectivity, offering a prompt on mobile data, switches to DOWNLOADING and broadcasts one
 * request per key of categoryProgress. The receiver stores each category's reported progress,
 * shows the average on the progress bar and drives updateStatus, which swaps the visible widgets
 * and calls the listener on success or failure.
 */
package com.valtalix.android.kinder.utils.resource;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.KwaiDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.velbeno.utility.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class ResourceDownloadDialog extends KwaiDialog {

    @BindView(R.id.status_tv)
    TextView mDownloadStatusTv;

    @BindView(R.id.background_iv)
    ImageView mBackgroundImageView;

    @BindView(R.id.download_progressbar)
    ProgressBar mDownloadProgressBar;

    @BindView(R.id.download_btn)
    Button mDownloadBtn;

    private BroadcastReceiver receiver;

    /**
     * Keys are the categories this dialog waits for, and values are the last progress reported for
     * each. Completion is judged against 1.0, so values are fractions in 0..1. Broadcasts for
     * other categories are ignored, and an empty map makes startDownload fail at once.
     */
    private Map<ResourceManager.Category, Float> categoryProgress = new HashMap<>();
    /**
     * Null until the first updateStatus; download treats null like any status other than the
     * mobile prompt.
     */
    private DownloadStatus status;

    private DownloadListener listener;
    public interface DownloadListener {
        void onSuccess();

        void onFailure();
    }

    protected ResourceDownloadDialog() {
        super(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.resource_download);

        ButterKnife.bind(this);

        download();

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Category, status and progress are read from extras under the keys that
                // startDownload also uses for its requests.
                ResourceManager.Category category = (ResourceManager.Category) intent.getSerializableExtra("resource.intent.action.EXTRA_CATEGORY");
                ResourceIntent.Status status = (ResourceIntent.Status) intent.getSerializableExtra("resource.intent.action.EXTRA_STATUS");
                float progress = (Float) intent.getSerializableExtra("resource.intent.action.EXTRA_PROGRESS");
                // Once the dialog is in DOWNLOAD_FAILED, every broadcast is dropped until a retry
                // through startDownload sets DOWNLOADING again.
                if (categoryProgress.containsKey(category) && ResourceDownloadDialog.this.status != DownloadStatus.DOWNLOAD_FAILED) {
                    categoryProgress.put(category, progress);
                    switch (status) {
                        case DOWNLOADING:
                            updateStatus(DownloadStatus.DOWNLOADING);
                            // Example: two categories at 0.5 and 1.0 average to 0.75, so a bar
                            // with max 100 shows 75.
                            mDownloadProgressBar.setProgress((int) (mDownloadProgressBar.getMax() * getAverageProgress()));
                            break;
                        case SUCCESS:
                            // SUCCESS leads to the success state only when every tracked category
                            // stands at exactly 1.0. For example, one finished category and one at
                            // 0.4 average 0.7, so the dialog keeps waiting.
                            if (getAverageProgress() == 1.0f) {
                                updateStatus(DownloadStatus.DOWNLOAD_SUCCESS);
                            }
                            break;
                        case FAILED:
                            // A failure while offline shows the network message instead, and in
                            // that case listener.onFailure is not called.
                            if (!NetworkUtils.isConnected(getContext())) {
                                updateStatus(DownloadStatus.DOWNLOAD_NETWORK_UNCONNECTED);
                                return;
                            }
                            updateStatus(DownloadStatus.DOWNLOAD_FAILED);
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("resource.intent.action.DOWNLOAD_STATUS");
        // The receiver is held by the application context, not by the dialog, so it outlives the
        // dialog unless dismiss unregisters it.
        KwaiApp.getAppContext().registerReceiver(receiver, filter);
    }

    @Override
    public void dismiss() {
        // Errors from the superclass dismiss are swallowed so that the receiver is still
        // unregistered.
        try {
            super.dismiss();
        } catch (Exception e) {
            // ignore
        }

        try {
            if (receiver != null) {
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // for example on a second dismiss; that exception is caught below.
                KwaiApp.getAppContext().unregisterReceiver(receiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.download_btn)
    void download() {
        // After the mobile-data prompt, a button press skips the mobile check so the download
        // proceeds over mobile data; from any other status the check runs again.
        if (status == DownloadStatus.DOWNLOAD_USE_MOBILE_NET_PROMPT) {
            startDownload(false);
        } else {
            startDownload(true);
        }
    }

    @OnClick(R.id.close_iv)
    void close() {
        this.dismiss();
    }

    private void updateStatus(DownloadStatus status) {
        // The status is stored before the UI changes, so the receiver's failure guard sees the new
        // value.
        this.status = status;

        switch (status) {
            case DOWNLOADING:
                mDownloadProgressBar.setVisibility(View.VISIBLE);
                mDownloadBtn.setVisibility(View.GONE);
                mBackgroundImageView.setImageResource(R.drawable.material_img_download_bg_normal);
                mDownloadStatusTv.setText(R.string.edit_resource_downloading);
                break;
            case DOWNLOAD_SUCCESS:
                if (listener != null) {
                    listener.onSuccess();
                }
                // Dismissing here also unregisters the receiver, so no further broadcasts reach
                // this dialog.
                dismiss();
                break;
            case DOWNLOAD_FAILED:
                mDownloadProgressBar.setVisibility(View.GONE);
                mDownloadProgressBar.setProgress(0);
                mDownloadBtn.setVisibility(View.VISIBLE);
                mBackgroundImageView.setImageResource(R.drawable.material_img_download_failure);
                mDownloadStatusTv.setText(R.string.fail_download);
                mDownloadBtn.setText(R.string.edit_resource_redownload);
                if (listener != null) {
                    listener.onFailure();
                }
                break;
            // Unlike DOWNLOAD_FAILED, this state does not notify the listener.
            case DOWNLOAD_NETWORK_UNCONNECTED:
                mDownloadProgressBar.setVisibility(View.GONE);
                mDownloadProgressBar.setProgress(0);
                mDownloadBtn.setVisibility(View.VISIBLE);
                mBackgroundImageView.setImageResource(R.drawable.material_img_download_failure);
                mDownloadStatusTv.setText(R.string.edit_resource_net_failed);
                mDownloadBtn.setText(R.string.edit_resource_redownload);
                break;
            case DOWNLOAD_USE_MOBILE_NET_PROMPT:
                mDownloadProgressBar.setVisibility(View.GONE);
                mDownloadBtn.setVisibility(View.VISIBLE);
                mBackgroundImageView.setImageResource(R.drawable.material_img_download_bg_normal);
                mDownloadStatusTv.setText(R.string.edit_resource_download_tips);
                mDownloadBtn.setText(R.string.edit_resource_download);
                break;
            default:
                break;
        }
    }

    /**
     * 启动下载
     *
     * @param needCheckMobileNetwork 是否需要检测移动网路
     */
    private void startDownload(boolean needCheckMobileNetwork) {
        if (needCheckMobileNetwork) {
            // 如果不是Wifi是移动网络
            if (NetworkUtils.isMobileConnected(getContext()) && !NetworkUtils.isWifiConnected(getContext())) {
                updateStatus(DownloadStatus.DOWNLOAD_USE_MOBILE_NET_PROMPT);
                return;
            }
        }

        if (!NetworkUtils.isConnected(getContext())) {
            updateStatus(DownloadStatus.DOWNLOAD_NETWORK_UNCONNECTED);
            return;
        }

        if (categoryProgress.size() == 0) {
            updateStatus(DownloadStatus.DOWNLOAD_FAILED);
            return;
        }

        updateStatus(DownloadStatus.DOWNLOADING);

        // Sends one request per tracked category, carrying the category as an extra; progress for
        // each comes back through the receiver.
        for (ResourceManager.Category category : categoryProgress.keySet()) {
            Intent intent = new Intent("resource.intent.action.DOWNLOAD_RESOURCE");
            intent.putExtra("resource.intent.action.EXTRA_CATEGORY", category);
            KwaiApp.getAppContext().sendBroadcast(intent);
        }
    }

    enum DownloadStatus {
        DOWNLOADING,
        DOWNLOAD_SUCCESS,
        DOWNLOAD_FAILED,
        DOWNLOAD_NETWORK_UNCONNECTED,
        DOWNLOAD_USE_MOBILE_NET_PROMPT
    }

    /**
     * Returns the arithmetic mean of the stored fractions, or 0 when no category is tracked, which
     * avoids dividing by zero.
     */
    private float getAverageProgress() {
        if (categoryProgress.size() == 0) {
            return 0;
        }
        float totalProgress = 0;
        for (float p : categoryProgress.values()) {
            totalProgress += p;
        }
        return totalProgress / categoryProgress.size();
    }
}
