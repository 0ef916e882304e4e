/*
 * Fills BaseEditActivity's view fields by id from the given root view and attaches debounced click
 * listeners to the fragment container and the music container. unbind clears the fields and the
 * listeners, and it can run only once.
 */
package com.valtalix.android.kinder.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.text.MarqueeText;

public class BaseEditActivity_ViewBinding implements Unbinder {
  private BaseEditActivity target;

  /**
   * Kept only so that unbind can detach the listener.
   */
  private View fragmentContainerView;

  private View musicContainerView;

  @UiThread
  public BaseEditActivity_ViewBinding(final BaseEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing; the quoted string names the field in that
    // error message.
    target.mBackIv = Utils.findRequiredView(source, R.id.iv_back, "field 'mBackIv'");
    target.mTvMusicName = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'mTvMusicName'", MarqueeText.class);
    view = Utils.findRequiredView(source, R.id.fragment_container, "field 'mFragmentContainer' and method 'onFragmentContainerClick'");
    target.mFragmentContainer = view;
    fragmentContainerView = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFragmentContainerClick(v);
      }
    });
    target.mBottomContainer = Utils.findRequiredView(source, R.id.bottom_container, "field 'mBottomContainer'");
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    target.mNextTv = Utils.findRequiredViewAsType(source, R.id.next_step_tv, "field 'mNextTv'", TextView.class);
    // The music container gets only a click handler, with no field on the target.
    view = Utils.findRequiredView(source, R.id.music_container, "method 'showMusic'");
    musicContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMusic();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseEditActivity target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackIv = null;
    target.mTvMusicName = null;
    target.mFragmentContainer = null;
    target.mBottomContainer = null;
    target.mLoadingView = null;
    target.mNextTv = null;

    // Removing the listeners stops the views from keeping the activity reachable.
    fragmentContainerView.setOnClickListener(null);
    fragmentContainerView = null;
    musicContainerView.setOnClickListener(null);
    musicContainerView = null;
  }
}
