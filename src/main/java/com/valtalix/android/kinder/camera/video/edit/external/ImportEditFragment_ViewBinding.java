/*
 * Connects ImportEditFragment's layout to its view fields and click handlers. The constructor
 * finds each required view in the source view and stores it in the fragment's field. For the five
 * clickable layouts it also keeps the view locally and installs a DebouncingOnClickListener that
 * calls the matching handler. unbind undoes this once: it nulls the fragment's eight view fields,
 * detaches the five listeners and drops the local references. A second call throws
 * IllegalStateException.
 */
package com.valtalix.android.kinder.camera.video.edit.external;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class ImportEditFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it is set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private ImportEditFragment target;

  /**
   * The clickable layouts are kept here only so unbind can remove their listeners.
   */
  private View clipView;

  private View beautifyView;

  private View adjustView;

  private View deleteView;

  private View muteView;

  @UiThread
  public ImportEditFragment_ViewBinding(final ImportEditFragment target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception thrown when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.clip_layout, "field 'vClipLayout' and method 'onClipClick'");
    // castView checks that the view found is a LinearLayout before it is stored in the field.
    target.vClipLayout = Utils.castView(view, R.id.clip_layout, "field 'vClipLayout'", LinearLayout.class);
    clipView = view;
    // Taps go through the debouncing listener, so closely repeated taps do not each reach
    // onClipClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClipClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.beautify_layout, "field 'vBeautifyLayout' and method 'onBeautifyClick'");
    target.vBeautifyLayout = Utils.castView(view, R.id.beautify_layout, "field 'vBeautifyLayout'", LinearLayout.class);
    beautifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBeautifyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.adjust_layout, "field 'vAdjustLayout' and method 'onAdjustClick'");
    target.vAdjustLayout = Utils.castView(view, R.id.adjust_layout, "field 'vAdjustLayout'", LinearLayout.class);
    adjustView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdjustClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_layout, "field 'vDeleteLayout' and method 'onDeleteClick'");
    target.vDeleteLayout = Utils.castView(view, R.id.delete_layout, "field 'vDeleteLayout'", LinearLayout.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mute_layout, "field 'vMuteLayout' and method 'onMuteClick'");
    target.vMuteLayout = Utils.castView(view, R.id.mute_layout, "field 'vMuteLayout'", LinearLayout.class);
    muteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMuteClick();
      }
    });
    // These three views get no click handler, so unbind only has to null them.
    target.vDeleteImageView = Utils.findRequiredViewAsType(source, R.id.delete_image_view, "field 'vDeleteImageView'", ImageView.class);
    target.vMuteImageView = Utils.findRequiredViewAsType(source, R.id.mute_image_view, "field 'vMuteImageView'", ImageView.class);
    target.vMuteTextView = Utils.findRequiredViewAsType(source, R.id.mute_text_view, "field 'vMuteTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local before clearing the field lets the method still null the
    // fragment's views after marking the binding cleared.
    ImportEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vClipLayout = null;
    target.vBeautifyLayout = null;
    target.vAdjustLayout = null;
    target.vDeleteLayout = null;
    target.vMuteLayout = null;
    target.vDeleteImageView = null;
    target.vMuteImageView = null;
    target.vMuteTextView = null;

    // Listeners are removed so the views can no longer call into the fragment after unbinding.
    clipView.setOnClickListener(null);
    clipView = null;
    beautifyView.setOnClickListener(null);
    beautifyView = null;
    adjustView.setOnClickListener(null);
    adjustView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    muteView.setOnClickListener(null);
    muteView = null;
  }
}
