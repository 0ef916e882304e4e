/*
 * Wires the views of a RecordV2Fragment layout into the fragment's fields and later releases them.
 * The constructor looks up each view by id in the source view and assigns it to the matching
 * field, and unbind clears all of them again. A binding is used once: build it after the
 * fragment's view exists, then call unbind once when that view is torn down, because a second
 * unbind throws.
 */
package com.valtalix.android.kinder.camera.home.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.widget.GridGuideView;
import com.valtalix.android.kinder.camera.widget.RoundProgressBtn;
import com.valtalix.android.kinder.camera.widget.RoundProgressView;

public class RecordV2Fragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled in; it is set by the constructor and cleared to null by
     * unbind, which is how a repeated unbind is detected.
     */
    private RecordV2Fragment target;

    /**
     * Must run on the UI thread. Each lookup is required: if an id is absent from source, or the
     * view is not of the requested class, the library throws with the quoted field description. A
     * layout change that drops or retypes one of these ids therefore fails here rather than later
     * with a null field.
     */
    @UiThread
    public RecordV2Fragment_ViewBinding(RecordV2Fragment target, View source) {
        this.target = target;

        target.vRootContainer = Utils.findRequiredViewAsType(source, R.id.rl_record_container, "field 'vRootContainer'", RelativeLayout.class);
        target.vGridGuideView = Utils.findRequiredViewAsType(source, R.id.grid_guide_view, "field 'vGridGuideView'", GridGuideView.class);
        target.vDeleteSegmentLayout = Utils.findRequiredViewAsType(source, R.id.ll_delete_latest_text, "field 'vDeleteSegmentLayout'", TextView.class);
        target.vRecordCaptureBtnLayout = Utils.findRequiredViewAsType(source, R.id.record_capture_btn_layout, "field 'vRecordCaptureBtnLayout'", RelativeLayout.class);
        target.vFreeModeRecordTime = Utils.findRequiredViewAsType(source, R.id.iv_record_time, "field 'vFreeModeRecordTime'", TextView.class);
        target.vPartRecord = Utils.findRequiredViewAsType(source, R.id.pb_part_record, "field 'vPartRecord'", RoundProgressBtn.class);

        target.vRecord = Utils.findRequiredViewAsType(source, R.id.btn_record, "field 'vRecord'", ImageView.class);
        // These three are bound as plain View, so the fragment can rely only on View methods for
        // them.
        target.vCapture = Utils.findRequiredView(source, R.id.btn_capture, "field 'vCapture'");
        target.vRecordTip = Utils.findRequiredView(source, R.id.btn_record_tip, "field 'vRecordTip'");
        target.vNext = Utils.findRequiredView(source, R.id.btn_next, "field 'vNext'");

        target.vSkipRecord = Utils.findRequiredViewAsType(source, R.id.iv_skip_record, "field 'vSkipRecord'", ImageView.class);
        target.vSkipRecordTitle = Utils.findRequiredViewAsType(source, R.id.tv_skip_record, "field 'vSkipRecordTitle'", TextView.class);
        target.vSkipRecordLayout = Utils.findRequiredViewAsType(source, R.id.ll_skip_record, "field 'vSkipRecordLayout'", LinearLayout.class);

        target.vStickerLayout = Utils.findRequiredViewAsType(source, R.id.iv_magic, "field 'vStickerLayout'", ViewGroup.class);
        target.vShowStickerIcon = Utils.findRequiredViewAsType(source, R.id.iv_magic_icon, "field 'vShowStickerIcon'", ImageView.class);
        target.vShowStickerTitle = Utils.findRequiredViewAsType(source, R.id.tv_magic_title, "field 'vShowStickerTitle'", TextView.class);

        target.vSwitchMode = Utils.findRequiredViewAsType(source, R.id.fl_switch_mode_container, "field 'vSwitchMode'", ViewGroup.class);

        target.mSwitchModeGroup = Utils.findRequiredViewAsType(source, R.id.ll_switch_mode, "field 'mSwitchModeGroup'", ViewGroup.class);
        target.vSwitchCapture = Utils.findRequiredViewAsType(source, R.id.tv_switch_capture, "field 'vSwitchCapture'", TextView.class);
        target.vSwitchRecord = Utils.findRequiredViewAsType(source, R.id.tv_switch_record, "field 'vSwitchRecord'", TextView.class);

        target.vSegmentProgress = Utils.findRequiredViewAsType(source, R.id.segment_progress_bar, "field 'vSegmentProgress'", RoundProgressView.class);
        target.vCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down_view, "field 'vCountDown'", TextView.class);
    }

    /**
     * Nulls every field set in the constructor so the fragment no longer holds views from the
     * destroyed layout. This list must stay in step with the constructor, because a field bound
     * there but not cleared here keeps its view referenced.
     */
    @Override
    @CallSuper
    public void unbind() {
        RecordV2Fragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that a second call hits the check above and throws instead
        // of running again.
        this.target = null;

        target.vRootContainer = null;
        target.vGridGuideView = null;
        target.vDeleteSegmentLayout = null;
        target.vRecordCaptureBtnLayout = null;
        target.vFreeModeRecordTime = null;
        target.vPartRecord = null;

        target.vRecord = null;
        target.vCapture = null;
        target.vRecordTip = null;
        target.vNext = null;

        target.vSkipRecord = null;
        target.vSkipRecordTitle = null;
        target.vSkipRecordLayout = null;
        target.vStickerLayout = null;
        target.vShowStickerIcon = null;
        target.vShowStickerTitle = null;
        target.vSwitchMode = null;
        target.mSwitchModeGroup = null;
        target.vSwitchCapture = null;
        target.vSwitchRecord = null;
        target.vSegmentProgress = null;
        target.vCountDown = null;
    }
}
