/*
 * Connects a CameraFragment to the views in its inflated layout. The constructor looks up each
 * view by id under source, stores it in the fragment's fields and attaches debounced click
 * listeners that forward to the fragment's handler methods. unbind reverses this: it nulls the
 * fragment's view fields and detaches every listener the constructor set. The binding holds the
 * target and the clicked views itself, and once unbind has run the object cannot be used again, so
 * the constructor and unbind form a one-time pair.
 */
package com.valtalix.android.kinder.publish.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kwai.camerasdk.render.VideoSurfaceView;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.widget.RoundProgressBtn;
import com.valtalix.android.kinder.camera.widget.RoundProgressView;

public class CameraFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, and that null is also the marker
   * that the binding was already cleared.
   */
  private CameraFragment target;

  /**
   * Each clickable view is also kept in a private field, apart from the fragment's field, so
   * unbind can still remove its listener after the fragment fields are nulled. The back and
   * switch-camera views are held only here.
   */
  private View recordView;

  private View captureView;

  private View beautifyView;

  private View mvView;

  private View magicView;

  private View flashView;

  private View setTimeView;

  private View backView;

  private View switchCameraView;

  @UiThread
  public CameraFragment_ViewBinding(final CameraFragment target, View source) {
    this.target = target;

    View view;
    target.rootContainer = Utils.findRequiredViewAsType(source, R.id.rl_main_container, "field 'rootContainer'", ViewGroup.class);
    target.videoSurfaceView = Utils.findRequiredViewAsType(source, R.id.render_content, "field 'videoSurfaceView'", VideoSurfaceView.class);
    target.vPartRecord = Utils.findRequiredViewAsType(source, R.id.pb_part_record, "field 'vPartRecord'", RoundProgressBtn.class);
    target.vSegmentProgress = Utils.findRequiredViewAsType(source, R.id.segment_progress_bar, "field 'vSegmentProgress'", RoundProgressView.class);
    // The same view goes to three places: the fragment field, the private field used by unbind,
    // and the listener. The message string names both the field and the method, so a failed lookup
    // points at every user of the id.
    view = Utils.findRequiredView(source, R.id.btn_record, "field 'vRecord' and method 'doRecord'");
    target.vRecord = view;
    recordView = view;
    // The debouncing listener ignores a click that arrives while the previous one is still being
    // dispatched, which keeps a rapid double tap from calling doRecord twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_capture, "field 'vCapture' and method 'doCapture'");
    target.vCapture = view;
    captureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doCapture();
      }
    });
    target.vRecordTip = Utils.findRequiredView(source, R.id.btn_record_tip, "field 'vRecordTip'");
    target.vMainMenu = Utils.findRequiredView(source, R.id.include_main_menu_h5_enter, "field 'vMainMenu'");
    view = Utils.findRequiredView(source, R.id.rl_beautify, "field 'vBeautify' and method 'showBeautify'");
    target.vBeautify = view;
    beautifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showBeautify();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_mv, "field 'vMv' and method 'showMv'");
    target.vMv = view;
    mvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMv();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_magic, "field 'vMagic' and method 'showSticker'");
    target.vMagic = view;
    magicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showSticker();
      }
    });
    target.vBottomControl = Utils.findRequiredViewAsType(source, R.id.rl_bottom_control, "field 'vBottomControl'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.main_menu_flash, "field 'vSwitchFlashFunction' and method 'switchFlash'");
    // castView checks that the found view is a TextView and fails with the field name if it is
    // not. The uncast view is the one stored for unbind.
    target.vSwitchFlashFunction = Utils.castView(view, R.id.main_menu_flash, "field 'vSwitchFlashFunction'", TextView.class);
    flashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchFlash();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_menu_set_time, "field 'vSetTimeFunction' and method 'setTimeDelayToShoot'");
    target.vSetTimeFunction = Utils.castView(view, R.id.main_menu_set_time, "field 'vSetTimeFunction'", TextView.class);
    setTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setTimeDelayToShoot();
      }
    });
    target.vNext = Utils.findRequiredView(source, R.id.btn_next, "field 'vNext'");
    target.mVerticalSeekbarStub = Utils.findRequiredViewAsType(source, R.id.vertical_seek_bar_group_view_stub, "field 'mVerticalSeekbarStub'", ViewStub.class);
    // Back and switch-camera only need click handling, so no fragment field is written for them.
    // Only the private reference is kept, so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_menu_switch_camera, "method 'switchCameraStatus'");
    switchCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchCameraStatus();
      }
    });
  }

  /**
   * Because of CallSuper, a subclass that overrides this must call it.
   */
  @Override
  @CallSuper
  public void unbind() {
    CameraFragment target = this.target;
    // A second call throws, since the first call already nulled target, so callers must unbind
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After the view is destroyed, nulling these fields lets the old view tree be collected. Any
    // fragment code that reads them after unbind sees null.
    target.rootContainer = null;
    target.videoSurfaceView = null;
    target.vPartRecord = null;
    target.vSegmentProgress = null;
    target.vRecord = null;
    target.vCapture = null;
    target.vRecordTip = null;
    target.vMainMenu = null;
    target.vBeautify = null;
    target.vMv = null;
    target.vMagic = null;
    target.vBottomControl = null;
    target.vSwitchFlashFunction = null;
    target.vSetTimeFunction = null;
    target.vNext = null;
    target.mVerticalSeekbarStub = null;

    // Listeners are removed before the references are dropped because each anonymous listener
    // captures target. Without this, the views could keep calling into the fragment.
    recordView.setOnClickListener(null);
    recordView = null;
    captureView.setOnClickListener(null);
    captureView = null;
    beautifyView.setOnClickListener(null);
    beautifyView = null;
    mvView.setOnClickListener(null);
    mvView = null;
    magicView.setOnClickListener(null);
    magicView = null;
    flashView.setOnClickListener(null);
    flashView = null;
    setTimeView.setOnClickListener(null);
    setTimeView = null;
    backView.setOnClickListener(null);
    backView = null;
    switchCameraView.setOnClickListener(null);
    switchCameraView = null;
  }
}
