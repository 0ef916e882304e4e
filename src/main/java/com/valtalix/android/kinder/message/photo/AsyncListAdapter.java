/*
 * Loads list items off the main thread and shows them in a RecyclerView adapter. A subclass
 * supplies loadInBackground, and loadData runs it in an AsyncTask on the shared background
 * executor. The result comes back in onPostExecute and goes to deliverData, which replaces the
 * items, refreshes the view and tells the DataListener. Only one load runs at a time, and reset
 * cancels a running load so the next loadData starts a new one.
 */
package com.valtalix.android.kinder.message.photo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import com.kwai.async.AsyncExecutor;
import com.valtalix.android.kinder.widget.recycler.BaseRecyclerAdapter;
import com.velbeno.utility.AsyncTask;

import java.util.Collection;

public abstract class AsyncListAdapter<T, VH extends RecyclerView.ViewHolder> extends BaseRecyclerAdapter<VH, T> {

    protected DataListener<T> listener;
    AsyncTask<Bundle, Integer, Collection<T>> loadTask;

    private DeliverRunnable deliverRunnable;
    private Handler mainHandler;

    private Context context;

    public AsyncListAdapter(Context context) {
        mainHandler = new Handler(context.getMainLooper());
        deliverRunnable = new DeliverRunnable();
        this.context = context;
    }

    public void setDataListener(DataListener<T> listener) {
        this.listener = listener;
    }


    public void loadData(final Bundle args) {

        // While a load is running and not cancelled, the call is ignored and its args are dropped,
        // so two loads never race to replace the items.
        if (loadTask != null && !loadTask.isCancelled()) {
            return;
        }

        loadTask = new AsyncTask<Bundle, Integer, Collection<T>>() {
            @Override
            protected Collection<T> doInBackground(Bundle... contexts) {
                Bundle context = null;
                if (contexts != null && contexts.length > 0) {
                    context = contexts[0];
                }
                // The running task is passed in so the implementation can check isCancelled
                // between steps.
                return loadInBackground(this, context);
            }
            @Override
            protected void onPostExecute(Collection<T> datas) {
                // A result that arrives after cancel is thrown away. Clearing loadTask is what
                // lets the next loadData start a new task.
                if (!isCancelled()) {
                    deliverData(datas);
                }
                loadTask = null;
            }
            @Override
            protected void onCancelled() {
                // Clears the field only if it still holds this task, so a late cancel callback
                // from an older task cannot drop a newer one.
                if (loadTask == this) {
                    loadTask = null;
                }
            }
        };
        loadTask.executeOnExecutor(AsyncExecutor.getBackgroundExecutor(), args);
    }

    /** Drops a load still running and the items, so the next loadData starts afresh. */
    public void reset() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        clear();
        notifyDataSetChanged();
    }

    /**
     * 发送数据入口
     */
    public void deliverData(Collection<T> datas) {
        // Replaces the whole list rather than appending. It also calls notifyDataSetChanged, so it
        // must run on the main thread, as it does when called from onPostExecute.
        clear();
        addAll(datas);
        notifyDataSetChanged();
        if (listener != null) {
            listener.onDataDelivered(datas);
        }
    }

    // 在后台实现加载
    protected abstract Collection<T> loadInBackground(AsyncTask<Bundle, Integer, Collection<T>> loadTask, Bundle context);

    public interface DataListener<T> {
        void onItemDelivered(T data);
        // 发送所有的数据通知
        void onDataDelivered(Collection<T> datas);
    }


    /**
     * 向监听者发送待发送的单条数据
     */
    private class DeliverRunnable implements Runnable {
        private T pendingItem;

        @Override
        public synchronized void run() {
            // Nothing is sent unless both a listener and a pending item are set.
            if (listener != null && pendingItem != null) {
                listener.onItemDelivered(pendingItem);
            }
        }
    }
}
