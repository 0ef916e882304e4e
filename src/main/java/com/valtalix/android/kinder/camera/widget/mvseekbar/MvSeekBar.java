/*
 * Drives two values, lookup and makeup, from one RSeekBar; clicking a label decides which value
 * the bar edits and restores that value's stored progress. Every progress callback, whatever its
 * fromUser flag, rewrites the selected value's progress and intensity and is then forwarded to the
 * outer listener. Mode comes from XML and can be changed later with setMode. Mode 0 tints the
 * labels by registering named resources with ResolutionRatioService, while any other mode hides
 * both labels and uses fixed colours on click.
 */
package com.valtalix.android.kinder.camera.widget.mvseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valtalix.android.kinder.AppStyleables;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.manager.lifecycle.resolution.ResolutionRatioService;
import com.valtalix.android.kinder.camera.util.MathUtils;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.camera.widget.seekbar.RSeekBar;

/**
 * This view is a compound view. It contains 3 views: lookup TextView, makeup TextView,
 * and a RSeekBar. The purpose is to manage the relationship between those views.
 */
public class MvSeekBar extends LinearLayout {
  /**
   * Lookup and makeup both start at progress 80. lookupIntensity stays 0 until the first lookup
   * change, while makeupIntensity starts at 0.8.
   */
  private float lookupScale = 0.7f;
  private float lookupIntensity;
  private float lookupProgress = 80;
  private float makeupProgress = 80;
  private float makeupIntensity = 0.8f;
  private int mode;

  @BindView(R.id.tv_mv_seekbar_lookup)
  TextView mLookupTv;
  @BindView(R.id.tv_mv_seekbar_makeup)
  TextView mMakeupTv;
  @BindView(R.id.seekbar_mv_seekbar_progress)
  RSeekBar mProgressSeekBar;
  private Unbinder unbinder;
  private boolean lookupSelected = true;
  private RSeekBar.OnSeekArcChangeListener seekBarListener;
  /**
   * There is no fromUser check here: a callback with fromUser false still overwrites the selected
   * value and reaches the outer listener.
   */
  private RSeekBar.OnSeekArcChangeListener internalSeekBarListener = new RSeekBar.OnSeekArcChangeListener() {
    @Override
    public void onProgressChanged(RSeekBar seekArc, float progress, boolean fromUser) {
      if (isLookupSelected()) {
        updateLookup(progress);
      } else {
        updateMakeup(progress);
      }

      if (seekBarListener != null) {
        seekBarListener.onProgressChanged(seekArc, progress, fromUser);
      }
    }

    @Override
    public void onStartTrackingTouch(RSeekBar seekArc) {
      if (seekBarListener != null) {
        seekBarListener.onStartTrackingTouch(seekArc);
      }
    }

    @Override
    public void onStopTrackingTouch(RSeekBar seekArc) {
      if (seekBarListener != null) {
        seekBarListener.onStopTrackingTouch(seekArc);
      }
    }
  };

  /**
   * Both constructors read attributes; there is no one-argument constructor.
   */
  public MvSeekBar(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
    initView();
  }

  public MvSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    readAttributes(context, attrs);
    initView();
  }

  private void readAttributes(Context context, @Nullable AttributeSet attrs) {
    TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.MvSeekBar);
    // A missing attribute means mode 0.
    mode = typedArray.getInt(R.styleable.MvSeekBar_mvSeekBarMode, 0);
    Log.e("MvSeekBar", "getAttribute(): mCurrentMode=" + mode);
    typedArray.recycle();
  }

  /**
   * The listener is attached only after binding, since mProgressSeekBar is null before
   * ButterKnife.bind. This view never calls setProgress until a label is clicked.
   */
  private void initView() {
    Log.e("MvSeekBar", "initView() this=" + this);
    View rootView = View.inflate(getContext(), R.layout.layout_mv_seekbar, this);
    unbinder = ButterKnife.bind(this, rootView);

    mProgressSeekBar.setOnSeekArcChangeListener(internalSeekBarListener);
    updateModeViews();
  }

  /**
   * Called from construction and from setMode. Mode 0 registers the lookup tint and shows only the
   * lookup label, while other modes hide both labels; neither branch touches lookupSelected or the
   * bar.
   */
  private void updateModeViews() {
    if (isDefaultMode()) {
      registerLookupItems();
      ViewUtils.show(mLookupTv);
      ViewUtils.makeInvisible(mMakeupTv);
    } else {
      ViewUtils.hide(mLookupTv);
      ViewUtils.hide(mMakeupTv);
    }
  }

  private boolean isDefaultMode() {
    return mode == 0;
  }

  public void setOnSeekArcChangeListener(RSeekBar.OnSeekArcChangeListener onSeekArcChangeListener) {
    seekBarListener = onSeekArcChangeListener;
  }

  @OnClick(R.id.tv_mv_seekbar_lookup)
  public void onLookupClick(View view) {
    // No outside click callback exists here. The flag switch precedes applyLookupState so that the
    // progress it sets and later changes go to lookup.
    lookupSelected = true;
    applyLookupState();
  }

  @OnClick(R.id.tv_mv_seekbar_makeup)
  public void onMakeupClick(View view) {
    lookupSelected = false;
    applyMakeupState();
  }

  /**
   * Mode 0 registers resource names with no tint flag to check, and other modes set fixed colours.
   * Restoring lookupProgress afterwards makes the bar show the newly selected value.
   */
  private void applyLookupState() {
    if (isDefaultMode()) {
      registerLookupItems();
    } else {
      applyLookupColors();
    }
    mProgressSeekBar.setProgress(lookupProgress);
  }

  private void applyMakeupState() {
    if (isDefaultMode()) {
      registerMakeupItems();
    } else {
      applyMakeupColors();
    }
    mProgressSeekBar.setProgress(makeupProgress);
  }

  private void registerLookupItems() {
    ResolutionRatioService.getInstance()
      .registerChangeItem(new ResolutionRatioService.ColorResolutionRatioChangeItem("color_mv_text_selected", mLookupTv))
      .registerChangeItem(new ResolutionRatioService.ColorResolutionRatioChangeItem("color_mv_text_unselected", mMakeupTv))
      .registerChangeItem(new ResolutionRatioService.TextViewBottomBgDrawableResolutionRatioChangeItem("bg_home_mv_point_selected", mLookupTv))
      .registerChangeItem(new ResolutionRatioService.TextViewBottomBgDrawableResolutionRatioChangeItem("bg_home_mv_point_unselected", mMakeupTv))
      .registerChangeItem(new ResolutionRatioService.SeekBarTextColorResolutionRatioChangeItem("color_mv_seek_bar_text", mProgressSeekBar));
  }

  private void registerMakeupItems() {
    ResolutionRatioService.getInstance()
            .registerChangeItem(new ResolutionRatioService.ColorResolutionRatioChangeItem("color_mv_text_unselected", mLookupTv))
            .registerChangeItem(new ResolutionRatioService.ColorResolutionRatioChangeItem("color_mv_text_selected", mMakeupTv))
            .registerChangeItem(new ResolutionRatioService.TextViewBottomBgDrawableResolutionRatioChangeItem("bg_home_mv_point_unselected", mLookupTv))
            .registerChangeItem(new ResolutionRatioService.TextViewBottomBgDrawableResolutionRatioChangeItem("bg_home_mv_point_selected", mMakeupTv))
            .registerChangeItem(new ResolutionRatioService.SeekBarTextColorResolutionRatioChangeItem("color_mv_seek_bar_text", mProgressSeekBar));
  }

  /**
   * Fixed colours for non-default modes: the selected label gets white text and the selected
   * point, the other gets 80FFFFFF text and the unselected point.
   */
  private void applyLookupColors() {
    ResourceUtils.setBottomDrawable(mLookupTv, R.drawable.bg_mv_point_selected);
    ResourceUtils.setBottomDrawable(mMakeupTv, R.drawable.bg_mv_point_unselected);
    mProgressSeekBar.setProgressTextColor(ResourceUtils.getColor(R.color.color_333333));
    mLookupTv.setTextColor(ResourceUtils.getColor(R.color.white));
    mMakeupTv.setTextColor(ResourceUtils.getColor(R.color.color_80FFFFFF));

  }

  private void applyMakeupColors() {
    ResourceUtils.setBottomDrawable(mLookupTv, R.drawable.bg_mv_point_unselected);
    ResourceUtils.setBottomDrawable(mMakeupTv, R.drawable.bg_mv_point_selected);
    mProgressSeekBar.setProgressTextColor(ResourceUtils.getColor(R.color.color_333333));
    mLookupTv.setTextColor(ResourceUtils.getColor(R.color.color_80FFFFFF));
    mMakeupTv.setTextColor(ResourceUtils.getColor(R.color.white));
  }

  private void updateLookup(float progress) {
    lookupProgress = progress;
    // The reference progress of 80 matches the starting lookupProgress, and the intensity comes
    // from MathUtils.ratioScale with the current lookupScale.
    lookupIntensity = MathUtils.ratioScale(progress, lookupScale, 80.0f);
    logDebug("lookup: progress=" + progress + ",intensity=" + lookupIntensity);
  }

  private void updateMakeup(float progress) {
    makeupProgress = progress;
    // Intensity is progress relative to the bar's current maximum.
    makeupIntensity = MathUtils.divide(progress, mProgressSeekBar.getMax());
    logDebug("makeup: progress=" + progress + ",intensity=" + makeupIntensity);
  }

  /**
   * Reruns only the label visibility and, for mode 0, the lookup registration. Stored values,
   * selection and bar progress are kept.
   */
  public void setMode(int mode) {
    this.mode = mode;
    updateModeViews();
  }

  public boolean isLookupSelected() {
    return lookupSelected;
  }

  public float getLookupProgress() {
    return lookupProgress;
  }


  public float getMakeupProgress() {
    return makeupProgress;
  }

  public float getLookupIntensity() {
    return lookupIntensity;
  }

  public float getMakeupIntensity() {
    return makeupIntensity;
  }

  public void setProgressTextColor(int color) {
    // The null check covers calls made before binding or after unbinding has cleared the field.
    if (mProgressSeekBar != null) {
      mProgressSeekBar.setProgressTextColor(color);
    }
  }

  public void logDebug(String message) {
    // Debug logging is disabled.
  }
}
