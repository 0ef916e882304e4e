/*
 * Drives the profile list, where position 0 is a header row and every later position is a setting
 * row, each with its own layout and presenter. Each view holder's bind object is a
 * MineListenerHolder that wraps the adapter's listener, so presenters can read the listener by
 * name. The adapter keeps the header presenter it created. refreshItem uses it to redraw the
 * header in place rather than rebinding the row, and clearHeader drops that reference.
 */
package com.valtalix.android.kinder.home.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.recycler.BaseRecyclerAdapter2;
import com.valtalix.android.kinder.widget.recycler.ImageBackgroundPresenter;
import com.valtalix.android.kinder.widget.recycler.PresenterViewHolder;

import java.util.List;

public class MineAdapter extends BaseRecyclerAdapter2<MineItemKey> {

    private MineActionListener listener;

    private MineHeaderPresenter headerPresenter;

    @Override
    public Object resolveBindObject(PresenterViewHolder.BindArgs bindArgs) {
        return newHolder(bindArgs);
    }

    public MineAdapter(MineActionListener listener) {
        this.listener = listener;
    }

    public void setItems(List<MineItemKey> itemList) {
        setList(itemList);
        notifyDataSetChanged();
    }

    /**
     * Finds the row with a probe key that has only key set, so indexOf depends on MineItemKey's
     * equals matching on that field. Index 0 repaints through the header presenter when one is
     * held, and index -1 (key not found) does nothing.
     */
    public void refreshItem(String key) {
        MineItemKey settingItem = new MineItemKey();
        settingItem.key = key;
        int index = getList().indexOf(settingItem);
        if (index == 0 && headerPresenter != null) {
            headerPresenter.updateHeader();
        } else {
            if (index >= 0) {
                notifyItemChanged(index);
            }
        }
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_mine_header, parent, false);
        } else {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_mine_setting, parent, false);
        }
    }

    public MineListenerHolder newHolder(PresenterViewHolder.BindArgs bindArgs) {
        return new MineListenerHolder(listener);
    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Each header holder created overwrites headerPresenter, so only the latest header presenter
     * is reachable from refreshItem.
     */
    @Override
    protected ImageBackgroundPresenter createPresenter(int viewType) {
        ImageBackgroundPresenter presenter = new ImageBackgroundPresenter();
        if (viewType == 1) {
            presenter.addPresenter(new MineSettingPresenter());
        } else if (viewType == 0) {
            headerPresenter = new MineHeaderPresenter();
            presenter.addPresenter(headerPresenter);
        }
        return presenter;
    }

    public void clearHeader() {
        if (headerPresenter != null) {
            headerPresenter = null;
        }
    }
}
