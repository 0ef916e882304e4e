/*
 * Bar placed inside a CollapsingRelativeLayout that slides, fades and scales its children as that
 * parent scrolls. On attach it adds a listener to the parent's offset list. Each callback turns
 * the parent's stored offset into a progress from 0 to 1 over a window set by the bar's saved
 * layout top, the top inset and snapMode. It then optionally shifts the whole bar, and moves each
 * child toward a target set by its alignment and offsetX while scaling it toward startScale. The
 * bar's saved top comes from the parent's onLayout.
 */
package com.valtalix.android.kinder.business.mine.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valtalix.android.kinder.AppStyleables;
import com.valtalix.android.kinder.R;

public class SnapBar extends RelativeLayout {

    /**
     * 0 adds nothing to the progress window, 1 adds half the bar height, 2 the full height.
     */
    private int snapMode = 0;
    private boolean parallaxEnabled = false;
    /**
     * Set only while attached under a CollapsingRelativeLayout; the listener reads offset and
     * insets from it.
     */
    CollapsingRelativeLayout collapsingLayout;

    public SnapBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.SnapBar, defStyleAttr, 0);
        this.snapMode = ta.getInt(R.styleable.SnapBar_snapMode, snapMode);
        this.parallaxEnabled = ta.getBoolean(R.styleable.SnapBar_snapParallaxEnabled, false);
        ta.recycle();
    }


    public SnapBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private class SnapOffsetListener implements AppBarLayout.OnOffsetChangedListener {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            ViewOffsetHelper offsetHelper = CollapsingRelativeLayout.getOffsetHelper(SnapBar.this);
            int insetTop = collapsingLayout.insets == null ? 0 : collapsingLayout.insets.getSystemWindowInsetTop();
            // Progress begins once the parent has scrolled past the bar's top less the inset and
            // its own height, never below 0.
            int offsetStart = Math.max(0, offsetHelper.getLayoutTop() - insetTop - getHeight());

            int deltaHeight;
            switch (snapMode) {
                case 2:
                    deltaHeight = getHeight();
                    break;
                case 1:
                    deltaHeight = getHeight() / 2;
                    break;
                default:
                    deltaHeight = 0;
                    break;
            }
            // Example: top 300, inset 24, height 100, snapMode 1 give offsetStart 176 and a window
            // of min(276, 100) + 50 = 150, so offset -251 yields progress 0.5.
            int deltaOffset = Math.min(offsetHelper.getLayoutTop() - insetTop, getHeight()) + deltaHeight;
            float progress;
            // Reads the parent's stored offset; the forwarded verticalOffset carries the same
            // value.
            if (-collapsingLayout.offset <= offsetStart) {
                progress = 0;
            } else if (-collapsingLayout.offset >= offsetStart + deltaOffset) {
                progress = 1;
            } else {
                progress = deltaOffset > 0 ? (-collapsingLayout.offset - offsetStart) * 1.0f / deltaOffset : 1;
            }

            if (parallaxEnabled && getParent() instanceof View) {
                // Example: parent width 1080, bar left 0 and right 600 at progress 1 give (1080 -
                // 600) / 2 = 240.
                float translation = progress * (((View) getParent()).getWidth() - getRight() - getLeft());
                translation /= 2;
                setTranslationX(translation);
            }

            for (int i = getChildCount() - 1; i >= 0; i--) {
                View child = getChildAt(i);
                SnapBar.LayoutParams lp = (SnapBar.LayoutParams) child.getLayoutParams();
                int translation = computeTranslation(lp, child);
                // Children with no translation target and no scaling keep their current
                // properties.
                if (translation != 0 || lp.startScale != 1) {
                    CollapsingRelativeLayout.getOffsetHelper(child);
                    if (translation != 0) {
                        // animation mode 1 jumps to the target halfway and fades through it
                        if (lp.animationMode == 1) {
                            // Progress 0.25 gives alpha 0.5 at the start, 0.75 gives alpha 0.5 at
                            // the target, and exactly 0.5 gives alpha 0.
                            child.setTranslationX(progress > 0.5f ? translation : 0);
                            child.setAlpha(progress > 0.5f ? (progress - 0.5f) / 0.5f : 1 - (progress / 0.5f));
                        } else {
                            // Otherwise the child slides linearly at full alpha, covering half the
                            // distance at progress 0.5.
                            child.setAlpha(1);
                            child.setTranslationX(translation * progress);
                        }
                    }

                    if (lp.startScale != 1) {
                        // Scales about the left edge and vertical centre: startScale 0.8 at
                        // progress 0.5 gives 0.9.
                        float scale = 1 + (lp.startScale - 1) * progress;
                        child.setPivotX(0);
                        child.setPivotY(child.getHeight() / 2.0f);
                        child.setScaleX(scale);
                        child.setScaleY(scale);
                    }
                }
            }
        }

        /**
         * Returns the distance from the child's current left to its target: 2 right-aligns inside
         * the padding, 1 centres, 0 keeps its place, others give 0. Example for centring: width
         * 600, no padding, child width 100 at left 20 gives 250 - 20 = 230, plus offsetX.
         */
        int computeTranslation(SnapBar.LayoutParams lp, View child) {
            int translation;
            switch (lp.alignment) {
                case 2:
                    translation = getWidth() - getPaddingRight() - child.getWidth() - child.getLeft() + lp.offsetX;
                    break;
                case 1: {
                    int center = (getWidth() + getPaddingLeft() - getPaddingRight() - child.getWidth()) / 2 - child.getLeft();
                    translation = center + lp.offsetX;
                    break;
                }
                case 0:
                    translation = lp.offsetX;
                    break;
                default:
                    translation = 0;
                    break;
            }

            return translation;
        }
    }

    private SnapOffsetListener offsetListener = new SnapOffsetListener();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Replaces any earlier registration so re-attaching never adds the listener twice.
        if (getParent() instanceof CollapsingRelativeLayout) {
            if (collapsingLayout != null) {
                collapsingLayout.removeOffsetListener(offsetListener);
            }
            collapsingLayout = (CollapsingRelativeLayout) getParent();
            collapsingLayout.addOffsetListener(offsetListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters and clears the parent so callbacks stop after detach.
        if (collapsingLayout != null) {
            collapsingLayout.removeOffsetListener(offsetListener);
            collapsingLayout = null;
        }
        super.onDetachedFromWindow();
    }


    protected SnapBar.LayoutParams newDefaultLayoutParams() {
        return new SnapBar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public SnapBar.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new SnapBar.LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return newDefaultLayoutParams();
    }


    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return newLayoutParams(lp);
    }

    protected SnapBar.LayoutParams newLayoutParams(ViewGroup.LayoutParams lp) {
        return new SnapBar.LayoutParams(lp);
    }

    /**
     * Per-child snap settings read from SnapBar_Layout attributes; the copy constructor leaves
     * them all at defaults.
     */
    public static class LayoutParams extends RelativeLayout.LayoutParams {

        public int offsetX = 0;
        /**
         * Scale reached at progress 1; 1 means the child is never scaled.
         */
        float startScale = 1;
        int animationMode = 0;
        int alignment;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.SnapBar_Layout);
            offsetX = a.getDimensionPixelSize(R.styleable.SnapBar_Layout_layout_snapOffsetX, offsetX);
            startScale = a.getFloat(R.styleable.SnapBar_Layout_layout_snapStartScale, startScale);
            alignment = a.getInt(R.styleable.SnapBar_Layout_layout_snapAlignment, 0);
            animationMode = a.getInt(R.styleable.SnapBar_Layout_layout_snapAnimationMode, animationMode);
            a.recycle();
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
