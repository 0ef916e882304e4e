/*
 * A horizontal tab strip that scrolls its single container child and snaps a chosen tab's center
 * onto the anchor x set by setAnchorPointX. Drags move the content freely, because the
 * overScrollBy override ignores the range and overscroll limits. On release the view picks the
 * visible tab under the anchor, or the first or last tab, and starts an OverScroller animation
 * through smoothScrollToChild, which tab clicks also use. computeScroll advances that animation
 * each frame. When it ends, computeScroll reports mSelectedIndex to the OnTabSelectListener and
 * dims every other tab to 0.6 alpha. onInterceptTouchEvent and onTouchEvent share mDragging,
 * mLastTouchX and mActivePointerId to decide when a gesture becomes a drag.
 */
package com.valtalix.android.kinder.camera.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import com.valtalix.android.kinder.camera.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CameraHorizontalScrollView extends FrameLayout {

    /**
     * True once the current gesture has passed the touch slop, or began while the scroller was
     * still moving; both touch handlers set it, and up or cancel clears it.
     */
    private boolean mDragging;

    /**
     * Runs the snap animation that smoothScrollToChild starts and computeScroll advances; whether
     * it has finished also decides how onOverScrolled applies a new position.
     */
    private OverScroller mScroller;

    /**
     * Position of the last motion event.
     */
    private int mLastTouchX;

    /**
     * ID of the active pointer. This is used to retain consistency during
     * drags/flings if multiple pointers are used.
     */
    private int mActivePointerId = -1;

    /**
     * X position of the anchor point that the selected child is centered on.
     */
    private int mAnchorPointX = 0;

    /**
     * Sentinel value for no current active pointer. Used by
     * {@link #mActivePointerId}.
     */
    private static final int INVALID_POINTER = -1;

    private int mOverscrollDistance;

    /**
     * Horizontal travel, in pixels, that a pointer must exceed before a move turns into a drag.
     */
    private int mTouchSlop;

    private static int sAnchorPadding;

    private int mAnchorOffset = 0;

    private static final String TAG = "CameraHorizontalScrollV";

    /**
     * Index of the tab being scrolled to, counted over every container child including GONE ones;
     * it is reported and highlighted when the scroll ends.
     */
    private int mSelectedIndex;


    public interface OnTabSelectListener {
        void onTabSelected(int index);
    }

    /**
     * May stay null, in which case a finished scroll only updates the tabs' alpha.
     */
    private OnTabSelectListener mOnTabSelectListener;

    public CameraHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraHorizontalScrollView(Context context, AttributeSet attrs,
                                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new OverScroller(getContext());
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mOverscrollDistance = configuration.getScaledOverscrollDistance();
        sAnchorPadding = ScreenUtils.dpToPx(10.0F);
    }

    /**
     * Ignores the range, the overscroll limits and the vertical delta. A drag moves scrollX by
     * exactly deltaX with no clamping and keeps scrollY at 0, and false reports that nothing was
     * clamped.
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        onOverScrolled(scrollX + deltaX, 0, false, true);
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Listeners go on the tabs the container holds when inflation finishes; tabs added later
        // get none unless setupChildClickListeners runs again.
        setupChildClickListeners();
    }

    /**
     * Requires child 0 to be a ViewGroup. The index captured here counts every child, GONE ones
     * included, as does the index the release snap selects.
     */
    public void setupChildClickListeners() {
        final ViewGroup childContainer = (ViewGroup) getChildAt(0);
        for (int i = 0; i < childContainer.getChildCount(); i++) {
            final View child = childContainer.getChildAt(i);
            final View firstChild = childContainer.getChildAt(0);
            final int index = i;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectedIndex = index;
                    // Passes the distance from the first child's center to this child's center, so
                    // smoothScrollToChild centers this child on the anchor; a 100 px first child
                    // at 0 and a 100 px child at 300 give 350 - 100 + 50 = 300.
                    smoothScrollToChild(child.getLeft() + child.getWidth() / 2 - firstChild.getRight() + firstChild.getWidth() / 2);
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        final int action = ev.getAction();

        // An ongoing drag keeps every move without repeating the slop test.
        if (action == MotionEvent.ACTION_MOVE && mDragging) {
            return true;
        }

        if (super.onInterceptTouchEvent(ev)) {
            return true;
        }

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                final int x = (int) ev.getX();
                final int y = (int) ev.getY();

                // Touches outside the container's current on-screen bounds are left to the
                // children, so they never start an intercepted drag.
                if (!isTouchInsideFirstChild(x, y)) {
                    mDragging = false;
                    break;
                }

                mLastTouchX = x;
                mActivePointerId = ev.getPointerId(0);

                // A touch landing while the scroller runs counts as a drag at once, so the gesture
                // comes here and onTouchEvent stops the animation instead of a tab taking the
                // touch.
                mDragging = !mScroller.isFinished();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int activePointerId = mActivePointerId;
                if (activePointerId == INVALID_POINTER) {
                    break;
                }

                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    Log.d(TAG, "Invalid pointerId=" + activePointerId
                            + " in onInterceptTouchEvent");
                    break;
                }

                final int x = (int) ev.getX(pointerIndex);
                final int xDiff = Math.abs(x - mLastTouchX);
                // Only horizontal travel counts, so vertical movement alone never makes this view
                // take the gesture.
                if (xDiff > mTouchSlop) {
                    mDragging = true;
                    mLastTouchX = x;
                    // Keeps ancestors from intercepting the rest of the gesture once the drag has
                    // begun.
                    if (getParent() != null)
                        getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mDragging = false;
                mActivePointerId = INVALID_POINTER;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                // onSecondaryPointerUp may have switched pointers, so the reference x is read
                // again from whichever pointer is now active.
                mLastTouchX = (int) ev.getX(ev.findPointerIndex(mActivePointerId));
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = ev.getActionIndex();
                mLastTouchX = (int) ev.getX(index);
                mActivePointerId = ev.getPointerId(index);
                break;
            }
        }
        return mDragging;
    }

    /**
     * Child bounds are in content coordinates; subtracting scrollX maps them to where the child
     * currently sits in this view.
     */
    private boolean isTouchInsideFirstChild(int x, int y) {
        if (getChildCount() > 0) {
            final int translateX = getScrollX();

            final View child = getChildAt(0);
            return y >= child.getTop() && y < child.getBottom()
                    && x >= child.getLeft() - translateX
                    && x < child.getRight() - translateX;
        }

        return false;
    }

    /**
     * Content width beyond the padded viewport, never negative; a 1500 px container in a 1080 px
     * view with no padding gives 420.
     */
    private int getScrollRange() {
        return getChildCount() > 0 ? Math.max(0, getChildAt(0).getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight())) : 0;
    }

    /**
     * Acts only when the lifted finger is the tracked one; the remaining pointer at index 1 or 0
     * takes over, and its x becomes the reference so the drag does not jump.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        if (ev.getPointerId(pointerIndex) != mActivePointerId) {
            return;
        }

        int newIndex = pointerIndex == 0 ? 1 : 0;
        mLastTouchX = (int) ev.getX(newIndex);
        mActivePointerId = ev.getPointerId(newIndex);
    }

    /**
     * Returns true for every event so this view keeps receiving the gesture once it has the down
     * event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                if (getChildCount() == 0) {
                    return false;
                }
                mDragging = !mScroller.isFinished();
                if (mDragging) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                // Stops a running snap where it is; an aborted scroll never reaches the completion
                // branch of computeScroll, so no tab is reported for it.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastTouchX = (int) ev.getX();
                mActivePointerId = ev.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_UP:
                // Only a release that ends a drag snaps; a plain tap leaves the position to the
                // click listeners.
                if (mDragging) {
                    mActivePointerId = INVALID_POINTER;
                    mDragging = false;
                    ViewGroup wrapContent = (ViewGroup) getChildAt(0);

                    // Only visible tabs are snap targets, while mSelectedIndex still takes each
                    // tab's index among all children.
                    List<View> views = new ArrayList<>();

                    for (int i = 0; i < wrapContent.getChildCount(); i++) {
                        if (wrapContent.getChildAt(i).getVisibility() == View.GONE) continue;
                        views.add(wrapContent.getChildAt(i));
                    }
                    View firstView = views.get(0);
                    final View lastView = views.get(views.size() - 1);
                    final View firstChild = wrapContent.getChildAt(0);
                    // The anchor in content coordinates. At or left of the first visible tab's
                    // right edge, or at or right of the last one's left edge, the strip snaps to
                    // that end tab, so a drag past either end comes back.
                    if (mAnchorPointX + getScrollX() <= firstView.getRight()) {
                        mSelectedIndex = wrapContent.indexOfChild(firstView);
                        smoothScrollToChild(firstView.getLeft() + firstView.getWidth() / 2 -
                                firstChild.getRight() + firstChild.getWidth() / 2);
                    } else if (mAnchorPointX + getScrollX() >= lastView.getLeft()) {
                        mSelectedIndex = wrapContent.indexOfChild(lastView);
                        int distance = lastView.getLeft() + lastView.getWidth() / 2 -
                                firstChild.getRight() +
                                firstChild.getWidth() / 2;
                        smoothScrollToChild(distance);
                    } else {

                        // The end tabs were handled above, so only inner tabs are tested; the
                        // first whose bounds hold the anchor, edges included, wins.
                        for (int i = 1; i < views.size() - 1; i++) {
                            View view = views.get(i);
                            if (isViewAtAnchor(views.get(i))) {
                                mSelectedIndex = wrapContent.indexOfChild(view);
                                int distance = view.getLeft() + view.getWidth() / 2 -
                                        firstChild.getRight() +
                                        firstChild.getWidth() / 2;

                                smoothScrollToChild(distance);
                                break;
                            }
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE: {
                final int activePointerId = mActivePointerId;
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    Log.d(TAG, "Invalid pointerId=" + activePointerId + " in onTouchEvent");
                    break;
                }

                final int x = (int) ev.getX(pointerIndex);
                // Positive when the finger moves left, which raises scrollX and moves the content
                // left.
                int deltaX = mLastTouchX - x;
                if (!mDragging && Math.abs(deltaX) > mTouchSlop) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    mDragging = true;
                    // The slop is taken out of the first step so the content does not jump; with a
                    // slop of 8 and a 20 px move left, the strip scrolls 12 px.
                    if (deltaX > 0) {
                        deltaX -= mTouchSlop;
                    } else {
                        deltaX += mTouchSlop;
                    }
                }
                if (mDragging) {
                    mLastTouchX = x;

                    final int range = getScrollRange();

                    // The override does not apply the range passed here, so drags are unbounded
                    // and ACTION_UP brings the strip back onto a tab.
                    overScrollBy(deltaX, 0, getScrollX(), 0, range, 0,
                            mOverscrollDistance, 0, true);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag ends without a snap, leaving the strip where it was.
                if (mDragging && getChildCount() > 0) {
                    mActivePointerId = INVALID_POINTER;
                    mDragging = false;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
        }
        return true;
    }

    /**
     * The scroll ends at firstCenter - anchor + distance. With the first child at 0 and 100 px
     * wide, an anchor of 540 and a distance of 300, that gives 50 - 540 + 300 = -190, so content x
     * 350 shows at x 540.
     */
    public void smoothScrollToChild(int distance) {

        ViewGroup wrapContent = (ViewGroup) getChildAt(0);
        View child = wrapContent.getChildAt(0);

        final int firstViewCenter = child.getLeft() + child.getWidth() / 2;
        int deltaX = firstViewCenter - mAnchorPointX;

        Log.d(TAG, "startScrollto:" + mSelectedIndex +
                ",distance:" + distance + ",diffX:" +
                deltaX + ",firstX:" + firstViewCenter +
                ",firstView.getLeft():" + child.getLeft() +
                ",firstView.getWidth() / 2:" + child.getWidth() / 2 +
                ",getScrollX():" + getScrollX());

        // startScroll takes a delta, so the current scrollX is subtracted to reach that absolute
        // end point from wherever the strip is.
        mScroller.startScroll(getScrollX(), 0, deltaX + (-getScrollX() + distance), 0);

        // The redraw makes the framework call computeScroll, which advances the animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            postInvalidateOnAnimation();
        } else {
            postInvalidate();
        }
    }

    /**
     * Inclusive on both edges, so on a shared edge the earlier tab in the search wins.
     */
    private boolean isViewAtAnchor(View view) {
        int anchorPointX = getScrollX() + mAnchorPointX;
        return anchorPointX <= view.getRight() && anchorPointX >= view.getLeft();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Advance the scroll animation; once it has finished, report the
            // selected tab and highlight it.

            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = mScroller.getCurrX();
            int y = mScroller.getCurrY();

            if (oldX != x || oldY != y) {
                onOverScrolled(x, 0, false, true);
                onScrollChanged(getScrollX(), getScrollY(), oldX, oldY);
                Log.d(TAG, "computeScroll oldX:" + oldX + " !=x:" + x);
            } else {
                Log.d(TAG, "computeScroll x:" + x);
            }

            // True on the frame where the animation reaches its end, so the listener and the alpha
            // update run once per completed snap.
            if (mScroller.isFinished()) {

                Log.d(TAG, "computeScroll isFinished():");

                if (mOnTabSelectListener != null) {
                    mOnTabSelectListener.onTabSelected(mSelectedIndex);
                }
                ViewGroup wrapContent = (ViewGroup) getChildAt(0);
                for (int i = 0; i < wrapContent.getChildCount(); i++) {
                    if (mSelectedIndex != i) {
                        wrapContent.getChildAt(i).setAlpha(0.6f);
                    } else {
                        wrapContent.getChildAt(i).setAlpha(1f);
                    }
                }
            }

            // awakenScrollBars invalidates only when it shows the bars; otherwise a redraw is
            // requested here so computeScroll runs again next frame.
            if (!awakenScrollBars()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    postInvalidateOnAnimation();
                } else {
                    postInvalidate();
                }
            }
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY,
                                  boolean clampedX, boolean clampedY) {
        // While the scroller runs, the scroll fields are set directly and onScrollChanged is
        // called by hand; once it is idle, scrollTo is used instead.
        if (!mScroller.isFinished()) {
            final int oldX = getScrollX();
            final int oldY = getScrollY();
            setScrollX(scrollX);
            setScrollY(scrollY);
            // With hardware acceleration the parent is invalidated over this view's area so the
            // moved content is redrawn.
            if (isHardwareAccelerated() && getParent() instanceof View) {
                ((View) getParent()).invalidate(0, 0, getWidth(), getHeight());
            }
            onScrollChanged(scrollX, scrollY, oldX, oldY);
        } else {
            super.scrollTo(scrollX, scrollY);
        }
        awakenScrollBars();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mOnTabSelectListener = listener;
    }

    /**
     * Anchor x in this view's coordinates, which snaps and clicks center tabs on; setting it does
     * not move the strip until the next snap.
     */
    public void setAnchorPointX(int anchorPointX) {
        mAnchorPointX = anchorPointX;
    }
}
