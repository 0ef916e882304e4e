/*
 * Looks up the activity's five views by id and stores them in its fields, failing if an id is
 * missing or the view has another type. unbind nulls those fields and can run only once.
 */
package com.valtalix.android.kinder.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class MomentPublishActivity_ViewBinding implements Unbinder {
  private MomentPublishActivity target;

  @UiThread
  public MomentPublishActivity_ViewBinding(MomentPublishActivity target, View source) {
    this.target = target;

    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.common_title_bar, "field 'mTitleLayout'", ViewGroup.class);
    target.mLeftTv = Utils.findRequiredViewAsType(source, R.id.tv_title_left, "field 'mLeftTv'", TextView.class);
    target.mRightTv = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'mRightTv'", TextView.class);
    target.mContentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'mContentEt'", EditText.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.image_rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MomentPublishActivity target = this.target;
    // The target reference is cleared before the fields, so a second unbind finds null and throws
    // instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleLayout = null;
    target.mLeftTv = null;
    target.mRightTv = null;
    target.mContentEt = null;
    target.mRv = null;
  }
}
