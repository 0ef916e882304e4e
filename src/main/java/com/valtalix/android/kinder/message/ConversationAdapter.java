/*
 * Drives a conversation list in which each row's layout and presenter chain are chosen per item
 * and per position. Entries that are `KinderMessageFragment.EmptyMatchItem` get view type 1 and
 * the empty-tips layout, and every other entry gets the conversation row layout. Position 0 is
 * bound through a chain of user, red-hint, conversation, message-item and slide presenters. Every
 * other position gets only a `FullSizePresenter`. The adapter also listens to row slide views: it
 * closes a previously opened one when another opens, and it reshapes the side view when a delete
 * is triggered.
 */
package com.valtalix.android.kinder.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business.im.model.ImMessageBundle;
import com.valtalix.android.kinder.message.presenter.ConversationPresenter;
import com.valtalix.android.kinder.message.presenter.FullSizePresenter;
import com.valtalix.android.kinder.message.presenter.MessageItemPresenter;
import com.valtalix.android.kinder.message.presenter.RedHintPresenter;
import com.valtalix.android.kinder.message.presenter.SlidePresenter;
import com.valtalix.android.kinder.message.presenter.UserPresenter;
import com.valtalix.android.kinder.widget.HorizontalSlideView;
import com.valtalix.android.kinder.widget.recycler.PresenterRecyclerAdapter;
import com.valtalix.android.kinder.widget.recycler.RecyclerPresenter;

public class ConversationAdapter extends PresenterRecyclerAdapter<ImMessageBundle> implements HorizontalSlideView.OnSlideOpenListener, HorizontalSlideView.OnSlideDeleteListener {

    public boolean fullSize;
    /**
     * Last slide view reported as opened, so that it can be closed when a different row opens.
     */
    HorizontalSlideView openSlideView;

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        // View type 1 is returned by `getItemViewType` only for `EmptyMatchItem` entries.
        if (1 == viewType) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.message_tab_tips_empty, parent, false);
        } else {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.kinder_conversation_list_item, parent, false);
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    protected RecyclerPresenter createBinder(int position) {
        RecyclerPresenter presenter = new RecyclerPresenter();
        // The presenter chain is picked by position, not by view type. `SlidePresenter` gets this
        // adapter so that slide open and delete events come back here.
        if (position == 0) {
            // `fullSize` is overwritten on every binder creation, so it only reflects the branch
            // taken for the most recently created binder.
            fullSize = false;
            presenter.addPresenter(new UserPresenter());
            presenter.addPresenter(new RedHintPresenter());
            presenter.addPresenter(new ConversationPresenter());
            presenter.addPresenter(new MessageItemPresenter());
            presenter.addPresenter(new SlidePresenter(this));
        } else {
            fullSize = true;
            presenter.addPresenter(new FullSizePresenter());
        }
        return presenter;
    }

    @Override
    public int getItemViewType(int position) {
        if (getItem(position) instanceof KinderMessageFragment.EmptyMatchItem) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onSlideOpen(HorizontalSlideView slideView) {
        // Only a different slide view that is still open gets closed. Reopening the same view just
        // records it again.
        if (openSlideView != null && openSlideView != slideView && openSlideView.isOpen()) {
            openSlideView.close(true);
        }
        openSlideView = slideView;
    }

    @Override
    public void onSlideDelete(HorizontalSlideView slideView) {
        final View descView = slideView.getSecondView();
        final Context context = slideView.getContext();
        if (descView != null && descView instanceof TextView) {
            // The side view is tagged `FALSE` and its text is cleared before its width changes.
            descView.setTag(Boolean.FALSE);
            ((TextView) descView).setText(null);
        }
        // The width change is posted 100 ms later on the view's message queue. The new width comes
        // from the `message_remove_width` dimension.
        descView.postDelayed(() -> {
            ViewGroup.LayoutParams params = descView.getLayoutParams();
            params.width = context.getResources().getDimensionPixelSize(R.dimen.message_remove_width);
            descView.setLayoutParams(params);
        }, 100);

    }

    /**
     * Returns whatever the latest `createBinder` call left in `fullSize`.
     */
    public boolean isFullSize() {
        return fullSize;
    }

}
