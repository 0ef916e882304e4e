/*
 * Shows a list of LikeMeUser cards in a RecyclerView, inflating k_item_like_me for each row. Each
 * row is bound through an ImageBackgroundPresenter that holds a LikeMeContentPresenter. On every
 * bind, the adapter hands the presenters a new ListenerHolder that wraps the listener passed to
 * its constructor. The number of rows shown depends on whether the current user is SVIP.
 */
package com.valtalix.android.kinder.message.recentlike.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.message.recentlike.LikeMeUserActivity;
import com.valtalix.android.kinder.message.recentlike.listener.LikeMeUserListener;
import com.valtalix.android.kinder.message.recentlike.model.LikeMeUser;
import com.valtalix.android.kinder.message.recentlike.presenterV2.LikeMeContentPresenter;
import com.valtalix.android.kinder.widget.recycler.BaseRecyclerAdapter2;
import com.valtalix.android.kinder.widget.recycler.ImageBackgroundPresenter;
import com.valtalix.android.kinder.widget.recycler.PresenterViewHolder;

import java.util.List;

public class LikeMeUserAdapter extends BaseRecyclerAdapter2<LikeMeUser> {

    private LikeMeUserListener listener;

    @Override
    public Object resolveBindObject(PresenterViewHolder.BindArgs bindArgs) {
        return createCardListener(bindArgs);
    }

    /**
     * A null or empty list is ignored, so the previous items stay on screen. A non-empty list
     * replaces them and refreshes the whole list.
     */
    public void setData(List<LikeMeUser> data) {
        if (!CollectionUtils.isEmpty(data)) {
            setList(data);
            notifyDataSetChanged();
        }
    }

    public LikeMeUserAdapter(LikeMeUserListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.k_item_like_me, parent, false);
    }

    @Override
    protected ImageBackgroundPresenter createPresenter(int viewType) {
        ImageBackgroundPresenter presenter = new ImageBackgroundPresenter();
        presenter.add(new LikeMeContentPresenter());
        return presenter;
    }

    // users without SVIP see at most 8 items
    @Override
    public int getItemCount() {
        // For example, 12 loaded items show as 8 for a non-SVIP user and as all 12 for an SVIP
        // user, while 5 items show as 5 either way.
        int count =  super.getItemCount();
        if (!KwaiApp.ME.isSVip() && count > 8) {
            return 8;
        }
        return count;
    }

    public LikeMeUserActivity.ListenerHolder createCardListener(PresenterViewHolder.BindArgs args) {
        return new LikeMeUserActivity.ListenerHolder(listener);
    }
}
