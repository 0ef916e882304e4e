/*
 * Lays out a header whose children move and fade as an enclosing AppBarLayout scrolls. It
 * registers an inner listener either with a parent AppBarLayout or with the listener list of a
 * parent of this same class. On each scroll it turns the reported vertical offset into this
 * layout's own offset and shifts each child by its collapse mode, through a helper cached on the
 * child's tag. It then forwards that offset to its own listeners, and drawChild later reads the
 * stored offset to fade children or paint a scrim over them. onLayout must save each child's
 * layout before offsets apply, and the captured top window inset pushes anchored children down.
 */
package com.valtalix.android.kinder.business.mine.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valtalix.android.kinder.AppStyleables;
import com.valtalix.android.kinder.R;

import java.util.ArrayList;
import java.util.List;

public class CollapsingRelativeLayout extends RelativeLayout {

    /**
     * Read from headerScrimColor; 0, the default when absent, makes drawChild skip all fading and
     * scrim work.
     */
    int scrimColor;
    Paint scrimPaint = new Paint();
    Rect hitRect = new Rect();

    /**
     * Last accepted window insets; while null, the top inset counts as 0 here and in SnapBar.
     */
    WindowInsetsCompat insets;
    /**
     * The layout's own helper top plus the AppBarLayout vertical offset, stored on every scroll
     * callback and read by drawChild and SnapBar.
     */
    int offset;

    public CollapsingRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Delegates with defStyleAttr 0, so only the XML attributes and theme feed the scrim
        // colour.
        this(context, attrs, 0);
    }

    public CollapsingRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.CollapsingHeader, defStyleAttr, 0);
        this.scrimColor = ta.getColor(R.styleable.CollapsingHeader_headerScrimColor, 0);
        ta.recycle();

        scrimPaint.setStyle(Paint.Style.FILL);
        scrimPaint.setColor(scrimColor);

        // Routes insets to the method below, which returns them unconsumed so children still see
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(this, (v, insets) -> onApplyWindowInsets(insets));
    }

    /**
     * Creates at most one helper per view and keeps it in the view's tag, so onLayout, the offset
     * listener and SnapBar all share the same saved layout top for a view.
     */
    static ViewOffsetHelper getOffsetHelper(View view) {
        ViewOffsetHelper offsetHelper;
        if(view.getTag(R.id.view_offset_helper) instanceof  ViewOffsetHelper){
            offsetHelper =  (ViewOffsetHelper)view.getTag(R.id.view_offset_helper);
        }else {
            offsetHelper = new ViewOffsetHelper(view);
            view.setTag(R.id.view_offset_helper, offsetHelper);
        }
        return offsetHelper;
    }

    WindowInsetsCompat onApplyWindowInsets(WindowInsetsCompat insets) {
        // Keeps the first insets seen, then replaces them only with different insets whose top is
        // non-zero, so a later dispatch with top 0 never drops the inset used for anchoring.
        if (this.insets == null || (!this.insets.equals(insets) && insets.getSystemWindowInsetTop() > 0)) {
            this.insets = insets;
        }

        return insets;
    }

    /**
     * Listeners here receive this layout's derived offset, not the app bar's; nested instances and
     * SnapBar children add themselves to this list.
     */
    private List<AppBarLayout.OnOffsetChangedListener> offsetListeners = new ArrayList<>();

    public void addOffsetListener(AppBarLayout.OnOffsetChangedListener listener) {
        offsetListeners.add(listener);
    }

    public void removeOffsetListener(AppBarLayout.OnOffsetChangedListener listener) {
        offsetListeners.remove(listener);
    }

    /**
     * Moves children on every scroll callback, using each child's saved layout top as the base,
     * then notifies this layout's own listeners.
     */
    private class OffsetListener implements AppBarLayout.OnOffsetChangedListener {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            ViewOffsetHelper offsetHelper = getOffsetHelper(CollapsingRelativeLayout.this);
            int insetTop = insets == null ? 0 : insets.getSystemWindowInsetTop();
            // Example: a helper top of 0 and a verticalOffset of -100 give an offset of -100.
            int offset = offsetHelper.getLayoutTop() + verticalOffset;

            CollapsingRelativeLayout.this.offset = offset;
            boolean invalidate = false;
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View child = CollapsingRelativeLayout.this.getChildAt(i);
                CollapsingRelativeLayout.CollapsingLayoutParams lp = (CollapsingRelativeLayout.CollapsingLayoutParams) child.getLayoutParams();

                // collapse modes: 0 = none, 1 = parallax, 2 = pinned, anything else follows the anchor
                if (lp.collapseMode == 0) {
                    invalidate = true;
                    continue;
                }

                ViewOffsetHelper helper = getOffsetHelper(child);

                // Pinned children move down by as much as the layout scrolled up, but no further
                // than the layout's bottom: offset -100, height 300 and a child laid out at 250
                // give min(100, 50) = 50.
                if (lp.collapseMode == 2) {
                    helper.setOffsetTop(Math.min(-offset, getHeight() - helper.getLayoutTop()));
                } else if (lp.collapseMode == 1) {
                    // Parallax applies a fraction of the scroll: offset -100 with the default
                    // multiplier 0.5 gives 50, capped the same way as pinned.
                    int padding = (int) (-offset * lp.parallaxMultiplier);
                    getOffsetHelper(child).setOffsetTop(Math.min(padding, getHeight() - helper.getLayoutTop()));
                    invalidate = true;
                } else {
                    int anchorY;
                    // Gravity 2 puts the child's bottom at anchorY and subtracts topOffset,
                    // gravity 1 centres the child on anchorY, and any other value puts its top
                    // there; the last two add topOffset.
                    switch (lp.anchorGravity) {
                        case 2:
                            anchorY = lp.anchorY - child.getHeight() - lp.topOffset;
                            break;
                        case 1:
                            anchorY = lp.anchorY - child.getHeight() / 2 + lp.topOffset;
                            break;
                        default:
                            anchorY = lp.anchorY + lp.topOffset;
                            break;
                    }
                    // Converts the anchor into a shift from the child's laid-out top, adds the
                    // scroll and top inset, and never lets it go below 0: anchorY 200, gravity 0,
                    // topOffset 10, offset -100, layout top 400 and inset 24 give 210 + (100 -
                    // 400) + 24 = -66, so 0.
                    anchorY = anchorY + (-offset - helper.getLayoutTop()) + insetTop;
                    getOffsetHelper(child).setOffsetTop(Math.max(anchorY, 0));
                }
            }

            // Redraw is requested when any child has mode 0 or parallax, whose alpha or scrim in
            // drawChild depends on offset.
            if (invalidate) {
                invalidate();
            }

            // Forwards the derived offset, so nested layouts and SnapBar work relative to this
            // layout rather than the app bar.
            for (AppBarLayout.OnOffsetChangedListener listener : offsetListeners) {
                listener.onOffsetChanged(appBarLayout, offset);
            }
        }
    }

    /**
     * A single instance, so the object added on attach is the same one removed on detach.
     */
    private OffsetListener offsetListener = new OffsetListener();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Only a direct AppBarLayout parent or a parent of this class supplies offsets; under any
        // other parent children never move.
        if (getParent() instanceof AppBarLayout) {
            ((AppBarLayout) getParent()).addOnOffsetChangedListener(offsetListener);
        } else if(getParent() instanceof CollapsingRelativeLayout) {
            ((CollapsingRelativeLayout) getParent()).offsetListeners.add(offsetListener);
        }

        // Asks for an inset dispatch only while none is stored and the view fits system windows.
        if (insets == null) {
            if (ViewCompat.getFitsSystemWindows(this)) {
                ViewCompat.requestApplyInsets(this);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters from the same kind of parent before the superclass detach runs, so the
        // parent stops calling into this view.
        if (getParent() instanceof AppBarLayout) {
            ((AppBarLayout) getParent()).removeOnOffsetChangedListener(offsetListener);
        } else if(getParent() instanceof CollapsingRelativeLayout) {
            ((CollapsingRelativeLayout) getParent()).offsetListeners.remove(offsetListener);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Saves each child's position after RelativeLayout places it, so offsets are always
        // measured from the latest layout.
        super.onLayout(changed, l, t, r, b);
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getOffsetHelper(getChildAt(i)).saveLayout();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean drawn;
        // With no scrim colour, children draw unchanged and their alpha is never touched.
        if (scrimColor == 0) {
            drawn = super.drawChild(canvas, child, drawingTime);
            return drawn;
        }

        CollapsingRelativeLayout.CollapsingLayoutParams lp = (CollapsingRelativeLayout.CollapsingLayoutParams) child.getLayoutParams();
        // Pinned children, mode 3 children and those marked ignoreCollapse always draw as-is.
        if (lp.collapseMode == 2 || lp.collapseMode == 3 || lp.ignoreCollapse) {
            drawn = super.drawChild(canvas, child, drawingTime);
        } else {
            // The distance that counts as fully scrolled past is the child's layout top, plus its
            // height unless fromBottom is set.
            int height = getOffsetHelper(child).getLayoutTop();
            if (!lp.fromBottom) {
                height += child.getHeight();
            }
            // Fraction of that distance scrolled, capped at 1; a zero or negative distance counts
            // as fully collapsed. Example: top 100, height 200, offset -150 give 150 / 300 = 0.5.
            float offsetPercent = (height > 0) ? (-offset * 1.0f / height) : 1.0f;
            offsetPercent = offsetPercent > 1 ? 1 : offsetPercent;
            float collapseStart = lp.collapseStart;
            // With a pinned height, the fade ends no earlier than the point where only that height
            // is left: child height 200 and pinnedHeight 50 give 150 / 200 = 0.75, so a
            // collapseEnd of 0.5 becomes 0.75; a zero-height child ends at 1.
            float collapseEnd = lp.pinnedHeight == 0 ? lp.collapseEnd : (child.getHeight() == 0 ? 1 : Math.max(lp.collapseEnd, (child.getHeight() - lp.pinnedHeight) * 1.0f / child.getHeight()));
            float percent;
            // Maps offsetPercent from collapseStart..collapseEnd onto 0..1; with the defaults 0
            // and 1, 0.5 stays 0.5, and a range with no width gives 0 inside it.
            if (offsetPercent < collapseStart) {
                percent = 0;
            } else if (offsetPercent > collapseEnd) {
                percent = 1;
            } else {
                percent = collapseEnd > collapseStart ? ((offsetPercent - collapseStart) / (collapseEnd - collapseStart)) : 0;
            }

            // Resets alpha at zero progress, since mode 1 may have faded this child on an earlier
            // frame.
            if (percent == 0) {
                child.setAlpha(1);
                drawn = super.drawChild(canvas, child, drawingTime);
            } else {
                // alpha mode 1 fades the child itself, 0 draws the scrim over it
                if (lp.alphaMode == 1) {
                    child.setAlpha(1 - percent);
                }

                drawn = super.drawChild(canvas, child, drawingTime);
                if (lp.alphaMode == 0) {
                    // Scrim opacity follows progress, e.g. 0.5 gives 127, painted over the child's
                    // hit rectangle after the child is drawn.
                    scrimPaint.setAlpha((int) (255 * percent));
                    child.getHitRect(hitRect);
                    canvas.drawRect(hitRect, scrimPaint);
                }
            }
        }

        return drawn;
    }


    /**
     * Used when a child is added without params, so it still gets the collapse defaults.
     */
    protected CollapsingLayoutParams newDefaultLayoutParams() {
        return new CollapsingLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public CollapsingLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new CollapsingLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return newDefaultLayoutParams();
    }


    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return newLayoutParams(lp);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only CollapsingLayoutParams pass, and others are rebuilt through the copy constructor
        // below; the casts in the listener and drawChild depend on this.
        return p instanceof CollapsingLayoutParams;
    }

    protected CollapsingLayoutParams newLayoutParams(ViewGroup.LayoutParams lp) {
        return new CollapsingLayoutParams(lp);
    }


    /**
     * Each attribute keeps the default above when absent.
     */
    public class CollapsingLayoutParams extends RelativeLayout.LayoutParams {
        /**
         * drawChild also leaves modes 2 and 3 unfaded.
         */
        public int collapseMode = 0;
        public int topOffset = 0;
        /**
         * Share of the scroll applied to parallax children.
         */
        float parallaxMultiplier = 0.5f;
        int anchorGravity = 0;
        /**
         * Pixel position an anchored child is aligned to, combined with anchorGravity and
         * topOffset.
         */
        int anchorY = 0;
        /**
         * Scroll fractions between which the fade runs from 0 to 1.
         */
        float collapseStart = 0.0f;
        float collapseEnd = 1.0f;
        /**
         * Pixels of the child meant to stay visible; a non-zero value can push the fade end later.
         */
        int pinnedHeight = 0;
        /**
         * When true, the fade distance is the child's top alone, without its height.
         */
        boolean fromBottom = false;
        boolean ignoreCollapse = false;
        /**
         * Values other than 0 and 1 draw the child with no fade at all.
         */
        int alphaMode = 0;

        public CollapsingLayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * Reads every collapse attribute in pixels or raw values, each falling back to the field
         * default.
         */
        public CollapsingLayoutParams(@NonNull Context c, @Nullable AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, AppStyleables.Styleable.CollapsingHeader_Layout);
            collapseMode = a.getInt(R.styleable.CollapsingHeader_Layout_layout_headerCollapseMode, collapseMode);
            parallaxMultiplier = a.getFloat(R.styleable.CollapsingHeader_Layout_layout_headerParallaxMultiplier, parallaxMultiplier);
            collapseStart = a.getFloat(R.styleable.CollapsingHeader_Layout_layout_headerCollapseStart, collapseStart);
            collapseEnd = a.getFloat(R.styleable.CollapsingHeader_Layout_layout_headerCollapseEnd, collapseEnd);
            fromBottom = a.getBoolean(R.styleable.CollapsingHeader_Layout_layout_headerFromBottom, fromBottom);
            pinnedHeight = a.getDimensionPixelSize(R.styleable.CollapsingHeader_Layout_layout_headerPinnedHeight, pinnedHeight);
            ignoreCollapse = a.getBoolean(R.styleable.CollapsingHeader_Layout_layout_headerIgnoreCollapse, ignoreCollapse);
            alphaMode = a.getInt(R.styleable.CollapsingHeader_Layout_layout_headerAlphaMode, alphaMode);
            topOffset = a.getDimensionPixelSize(R.styleable.CollapsingHeader_Layout_layout_headerTopOffset, topOffset);
            anchorY = a.getDimensionPixelSize(R.styleable.CollapsingHeader_Layout_layout_headerAnchorY, anchorY);
            anchorGravity = a.getInt(R.styleable.CollapsingHeader_Layout_layout_headerAnchorGravity, anchorGravity);
            a.recycle();
        }

        /**
         * Copies only the base layout fields; every collapse setting stays at its default.
         */
        public CollapsingLayoutParams(@NonNull ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
