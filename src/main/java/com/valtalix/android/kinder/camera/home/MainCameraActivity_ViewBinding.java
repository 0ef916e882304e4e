/*
 * Fills the view fields of MainCameraActivity from an inflated layout, and clears them again. The
 * constructor looks up each view by resource id under the given root view, and a missing view
 * stops construction. The typed lookups also reject a view of the wrong class. unbind() later sets
 * the same fields back to null, so the activity holds no views after teardown. The binding must be
 * constructed before unbind() is called, and unbind() works only once.
 */
package com.valtalix.android.kinder.camera.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kwai.camerasdk.render.VideoSurfaceView;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.widget.FocusMeteringView;
import com.valtalix.android.kinder.camera.widget.seekbar.VerticalSeekBar;

public class MainCameraActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity whose fields get filled. It becomes null in unbind(), which is how a
   * second unbind() is detected.
   */
  private MainCameraActivity target;

  /**
   * The source is the root view that every id is searched under. Each quoted string names the
   * target field, so a failed lookup can report which field could not be bound.
   */
  @UiThread
  public MainCameraActivity_ViewBinding(MainCameraActivity target, View source) {
    this.target = target;

    // Untyped lookups like this one keep the field as a plain View. The AsType calls below also
    // cast the view to the given class and fail at bind time if the layout element has another
    // type.
    target.mMainContainer = Utils.findRequiredView(source, R.id.rl_main_container, "field 'mMainContainer'");
    target.vTopActionContainer = Utils.findRequiredView(source, R.id.include_main_menu_h5_enter, "field 'vTopActionContainer'");
    target.vBack = Utils.findRequiredView(source, R.id.back, "field 'vBack'");
    target.vMainSwitchCamera = Utils.findRequiredView(source, R.id.main_menu_switch_camera, "field 'vMainSwitchCamera'");
    target.vSetTimeFunction = Utils.findRequiredViewAsType(source, R.id.main_menu_set_time, "field 'vSetTimeFunction'", TextView.class);
    target.vSwitchFlashFunction = Utils.findRequiredViewAsType(source, R.id.main_menu_flash, "field 'vSwitchFlashFunction'", TextView.class);
    target.vAdjustBeautifyFunction = Utils.findRequiredView(source, R.id.rl_beautify, "field 'vAdjustBeautifyFunction'");
    target.vBeautifyIcon = Utils.findRequiredViewAsType(source, R.id.iv_beauty_icon, "field 'vBeautifyIcon'", ImageView.class);
    target.vBeautyTitle = Utils.findRequiredViewAsType(source, R.id.tv_beauty_title, "field 'vBeautyTitle'", TextView.class);
    target.vShowSticker = Utils.findRequiredView(source, R.id.iv_magic, "field 'vShowSticker'");
    target.vShowStickerIcon = Utils.findRequiredViewAsType(source, R.id.iv_magic_icon, "field 'vShowStickerIcon'", ImageView.class);
    target.vShowStickerTitle = Utils.findRequiredViewAsType(source, R.id.tv_magic_title, "field 'vShowStickerTitle'", TextView.class);
    target.vShowMusic = Utils.findRequiredView(source, R.id.rl_switch_music, "field 'vShowMusic'");
    target.vShowMusicIcon = Utils.findRequiredViewAsType(source, R.id.iv_switch_music_icon, "field 'vShowMusicIcon'", ImageView.class);
    target.vShowMusicTitle = Utils.findRequiredViewAsType(source, R.id.tv_switch_music_title, "field 'vShowMusicTitle'", TextView.class);
    target.vMV = Utils.findRequiredView(source, R.id.iv_switch_mv, "field 'vMV'");
    target.vMvIcon = Utils.findRequiredViewAsType(source, R.id.iv_switch_mv_icon, "field 'vMvIcon'", ImageView.class);
    target.vMVTitle = Utils.findRequiredViewAsType(source, R.id.tv_switch_mv_title, "field 'vMVTitle'", TextView.class);
    // The render area must be the camera SDK's VideoSurfaceView, or a subclass of it, for this
    // typed lookup to succeed.
    target.vRenderContent = Utils.findRequiredViewAsType(source, R.id.vsv_render_content, "field 'vRenderContent'", VideoSurfaceView.class);
    target.vRenderMask = Utils.findRequiredView(source, R.id.view_render_mask, "field 'vRenderMask'");
    target.vFocusMeteringView = Utils.findRequiredViewAsType(source, R.id.focus_metering_view, "field 'vFocusMeteringView'", FocusMeteringView.class);
    target.vZoomSeekBar = Utils.findRequiredViewAsType(source, R.id.zoom_seek_bar, "field 'vZoomSeekBar'", VerticalSeekBar.class);
    target.vStickerContainer = Utils.findRequiredViewAsType(source, R.id.rl_sticker_render_container, "field 'vStickerContainer'", RelativeLayout.class);
    target.vNoPermissionLayout = Utils.findRequiredViewAsType(source, R.id.no_permission_layout, "field 'vNoPermissionLayout'", FrameLayout.class);
    target.vImportPermissionView = Utils.findRequiredView(source, R.id.import_fake, "field 'vImportPermissionView'");
    target.vBackPermissionView = Utils.findRequiredView(source, R.id.back_fake, "field 'vBackPermissionView'");
    target.vDebug = Utils.findRequiredViewAsType(source, R.id.tv_debug, "field 'vDebug'", TextView.class);
    // The bottom control bar is bound as a generic ViewGroup, so any container class in the layout
    // satisfies it.
    target.vBottomControl = Utils.findRequiredViewAsType(source, R.id.rl_bottom_control, "field 'vBottomControl'", ViewGroup.class);
    target.vFaceDetectTip = Utils.findRequiredViewAsType(source, R.id.face_detect_tip, "field 'vFaceDetectTip'", TextView.class);
    // The field holds the ViewStub placeholder itself, not an inflated layout.
    target.mLoadingViewStub = Utils.findRequiredViewAsType(source, R.id.resource_loading_view, "field 'mLoadingViewStub'", ViewStub.class);
  }

  /**
   * Releases every view reference taken in the constructor. A second call finds target already
   * null and throws IllegalStateException instead of silently doing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first, so this.target can be nulled before the fields are
    // cleared.
    MainCameraActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This clears exactly the fields assigned in the constructor. A binding added there needs a
    // matching line here, or that view stays referenced after unbind().
    target.mMainContainer = null;
    target.vTopActionContainer = null;
    target.vBack = null;
    target.vMainSwitchCamera = null;
    target.vSetTimeFunction = null;
    target.vSwitchFlashFunction = null;
    target.vAdjustBeautifyFunction = null;
    target.vBeautifyIcon = null;
    target.vBeautyTitle = null;
    target.vShowSticker = null;
    target.vShowStickerIcon = null;
    target.vShowStickerTitle = null;
    target.vShowMusic = null;
    target.vShowMusicIcon = null;
    target.vShowMusicTitle = null;
    target.vMV = null;
    target.vMvIcon = null;
    target.vMVTitle = null;
    target.vRenderContent = null;
    target.vRenderMask = null;
    target.vFocusMeteringView = null;
    target.vZoomSeekBar = null;
    target.vStickerContainer = null;
    target.vNoPermissionLayout = null;
    target.vImportPermissionView = null;
    target.vBackPermissionView = null;
    target.vDebug = null;
    target.vBottomControl = null;
    target.vFaceDetectTip = null;
    target.mLoadingViewStub = null;
  }
}
