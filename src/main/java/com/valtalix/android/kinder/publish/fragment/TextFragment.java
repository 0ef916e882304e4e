/*
 * Text-only publishing screen: a placeholder label is shown until tapped, then an input box and a
 * Next button appear, and Next hands the text to TextEditActivity. Height of the input box follows
 * the soft keyboard, driven by two paths that share the expanded flag: a global layout listener on
 * the window's decor view that infers keyboard state from the visible frame, and taps on the mask
 * view that toggle the keyboard directly. Both paths call animateInputHeight only when expanded
 * actually flips. Text comes back from the editor through onActivityResult and is put back into
 * the input, which refreshes the stored text and the Next button.
 */
package com.valtalix.android.kinder.publish.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseFragment;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.kpswitch.util.KeyboardUtil;
import com.valtalix.android.kinder.publish.TextEditActivity;
import com.valtalix.android.kinder.publish.manager.PhotoMoviePublishHolder;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.widget.SimpleTextWatcher;

/**
 * 纯文字发布页
 */
public class TextFragment extends BaseFragment {

  public static TextFragment newInstance() {
    return new TextFragment();
  }

  @BindView(R.id.fl_title_container) View titleContainer;
  @BindView(R.id.iv_bg) KwaiImageView viewBg;
  @BindView(R.id.tv_no_focus) TextView tvNoFocus;
  @BindView(R.id.et_input) EditText etInput;
  @BindView(R.id.tv_next) TextView tvNext;
  @BindView(R.id.iv_close) ImageView ivClose;

  /**
   * inputText is the last text the watcher accepted, and the over-limit path restores it; expanded
   * records whether the keyboard is treated as open; visibleHeight caches the last window frame
   * height so the layout listener only reacts to changes.
   */
  View rootView;
  private String inputText;
  private boolean expanded;
  private int inputHeight;
  private int screenHeight = 0;
  private int visibleHeight = 0;
  private ViewGroup decorView;

  @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.layout_publish_text, container, false);

    ButterKnife.bind(this, rootView);
    setupViews();

    // Marks the shared publish holder as being on this page; repeated in onHiddenChanged so it is
    // set again whenever the fragment is shown.
    PhotoMoviePublishHolder.getInstance().index = 3;
    PhotoMoviePublishHolder.getInstance().name = "post_text";

    decorView = (ViewGroup) getActivity().getWindow().getDecorView();
    // Captured once here and used as the full-height reference for every later keyboard check in
    // layoutListener.
    screenHeight = decorView.getMeasuredHeight();
    // Removed again in onDestroyView; while registered, it fires on every layout pass of the
    // window.
    decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

    return rootView;
  }

  /**
   * Treats the keyboard as showing when the visible frame drops below 80% of screenHeight, e.g.
   * 1000 of 1920 gives about 0.52, which counts as open, while 1800 gives about 0.94, which counts
   * as closed. When changeMode has already set expanded to the matching state, no second animation
   * runs.
   */
  private ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
    if (decorView == null) return;
    Rect rect = new Rect();
    decorView.getWindowVisibleDisplayFrame(rect);
    final int visibleHeight = rect.bottom - rect.top;
    if (visibleHeight != this.visibleHeight) {
      this.visibleHeight = visibleHeight;
      float scale = (float) visibleHeight / screenHeight;
      boolean isKeybordShowing = (scale < 0.8F);
      if (visibleHeight > 0 && isKeybordShowing) {
        //打开
        if (!expanded) {
          expanded = true;
          animateInputHeight();
        }
      } else {
        //收起
        if (expanded) {
          expanded = false;
          animateInputHeight();
        }
      }
    }
  };

  @Override public void onSaveInstanceState(@NonNull Bundle outState) {
  }

  /**
   * On becoming visible again, an empty input sends the page back to its placeholder state, with
   * the input and Next hidden; any entered text leaves the views as they were.
   */
  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) {
      PhotoMoviePublishHolder.getInstance().index = 3;
      PhotoMoviePublishHolder.getInstance().name = "post_text";

      if (TextUtils.isEmpty(inputText)) {
        ViewUtils.show(tvNoFocus);
        ViewUtils.hideAll(etInput, tvNext);
      }
    }
  }

  private void setupViews() {
    adjustTitleMargin(titleContainer);
    // Tapping the placeholder swaps it for the input box and Next, then opens the keyboard on the
    // input.
    ClickUtils.setOnClick(tvNoFocus, v -> {
      ViewUtils.hide(tvNoFocus);
      ViewUtils.showAll(etInput, tvNext);
      KeyboardUtil.showKeyboard(etInput);
    });
    ClickUtils.setOnClick(ivClose, v -> {
      if (getActivity() != null) {
        KeyboardUtil.hideKeyboard(etInput);
        getActivity().onBackPressed();
      }
    });
    ClickUtils.setOnClick(tvNext, v -> {
      openEditor();
    });

    viewBg.bindBlurUrl(KwaiApp.ME.getCover(), 10, 15);
    // Full-screen devices get a taller input (296dp) and larger text (20dp) than others (250dp,
    // 17dp); inputHeight is also the target height used while expanded.
    if (ScreenUtils.isFullScreen()) {
      inputHeight = ScreenUtils.dpToPx(296.0F);
      etInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
    } else {
      inputHeight = ScreenUtils.dpToPx(250.0F);
      etInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
    }
    // Starts disabled; the text watcher enables it once there is non-empty text.
    tvNext.setEnabled(false);

    etInput.addTextChangedListener(new SimpleTextWatcher() {
      @Override public void afterTextChanged(Editable s) {
        int lineCount = etInput.getLineCount();
        // Over 15 lines, the edit is rolled back to the last accepted text. The setText call runs
        // this watcher again, which takes the else branch when the restored text fits in 15 lines.
        if (lineCount > 15) {
          ToastUtil.showToast(R.string.publish_text_limit);
          String newStr = inputText == null ? "" : inputText;
          etInput.setText(newStr);
          etInput.setSelection(etInput.getText().length());
        } else {
          if (s != null) {
            inputText = s.toString();
          } else {
            inputText = "";
          }
          // An empty input, including null from the watcher, keeps Next disabled.
          tvNext.setEnabled(!TextUtils.isEmpty(inputText));
        }
      }
    });

    // Placeholder and input get the same height, so swapping one for the other keeps the layout in
    // place.
    ViewGroup.LayoutParams noFocusParams = tvNoFocus.getLayoutParams();
    noFocusParams.height = inputHeight;
    tvNoFocus.setLayoutParams(noFocusParams);

    ViewGroup.LayoutParams params = etInput.getLayoutParams();
    params.height = inputHeight;
    etInput.setLayoutParams(params);
  }

  /**
   * Flips expanded and shows or hides the keyboard to match, animating immediately rather than
   * waiting for the layout listener, which then finds expanded already in its new state.
   */
  @OnClick(R.id.view_mask) protected void changeMode() {
    if (expanded) {
      expanded = false;
      KeyboardUtil.hideKeyboard(etInput);
    } else {
      expanded = true;
      KeyboardUtil.showKeyboard(etInput);
    }
    animateInputHeight();
  }

  /**
   * Animates the input's layout height over 100ms, to inputHeight when expanded and to 450dp when
   * collapsed; if it is already at the target, nothing runs.
   */
  private void animateInputHeight() {
    final ViewGroup.LayoutParams lp = etInput.getLayoutParams();
    final int startHeight = lp.height;
    final int endHeight = expanded ? inputHeight : ScreenUtils.dpToPx(450.0F);
    if (startHeight == endHeight) return;
    final ValueAnimator valueAnimator = ValueAnimator.ofInt(startHeight, endHeight).setDuration(100);
    valueAnimator.addUpdateListener(animation -> {
      lp.height = (Integer) animation.getAnimatedValue();
      etInput.setLayoutParams(lp);
    });
    valueAnimator.addListener(new AnimatorListenerAdapter() {
      // Pins the exact end height once the animation finishes, after the last animated value.
      @Override public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        lp.height = endHeight;
        etInput.setLayoutParams(lp);
      }
    });
    valueAnimator.start();
  }

  private void openEditor() {
    KeyboardUtil.hideKeyboard(etInput);
    // Request code 100 here is the one onActivityResult checks for.
    TextEditActivity.start(TextFragment.this, inputText, 100);
    EventLogger.logClick("CLICK_POST_TEXT_NEXT");
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful result that carries data is applied. Setting the text runs the watcher,
    // which updates inputText and the Next button.
    if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
      String inputContent = data.getStringExtra("key_text");
      etInput.setText(inputContent);
      etInput.setSelection(etInput.getText().length());
    }
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    KeyboardUtil.hideKeyboard(etInput);
    rootView = null;
    // Removes the listener registered in onCreateView so window layouts no longer reach this
    // fragment after its view is destroyed.
    decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
  }
}
