/*
 * Connects BarragePresenter to its layout. The constructor finds comment_recycler in the source
 * view and stores it in mCommentRv, failing if the view is missing or has another type. unbind
 * clears that field and the target, and a second call throws.
 */
package com.valtalix.android.kinder.liveroom.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.LiveMessageRecyclerView;

public class BarragePresenter_ViewBinding implements Unbinder {
  private BarragePresenter target;

  @UiThread
  public BarragePresenter_ViewBinding(BarragePresenter target, View source) {
    this.target = target;

    target.mCommentRv = Utils.findRequiredViewAsType(source, R.id.comment_recycler, "field 'mCommentRv'", LiveMessageRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BarragePresenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommentRv = null;
  }
}
