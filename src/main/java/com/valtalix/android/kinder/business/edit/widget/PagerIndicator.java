/*
 * Shows one dot view per page of a PagerSource in a LinearLayout that is seven dot steps wide, and
 * scrolls the row through scrollX so the selected dot stays in view. Construction reads style
 * attributes, then setupDots fills in sizes, the step width and the inflated dot templates.
 * setPager builds the dots and registers pageListener, whose selections go through selectPage.
 * selectPage restyles the visible window and animates the row one step when the selection reaches
 * an edge, or jumps when it moves further. currentPage, targetScrollX, hasScrolled and the shared
 * animators carry state from one selection to the next, and dataSetObserver rebuilds the dots when
 * the page count changes.
 */
package com.valtalix.android.kinder.business.edit.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.valtalix.android.kinder.AppStyleables;
import com.valtalix.android.kinder.R;

public class PagerIndicator extends LinearLayout {

    /**
     * A value of -1 means no attribute was given; setupDots replaces any negative value with 6dp.
     */
    private int dotMargin = -1;
    private int dotWidth = -1;
    private int dotHeight = -1;
    private int selectedDotAnimRes = R.anim.scale_enlarge2;
    /**
     * 0 means no separate animator, so loadNormalTemplate plays the selected animator in reverse
     * instead.
     */
    private int normalDotAnimRes = 0;

    private int normalDrawableRes = R.drawable.circle_indicator_normal;
    private int selectedDrawableRes = R.drawable.circle_indirator_select;
    private int neighborDrawableRes = R.drawable.circle_indicator_normal;

    private int selectedScaleAnimRes = R.anim.scale_enlarge2;
    private int normalScaleAnimRes = R.anim.scale_with_alpha_s2m;
    private int alphaAnimRes = R.anim.scale_with_alpha_b2m;


    /**
     * Becomes true after any nonzero page is selected or any one-step move among more than five
     * dots; until then, selecting the first visible dot still scrolls the row left.
     */
    private boolean hasScrolled = false;
    /**
     * Inflated lazily and reused for every dot, so starting one on a new dot ends its run on the
     * previous dot.
     */
    Animator selectedDotAnimator, normalDotAnimator, dotAlphaAnimator, dotAnimator;
    private Animator selectedDotTemplate;
    private Animator normalDotTemplate;

    /**
     * Drive the scrollX property; targetScrollX keeps their destination so window math done
     * mid-animation uses the final position.
     */
    private ObjectAnimator scrollAnimator;
    private ObjectAnimator rewindAnimator;
    private int indicatorWidth = 0;
    /**
     * Pixels one dot takes along the row, including its margin on both sides.
     */
    private int pageStep = 0;
    private int targetScrollX = 0;
    private PagerSource pager;

    /**
     * Last selected page; -1 keeps rebuildDots from pushing a page back to the pager.
     */
    private int currentPage = 2;
    private int gravity;
    /**
     * Number of dots that fit in indicatorWidth, which is 7 once setupDots has run.
     */
    private int visibleCount = 7;


    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    /**
     * Attributes must be read first, because setupDots only fills in the values still unset.
     */
    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        setupDots(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.PagerIndicator);
            // @formatter:off
            dotWidth = a.getDimensionPixelSize(R.styleable.PagerIndicator_indicatorDotWidth, -1);
            dotHeight = a.getDimensionPixelSize(R.styleable.PagerIndicator_indicatorDotHeight, -1);
            dotMargin = a.getDimensionPixelSize(R.styleable.PagerIndicator_indicatorDotMargin, -1);
            selectedDotAnimRes = a.getResourceId(R.styleable.PagerIndicator_indicatorSelectedAnimator, R.anim.scale_enlarge2);
            normalDotAnimRes = a.getResourceId(R.styleable.PagerIndicator_indicatorNormalAnimator, 0);
            normalDrawableRes = a.getResourceId(R.styleable.PagerIndicator_indicatorNormalDrawable, R.drawable.circle_indicator_normal);
            neighborDrawableRes = a.getResourceId(R.styleable.PagerIndicator_indicatorNeighborDrawable, normalDrawableRes);
            indicatorWidth = a.getDimensionPixelSize(R.styleable.PagerIndicator_indicatorWidth, getScreenWidth());
            // The orientation attribute value 1 gives a vertical row; any other value, or none,
            // gives a horizontal one.
            setOrientation(a.getInt(R.styleable.PagerIndicator_indicatorOrientation, -1) == 1 ? VERTICAL : HORIZONTAL);
            // Kept so rebuildDots can tell an explicit gravity (>= 0) from none (-1) and choose
            // its own default.
            gravity = a.getInt(R.styleable.PagerIndicator_indicatorGravity, -1);
            setGravity(gravity >= 0 ? gravity : Gravity.CENTER_VERTICAL | Gravity.LEFT);
            // @formatter:on
            a.recycle();
        }
    }

    private void setupDots(Context context) {
        // Worked example at density 2.0: each 6dp default becomes 12px, so pageStep = 12 + 12 + 12
        // = 36, indicatorWidth = 252 and visibleCount = 7.
        dotWidth = (dotWidth < 0) ? dpToPx(6) : dotWidth;
        dotHeight = (dotHeight < 0) ? dpToPx(6) : dotHeight;
        dotMargin = (dotMargin < 0) ? dpToPx(6) : dotMargin;

        selectedDotAnimRes = (selectedDotAnimRes == 0) ? R.anim.scale_enlarge2 : selectedDotAnimRes;
        selectedDotTemplate = loadSelectedTemplate(context);
        // With zero duration, starting the template on a new dot in addDot sets the dot's end
        // state at once.
        selectedDotTemplate.setDuration(0);

        normalDotTemplate = loadNormalTemplate(context);
        normalDotTemplate.setDuration(0);

        normalDrawableRes = (normalDrawableRes == 0) ? R.drawable.circle_indicator_normal : normalDrawableRes;
        neighborDrawableRes = (neighborDrawableRes == 0) ? normalDrawableRes : neighborDrawableRes;

        // the 'step' to scroll between items: one dot plus its margins on both sides
        pageStep = dotWidth + dotMargin + dotMargin;
        // The width is set to seven steps here, replacing the value read from the attribute or the
        // screen width.
        indicatorWidth = pageStep * 7;
        visibleCount = indicatorWidth / pageStep;

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is always indicatorWidth whatever the parent allows, so dots past the seventh
        // are reached by scrolling rather than by a wider view.
        setMeasuredDimension(indicatorWidth, heightMeasureSpec);
    }

    private Animator loadSelectedTemplate(Context context) {
        return AnimatorInflater.loadAnimator(context, selectedDotAnimRes);
    }

    private Animator loadNormalTemplate(Context context) {
        Animator normalTemplate;
        // With no normal animator configured, the selected animator is inflated again and played
        // backwards through ReverseInterpolator.
        if (normalDotAnimRes == 0) {
            // invert the selected anim
            normalTemplate = AnimatorInflater.loadAnimator(context, selectedDotAnimRes);
            normalTemplate.setInterpolator(new ReverseInterpolator());
        }
        else {
            // use the developer-defined anim
            normalTemplate = AnimatorInflater.loadAnimator(context, normalDotAnimRes);
        }
        return normalTemplate;
    }

    private class ReverseInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float value) {
            // Maps 0 to 1 and 1 to 0, e.g. 0.25 to 0.75, so an animator runs from its end state to
            // its start state; abs keeps results non-negative.
            return Math.abs(1.0f - value);
        }
    }

    public void setPager(PagerSource viewPager) {
        pager = viewPager;
        // Does nothing until the pager reports isReady, so it must be called again once the pager
        // can give a count and current item.
        if (pager != null && pager.isReady()) {
            currentPage = -1;
            rebuildDots();
            // Removing before adding keeps repeated setPager calls from registering the listener
            // twice.
            pager.removePageListener(pageListener);
            pager.addPageListener(pageListener);
            // Styles the dots for the pager's current item at once rather than waiting for the
            // next page change.
            pageListener.onPageSelected(pager.getCurrentItem());
        }
    }

    private void cancelRunningAnimators() {
        if (rewindAnimator != null && rewindAnimator.isRunning()) {
            // end() moves the property to its final value before cancel(), so a new scroll starts
            // from a settled position.
            rewindAnimator.end();
            rewindAnimator.cancel();
        }
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.end();
            scrollAnimator.cancel();
        }
    }

    public void scrollToPage(int position) {
        // Puts the selected dot second from the right of seven, clamped at 0; e.g. position 10,
        // pageStep 36: (10 - 5) * 36 = 180, showing dots 5 to 11, while positions 0 to 5 give 0.
        int scrollTar = Math.max(0, (position - (visibleCount - 2) + 0) * pageStep);
        // No animator is created when the row is already at the target.
        if (scrollTar != getScrollX()) {
            scrollAnimator = ObjectAnimator.ofInt(this, "scrollX", getScrollX(), scrollTar);
            targetScrollX = scrollTar;
            scrollAnimator.setDuration(400);
            scrollAnimator.start();
        }

    }

    private final OnPageChangeListener pageListener = new OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // called by the pager source, or from setPager(), when the selected page changed
            if (position < 0 || position >= pager.getCount()) {
                return;
            }
            if (position != 0) {
                hasScrolled = true;
            }
            //找到当前播放的位置position 增加当前点的放大效果
            if (pager.getCount() > 0) {
                selectPage(position);
            }
        }
    };

    public void selectPage(int checkedPage) {

        // Mid-animation scrollX is not a multiple of pageStep, so targetScrollX is used for the
        // window start; e.g. scrollX 180, pageStep 36 gives offset 182 and startPage 5.
        final int scrollX = getScrollX();
        final int currentPageScrolled = scrollX;
        final int offset = ((scrollX % pageStep != 0) ? targetScrollX : currentPageScrolled) + 2;
        int startPage = (offset / pageStep);
        int dotsCount = pager.getCount();

        int width = getWidth() > 0 ? getWidth() : indicatorWidth;
        int visibleDotCount = ((offset < 0) ? (width + offset) : width) / pageStep;

        // With seven dots visible, startPage 5 gives endPage 11.
        int endPage = startPage + visibleDotCount - 1;  //-1 since we start counting from 0

        // For a jump rather than a one-step move, the window is rebuilt around checkedPage: the
        // last page sits at the right edge, any other page second from the right. E.g. 20 pages:
        // page 19 gives 13 to 19, page 10 gives 5 to 11.
        if (Math.abs(checkedPage - currentPage) != 1) {
            if (checkedPage == pager.getCount() - 1) {
                startPage = Math.max(0, checkedPage - 7 + 1);
            }
            else {
                startPage = Math.max(0, checkedPage - 7 + 2);
            }
            endPage = startPage + 7 - 1;
        }

        int leftSmallPage = startPage;
        // -1000 is a sentinel meaning no small edge dot on that side: the edge is the selected
        // dot, there are five or fewer pages, or the left edge is page 0.
        if (leftSmallPage == checkedPage || dotsCount <= 5) leftSmallPage = -1000;
        if (leftSmallPage == 0) leftSmallPage = -1000;
        int rightSmallPage = endPage;
        if (rightSmallPage == checkedPage || dotsCount <= 5) rightSmallPage = -1000;
        int i = startPage;

        // Each dot in the window gets its drawable and size: edge dots shrink, the dots next to a
        // small edge fade through the alpha animator, and the rest take the normal or selected
        // scale, all at once because backwards gives zero duration.
        while (i <= endPage) {
            View selectedDot = getChildAt(i);
            if (selectedDot != null) {
                if (checkedPage == i) {
                    selectedDot.setBackgroundResource(selectedDrawableRes);
                }
                else {
                    selectedDot.setBackgroundResource(normalDrawableRes);
                }
                if (i != checkedPage) {
                    if (i == startPage && i != checkedPage && dotsCount > 5 && i != 0) {
                        animateDot(i, true);
                    }
                    else if (i == endPage && i != checkedPage && dotsCount > 5) {
                        animateDot(i, true);
                    }
                    else if ((leftSmallPage + 1 == i) || ((rightSmallPage - 1 == i) && (i != checkedPage))) {
                        animateDotAlpha(i, true);
                    }
                    else {
                        animateDotScale(i, i == checkedPage, true);
                    }
                }
                else {
                    animateDotScale(i, i == checkedPage, true);
                }
            }
            i++;
        }

        // Only one-step moves scroll by a single step; any other change goes through scrollToPage.
        if (Math.abs(currentPage - checkedPage) == 1) {
            if (dotsCount > 5) {
                //向左滑动
                if (checkedPage == startPage && (checkedPage < currentPage || !hasScrolled)) {
                    cancelRunningAnimators();
                    int scrollTar = (checkedPage - 1) * pageStep;
                    int currentScrollX = getScrollX();

                    rewindAnimator = ObjectAnimator.ofInt(this, "scrollX", currentScrollX, scrollTar);
                    targetScrollX = scrollTar;
                    rewindAnimator.setDuration(400);
                    rewindAnimator.start();

                    // Dot startPage - 1 becomes the new small left edge at once; the old right
                    // neighbours, endPage - 1 and endPage - 2, animate over 400 ms only when the
                    // row actually moves.
                    animateDot(startPage - 1, true);
                    if (currentScrollX != scrollTar) {
                        animateDot(endPage - 1, false);
                        animateDotAlpha(endPage - 2, false);
                    }

                }
                else if (checkedPage == endPage && checkedPage > currentPage) {
                    cancelRunningAnimators();
                    int scrollTar = (checkedPage - (visibleCount - 2) + 0) * pageStep;
                    scrollAnimator = ObjectAnimator.ofInt(this, "scrollX", getScrollX(), scrollTar);
                    targetScrollX = scrollTar;
                    scrollAnimator.setDuration(400);
                    scrollAnimator.start();
                    // Dot endPage + 1 becomes the new small right edge at once; the new left edge
                    // and its neighbour shrink and fade over 400 ms.
                    animateDot(endPage + 1, true);
                    if ((offset + pageStep) > 2) {
                        animateDot(startPage + 1, false);
                        animateDotAlpha(startPage + 2, false);
                    }
                    else {
                        animateDot(startPage + 0, false);
                        animateDotAlpha(startPage + 1, false);
                    }
                }
                hasScrolled = true;
            }
        }
        else {
            scrollToPage(checkedPage);
        }
        // Stored after the styling so the next call can tell a one-step move from a jump.
        currentPage = checkedPage;
    }

    /**
     * Returns the scroll position the row rests at or is animating towards, using targetScrollX
     * while scrollX is between steps.
     */
    public int getTranslateX() {
        int scrollX = getScrollX();
        if (scrollX % pageStep != 0) {
            return targetScrollX;
        }
        else {
            return scrollX;
        }
    }

    /**
     * Plays the normal-scale animator reversed on one dot, at once when backwards is true or over
     * 400 ms otherwise; indexes with no child are ignored.
     */
    private void animateDot(int position, boolean backwards) {
        View newDot = getChildAt(position);
        if (newDot != null) {
            if (dotAnimator == null) {
                dotAnimator = AnimatorInflater.loadAnimator(getContext(), normalScaleAnimRes);
            }
            if (dotAnimator.isRunning()) {
                dotAnimator.end();
                dotAnimator.cancel();
            }
            dotAnimator.setInterpolator(new ReverseInterpolator());
            if (backwards) {
                dotAnimator.setDuration(0);
            }
            else {
                dotAnimator.setDuration(400);
            }
            dotAnimator.setTarget(newDot);
            dotAnimator.start();
        }
    }

    /**
     * Keeps separate lazily inflated animators for the selected and normal dot, choosing one by
     * select; backwards again means zero duration.
     */
    private void animateDotScale(int position, boolean select, boolean backwards) {
        if (normalDotAnimator == null) {
            normalDotAnimator = AnimatorInflater.loadAnimator(getContext(), normalScaleAnimRes);

        }
        if (selectedDotAnimator == null) {
            selectedDotAnimator = AnimatorInflater.loadAnimator(getContext(), selectedScaleAnimRes);
        }
        View newDot = getChildAt(position);
        Animator animator = normalDotAnimator;
        if (select) {
            animator = selectedDotAnimator;
        }
        if (newDot != null) {
            if (animator.isRunning()) {
                animator.end();
                animator.cancel();
            }
            if (backwards) {
                animator.setDuration(0);
            }
            else {
                animator.setDuration(400);
            }

            animator.setTarget(newDot);
            animator.start();
        }
    }

    /**
     * Applies the alpha animator to one dot, instantly or over 400 ms, ending any run on the dot
     * it last targeted.
     */
    private void animateDotAlpha(int position, boolean backwards) {
        View newDot = getChildAt(position);
        if (newDot != null) {
            if (dotAlphaAnimator == null) {
                dotAlphaAnimator = AnimatorInflater.loadAnimator(getContext(), alphaAnimRes);
            }
            if (dotAlphaAnimator.isRunning()) {
                dotAlphaAnimator.end();
                dotAlphaAnimator.cancel();
            }

            if (backwards) {
                dotAlphaAnimator.setDuration(0);
            }
            else {
                dotAlphaAnimator.setDuration(400);
            }
            dotAlphaAnimator.setTarget(newDot);
            dotAlphaAnimator.start();
        }
    }


    /**
     * Callers register this observer with their data source so a change in page count rebuilds the
     * dots.
     */
    public DataSetObserver getDataSetObserver() {
        return dataSetObserver;
    }

    private DataSetObserver dataSetObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            super.onChanged();
            if (pager != null) {
                int newCount = pager.getCount();

                // rebuild the dots if the page count changed
                if (newCount != getChildCount()) {
                    // check overflow
                    if (currentPage < newCount) {
                        currentPage = pager.getCurrentItem();
                    }
                    else {
                        currentPage = -1;
                    }
                    rebuildDots();
                }
            }
        }
    };

    /**
     * Adds an extra listener to the pager, and throws until setPager has stored a non-null pager.
     */
    @Deprecated
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        if (pager != null) {
            pager.removePageListener(listener);
            pager.addPageListener(listener);
        }
        else {
            throw new NullPointerException("can not find Viewpager , setViewPager first");
        }
    }

    private void rebuildDots() {
        // Old dots and scroll animators are cleared first so a rebuild never mixes stale children
        // or a running scroll with the new row.
        removeAllViews();
        cancelRunningAnimators();
        int count = pager.getCount();
        if (count > 0) {
            // selected is the current item
            int selected = pager.getCurrentItem();
            int orientation = getOrientation();
            boolean wrapContent = true;
            // stub for gravity calculating
            int offsetLength = 0;
            for (int i = 0; i < count; i++) {
                // Running total of row length; once it passes indicatorWidth, wrapContent stays
                // false for the remaining dots.
                offsetLength += dotWidth + dotMargin + dotMargin;
                if ((offsetLength > getViewWidth())) {
                    wrapContent = false;
                }

                // With six or more dots, or a row wider than the view, the default gravity is
                // left-aligned so scrolling starts at the first dot; shorter rows are centred. An
                // explicit gravity attribute always wins.
                if (!wrapContent || count >= 6) {
                    // dots WRAP_CONTENT won't fit in one screen
                    setGravity(gravity >= 0 ? gravity : Gravity.CENTER_VERTICAL | Gravity.LEFT);
                }
                else {
                    // dots WRAP_CONTENT fits in only one screen
                    setGravity(gravity >= 0 ? gravity : Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                }

                // Only the selected dot gets the selected drawable and template; every other dot
                // gets the neighbour drawable and the normal template.
                if (selected == i || selected - 1 == i || selected + 1 == i) {
                    if (selected == i) {
                        addDot(orientation, selectedDrawableRes, selectedDotTemplate);
                    }
                    else {
                        addDot(orientation, neighborDrawableRes, normalDotTemplate);
                    }
                }
                else {
                    addDot(orientation, neighborDrawableRes, normalDotTemplate);
                }
            }
            // Pushes the remembered page back to the pager only when currentPage is a real page.
            if (currentPage >= 0) {
                pager.setCurrentItem(currentPage);
            }
        }
    }

    private int getViewWidth() {
        return indicatorWidth;
    }

    private void addDot(int orientation, @DrawableRes final int drawableRes, Animator template) {
        // The template is shared by every dot, so any run on the previous dot is ended before it
        // is retargeted.
        if (template.isRunning()) {
            template.end();
            template.cancel();
        }
        View dot = new View(getContext());
        dot.setBackgroundResource(drawableRes);
        addView(dot, dotWidth, dotHeight);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dot.getLayoutParams();
        // Margins go on the axis the dots are laid out along, matching the step size used for
        // scrolling.
        if (orientation == HORIZONTAL) {
            params.leftMargin = dotMargin;
            params.rightMargin = dotMargin;
        }
        else {
            params.topMargin = dotMargin;
            params.bottomMargin = dotMargin;
        }
        dot.setLayoutParams(params);
        int[] location = new int[2];
        getLocationOnScreen(location);
        template.setTarget(dot);
        template.start();
    }


    /**
     * Abstraction over the paging view: the indicator reads count and current item, sets the item
     * after rebuilds, and registers its listener once isReady is true.
     */
    public interface PagerSource {

        int getCount();

        int getCurrentItem();

        void setCurrentItem(int position);

        void addPageListener(OnPageChangeListener listener);

        void removePageListener(OnPageChangeListener listener);

        boolean isReady();
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }


    public int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; e.g. 6dp at density 2.75
        // gives 16.5 + 0.5 = 17.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Width of the default display in pixels, used only as the default for the indicatorWidth
     * attribute.
     */
    public int getScreenWidth() {
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
