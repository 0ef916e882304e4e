/*
 * Binds VideoEditFragment's seven views and its two click handlers, and undoes both in unbind. The
 * close text view and the play/stop layout are also kept in view2131756132 and view2131755543, so
 * that unbind can remove their listeners. The other views are only stored in the fragment's
 * fields.
 */
package com.valtalix.android.kinder.camera.video.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class VideoEditFragment_ViewBinding implements Unbinder {
  private VideoEditFragment target;

  private View view2131756132;

  private View view2131755543;

  @UiThread
  public VideoEditFragment_ViewBinding(final VideoEditFragment target, View source) {
    this.target = target;

    View view;
    // The error message names both the field and the method, since a missing close view breaks
    // both.
    view = Utils.findRequiredView(source, R.id.close_text_view, "field 'vCloseTextView' and method 'closeFragment'");
    target.vCloseTextView = Utils.castView(view, R.id.close_text_view, "field 'vCloseTextView'", TextView.class);
    view2131756132 = view;
    // DebouncingOnClickListener ignores a tap that arrives right after another, so a double tap
    // does not run closeFragment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeFragment();
      }
    });
    target.vRecyclerView = Utils.findRequiredViewAsType(source, R.id.video_edit_recycler_view, "field 'vRecyclerView'", RecyclerView.class);
    target.vDragSortItemView = Utils.findRequiredViewAsType(source, R.id.drag_sort_item_view, "field 'vDragSortItemView'", ImageView.class);
    target.vFragmentContainer = Utils.findRequiredViewAsType(source, R.id.video_edit_fragment_container, "field 'vFragmentContainer'", FrameLayout.class);
    target.vPlayStopImageView = Utils.findRequiredViewAsType(source, R.id.play_stop_image_view, "field 'vPlayStopImageView'", ImageView.class);
    target.vPlayStopTextView = Utils.findRequiredViewAsType(source, R.id.play_stop_text_view, "field 'vPlayStopTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.play_stop_layout, "field 'vPlayStopLayout' and method 'onPlayStopClick'");
    target.vPlayStopLayout = Utils.castView(view, R.id.play_stop_layout, "field 'vPlayStopLayout'", RelativeLayout.class);
    view2131755543 = view;
    // The same debounced wiring for the play/stop layout, calling onPlayStopClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayStopClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoEditFragment target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vCloseTextView = null;
    target.vRecyclerView = null;
    target.vDragSortItemView = null;
    target.vFragmentContainer = null;
    target.vPlayStopImageView = null;
    target.vPlayStopTextView = null;
    target.vPlayStopLayout = null;

    // Removing the listeners lets these views drop their link to the fragment.
    view2131756132.setOnClickListener(null);
    view2131756132 = null;
    view2131755543.setOnClickListener(null);
    view2131755543 = null;
  }
}
