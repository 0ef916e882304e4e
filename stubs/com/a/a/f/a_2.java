// Stand-in for the picker library's BasePickerView: a panel laid over the activity's content view, at the bottom of a dimmed backdrop that closes it when tapped.
package com.a.a.f;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.a.a.d.c_2;
import com.picker.view.config.PickerConfig;

public class a_2 {
  private static final long ANIMATION_MS = 200;

  protected final Context context;
  public PickerConfig config;
  /** The panel the picker's own layout goes into. */
  protected ViewGroup contentView;
  private FrameLayout rootView;
  private boolean animated;
  private boolean showing;
  private c_2 onDismissListener;

  public a_2(Context context) {
    this.context = context;
  }

  /** Builds the backdrop that covers the decor view. */
  protected void initWindow() {
    rootView = new FrameLayout(context);
    rootView.setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  /** Builds the panel at the bottom of the backdrop. */
  protected void initContent() {
    contentView = new FrameLayout(context);
    contentView.setClickable(true);
    rootView.addView(contentView, new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
  }

  /** Dims the backdrop with the configured colour; a tap on it closes the picker. */
  protected void initBackground() {
    rootView.setBackgroundColor(config.backgroundColor);
    rootView.setOnClickListener(v -> dismiss());
  }

  /** With animation, the panel slides in from the bottom when shown. */
  protected void initAnimation(boolean enabled) {
    this.animated = enabled;
  }

  public View findViewById(int id) {
    return contentView.findViewById(id);
  }

  public boolean isShowing() {
    return showing;
  }

  /** A picker shown as its own dialog; these are laid over the content view instead. */
  public boolean isDialog() {
    return false;
  }

  public void show() {
    if (showing || config == null || config.decorView == null) {
      return;
    }
    showing = true;
    config.decorView.addView(rootView);
    if (animated) {
      Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
          Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
      slide.setDuration(ANIMATION_MS);
      contentView.startAnimation(slide);
    }
  }

  public void dismiss() {
    if (!showing) {
      return;
    }
    showing = false;
    // This stub removes the backdrop at once. The library first plays a slide-out animation and
    // removes the backdrop when that animation ends.
    config.decorView.removeView(rootView);
    if (onDismissListener != null) {
      onDismissListener.a(this);
    }
  }

  public void close() {
    dismiss();
  }

  public void setOnDismissListener(c_2 listener) {
    this.onDismissListener = listener;
  }

  // The same steps under the library's short names and the other names callers use.

  protected void h() {
    initWindow();
  }

  protected void a() {
    initContent();
  }

  protected void b() {
    initBackground();
  }

  protected void b(boolean enabled) {
    initAnimation(enabled);
  }

  protected void initLayout() {
    initContent();
  }

  protected void setupBackground() {
    initBackground();
  }

  protected void setAnimation(boolean enabled) {
    initAnimation(enabled);
  }

  public View a(int id) {
    return findViewById(id);
  }

  public boolean j() {
    return isDialog();
  }

  public void d() {
    show();
  }

  public void f() {
    dismiss();
  }

  public void a(c_2 listener) {
    setOnDismissListener(listener);
  }
}
