/*
 * Keeps two separate values, lookup and makeup, behind one RSeekBar, and the two labels choose
 * which value the bar edits. Each value is held as a bar progress plus an intensity derived from
 * it. User drags update the selected pair, while applyState goes the other way and turns the
 * intensities of a SeekBarState into progresses. Selecting a label swaps the tint, either by
 * registering named resources with ResolutionRatioService or by setting fixed colours, and moves
 * the bar to that value's stored progress. A mode read from XML decides at construction whether
 * the labels show and which default intensities apply.
 */
package com.valtalix.android.kinder.camera.widget.mvseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
public class HomeMvSeekBar extends LinearLayout {

    /**
     * The default progress of 70 is set alongside the default intensities of 0.7. 70 is also the
     * reference that updateLookup and setLookupValues pass to MathUtils for lookup.
     */
    private static final float DEFAULT_LOOKUP_PROGRESS = 70.f;
    private static final float DEFAULT_LOOKUP_SCALE = 0.7f;
    private static final float DEFAULT_LOOKUP_INTENSITY = 0.7f;
    private static final float DEFAULT_MAKEUP_PROGRESS = 70.f;
    private static final float DEFAULT_MAKEUP_INTENSITY = 0.7f;

    @BindView(R.id.tv_mv_seekbar_lookup)
    TextView mLookupTv;
    @BindView(R.id.tv_mv_seekbar_makeup)
    TextView mMakeupTv;
    @BindView(R.id.seekbar_mv_seekbar_progress)
    RSeekBar mProgressSeekBar;

    private float lookupProgress;
    private float lookupIntensity;
    private float lookupScale;
    private float makeupProgress;
    private float makeupIntensity;
    private int mode;
    /**
     * Decides which value seek bar changes are written to. It stays true until the makeup label is
     * clicked or applyState selects makeup.
     */
    private boolean lookupSelected = true;
    /**
     * In default mode this picks between registering named resources with ResolutionRatioService
     * and applying fixed colours. The one-argument constructor never reads attributes, so there it
     * stays false rather than taking the XML default of true.
     */
    private boolean useAltTint;
    private ViewClickListener clickListener;
    private RSeekBar.OnSeekArcChangeListener seekBarListener;

    /**
     * Only callbacks flagged fromUser are stored and forwarded, so a callback with fromUser false
     * leaves the stored values and the outer listener untouched. Touch start and stop are always
     * forwarded.
     */
    private RSeekBar.OnSeekArcChangeListener internalSeekBarListener = new RSeekBar.OnSeekArcChangeListener() {
        @Override
        public void onProgressChanged(RSeekBar seekArc, float progress, boolean fromUser) {
            if (fromUser) {
                if (isLookupSelected()) {
                    updateLookup(progress);
                } else {
                    updateMakeup(progress);
                }

                if (seekBarListener != null) {
                    seekBarListener.onProgressChanged(seekArc, progress, fromUser);
                }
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
     * Skips readAttributes, so mode is 0 and useAltTint is false.
     */
    public HomeMvSeekBar(Context context) {
        super(context);
        setupViews();
    }

    public HomeMvSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        setupViews();
    }

    public HomeMvSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        setupViews();
    }

    public HomeMvSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        setupViews();
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.HomeMvSeekBar);
        // The defaults are mode 0 and useAltTint true.
        mode = typedArray.getInt(R.styleable.HomeMvSeekBar_homeMvSeekBarMode, 0);
        useAltTint = typedArray.getBoolean(R.styleable.HomeMvSeekBar_homeMvSeekBarAltTint, true);
        logDebug("getAttribute(): mCurrentMode=" + mode);
        typedArray.recycle();
    }

    /**
     * Inflates the layout into this view and binds the three children. The mode then picks the
     * defaults and label visibility, and the bar starts at lookupProgress, which is 70 in both
     * modes.
     */
    private void setupViews() {
        View rootView = View.inflate(getContext(), R.layout.layout_mv_seekbar, this);
        ButterKnife.bind(this, rootView);

        mProgressSeekBar.setOnSeekArcChangeListener(internalSeekBarListener);

        if (isDefaultMode()) {
            // With useAltTint false this registers nothing and no colours are applied, so the
            // labels keep their inflated look until one is clicked.
            registerLookupItems();
            applyModeZeroDefaults();
            ViewUtils.show(mLookupTv);
            ViewUtils.makeInvisible(mMakeupTv);
        } else {
            applyModeOneDefaults();
            ViewUtils.hide(mLookupTv);
            ViewUtils.hide(mMakeupTv);
        }

        mProgressSeekBar.setProgress(lookupProgress);
    }

    private void applyModeZeroDefaults() {
        lookupProgress = DEFAULT_LOOKUP_PROGRESS;
        lookupScale = DEFAULT_LOOKUP_SCALE;
        lookupIntensity = DEFAULT_LOOKUP_INTENSITY;
        makeupProgress = DEFAULT_MAKEUP_PROGRESS;
        makeupIntensity = DEFAULT_MAKEUP_INTENSITY;
    }

    /**
     * Same as mode 0 except makeupIntensity, which is -1. getMakeupIntensity returns that -1 until
     * a makeup drag or applyState replaces it.
     */
    private void applyModeOneDefaults() {
        lookupProgress = DEFAULT_LOOKUP_PROGRESS;
        lookupScale = DEFAULT_LOOKUP_SCALE;
        lookupIntensity = DEFAULT_LOOKUP_INTENSITY;
        makeupProgress = DEFAULT_MAKEUP_PROGRESS;
        makeupIntensity = -1.f;
    }

    /**
     * Any mode other than 0, not only 1, takes the non-default branches.
     */
    private boolean isDefaultMode() {
        return mode == 0;
    }

    public void setOnSeekArcChangeListener(RSeekBar.OnSeekArcChangeListener onSeekArcChangeListener) {
        seekBarListener = onSeekArcChangeListener;
    }

    public void setOnClickListener(ViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // region click callbacks
    @OnClick(R.id.tv_mv_seekbar_lookup)
    public void onLookupClick(View view) {
        // Selection switches before the tint and the bar are updated, so the progress set by
        // applyLookupSelection and later drags go to lookup. The outside listener is told last.
        lookupSelected = true;
        applyLookupSelection();
        if (clickListener != null) {
            clickListener.onLookupViewClick(view);
        }
    }

    @OnClick(R.id.tv_mv_seekbar_makeup)
    public void onMakeupClick(View view) {
        lookupSelected = false;
        applyMakeupSelection();
        if (clickListener != null) {
            clickListener.onMakeupViewClick(view);
        }
    }

    /**
     * In default mode the alt-tint flag picks named ResolutionRatioService resources or fixed
     * colours, and other modes always use fixed colours. The bar then jumps to the stored
     * lookupProgress, so each label brings back its own value.
     */
    private void applyLookupSelection() {
        if (isDefaultMode()) {
            if (useAltTint) {
                registerLookupItems();
            } else {
                applyLookupColors();
            }
        } else {
            applyLookupColors();
        }
        mProgressSeekBar.setProgress(lookupProgress);
    }

    private void applyMakeupSelection() {
        if (isDefaultMode()) {
            if (useAltTint) {
                registerMakeupItems();
            } else {
                applyMakeupColors();
            }
        } else {
            applyMakeupColors();
        }
        mProgressSeekBar.setProgress(makeupProgress);
    }

    /**
     * Registers colours and bottom drawables by resource name with lookup highlighted.
     * registerMakeupItems registers the same five views with the selected and unselected names
     * swapped, and each call's result is chained to the next.
     */
    private void registerLookupItems() {
        if (useAltTint) {
            ResolutionRatioService.getInstance()
                    .registerChangeItem(new ResolutionRatioService.ColorResolutionRatioChangeItem("color_mv_text_selected", mLookupTv))
                    .registerChangeItem(new ResolutionRatioService.ColorResolutionRatioChangeItem("color_mv_text_unselected", mMakeupTv))
                    .registerChangeItem(new ResolutionRatioService.TextViewBottomBgDrawableResolutionRatioChangeItem("bg_home_mv_point_selected", mLookupTv))
                    .registerChangeItem(new ResolutionRatioService.TextViewBottomBgDrawableResolutionRatioChangeItem("bg_home_mv_point_unselected", mMakeupTv))
                    .registerChangeItem(new ResolutionRatioService.SeekBarTextColorResolutionRatioChangeItem("color_mv_seek_bar_text", mProgressSeekBar));
        }
    }

    private void registerMakeupItems() {
        if (useAltTint) {
            ResolutionRatioService.getInstance()
                    .registerChangeItem(new ResolutionRatioService.ColorResolutionRatioChangeItem("color_mv_text_unselected", mLookupTv))
                    .registerChangeItem(new ResolutionRatioService.ColorResolutionRatioChangeItem("color_mv_text_selected", mMakeupTv))
                    .registerChangeItem(new ResolutionRatioService.TextViewBottomBgDrawableResolutionRatioChangeItem("bg_home_mv_point_unselected", mLookupTv))
                    .registerChangeItem(new ResolutionRatioService.TextViewBottomBgDrawableResolutionRatioChangeItem("bg_home_mv_point_selected", mMakeupTv))
                    .registerChangeItem(new ResolutionRatioService.SeekBarTextColorResolutionRatioChangeItem("color_mv_seek_bar_text", mProgressSeekBar));
        }
    }

    /**
     * Fixed-colour version: lookup gets the selected point drawable and white text, while makeup
     * gets translate_point and 80FFFFFF text. The bar text colour is the same for both selections.
     */
    private void applyLookupColors() {
        ResourceUtils.setBottomDrawable(mLookupTv, R.drawable.bg_mv_point_selected);
        ResourceUtils.setBottomDrawable(mMakeupTv, R.drawable.translate_point);
        mProgressSeekBar.setProgressTextColor(ResourceUtils.getColor(R.color.color_333333));
        mLookupTv.setTextColor(ResourceUtils.getColor(R.color.white));
        mMakeupTv.setTextColor(ResourceUtils.getColor(R.color.color_80FFFFFF));

    }

    private void applyMakeupColors() {
        ResourceUtils.setBottomDrawable(mLookupTv, R.drawable.translate_point);
        ResourceUtils.setBottomDrawable(mMakeupTv, R.drawable.bg_mv_point_selected);
        mProgressSeekBar.setProgressTextColor(ResourceUtils.getColor(R.color.color_333333));
        mLookupTv.setTextColor(ResourceUtils.getColor(R.color.color_80FFFFFF));
        mMakeupTv.setTextColor(ResourceUtils.getColor(R.color.white));
    }

    // endregion

    private void updateLookup(float progress) {
        lookupProgress = progress;
        // MathUtils.ratioScale turns progress into an intensity using the current lookupScale and
        // 70 as reference. setLookupValues runs the opposite direction with ratioUnscale and the
        // same two values, so both must keep the same reference.
        lookupIntensity = MathUtils.ratioScale(progress, lookupScale, DEFAULT_LOOKUP_PROGRESS);
        logDebug("lookup: progress=" + progress + ",intensity=" + lookupIntensity);
    }

    private void updateMakeup(float progress) {
        makeupProgress = progress;
        // Makeup intensity is progress relative to the bar's maximum, via MathUtils.divide.
        // setMakeupValue multiplies back by the same maximum.
        makeupIntensity = MathUtils.divide(progress, mProgressSeekBar.getMax());
        logDebug("makeup: progress=" + progress + ",intensity=" + makeupIntensity);
    }

    public float getLookupIntensity() {
        return lookupIntensity;
    }

    public float getMakeupIntensity() {
        return makeupIntensity;
    }

    public float getLookupProgress() {
        return lookupProgress;
    }


    public float getMakeupProgress() {
        return makeupProgress;
    }

    public boolean isLookupSelected() {
        return lookupSelected;
    }

    public void setLookupVisibility(boolean visible) {
        if (visible) {
            ViewUtils.show(mLookupTv);
        } else {
            ViewUtils.makeInvisible(mLookupTv);
        }
    }

    public void setMakeupVisibility(boolean visible) {
        if (visible) {
            ViewUtils.show(mMakeupTv);
        } else {
            ViewUtils.makeInvisible(mMakeupTv);
        }
    }

    /**
     * refreshSeekBar, reached through applyState, shows the bar again.
     */
    public void hideSeekBar() {
        ViewUtils.hide(mProgressSeekBar);
    }

    /**
     * Does nothing before binding or for a null state. Lookup is selected first so that
     * refreshSeekBar shows lookupProgress. applyLookup then wins over applyMakeup, and with both
     * flags false the values change while the tint and selection stay on lookup.
     */
    public void applyState(SeekBarState state) {
        if (mProgressSeekBar == null || state == null) {
            return;
        }

        logDebug("updateSeekBar() lookupIntensity=" + state.lookupIntensity + ",makeupIntensity=" + state.makeupIntensity);
        lookupSelected = true;
        setLookupValues(state.lookupScale, state.lookupIntensity);
        setMakeupValue(state.makeupIntensity);
        refreshSeekBar();
        if (state.applyLookup) {
            applyLookupSelection();
        } else if (state.applyMakeup) {
            applyMakeupSelection();
            // The flag is cleared only after applyMakeupSelection has moved the bar. From here on,
            // drags edit makeup.
            lookupSelected = false;
        }
    }

    private void setLookupValues(float newLookupScale, float newLookupIntensity) {
        lookupScale = newLookupScale;
        lookupIntensity = newLookupIntensity;
        // Derives the bar position from the given intensity, the direction opposite to
        // updateLookup.
        lookupProgress = MathUtils.ratioUnscale(lookupIntensity, lookupScale, DEFAULT_LOOKUP_PROGRESS);
    }

    private void setMakeupValue(float newMakeupIntensity) {
        makeupIntensity = newMakeupIntensity;
        // Progress is intensity times the bar maximum. The bar must be bound, which applyState
        // checks before calling this.
        makeupProgress = MathUtils.multiply(makeupIntensity, mProgressSeekBar.getMax());
    }

    private void refreshSeekBar() {
        ViewUtils.show(mProgressSeekBar);
        if (isLookupSelected()) {
            mProgressSeekBar.setProgress(lookupProgress);
        } else {
            mProgressSeekBar.setProgress(makeupProgress);
        }
    }

    /**
     * Both callbacks run after the selection, tint and bar progress have already changed, once per
     * label click.
     */
    public interface ViewClickListener {
        void onLookupViewClick(View view);

        void onMakeupViewClick(View view);
    }

    public void logDebug(String message) {
        // Debug logging is disabled.
    }

    /**
     * Input for applyState: the intensities and lookup scale to load, plus which label to select
     * afterwards, with applyLookup taking precedence when both flags are set.
     */
    public static class SeekBarState {
        public boolean applyLookup;
        public boolean applyMakeup;
        public float lookupIntensity;
        public float makeupIntensity;
        public float lookupScale;

        public static SeekBarState create(boolean applyLookup,
                                          boolean applyMakeup,
                                          float lookupIntensity,
                                          float makeupIntensity,
                                          float lookupScale) {
            SeekBarState state = new SeekBarState();
            state.applyLookup = applyLookup;
            state.applyMakeup = applyMakeup;
            state.lookupIntensity = lookupIntensity;
            state.makeupIntensity = makeupIntensity;
            state.lookupScale = lookupScale;
            return state;
        }
    }
}
