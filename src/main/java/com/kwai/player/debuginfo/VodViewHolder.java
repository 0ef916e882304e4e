/*
 * Drives a tabbed on-screen debug panel for on-demand playback. ButterKnife fills the annotated
 * view fields from the parent layout, and five tab buttons then switch among five content panels.
 * setPosition is the single place that keeps the selected button and the visible panel in step. It
 * also writes the choice to the static selectedTab, so a holder built later opens on the same tab.
 * setEnabled shows or hides the whole panel through its root view, and reset returns the displayed
 * values to their defaults.
 */
package com.kwai.player.debuginfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beiing.leafchart.LeafLineChart;

import tv.danmaku.ijk.media.player.R;

/**
 * The fields below are package-private because the generated VodViewHolder_ViewBinding, in the
 * same package, assigns them directly.
 */
class VodViewHolder extends DebugChartCallback {

    /**
     * setEnabled toggles this container between VISIBLE and GONE, hiding its contents at once.
     */
    @BindView(R.id.kwai_player_debug_info_vod_root)
    View mRootDebugInfo;

    /**
     * This panel and the next four are mutually exclusive: setPosition shows the one matching the
     * tab index (basic 0, debugger 1, net 2, config detail 3, adaptive 4) and sets the rest GONE.
     */
    @BindView(R.id.kwai_player_debug_info_vod_basic)
    View mDebugInfoVodBasic;

    @BindView(R.id.kwai_player_debug_info_vod_debugger)
    View mDebugInfoVodDebugger;

    @BindView(R.id.kwai_player_debug_info_vod_net)
    View mDebugInfoVodNet;

    @BindView(R.id.kwai_player_debug_info_vod_config_detail)
    View mDebugInfoVodConfigDetail;

    @BindView(R.id.kwai_player_debug_info_vod_adaptive)
    View mDebugInfoVodAdaptive;

    //===== Beg tab_btn
    @BindView(R.id.tab_btn_basic)
    View mTabBtnBasic;

    @BindView(R.id.tab_btn_debugger)
    View mTabBtnDebugger;

    @BindView(R.id.tab_btn_net)
    View mTabBtnNet;

    @BindView(R.id.tab_btn_config_detail)
    View mTabBtnConfigDetail;

    @BindView(R.id.tab_btn_vod_adaptive)
    View mTabBtnVodAdaptive;
    //===== end tab_btn

    @BindView(R.id.tv_val_media_type)
    TextView mMediaType;

    @BindView(R.id.tv_val_input_url)
    TextView mInputUrl;

    @BindView(R.id.tv_val_extra_info_of_app)
    TextView mTvExtraAppInfo;

    @BindView(R.id.tv_val_sdk_version)
    TextView mTvSdkVer;

    @BindView(R.id.tv_val_meta_dimen_fps_kps)
    TextView mTvDimenFpsKps;

    @BindView(R.id.tv_val_meta_video_codec)
    TextView mTvVideoCodec;

    @BindView(R.id.tv_val_meta_audio_codec)
    TextView mTvAudioCodec;

    @BindView(R.id.tv_val_meta_comment)
    TextView mTvMetaComment;

    @BindView(R.id.tv_val_player_status)
    TextView mTvPlayerStatus;

    @BindView(R.id.tv_val_block_info)
    TextView mTvBlockInfo;

    @BindView(R.id.tv_val_drop_frame)
    TextView mTvDropFrame;

    @BindView(R.id.tv_val_first_render)
    TextView mTvFirstRender;

    @BindView(R.id.pb_play_progress)
    ProgressBar mPbPlayProgress;

    @BindView(R.id.tv_val_position_duration)
    TextView mTvPosiotionDuration;

    @BindView(R.id.tv_val_auto_test_tags)
    TextView mTvAutoTestTags;

    @BindView(R.id.tv_val_av_queue_status)
    TextView mAVQueueStatus;

    @BindView(R.id.tv_val_memory_info)
    TextView mTvMemoryInfo;

    @BindView(R.id.tv_val_cpu_info)
    TextView mTvCpuInfo;

    @BindView(R.id.tv_val_dcc_status)
    TextView mTvDccStatus;

    @BindView(R.id.tv_val_first_screen)
    TextView mTvFirstScreen;

    @BindView(R.id.tv_val_first_screen_detail)
    TextView mTvFirstScreenDetail;

    @BindView(R.id.tv_val_preload)
    TextView mTvPreLoad;

    @BindView(R.id.tv_val_start_play_block_status)
    TextView mTvStartPlayBlockStatus;

    @BindView(R.id.tv_val_dcc_alg_status)
    TextView mTvDccAlgStatus;

    @BindView(R.id.tv_section_native_cache)
    TextView mSectionNativeCache;

    @BindView(R.id.tv_val_host_ip)
    TextView mTvHostIp;

    @BindView(R.id.pb_total_cache_ratio)
    ProgressBar mPbTotalCacheRatio;

    @BindView(R.id.tv_val_cache_total_space_info)
    TextView mTvCacheTotalSpace;

    @BindView(R.id.tv_val_caching_info)
    TextView mTvCachingInfo;

    @BindView(R.id.pb_cur_dl_progress)
    ProgressBar mPbCurrentDownloadProgress;

    @BindView(R.id.tv_val_playing_uri)
    TextView mTvPlayingUri;

    @BindView(R.id.tv_val_vod_p2sp_status)
    TextView mTvVodP2spStatus;

    @BindView(R.id.tv_val_retry_info)
    TextView mTvRetryInfo;

    @BindView(R.id.tv_val_download_status)
    TextView mTvDownloadStatus;

    @BindView(R.id.leaf_chart_cache_speed)
    LeafLineChart mCacheSpeedChart;

    @BindView(R.id.tv_val_vod_adaptive_info)
    TextView mTvVodAdaptiveInfo;

    @BindView(R.id.tv_val_player_configs)
    TextView mTvPlayerConfigs;

    @BindView(R.id.tv_cache_v2_info)
    TextView mTvCacheV2Info;

    // Shared by all instances so the last selected tab is restored
    static int selectedTab = 0;
    /**
     * Used only to reach Resources when reset builds the chart axes helper.
     */
    private final Context context;
    /**
     * Null until the first reset call; each reset replaces it with a new instance for the chart.
     */
    private DebugChartAxes cacheSpeedHelper;
    private boolean debugInfoVisible = false;

    public VodViewHolder(final Context context, View parent, AttributeSet attrs) {
        this.context = context;
        // Must run first, since every later step dereferences bound fields; a missing or mistyped
        // view makes it throw, which aborts construction.
        ButterKnife.bind(this, parent);
        // Disabling a View does not hide it, so these two panels still appear when their tab is
        // chosen.
        disableVodPanels();
        bindTabClicks();
    }

    private void disableVodPanels() {
        mDebugInfoVodConfigDetail.setEnabled(false);
        mDebugInfoVodBasic.setEnabled(false);
    }

    private void bindTabClicks() {
        // Each button maps to a fixed index that must match the comparisons in setPosition.
        mTabBtnBasic.setOnClickListener(view -> {
            setPosition(0);
        });

        mTabBtnDebugger.setOnClickListener(view -> {
            setPosition(1);
        });

        mTabBtnNet.setOnClickListener(view -> {
            setPosition(2);
        });

        mTabBtnConfigDetail.setOnClickListener(view -> {
            setPosition(3);
        });

        mTabBtnVodAdaptive.setOnClickListener(view -> {
            setPosition(4);
        });

        // Applies the stored selectedTab, so a new holder opens on the tab last chosen by any
        // instance, or on 0, the basic tab, at first use.
        setPosition(selectedTab);
    }

    @Override
    void setEnabled(boolean enabled) {
        debugInfoVisible = enabled;
        if (enabled) {
            mRootDebugInfo.setVisibility(View.VISIBLE);
        } else {
            mRootDebugInfo.setVisibility(View.GONE);
        }
    }


    @Override
    public void reset() {
        // Each listed row goes back to the shared placeholder string; rows not listed, such as SDK
        // version, CPU and memory, keep their previous text.
        mMediaType.setText(R.string.default_na_value);
        mInputUrl.setText(R.string.default_na_value);
        mTvHostIp.setText(R.string.default_na_value);
        mTvPreLoad.setText(R.string.default_na_value);
        mTvDimenFpsKps.setText(R.string.default_na_value);
        mTvVideoCodec.setText(R.string.default_na_value);
        mTvAudioCodec.setText(R.string.default_na_value);
        mTvFirstRender.setText(R.string.default_na_value);
        mTvPlayerStatus.setText(R.string.default_na_value);
        mTvBlockInfo.setText(R.string.default_na_value);
        mTvDropFrame.setText(R.string.default_na_value);
        mTvPosiotionDuration.setText(R.string.default_na_value);
        mAVQueueStatus.setText(R.string.default_na_value);

        mTvDccStatus.setText(R.string.default_na_value);
        mTvStartPlayBlockStatus.setText(R.string.default_na_value);
        mTvFirstScreen.setText(R.string.default_na_value);
        mTvFirstScreenDetail.setText(R.string.default_na_value);

        mTvCacheTotalSpace.setText(R.string.default_na_value);
        mTvCachingInfo.setText(R.string.default_na_value);
        mTvPlayingUri.setText(R.string.default_na_value);
        mTvMetaComment.setText(R.string.default_na_value);

        mPbPlayProgress.setProgress(0);
        mPbCurrentDownloadProgress.setProgress(0);

        // Restores the cache section's default title, rebuilds the chart helper, and hides the
        // chart, download status and caching info rows.
        mSectionNativeCache.setText(R.string.section_cache_used);
        cacheSpeedHelper = new DebugChartAxes(context.getResources(), mCacheSpeedChart);
        mCacheSpeedChart.setVisibility(View.GONE);
        mTvDownloadStatus.setVisibility(View.GONE);
        mTvCachingInfo.setVisibility(View.GONE);
    }

    @Override
    public void setPosition(int pos) {
        // Each comparison matches a single index, so for pos 2 only the net button is selected and
        // only the net panel shown; a pos outside 0 to 4 deselects every button, hides all five
        // panels, and is still saved.
        mTabBtnBasic.setSelected(pos == 0);
        mTabBtnNet.setSelected(pos == 2);
        mTabBtnDebugger.setSelected(pos == 1);
        mTabBtnConfigDetail.setSelected(pos == 3);
        mTabBtnVodAdaptive.setSelected(pos == 4);

        mDebugInfoVodBasic.setVisibility(pos == 0 ? View.VISIBLE : View.GONE);
        mDebugInfoVodNet.setVisibility(pos == 2 ? View.VISIBLE : View.GONE);
        mDebugInfoVodDebugger.setVisibility(pos == 1 ? View.VISIBLE : View.GONE);
        mDebugInfoVodConfigDetail.setVisibility(pos == 3 ? View.VISIBLE : View.GONE);
        mDebugInfoVodAdaptive.setVisibility(pos == 4 ? View.VISIBLE : View.GONE);
        // Saved into the static field, so the next VodViewHolder constructed restores this tab.
        selectedTab = pos;
    }
}
