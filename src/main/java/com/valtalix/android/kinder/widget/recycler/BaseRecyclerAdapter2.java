/*
 * Connects RecyclerView's holder lifecycle to presenters. Creating a holder builds the item view
 * and a presenter for its view type, then adds any presenters from the optional provider. Binding
 * writes the item, position, fragment, page list owner and the shared extras map onto the holder
 * before calling the presenter's bind. Attach and detach keep a list of on-screen holders, which
 * pauseAll, resumeAll and releaseHolders walk. Recycling a holder unbinds its presenter.
 */
package com.valtalix.android.kinder.widget.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.allarex.pagelist.PageListOwner;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基于Presenter绑定数据的RecyclerView Adapter
 *
 * @see BaseRecyclerAdapter
 */

public abstract class BaseRecyclerAdapter2<T> extends BaseRecyclerAdapter<RecyclerView.ViewHolder, T> {
    /**
     * createHolder calls this once for each holder it creates, passing the holder's view type.
     */
    public interface PresenterProvider {
        com.smile.gifmaker.mvps.a.a_2[] getPresenters(int viewType);
    }

    /**
     * fragment and pageContext are handed to every holder in bindHolder. fragment is set through
     * setFragment.
     */
    protected BaseFragment fragment;
    protected PageListOwner pageContext;
    private PresenterProvider presenterProvider;

    /**
     * One map for the whole adapter; each bind rewrites its "isLast" entry before passing the map
     * to the holder.
     */
    private final Map<String, Object> extras = new HashMap<>();

    /**
     * Holders currently attached to the window, added on attach and removed on detach.
     * releaseHolders empties it.
     */
    private final List<PresenterViewHolder> attachedHolders = new ArrayList<>();

    /**
     * Per-instance label of simple class name, '@' and hashCode, for example "FeedAdapter@1234".
     */
    protected String tag = getClass().getSimpleName() + "@" + hashCode();


    // implement for RecyclerView.Adapter

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns holders made by createHolder.
        bindHolder((PresenterViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        attachHolder((PresenterViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        detachHolder((PresenterViewHolder) holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        unbindHolder((PresenterViewHolder) holder);
    }

    // 创建该viewType对应的Presenter
    protected abstract RecyclerPresenter createPresenter(int viewType);

    // 建议实现:
    // LayoutInflater.from(parent.getContext()).inflate(R.layout.x, parent, false)
    protected abstract View createItemView(ViewGroup parent, int viewType);


    // 创建Holder，并把presenterProvider提供的Presenter加到该viewType的Presenter中
    public final PresenterViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = createItemView(parent, viewType);
        RecyclerPresenter presenter = createPresenter(viewType);
        if (presenterProvider != null) {
            com.smile.gifmaker.mvps.a.a_2[] presenters = presenterProvider.getPresenters(viewType);
            // The provider must return an array, not null, or this loop throws. Each entry is
            // added to the presenter created for this view type.
            for (com.smile.gifmaker.mvps.a.a_2 p : presenters) {
                presenter.add(0, p);
            }
        }
        return new PresenterViewHolder(view, presenter);
    }

    // 绑定数据，resolveBindObject返回非空且不同于BindArgs的对象时一并传给Presenter
    public void bindHolder(PresenterViewHolder holder, int position) {
        // Storing the item and position as view tags lets code that only has the itemView read
        // them back.
        holder.itemView.setTag(R.id.item_view_bind_data, getItem(position));
        holder.itemView.setTag(R.id.item_view_position, position);
        holder.setFragment(fragment);
        holder.setPageListOwner(pageContext);
        holder.setPosition(position);
        // Example: with 10 items, binding position 9 sets "isLast" true and any other position
        // sets it false. Because the map is shared, the value reflects the latest bind.
        if (position == getItemCount() - 1) {
            putExtra("isLast", true);
        } else {
            putExtra("isLast", false);
        }
        holder.setExtras(extras);
        // A null result, or bindArgs itself, uses the two-argument bind. Any other object is
        // passed as an extra third argument.
        Object bindObject = resolveBindObject(holder.bindArgs);
        if (bindObject == null || bindObject == holder.bindArgs) {
            holder.presenter.bind(getItem(position), holder.bindArgs);
        } else {
            holder.presenter.bind(getItem(position), holder.bindArgs, bindObject);
        }
    }

    // 子类可重写，返回额外绑定到Presenter上的对象
    public  Object resolveBindObject(PresenterViewHolder.BindArgs bindArgs) {
        return null;
    }

    /**
     * Unbinds the presenters of all child views still attached to the RecyclerView.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Only children still attached are visited. Holders that are not PresenterViewHolder are
        // skipped.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (holder instanceof PresenterViewHolder) {
                ((PresenterViewHolder) holder).presenter.unbind();
            }
        }
    }

    public void unbindHolder(PresenterViewHolder holder) {
        holder.presenter.unbind();
    }

    public void detachHolder(PresenterViewHolder holder) {
        // The base adapter is notified first, then the holder leaves the list that pauseAll and
        // resumeAll walk.
        super.onViewDetachedFromWindow(holder);
        attachedHolders.remove(holder);
    }

    public void attachHolder(PresenterViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        attachedHolders.add(holder);
    }

    public void releaseHolders() {
        // Every tracked presenter is unbound, and then the list is cleared so later pause or
        // resume calls reach nothing.
        for (PresenterViewHolder holder : attachedHolders) {
            if (holder != null) {
                holder.presenter.unbind();
            }
        }
        attachedHolders.clear();
    }

    public void pauseAll() {
        for (PresenterViewHolder holder : attachedHolders) {
            if (holder != null) {
                holder.presenter.pause();
            }
        }
    }

    public void resumeAll() {
        for (PresenterViewHolder holder : attachedHolders) {
            if (holder != null) {
                holder.presenter.resume();
            }
        }
    }


    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * An existing value under the same key is replaced.
     */
    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }
}
