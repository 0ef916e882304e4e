/*
 * Keeps a list filled page by page: load asks the subclass for an Observable of the next page
 * through createSource and subscribes it, and handleResult folds each page into items through
 * checkHasMore and appendPage. On a first load, when canLoadInBackground returns true, fetchPage
 * runs on a shared executor and its result is posted to the main thread; the Observable may then
 * be subscribed as well. The flags requesting, reloadRequested and hasMore gate load, and
 * handleResult, handleError and cancel2 reset them. Listeners get start, finish and error
 * callbacks that say whether the first page was being loaded.
 */
package com.allarex.retrofit;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.allarex.pagelist.PageList;
import com.allarex.pagelist.PageListener;
import com.allarex.retrofit.utils.RetrofitSchedulers;
import com.kwai.async.AsyncExecutor;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public abstract class AbstractPageList<PAGE, MODEL> implements PageList<PAGE, MODEL> {

    /**
     * 用来加载
     */
    private static final ExecutorService loadExecutor = AsyncExecutor.newExecutor("retrofit-page-list");

    /**
     * Background results are posted here with this instance as token, so cancel2 can drop pending
     * ones with removeCallbacksAndMessages(this).
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Consumer<PAGE> pageConsumer = new Consumer<PAGE>() {
        @Override
        public void accept(PAGE page) throws Exception {
            handleResult(page, false);
        }
    };

    private final Consumer<? super Throwable> errorConsumer = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            handleError(throwable);
        }
    };


    /**
     * Starts true so the first load passes the guard; it is then set by checkHasMore after each
     * page, and set to false when createSource returns null.
     */
    private boolean hasMore = true;
    private boolean requesting;
    protected boolean loadingInBackground;
    /**
     * Set by invalidate; it makes isFirstLoad true and lets load run even when hasMore is false,
     * until a result, error or cancel ends the request.
     */
    private boolean reloadRequested;

    private PAGE lastPage;
    private final List<MODEL> items = new ArrayList<>();
    private final List<PageListener> listeners = new ArrayList<>();
    private Observable<PAGE> pageSource;
    private Disposable subscription;
    private Future loadTask;

    protected AbstractPageList() {
    }

    @Override
    public final void load() {
        // A request already in flight, or no more pages without a pending reload, makes load a
        // no-op, so requests never overlap.
        if (requesting || (!hasMore && !reloadRequested))
            return;
        pageSource = createSource();
        // A null source ends paging with no listener callback at all.
        if (pageSource == null) {
            hasMore = false;
            return;
        }
        requesting = true;
        // Only a first load (no page yet, or after invalidate) may take the background path.
        if (isFirstLoad() && canLoadInBackground()) {
            loadingInBackground = true;
            loadInBackground();
        } else {
            loadingInBackground = false;
            subscribeSource();
        }
    }

    @Override
    public void refresh2() {
        invalidate();
        load();
    }

    /**
     * 标记为需要重新加载，下一次{@linkplain #load()}结束后重置
     */
    public final void invalidate() {
        reloadRequested = true;
    }

    public boolean canLoadInBackground() {
        return false;
    }

    /**
     * 后台加载完成后，是否仍然订阅{@linkplain #createSource()}返回的请求
     *
     * @return true, 后台加载完成后继续订阅请求；后台加载结果为null时总会订阅
     */
    public boolean reloadOnError() {
        return false;
    }

    /**
     * 在后台线程执行，同步加载一页数据
     *
     * @return 加载到的数据
     */
    protected PAGE fetchPage() throws Exception {
        return null;
    }

    @Override
    public final void addListener(PageListener listener) {
        listeners.add(listener);
    }

    @Override
    public final void removeListener(PageListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            // unsubscribeOn returns a new Observable, so it only affects subscriptions made from
            // pageSource afterwards.
            if (pageSource != null)
                pageSource = pageSource.unsubscribeOn(RetrofitSchedulers.UNSUBSCRIBE);
            if (subscription != null && !subscription.isDisposed()) {
                subscription.dispose();
                // Once disposed, no result or error will arrive, so requesting is cleared here to
                // allow a later load.
                requesting = false;
            }
        }
    }

    @Override
    public final boolean hasMore() {
        return hasMore;
    }

    /**
     * 获取下一页数据请求，之后会被订阅
     *
     * @return 获取下一页的请求，返回null表示没有更多
     */
    protected abstract Observable<PAGE> createSource();

    /**
     * 判断是还有更多
     *
     * @param page 最新加载的一页数据
     * @return true, 表示有更多
     */
    protected abstract boolean checkHasMore(PAGE page);

    /**
     * 追加数据到items中
     *
     * @param page  最新加载的一页数据
     * @param items 保存加载结果的列表
     */
    protected abstract void appendPage(PAGE page, final List<MODEL> items);

    public final boolean isFirstLoad() {
        // clear2 keeps lastPage, so after it this stays false until invalidate is called.
        return lastPage == null || reloadRequested;
    }

    private void subscribeSource() {
        notifyStart(isFirstLoad(), false);
        if (pageSource != null) {
            subscription = pageSource
                    .subscribe(pageConsumer, errorConsumer);
        } else {
            handleResult(null, false);
        }
    }

    //在后台线程通过fetchPage加载，结果在主线程处理
    private void loadInBackground() {
        notifyStart(isFirstLoad(), true);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                PAGE result = null;
                try {
                    // An exception is printed and leaves result null; the finally block still
                    // posts it, so handleResult falls back to subscribing the Observable.
                    result = fetchPage();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    postResult(result);
                    loadTask = null;
                }
            }
        };
        loadTask = loadExecutor.submit(task);
    }

    private void postResult(final PAGE result) {
        mainHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                handleResult(result, true);
            }
        }, this, SystemClock.uptimeMillis());
    }

    private void handleResult(PAGE page, boolean fromBackground) {
        boolean shouldTerminate = true;
        // Example: fetchPage returns null, so subscribeSource starts the Observable and
        // shouldTerminate stays false, which keeps requesting set until that subscription
        // delivers. If reloadOnError returns true, the same happens after a non-null background
        // page, and that page is still applied below.
        if (fromBackground && (reloadOnError() || page == null)) {
            subscribeSource();
            shouldTerminate = false;
        }

        // Read before lastPage is assigned; on the first page this is true, and afterwards
        // isFirstLoad turns false.
        boolean isEmpty = isFirstLoad();
        if (page != null) {
            hasMore = checkHasMore(page);
            // items is never cleared here, so on a reload appendPage decides whether old items are
            // replaced or kept.
            appendPage(page, items);
            lastPage = page;
            notifyFinish(isEmpty, fromBackground);
        }

        // The request ends here unless a follow-up subscription was started above.
        if (shouldTerminate) {
            requesting = false;
            reloadRequested = false;
            pageSource = null;
        }
    }

    private void notifyFinish(boolean isEmpty, boolean fromBackground) {
        for (PageListener listener : listeners)
            listener.onFinishLoading(isEmpty, fromBackground);
    }

    private void notifyStart(boolean isEmpty, boolean fromBackground) {
        for (PageListener listener : listeners)
            listener.onStartLoading(isEmpty, fromBackground);
    }

    @Override
    public void clear2() {
        // Only items are cleared; hasMore and lastPage stay as they were.
        items.clear();
    }

    public final int size2() {
        return items.size();
    }

    @Override
    public final boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public final List<MODEL> getItems() {
        return items;
    }

    /**
     * items and hasMore stay untouched, so the failed page can be requested again by calling load.
     */
    public void handleError(Throwable throwable) {
        boolean isEmpty = isFirstLoad();
        requesting = false;
        reloadRequested = false;
        pageSource = null;
        for (PageListener listener : listeners)
            listener.onError(isEmpty, throwable);
    }

    @Override
    public void cancel2() {
        // Listeners get onError with a null throwable when a request was running, or when paging
        // had ended without a pending reload.
        if (requesting || (!hasMore && !reloadRequested))
            handleError(null);
        if (loadTask != null) {
            // cancel(true) interrupts fetchPage if it is running; a result it already posted is
            // removed below by token.
            loadTask.cancel(true);
            loadTask = null;
        }
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        mainHandler.removeCallbacksAndMessages(this);
        requesting = false;
        reloadRequested = false;
        pageSource = null;
    }
}
