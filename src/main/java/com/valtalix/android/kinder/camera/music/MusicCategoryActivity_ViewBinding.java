/*
 * Binds MusicCategoryActivity's five views by id and routes taps on the close and delete icons to
 * closeMusicCategory and musicDelete through debouncing listeners. Those two views are kept in
 * closeView and deleteView so unbind can remove their listeners after clearing the activity's
 * fields. Unbind throws if called a second time.
 */
package com.valtalix.android.kinder.camera.music;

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
import com.valtalix.android.kinder.widget.viewpager.NoScrollViewPager;

public class MusicCategoryActivity_ViewBinding implements Unbinder {
  private MusicCategoryActivity target;

  /**
   * This field and deleteView are kept only so unbind can detach their listeners.
   */
  private View closeView;

  private View deleteView;

  @UiThread
  public MusicCategoryActivity_ViewBinding(MusicCategoryActivity target) {
    // The one-argument form searches the activity's whole window, starting at its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MusicCategoryActivity_ViewBinding(final MusicCategoryActivity target, View source) {
    this.target = target;

    View view;
    target.vMusicCategoryContainer = Utils.findRequiredViewAsType(source, R.id.ll_music_category_container, "field 'vMusicCategoryContainer'", LinearLayout.class);
    // Close and delete are looked up untyped and then cast, so one view serves both the field and
    // the listener; a missing id or wrong type throws with the description given.
    view = Utils.findRequiredView(source, R.id.iv_music_category_close, "field 'vClose' and method 'closeMusicCategory'");
    target.vClose = Utils.castView(view, R.id.iv_music_category_close, "field 'vClose'", ImageView.class);
    closeView = view;
    // Debouncing drops rapid repeat taps, so a double tap on close cannot run exit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeMusicCategory();
      }
    });
    target.vAddMusic = Utils.findRequiredViewAsType(source, R.id.tv_music_category_add_music, "field 'vAddMusic'", TextView.class);
    target.vMusicCategoryViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'vMusicCategoryViewPager'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_music_category_delete, "field 'vDelete' and method 'musicDelete'");
    target.vDelete = Utils.castView(view, R.id.iv_music_category_delete, "field 'vDelete'", ImageView.class);
    deleteView = view;
    // A double tap on delete likewise runs musicDelete only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.musicDelete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicCategoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vMusicCategoryContainer = null;
    target.vClose = null;
    target.vAddMusic = null;
    target.vMusicCategoryViewPager = null;
    target.vDelete = null;

    // Listeners are removed so the views no longer reach the activity through the captured target.
    closeView.setOnClickListener(null);
    closeView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
