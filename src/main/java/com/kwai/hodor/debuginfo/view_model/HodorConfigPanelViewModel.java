/*
 * Drives the config panel's buttons, which tune cache and network limits at run time. Each click
 * reads the current value from AwesomeCache or the Hodor singleton, changes it and writes it back.
 * The counter views for workers and TCP connects show what the setter returned. The scope and
 * clear-cache buttons change no text.
 */
package com.kwai.hodor.debuginfo.view_model;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.kwai.cache.AwesomeCache;
import com.kwai.hodor.Hodor;

import tv.danmaku.ijk.media.player.R;

public class HodorConfigPanelViewModel extends HodorViewModel {

    @BindView(R.id.tv_scope_up)
    TextView mTvScopeUp;
    @BindView(R.id.tv_scope_down)
    TextView mTvScopeDown;
    @BindView(R.id.tv_clear_cache)
    TextView mTvClearCache;

    @BindView(R.id.tv_reduce_thread_worker)
    TextView mTvReduceThreadWorker;
    @BindView(R.id.tv_current_thread_worker_cnt)
    TextView mTvCurrentThreadWorker;
    @BindView(R.id.tv_add_thread_worker)
    TextView mTvAddThreadWorker;

    @BindView(R.id.tv_reduce_hodor_tcp_max_connects)
    TextView mTvReduceHodorTcpMaxConnects;
    @BindView(R.id.tv_current_hodor_tcp_max_connects)
    TextView mTvCurrentHodorTcpMaxConnects;
    @BindView(R.id.tv_add_hodor_tcp_max_connects)
    TextView mTvAddHodorTcpMaxConnects;

    @Override
    public void bind(View rootView) {
        super.bind(rootView);
        initHodorDebugButton();
    }

    private void initHodorDebugButton() {
        // Halves the scope only while it is above 256 KiB, so the smallest size it can produce is
        // 256 KiB. For example, 1 MiB becomes 512 KiB, then 256 KiB, and after that clicks do
        // nothing.
        mTvScopeDown.setOnClickListener(v -> {
            long originScopeBytes = AwesomeCache.getCacheV2ScopeMaxBytes();
            if (originScopeBytes > 256 * 1024) {
                AwesomeCache.setCacheV2ScopeMaxBytes(originScopeBytes / 2);
            }
        });
        // Doubles the scope only while it is below 128 MiB. For example, 32 MiB becomes 64 MiB,
        // then 128 MiB, and after that clicks do nothing.
        mTvScopeUp.setOnClickListener(v -> {
            long originScopeBytes = AwesomeCache.getCacheV2ScopeMaxBytes();
            if (originScopeBytes < 128 * 1024 * 1024) {
                AwesomeCache.setCacheV2ScopeMaxBytes(originScopeBytes * 2);
            }
        });
        mTvClearCache.setOnClickListener(v -> AwesomeCache.clearCacheDir());

        // Read once at bind time, so a change made outside this panel is not shown until the next
        // click.
        mTvCurrentThreadWorker.setText(String.valueOf(Hodor.instance().getMaxConcurrentCount()));
        mTvAddThreadWorker.setOnClickListener(v -> {
            // The view shows the count that setMaxConcurrentCount returns, not the requested
            // count, so it matches whatever value Hodor kept.
            int curCount = Hodor.instance().setMaxConcurrentCount(Hodor.instance().getMaxConcurrentCount() + 1);
            mTvCurrentThreadWorker.setText(String.valueOf(curCount));
        });
        mTvReduceThreadWorker.setOnClickListener(v -> {
            int curCount = Hodor.instance().setMaxConcurrentCount(Hodor.instance().getMaxConcurrentCount() - 1);
            mTvCurrentThreadWorker.setText(String.valueOf(curCount));
        });

        // Works like the worker counter: it is seeded once here and updated from the return value
        // of setTcpMaxConnects.
        mTvCurrentHodorTcpMaxConnects.setText(String.valueOf(Hodor.instance().getTcpMaxConnects()));
        mTvAddHodorTcpMaxConnects.setOnClickListener(v -> {
            int curCount = Hodor.instance().setTcpMaxConnects(Hodor.instance().getTcpMaxConnects() + 1);
            mTvCurrentHodorTcpMaxConnects.setText(String.valueOf(curCount));
        });
        mTvReduceHodorTcpMaxConnects.setOnClickListener(v -> {
            int curCount = Hodor.instance().setTcpMaxConnects(Hodor.instance().getTcpMaxConnects() - 1);
            mTvCurrentHodorTcpMaxConnects.setText(String.valueOf(curCount));
        });
    }

    @Override
    public int getPageType() {
        // HodorViewModel uses this to tell the two page types apart.
        return  PageType_ConfigPanel;
    }

}
