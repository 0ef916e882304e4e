/*
 * Shows the moments list stored under one MomentStore key as vertical pages, and keeps it in sync
 * with that store. Call init first, because it builds the key, the adapter and the page listener.
 * selectMoment then registers this view as the store's data callback, fills the adapter and jumps
 * to the requested moment. Refreshes and load-more requests go out as EventBus events, and results
 * come back through onDataSuccess or onDataError. On the first page, touches are shared with the
 * refresh view, so a downward drag pulls to refresh instead of paging. release undoes the
 * registration and the listeners.
 */
package com.valtalix.android.kinder.home.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valtalix.android.kinder.base.BaseFragment;
import com.valtalix.android.kinder.home.square.SVDetailPagerAdapter;
import com.valtalix.android.kinder.home.square.SquareItemCallback;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.moments.cache.MomentStore;
import com.valtalix.android.kinder.moments.model.NameHolder;
import com.valtalix.android.kinder.moments.model.StringHolder;
import com.valtalix.android.kinder.widget.viewpager.FlexibleVerticalViewPager;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class SVVerticalViewPager extends FlexibleVerticalViewPager implements DataCallback, FlexibleVerticalViewPager.OnLoadMoreListener {

    /**
     * Last selected position. onPageSelected compares the new position against it to tell the
     * direction before overwriting it.
     */
    private int currentPage = 0;

    private SVDetailPagerAdapter adapter;
    private String momentsKey;
    /**
     * Set by onLoadMore and cleared by either data callback; while true, a successful append
     * advances one page.
     */
    private boolean loadingMore;

    /**
     * Direction of the current gesture, latched on the first move after a down; only used while on
     * page 0.
     */
    private boolean movingUp, movingDown;
    private float touchStartY;
    private SVDetailRefreshView refreshView;
    private SquareItemCallback scrollListener;
    /**
     * Mirrors the pager's scroll state as reported to pageListener, so callers can poll it through
     * getScrollState.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE ;


    public SVVerticalViewPager(Context context) {
        super(context);
    }

    public SVVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void init(BaseFragment fragment, SquareItemCallback listener, int source, String name) {
        scrollListener = listener;
        momentsKey = MomentStore.buildKey(source, name);
        adapter = new SVDetailPagerAdapter(fragment, listener, source, name);
        setAdapter(adapter);
        // Keeps one page on each side of the current one alive.
        setOffscreenPageLimit(1);
        // Reset so the first onPageSelected measures direction from page 0.
        currentPage = 0;
        addOnPageChangeListener(pageListener);
        setOnLoadMoreListener(this);
    }

    public void setRefreshLayout(SVDetailRefreshView refreshLayout) {
        refreshView = refreshLayout;
        if (refreshView != null) {
            // A pull on the refresh view posts a NameHolder event carrying this view's key.
            refreshView.setOnRefreshListener(this::postRefreshEvent);
        }
    }

    public void selectMoment(String momentId) {
        // Registered before reading so that later loads for this key reach onDataSuccess and
        // onDataError here.
        MomentStore.getInstance().setDataCallback(momentsKey, this);
        List<Moment> moments = MomentStore.getInstance().getMoments(momentsKey);
        if (adapter != null) {
            adapter.setMoments(moments);
        }
        setHasMore(MomentStore.getInstance().hasMore(momentsKey));

        // Falls back to page 0 when the list is null or empty, the id is empty, or no moment's
        // real id matches. For example, with ids [a, b, c] and momentId "c", index becomes 2.
        int index = 0;
        if (moments != null && !moments.isEmpty() && !TextUtils.isEmpty(momentId)) {
            for (int i = 0; i < moments.size(); i++) {
                Moment moment = moments.get(i);
                if (moment != null && momentId.equals(moment.getRealId())) {
                    index = i;
                    break;
                }
            }
        }
        currentPage = index;
        if (currentPage < 0) {
            currentPage = 0;
        }
        if (index >= 0) {
            setCurrentItem(index);
        }
    }

    public View getCanScrollView() {
        return null;
    }

    private void postRefreshEvent() {
        EventBus.getDefault().post(new NameHolder(momentsKey));
    }

    public int getScrollState(){
        return scrollState;
    }

    public void release() {
        // Reset because pageListener is removed next and will no longer report state changes.
        scrollState = ViewPager.SCROLL_STATE_IDLE;
        removeOnPageChangeListener(pageListener);
        // Unregisters from the store so no callback reaches this view after release.
        MomentStore.getInstance().setDataCallback(momentsKey, null);
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        setAdapter(null);
        if (refreshView != null) {
            refreshView.setOnRefreshListener(null);
            refreshView = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = false;
        // A disabled pager never intercepts, so touches go straight to its children.
        if (isEnabled()) {
            // Only on page 0 does the refresh view watch gestures; the interception decision
            // itself stays with the parent pager.
            if (getCurrentItem() == 0) {
                switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        touchStartY = ev.getY();
                        movingUp = false;
                        movingDown = false;
                        break;
                    }
                }
                if (refreshView != null) {
                    refreshView.dispatchInterceptTouch(ev);
                }
            }
            ret = super.onInterceptTouchEvent(ev);
        }
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = false;
        if (isEnabled()) {
            int current = getCurrentItem();
            // Past the first page, paging behaves normally and the refresh view is not involved.
            if (current > 0) {
                ret = super.onTouchEvent(ev);
            } else {
                switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        touchStartY = ev.getY();
                        movingUp = false;
                        movingDown = false;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // The direction is decided once per gesture, on the first move whose y
                        // differs from the down position.
                        if (!movingUp && !movingDown) {
                            if (ev.getY() < touchStartY) {
                                movingUp = true;
                            } else if (ev.getY() > touchStartY) {
                                movingDown = true;
                            }
                        }
                        break;
                    }
                }
                // A downward drag on page 0 goes only to the refresh view and is consumed here.
                if (movingDown) {
                    if (refreshView != null) {
                        refreshView.dispatchTouch(ev);
                    }
                    // When the drag ends, the pager gets a synthetic cancel so it drops any drag
                    // state it began from the down event.
                    if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                        super.onTouchEvent(MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(),
                                MotionEvent.ACTION_CANCEL, 0, 0, 0));
                    }
                    ret = true;
                } else if (movingUp) {
                    ret = super.onTouchEvent(ev);
                } else {
                    if (refreshView != null) {
                        refreshView.dispatchTouch(ev);
                    }
                    ret = super.onTouchEvent(ev);
                }
            }
        }

        return ret;
    }

    @Override
    public void onDataSuccess(Object args) {
        setHasMore(MomentStore.getInstance().hasMore(momentsKey));
        List<Moment> moments = MomentStore.getInstance().getMoments(momentsKey);

        // The argument is unboxed directly, so it must be a non-null Boolean.
        boolean needUpdate = (Boolean) args;
        if (needUpdate) {
            if (refreshView != null) {
                refreshView.setRefreshing(false);
            }
            adapter.setMoments(moments);
            setCurrentItem(0);

            if (scrollListener != null) {
                scrollListener.setTitle("DOWN_PULL_REFRESH");
            }
        } else {
            adapter.setMoments(moments);
            if (loadingMore) {
                // After a load-more succeeds, the pager moves to the next page so the user lands
                // on the first appended item.
                scrollToNext(true);
            }
        }
        loadingMore = false;
    }

    @Override
    public void onDataError(Throwable error) {
        // Clears the pending load-more and the refresh spinner so a later attempt can start.
        loadingMore = false;
        if (refreshView != null) {
            refreshView.setRefreshing(false);
        }
    }

    public void scrollToNext(boolean smoothScroll) {
        // Does nothing on the last page.
        if (getCurrentItem() < adapter.getCount() - 1) {
            setCurrentItem(getCurrentItem() + 1, smoothScroll);
        }
    }

    public void loadMoreIfNeeded(int index, boolean fromPageSelected) {
        // From a page selection, a request is posted only within the last three pages. With 10
        // pages, indices 7, 8 and 9 post one. Other callers always post.
        if (fromPageSelected) {
            if (index >= adapter.getCount() - 3) {
                EventBus.getDefault().post(new StringHolder(momentsKey));
            }
        } else {
            EventBus.getDefault().post(new StringHolder(momentsKey));
        }
    }

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Moving to a higher position sets the "UP_PULL" title and a lower one sets
            // "DOWN_PULL"; an equal position leaves the title alone.
            if (position > currentPage) {
                if (scrollListener != null) {
                    scrollListener.setTitle("UP_PULL");
                }
            } else if (position < currentPage) {
                if (scrollListener != null) {
                    scrollListener.setTitle("DOWN_PULL");
                }
            }

            loadMoreIfNeeded(position, true);
            adapter.reselectItem(SVVerticalViewPager.this, position);
            // Updated last because the comparisons above need the previous value.
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }
    };

    @Override
    public void onLoadMore() {
        loadingMore = true;
        loadMoreIfNeeded(adapter.getCount() - 1, false);
    }
}
