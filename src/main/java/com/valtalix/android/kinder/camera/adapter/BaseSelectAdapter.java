/*
 * Base RecyclerView adapter that keeps its own item list and a single selected position, and turns
 * taps on item views into selection changes. Subclasses pick the behaviour through three hooks:
 * EventBus registration while attached, a full refresh after each click, and whether tapping the
 * selected item clears the selection. Every list mutator that is asked to refresh goes through
 * requestNotify, which first refreshes an optional wrapper adapter and then calls
 * notifyDataSetChanged. Item ids are the positions themselves, with stable ids switched on in the
 * constructor.
 */
package com.valtalix.android.kinder.camera.adapter;

import android.app.Activity;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.kwai.logger.LogManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class BaseSelectAdapter<T, E extends BaseViewHolder<T>> extends RecyclerView.Adapter<E> {

    /**
     * Appending hashCode makes the log tag distinct for each adapter instance.
     */
    protected String TAG = getClass().getSimpleName() + "@" + hashCode();

    protected List<T> mDataList;

    /**
     * An index into mDataList, or NO_POSITION when nothing is selected; getSelectedItem assumes
     * that any other value is in range.
     */
    protected int mSelectPosition = RecyclerView.NO_POSITION;

    protected Activity mActivity;

    protected OnItemClickListener mOnItemClickListener;

    /**
     * Another adapter that is refreshed whenever this one is; set through setWrapperAdapter.
     */
    protected BaseSelectAdapter<T, E> mWrapperAdapter;

    public boolean shouldRegisterEventBus() {
        return false;
    }

    public boolean notifyDataWhenOnItemClick() {
        return false;
    }

    public boolean canCancelSelect() {
        return false;
    }

    public BaseSelectAdapter(Activity activity) {
        this.mActivity = activity;
        this.mDataList = new ArrayList<>();
        // Stable ids go with getItemId returning the position, so an item's id is its current
        // index.
        setHasStableIds(true);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (shouldRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (shouldRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        LogManager.logInfo(TAG, "onDetachedFromRecyclerView");
    }

    public List<T> dataList() {
        return mDataList;
    }

    public T getSelectedItem() {
        // Returns null when nothing is selected, otherwise the item at the selected index.
        return mSelectPosition == RecyclerView.NO_POSITION ? null : mDataList.get(mSelectPosition);
    }

    @Override
    @CallSuper
    public void onBindViewHolder(E holder, final int position) {
        LogManager.logInfo(TAG, "onBindViewHolder->" + position + "," + mSelectPosition);

        holder.bindViewHolder(mDataList.get(position), position);
        // Each bind subscribes to clicks on the item view. throttleFirst drops further taps within
        // 1000 ms of the first, so a fast double tap acts once.
        RxView.clicks(holder.itemView)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    // position was fixed at bind time, so this bound check ignores clicks that
                    // arrive after the list has shrunk below it.
                    if (position <= mDataList.size() - 1) {
                        // Order matters: the subclass hook, the external listener and the optional
                        // refresh all run before mSelectPosition changes, so they still see the
                        // previous selection. For example, with cancelling allowed and 2 selected,
                        // tapping 2 gives NO_POSITION and tapping 3 gives 3.
                        onItemClickInner(position, mDataList.get(position), holder);
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position);
                        }
                        if (notifyDataWhenOnItemClick()) {
                            requestNotify();
                        }

                        if (canCancelSelect()) {
                            mSelectPosition = mSelectPosition == position ? RecyclerView.NO_POSITION : position;
                        } else {
                            mSelectPosition = position;
                        }
                    }
                });
    }

    /**
     * No-op by default; it receives the clicked item before the selected position is updated.
     */
    protected void onItemClickInner(final int position, T item, E holder) {
    }

    @Override
    public void onViewRecycled(@NonNull E holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public final void setWrapperAdapter(@NonNull BaseSelectAdapter<T, E> wrapperAdapter) {
        this.mWrapperAdapter = wrapperAdapter;
    }

    public final void clear() {
        clear(true);
    }

    /**
     * Empties the list but leaves mSelectPosition unchanged.
     */
    public final void clear(boolean requestNotify) {
        mDataList.clear();
        if (requestNotify) {
            requestNotify();
        }
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    public void setSelectedPosition(int position) {
        this.mSelectPosition = position;
    }

    /**
     * Stores the position without a range check; with requestNotify true, every visible item is
     * rebound.
     */
    public void setSelectedPosition(int position, boolean requestNotify) {
        this.mSelectPosition = position;
        if (requestNotify) {
            requestNotify();
        }
    }

    public final void addDataList(@NonNull List<? extends T> dataList) {
        addDataList(dataList, true);
    }

    public final void addDataList(@NonNull List<? extends T> dataList, boolean requestNotify) {
        mDataList.addAll(dataList);
        if (requestNotify) {
            requestNotify();
        }
    }

    public final void setDataList(@NonNull List<? extends T> dataList) {
        setDataList(dataList, true);
    }

    /**
     * Replaces the contents in place, so the list returned by dataList() remains the same object.
     */
    public final void setDataList(@NonNull List<? extends T> dataList, boolean requestNotify) {
        mDataList.clear();
        mDataList.addAll(dataList);
        if (requestNotify) {
            requestNotify();
        }
    }

    /**
     * Ignores null and any item already present by equals, so a head insert never adds a
     * duplicate; when nothing is added, no refresh happens.
     */
    public final void addToHead(T t, boolean requestNotify) {
        if (t != null && (!mDataList.contains(t))) {
            mDataList.add(0, t);
            if (requestNotify) {
                requestNotify();
            }
        }
    }

    public final void addToHead(T t) {
        addToHead(t, true);
    }

    /**
     * Refreshes the wrapper first and then this adapter.
     */
    public final void requestNotify() {
        if (mWrapperAdapter != null) {
            mWrapperAdapter.requestNotify();
        }
        LogManager.logInfo(TAG, "requestNotify");
        notifyDataSetChanged();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * True when no activity was given or the given one is finishing.
     */
    public boolean isActivityFinishing() {
        return mActivity == null || mActivity.isFinishing();
    }

    public void setOnItemClickListener(OnItemClickListener linstener) {
        mOnItemClickListener = linstener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
