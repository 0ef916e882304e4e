/*
 * Shows the inner status page of the cache and downloader. render fills a cache-usage bar and size
 * text from AwesomeCache, then copies the HodorDebugInfo strings into their views and colors the
 * traffic line. onBind wires two buttons that clear cached content and confirm with a toast.
 * render reads the bound fields, so it needs bind to have run first.
 */
package com.kwai.hodor.debuginfo.view_model;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.kwai.cache.AwesomeCache;
import com.kwai.hodor.Hodor;
import com.kwai.hodor.debuginfo.model.HodorDebugInfo;

import java.util.Locale;

import tv.danmaku.ijk.media.player.R;

public class HodorInnerStatusViewModel extends HodorViewModel {

    @BindView(R.id.tv_queue_status)
    TextView mTvQueueStatus;

    @BindView(R.id.pb_total_cache_ratio)
    ProgressBar mPbTotalCacheRatio;
    @BindView(R.id.tv_val_cache_total_space_info)
    TextView mTvCacheTotalSpace;

    @BindView(R.id.btn_clear_media_lru_cache)
    TextView mBtnClearMediaLruCache;
    @BindView(R.id.btn_clear_media_never_cache)
    TextView mBtnClearMediaNeverCache;

    @BindView(R.id.tv_media_dir_status)
    TextView mTvMediaDirStatus;

    @BindView(R.id.tv_traffic_coordinator_status)
    TextView mTvTrafficCoordinatorStatus;

    @BindView(R.id.tv_network_monitor_status)
    TextView mTvNetworkMonitorStatus;

    @Override
    public int getPageType() {
        return PageType_InnerStatus;
    }

    /**
     * hodorDebugInfo must be non-null. Null status strings reach setText unchanged.
     */
    public void render(Context context, HodorDebugInfo hodorDebugInfo) {
        // The limit is fetched lazily and kept in a static field shared by all instances. It is
        // fetched again on each render while it is still zero or negative.
        if (sNativeCacheLimitBytes <= 0) {
            sNativeCacheLimitBytes = AwesomeCache.getCacheBytesLimit();
        }
        long usedSpace = AwesomeCache.getCachedBytes();
        if (sNativeCacheLimitBytes > 0) {
            // The result is a whole percentage. For example, 300 MiB used of a 1000 MiB limit
            // gives 30.
            mPbTotalCacheRatio.setProgress((int) (usedSpace * 100 / sNativeCacheLimitBytes));
        } else {
            // Without a positive limit the division is skipped, which avoids dividing by zero.
            mPbTotalCacheRatio.setProgress(0);
        }
        // The used size keeps two decimals, but the limit uses integer division. For example, 1.5
        // MiB used with a limit of 1024.9 MiB shows 1.50MB/1024MB.
        mTvCacheTotalSpace.setText(String.format(Locale.US, "缓存总空间：%.2fMB/%dMB",
                usedSpace * 1.0f / (1024 * 1024), sNativeCacheLimitBytes / (1024 * 1024)));

        mTvMediaDirStatus.setText(hodorDebugInfo.dirManagerMediaStatus);

        mTvTrafficCoordinatorStatus.setText(hodorDebugInfo.trafficCoordinatorStatus);
        // The flag, not the text, chooses the color: status_fail when preloading should pause,
        // status_finished otherwise.
        if (hodorDebugInfo.trafficCoordinatorToPausePreload) {
            mTvTrafficCoordinatorStatus.setTextColor(context.getResources().getColor(R.color.status_fail));
        } else {
            mTvTrafficCoordinatorStatus.setTextColor(context.getResources().getColor(R.color.status_finished));
        }

        mTvNetworkMonitorStatus.setText(hodorDebugInfo.networkMonitorStatus);

        mTvQueueStatus.setText(hodorDebugInfo.queueStatus);
    }

    @Override
    protected void onBind(Context context) {
        mBtnClearMediaLruCache.setOnClickListener(v -> {
            AwesomeCache.clearCacheDir();
            // The toast uses the application context rather than the passed context.
            Toast.makeText(context.getApplicationContext(), "成功清理普通资源", Toast.LENGTH_SHORT).show();
        });
        mBtnClearMediaNeverCache.setOnClickListener(v -> {
            Hodor.instance().pruneStrategyNeverCacheContent(true);
            Toast.makeText(context.getApplicationContext(), "成功清理春节资源", Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * This is static, so it outlives every instance and is fetched once per process after it first
     * becomes positive.
     */
    private static long sNativeCacheLimitBytes;
}
