/*
 * Fills every view field of a LiveViewHodler from a source view by resource id, and clears those
 * fields again on unbind. ButterKnife.bind on a holder locates this class by its name, so a field
 * annotated with BindView on the holder needs a matching line in both the constructor and unbind
 * here. Lookups throw when an id is missing or of the wrong type, naming the field in the error,
 * so a layout lacking any of these ids fails at construction instead of leaving a null field. The
 * binding keeps its target until unbind, which may run only once.
 */
package com.kwai.player.debuginfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.danmaku.ijk.media.player.R;

public class LiveViewHodler_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can null the same holder's fields; null marks the binding as already
     * cleared.
     */
    private LiveViewHodler target;

    /**
     * UiThread marks the constructor for the main thread, where the view hierarchy is read.
     */
    @UiThread
    public LiveViewHodler_ViewBinding(LiveViewHodler target, View source) {
        this.target = target;

        // The three containers need only View, so findRequiredView is used with no cast; the
        // quoted description becomes part of the exception message if the id is absent.
        target.mRootDebugInfo = Utils.findRequiredView(source, R.id.kwai_player_debug_info_live_root, "field 'mRootDebugInfo'");
        target.mDebugInfoBasicLive = Utils.findRequiredView(source, R.id.kwai_player_debug_info_live_basic, "field 'mDebugInfoBasicLive'");
        target.mDebugInfoLiveDebugger = Utils.findRequiredView(source, R.id.kwai_player_debug_info_live_debugger, "field 'mDebugInfoLiveDebugger'");


        // Tab buttons
        target.mTabBtnBasic = Utils.findRequiredView(source, R.id.tab_btn_basic_live, "field 'mTabBtnBasic'");
        // Tab buttons are also plain View, since the holder only sets click listeners and the
        // selected state on them.
        target.mTabBtnDebugger = Utils.findRequiredView(source, R.id.tab_btn_debugger_live, "field 'mTabBtnDebugger'");


        // From here on each lookup also checks that the view is a TextView, so changing a layout
        // widget to another class fails here rather than at a later setText.
        target.mMediaType = Utils.findRequiredViewAsType(source, R.id.tv_val_media_type_live, "field 'mMediaType'", TextView.class);
        target.mDeviceType = Utils.findRequiredViewAsType(source, R.id.tv_val_device_type_live, "field 'mDeviceType'", TextView.class);
        target.mInputUrl = Utils.findRequiredViewAsType(source, R.id.tv_val_input_url_live, "field 'mInputUrl'", TextView.class);
        target.mTvExtraAppInfo = Utils.findRequiredViewAsType(source, R.id.tv_val_extra_info_of_app_live, "field 'mTvExtraAppInfo'", TextView.class);
        target.mTvSdkVer = Utils.findRequiredViewAsType(source, R.id.tv_val_sdk_version_live, "field 'mTvSdkVer'", TextView.class);

        target.mTvBasic = Utils.findRequiredViewAsType(source, R.id.tv_val_basic_live, "field 'mTvBasic'", TextView.class);
        target.mTvVideoCodec = Utils.findRequiredViewAsType(source, R.id.tv_val_meta_video_codec_live, "field 'mTvVideoCodec'", TextView.class);
        target.mTvAudioCodec = Utils.findRequiredViewAsType(source, R.id.tv_val_meta_audio_codec_live, "field 'mTvAudioCodec'", TextView.class);

        target.mTvFirstRender = Utils.findRequiredViewAsType(source, R.id.tv_val_first_render_live, "field 'mTvFirstRender'", TextView.class);
        target.mTvBlockInfo = Utils.findRequiredViewAsType(source, R.id.tv_val_block_info_live, "field 'mTvBlockInfo'", TextView.class);

        target.mTvFirstScreenDrop = Utils.findRequiredViewAsType(source, R.id.tv_val_first_screen_drop_live, "field 'mTvFirstScreenDrop'", TextView.class);
        target.mTvTotalDrop = Utils.findRequiredViewAsType(source, R.id.tv_val_total_drop_live, "field 'mTvTotalDrop'", TextView.class);


        // Each lookup is independent, so the grouping and order of these assignments have no
        // effect on the result.
        target.mTvDelay = Utils.findRequiredViewAsType(source, R.id.tv_delay_live, "field 'mTvDelay'", TextView.class);
        target.mTvHostInfo = Utils.findRequiredViewAsType(source, R.id.tv_host_info_live, "field 'mTvHostInfo'", TextView.class);
        target.mTvVencInit = Utils.findRequiredViewAsType(source, R.id.tv_venc_init_live, "field 'mTvVencInit'", TextView.class);
        target.mTvaencInit = Utils.findRequiredViewAsType(source, R.id.tv_aenc_init_live, "field 'mTvaencInit'", TextView.class);
        target.mTvVencDynamic = Utils.findRequiredViewAsType(source, R.id.tv_venc_dynamic_live, "field 'mTvVencDynamic'", TextView.class);
        target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment_live, "field 'mTvComment'", TextView.class);


        target.mAvQueueStatus = Utils.findRequiredViewAsType(source, R.id.tv_val_av_queue_status_live, "field 'mAvQueueStatus'", TextView.class);
        target.mTotalDataStatus = Utils.findRequiredViewAsType(source, R.id.tv_total_data_status_live, "field 'mTotalDataStatus'", TextView.class);

        target.mTvFirstScreen = Utils.findRequiredViewAsType(source, R.id.tv_val_first_screen_live, "field 'mTvFirstScreen'", TextView.class);
        target.mTvFirstScreenDetail = Utils.findRequiredViewAsType(source, R.id.tv_val_first_screen_detail_live, "field 'mTvFirstScreenDetail'", TextView.class);
        target.mTvMemoryInfo = Utils.findRequiredViewAsType(source, R.id.tv_val_memory_info_live, "field 'mTvMemoryInfo'", TextView.class);
        target.mTvCpuInfo = Utils.findRequiredViewAsType(source, R.id.tv_val_cpu_info_live, "field 'mTvCpuInfo'", TextView.class);

        target.mTvSpeedupThreshold = Utils.findRequiredViewAsType(source, R.id.tv_val_speedup_threshold_live, "field 'mTvSpeedupThreshold'", TextView.class);
        // Last of the 31 lookups; the same 31 fields are nulled in unbind.
        target.mTvp2sp = Utils.findRequiredViewAsType(source, R.id.tv_val_p2sp_live, "field 'mTvp2sp'", TextView.class);
    }

    /**
     * CallSuper requires any subclass override to call this method, so the holder's fields are
     * still cleared.
     */
    @CallSuper
    @Override
    public void unbind() {
        LiveViewHodler target = this.target;
        // A second unbind throws instead of silently doing nothing, so a repeated release shows up
        // at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields is what lets the check above catch a repeated
        // call.
        this.target = null;

        // Nulling each field drops the holder's references to the views; afterwards setPosition,
        // reset or setEnabled on that holder would throw a NullPointerException.
        target.mRootDebugInfo = null;

        target.mDebugInfoBasicLive = null;
        target.mDebugInfoLiveDebugger = null;

        target.mTabBtnBasic = null;
        target.mTabBtnDebugger = null;


        target.mMediaType = null;
        target.mDeviceType = null;
        target.mInputUrl = null;
        target.mTvExtraAppInfo = null;
        target.mTvSdkVer = null;

        target.mTvBasic = null;
        target.mTvVideoCodec = null;
        target.mTvAudioCodec = null;

        target.mTvFirstRender = null;
        target.mTvBlockInfo = null;
        target.mTvFirstScreenDrop = null;
        target.mTvTotalDrop = null;
        target.mTvDelay = null;
        target.mTvHostInfo = null;
        target.mTvVencInit = null;
        target.mTvaencInit = null;
        target.mTvVencDynamic = null;
        target.mTvComment= null;

        target.mAvQueueStatus = null;
        target.mTotalDataStatus = null;

        target.mTvFirstScreen = null;
        target.mTvFirstScreenDetail = null;
        target.mTvMemoryInfo = null;
        target.mTvCpuInfo = null;

        target.mTvSpeedupThreshold = null;
        target.mTvp2sp = null;
    }
}
