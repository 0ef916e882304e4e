/*
 * Feeds a grid of emoji cells from a CopyOnWriteArrayList of EmojiItem. For each cell, getView
 * inflates emoji_item when no recycled view is given. It packs that position's item and the
 * adapter's current click listener into an ItemArgs. It then gives a fresh EmojiPresenter the view
 * first and an array holding that ItemArgs second. The listener must be set before cells are
 * built, because each ItemArgs takes the listener held at that moment.
 */
package com.valtalix.android.kinder.business.im.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business.im.widget.model.EmojiItem;
import com.valtalix.android.kinder.business.im.widget.presenter.EmojiPresenter;

import java.util.concurrent.CopyOnWriteArrayList;

public class EmojiAdapter extends BaseAdapter {
    private CopyOnWriteArrayList<EmojiItem> items;
    private OnEmojiClickListener listener;

    public EmojiAdapter(CopyOnWriteArrayList<EmojiItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so the grid shows nothing.
        int count = 0;

        try {
            if (items != null) {
                count = items.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        return getEmojiItem(position);
    }

    public EmojiItem getEmojiItem(int position) {
        EmojiItem item = null;

        try {
            // A null list or an out-of-range position returns null rather than throwing.
            item = items.get(position);
        } catch (Exception e) {
            // ignore
        }

        return item;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id names the same item only while the list keeps its
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.emoji_item, parent, false);
        }

        // A new presenter is made on every call, including calls with a recycled row view.
        EmojiPresenter presenter = new EmojiPresenter();
        ItemArgs args = new ItemArgs();
        // Unlike getEmojiItem, this lookup has no guard, so position must lie within the list.
        args.item = items.get(position);
        args.listener = listener;
        presenter.a(convertView);
        presenter.a(new Object[]{args});

        return convertView;
    }

    public void setListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    public interface OnEmojiClickListener {
        void onItemClick(EmojiItem item);
    }

    /**
     * EmojiAdapterInjector reads this holder by name: "emoji_data" yields item and
     * "item_click_listener" yields listener.
     */
    public class ItemArgs {
        EmojiItem item;
        EmojiAdapter.OnEmojiClickListener listener;
    }
}
