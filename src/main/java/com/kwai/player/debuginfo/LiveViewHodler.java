/*
 * Binds the live-stream panel views from a shared root and switches between its basic and debugger
 * sections as two tabs. Construction binds the views, disables the two section containers, then
 * wires the tab clicks and restores the last selected tab. setEnabled shows or hides the whole
 * panel, and reset puts three text fields back to the default placeholder. The selected tab lives
 * in a static field, so a new holder reopens the tab an earlier one left selected.
 */
package com.kwai.player.debuginfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.danmaku.ijk.media.player.R;

public class LiveViewHodler extends DebugChartCallback {

    private boolean visible = false;
    private final Context context;

    // NOTE: Choose default selected tab
    static int selectedTab = 0;

        // UI references
    @BindView(R.id.kwai_player_debug_info_live_root)
    View mRootDebugInfo;

    @BindView(R.id.kwai_player_debug_info_live_basic)
    View mDebugInfoBasicLive;

    @BindView(R.id.kwai_player_debug_info_live_debugger)
    View mDebugInfoLiveDebugger;


    @BindView(R.id.tab_btn_basic_live)
    View mTabBtnBasic;

    @BindView(R.id.tab_btn_debugger_live)
    View mTabBtnDebugger;



    @BindView(R.id.tv_val_media_type_live)
    TextView mMediaType;

    @BindView(R.id.tv_val_device_type_live)
    TextView mDeviceType;

    @BindView(R.id.tv_val_input_url_live)
    TextView mInputUrl;

    @BindView(R.id.tv_val_extra_info_of_app_live)
    TextView mTvExtraAppInfo;

    @BindView(R.id.tv_val_sdk_version_live)
    TextView mTvSdkVer;


    @BindView(R.id.tv_val_basic_live)
    TextView mTvBasic;

    @BindView(R.id.tv_val_meta_video_codec_live)
    TextView mTvVideoCodec;

    @BindView(R.id.tv_val_meta_audio_codec_live)
    TextView mTvAudioCodec;

    @BindView(R.id.tv_val_first_render_live)
    TextView mTvFirstRender;

    @BindView(R.id.tv_val_block_info_live)
    TextView mTvBlockInfo;

    @BindView(R.id.tv_val_first_screen_drop_live)
    TextView mTvFirstScreenDrop;

    @BindView(R.id.tv_val_total_drop_live)
    TextView mTvTotalDrop;

    @BindView(R.id.tv_delay_live)
    TextView mTvDelay;

    @BindView(R.id.tv_host_info_live)
    TextView mTvHostInfo;

    @BindView(R.id.tv_venc_init_live)
    TextView mTvVencInit;

    @BindView(R.id.tv_aenc_init_live)
    TextView mTvaencInit;

    @BindView(R.id.tv_venc_dynamic_live)
    TextView mTvVencDynamic;

    @BindView(R.id.tv_comment_live)
    TextView mTvComment;




    @BindView(R.id.tv_val_av_queue_status_live)
    TextView mAvQueueStatus;

    @BindView(R.id.tv_total_data_status_live)
    TextView mTotalDataStatus;




    @BindView(R.id.tv_val_first_screen_live)
    TextView mTvFirstScreen;

    @BindView(R.id.tv_val_first_screen_detail_live)
    TextView mTvFirstScreenDetail;

    @BindView(R.id.tv_val_memory_info_live)
    TextView mTvMemoryInfo;

    @BindView(R.id.tv_val_cpu_info_live)
    TextView mTvCpuInfo;

    @BindView(R.id.tv_val_speedup_threshold_live)
    TextView mTvSpeedupThreshold;

    @BindView(R.id.tv_val_p2sp_live)
    TextView mTvp2sp;


    public LiveViewHodler(Context context, View rootView, AttributeSet attrs) {

        this.context = context;
        // Binding must come first, because every later step dereferences the bound views and would
        // throw a NullPointerException on null fields.
        ButterKnife.bind(this, rootView);

        disableTabLabels();
        setupTabListeners();
    }

    private void disableTabLabels() {
        // Only the enabled state of the two section containers changes here; their visibility is
        // still driven by setPosition.
        mDebugInfoBasicLive.setEnabled(false);
        mDebugInfoLiveDebugger.setEnabled(false);
    }


    private void setupTabListeners() {
        // Basic label
        mTabBtnBasic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPosition(0);
            }
        });
        // Debugger label
        mTabBtnDebugger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPosition(1);
            }
        });
        // Applies the remembered tab at construction, so the buttons' selected state and the
        // sections' visibility agree before any click.
        setPosition(selectedTab);
    }

    @Override
    void setEnabled(boolean enabled) {
        // GONE rather than INVISIBLE, so the panel takes no layout space while disabled.
        this.visible = enabled;
        mRootDebugInfo.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void reset() {

        // Only media type, input URL and extra app info are reset; the other text fields keep
        // whatever they last showed.
        mMediaType.setText(R.string.default_na_value);
        mInputUrl.setText(R.string.default_na_value);

        mTvExtraAppInfo.setText(R.string.default_na_value);
    }

    @Override
    public void setPosition(int value) {
        // Value 0 selects basic and 1 selects debugger; any other value, e.g. 2, deselects both
        // buttons and hides both sections, yet is still stored as the remembered tab.
        mTabBtnBasic.setSelected(value == 0);
        mTabBtnDebugger.setSelected(value == 1);

        mDebugInfoBasicLive.setVisibility(value == 0 ? View.VISIBLE : View.GONE);
        mDebugInfoLiveDebugger.setVisibility(value == 1 ? View.VISIBLE : View.GONE);

        // Stored last in the static field, so the next holder built in this process starts on this
        // tab.
        selectedTab = value;
    }



}//end class LiveViewHodler
