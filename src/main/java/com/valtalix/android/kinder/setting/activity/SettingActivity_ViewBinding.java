/*
 * Binds the settings screen's views into a SettingActivity and sends clicks from seven setting
 * items to its onViewClick. The constructor finds each view by id under the source view and stores
 * it in the activity's field. It also keeps the clickable views in private fields and gives each
 * one a debouncing listener. unbind must be called once afterwards to undo all of this; until
 * then, the listeners hold the activity through the captured target.
 */
package com.valtalix.android.kinder.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.valtalix.android.kinder.widget.SettingItemView;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to refuse a second call.
   */
  private SettingActivity target;

  /**
   * These view fields keep each clickable item so unbind can still remove its listener after the
   * activity's fields are nulled.
   */
  private View viewSettingNotify;

  private View viewSettingUpdate;

  private View viewSettingAbout;

  private View viewSettingLogout;

  private View viewSettingBind;

  private View viewSettingLive;

  private View viewSettingBlack;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field, if the id is absent
    // or the view is not a CommonTitleBar, so a layout change fails here and not later on a null
    // field.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.common_title_bar, "field 'mTitleBar'", CommonTitleBar.class);
    // Each item is found first as a plain View so one reference can be kept for unbind and given a
    // listener; castView then checks its type before it goes into the activity field.
    view = Utils.findRequiredView(source, R.id.siv_setting_notify, "field 'mNotifyItemView' and method 'onViewClick'");
    target.mNotifyItemView = Utils.castView(view, R.id.siv_setting_notify, "field 'mNotifyItemView'", SettingItemView.class);
    viewSettingNotify = view;
    // All seven items call the same onViewClick, which has to tell them apart by the view it
    // receives; the debouncing listener drops a repeat click that arrives before the main thread
    // has handled the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_setting_update, "field 'mUpdateItemView' and method 'onViewClick'");
    target.mUpdateItemView = Utils.castView(view, R.id.siv_setting_update, "field 'mUpdateItemView'", SettingItemView.class);
    viewSettingUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_setting_about, "field 'mAboutItemView' and method 'onViewClick'");
    target.mAboutItemView = Utils.castView(view, R.id.siv_setting_about, "field 'mAboutItemView'", SettingItemView.class);
    viewSettingAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_setting_logout, "field 'mLogoutItemView' and method 'onViewClick'");
    target.mLogoutItemView = Utils.castView(view, R.id.siv_setting_logout, "field 'mLogoutItemView'", SettingItemView.class);
    viewSettingLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_setting_bind, "field 'mBindItemView' and method 'onViewClick'");
    target.mBindItemView = Utils.castView(view, R.id.siv_setting_bind, "field 'mBindItemView'", SettingItemView.class);
    viewSettingBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_setting_live, "field 'mLiveItemView' and method 'onViewClick'");
    target.mLiveItemView = Utils.castView(view, R.id.siv_setting_live, "field 'mLiveItemView'", SettingItemView.class);
    viewSettingLive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_setting_black, "field 'mBlackView' and method 'onViewClick'");
    target.mBlackView = Utils.castView(view, R.id.siv_setting_black, "field 'mBlackView'", SettingItemView.class);
    viewSettingBlack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The loading view gets no type check and no listener.
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mNotifyItemView = null;
    target.mUpdateItemView = null;
    target.mAboutItemView = null;
    target.mLogoutItemView = null;
    target.mBindItemView = null;
    target.mLiveItemView = null;
    target.mBlackView = null;
    target.mLoadingView = null;

    // Removing the listeners drops the anonymous listeners that captured the activity, so views
    // kept elsewhere no longer reach it.
    viewSettingNotify.setOnClickListener(null);
    viewSettingNotify = null;
    viewSettingUpdate.setOnClickListener(null);
    viewSettingUpdate = null;
    viewSettingAbout.setOnClickListener(null);
    viewSettingAbout = null;
    viewSettingLogout.setOnClickListener(null);
    viewSettingLogout = null;
    viewSettingBind.setOnClickListener(null);
    viewSettingBind = null;
    viewSettingLive.setOnClickListener(null);
    viewSettingLive = null;
    viewSettingBlack.setOnClickListener(null);
    viewSettingBlack = null;
  }
}
