/*
 * Binds SegmentEditFragment's two clickable layouts and its two delete views. Taps on the remake
 * group go to remake() and taps on the delete group go to delete(), each through a debouncing
 * listener. unbind clears the four fields and both listeners, and it throws if called a second
 * time.
 */
package com.valtalix.android.kinder.camera.video.edit.segment;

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

public class SegmentEditFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind detects this and throws.
   */
  private SegmentEditFragment target;

  private View remakeView;

  private View deleteView;

  @UiThread
  public SegmentEditFragment_ViewBinding(final SegmentEditFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the exception raised when the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.remake_layout_group, "field 'vRemakeLayout' and method 'remake'");
    target.vRemakeLayout = Utils.castView(view, R.id.remake_layout_group, "field 'vRemakeLayout'", LinearLayout.class);
    remakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remake();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_layout_group, "field 'vDeleteLayout' and method 'delete'");
    target.vDeleteLayout = Utils.castView(view, R.id.delete_layout_group, "field 'vDeleteLayout'", LinearLayout.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    // The delete image and text are found and cast in one step; they take no listener.
    target.vDeleteImageView = Utils.findRequiredViewAsType(source, R.id.delete_image_view, "field 'vDeleteImageView'", ImageView.class);
    target.vDeleteTextView = Utils.findRequiredViewAsType(source, R.id.delete_text_view, "field 'vDeleteTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps the fragment reachable for nulling its fields after this.target is
    // cleared.
    SegmentEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vRemakeLayout = null;
    target.vDeleteLayout = null;
    target.vDeleteImageView = null;
    target.vDeleteTextView = null;

    // Detaching the listeners stops the layouts from calling remake() or delete() after unbinding.
    remakeView.setOnClickListener(null);
    remakeView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
