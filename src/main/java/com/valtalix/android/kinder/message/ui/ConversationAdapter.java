/*
 * Drives the conversation list. Each row gets a fresh SessionHolder as its bind object and a
 * presenter chain picked by view type. Placeholder rows use the empty layout with a full-size
 * presenter, the first conversation row adds an online-status presenter, and other rows get user,
 * conversation and slide presenters. The adapter implements the slide open and close listeners and
 * tracks the last opened slide, so opening another row closes it. updateUser patches or removes a
 * single row when that user's data changes.
 */
package com.valtalix.android.kinder.message.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.logger.Logger;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.message.KinderMessageFragment;
import com.valtalix.android.kinder.message.MessageStore;
import com.valtalix.android.kinder.message.model.ChatMessageHolder;
import com.valtalix.android.kinder.message.presenter.ConversationPresenter;
import com.valtalix.android.kinder.message.presenter.FullSizePresenter;
import com.valtalix.android.kinder.message.presenter.OnlinePresenter;
import com.valtalix.android.kinder.message.presenter.SlidePresenter;
import com.valtalix.android.kinder.message.presenter.UserPresenter;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.widget.HorizontalSlideView;
import com.valtalix.android.kinder.widget.recycler.BaseRecyclerAdapter2;
import com.valtalix.android.kinder.widget.recycler.ImageBackgroundPresenter;
import com.valtalix.android.kinder.widget.recycler.PresenterViewHolder;

import java.util.List;

public class ConversationAdapter extends BaseRecyclerAdapter2<ChatMessageHolder>
        implements HorizontalSlideView.OnSlideOpenListener,
        HorizontalSlideView.OnSlideCloseListener {

    /**
     * The last slide view reported open. onSlideOpen uses it to close that row when a different
     * one opens.
     */
    HorizontalSlideView openedSlide;
    private ProfileListener viewConfig;
    public boolean expanded;
    /**
     * Holds the presenter of the most recently created type-2 row, because each new type-2
     * presenter replaces it. refreshOnline reaches only that one presenter.
     */
    private OnlinePresenter onlinePresenter;

    /**
     * Each bind gets a new SessionHolder that shares the same viewConfig; args is not read.
     */
    @Override
    public Object resolveBindObject(PresenterViewHolder.BindArgs args) {
        return createItemModel(args);
    }

    public ConversationAdapter(ProfileListener viewConfig) {
        this.viewConfig = viewConfig;
    }

    public void refreshOnline() {
        if (onlinePresenter != null) {
            onlinePresenter.refresh();
        }
    }

    public void setExpanded(boolean expanded) {
        if (this.expanded != expanded) {
            this.expanded = expanded;
            // The flag feeds getEmptyType of the placeholder row, but a full refresh happens only
            // when the list has fewer than 3 items. With 3 or more items, the new value is stored
            // without any notify call.
            if (getItemCount() < 3) {
                notifyDataSetChanged();
            }
        }
    }

    public void updateUser(User user) {
        if (user != null) {
            // A probe holder that carries only the user. indexOf finds the row according to how
            // ChatMessageHolder compares, and when no row matches nothing happens.
            ChatMessageHolder holder = new ChatMessageHolder();
            holder.user = user;
            int index = indexOf(holder);

            if (index >= 0) {
                // With imState 2 and a female current user, the row is removed. If
                // it has unread messages, the conversation is marked read first.
                if (user.imState == 2 && KwaiApp.ME.gender == User.Gender.FEMALE) {
                    Logger.debug(tag, "updateUser timeout->" + user.getId());
                    // The conversation is read before the row is removed, because after removal
                    // getItem(index) would return the next row.
                    com.kwai.imsdk.Conversation conversation = getItem(index).message;
                    if (conversation.getUnreadCount() > 0) {
                        MessageStore.getInstance().markMessageRead(conversation);
                    }
                    getList().remove(index);
                    notifyItemRemoved(index);
                } else if (!user.isImSame(getItem(index).user)) {
                    getItem(index).user = user;
                    notifyItemChanged(index);
                } else {
                    Logger.info(tag, "updateUser not change");
                }
            }
        }
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        // View type 1 is the placeholder type from getItemViewType. Types 0 and 2 share the
        // conversation row layout.
        return 1 == viewType ? LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_tab_tips_empty, parent, false)
                : LayoutInflater.from(parent.getContext())
                .inflate(R.layout.kinder_conversation_list_item, parent, false);
    }

    public SessionHolder createItemModel(PresenterViewHolder.BindArgs args) {
        return new SessionHolder(viewConfig);
    }

    @Override
    protected ImageBackgroundPresenter createPresenter(int viewType) {
        Logger.info(tag, "onCreatePresenter->" + viewType);
        ImageBackgroundPresenter presenter = new ImageBackgroundPresenter();

        // Types 0 and 2 get the same chain, except that type 2 inserts the online presenter before
        // the slide presenter.
        if (viewType == 0) {
            presenter.a(new UserPresenter());
            presenter.a(new ConversationPresenter());
            presenter.a(new SlidePresenter(this));
        } else if (2 == viewType) {
            presenter.a(new UserPresenter());
            presenter.a(new ConversationPresenter());
            onlinePresenter = new OnlinePresenter();
            presenter.a(onlinePresenter);
            presenter.a(new SlidePresenter(this));
        } else {
            presenter.a(new FullSizePresenter(new FullSizePresenter.EmptyStateAdapter() {
                @Override
                public int getEmptyType() {
                    // expanded is read on every call, so this follows the current flag rather than
                    // its value when the presenter was built.
                    return expanded ? 1 : 0;
                }
            }));
        }

        return presenter;
    }

    /**
     * True when any item is a placeholder; a null or empty list gives false.
     */
    public boolean hasEmptyItem() {
        List<ChatMessageHolder> data = getList();
        if (data != null && data.size() > 0) {
            for (ChatMessageHolder x : data) {
                if (x instanceof KinderMessageFragment.PlaceholderItem) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // Placeholder rows use the empty layout; the first conversation row also shows online status.
        Logger.info(tag, "getItemViewType->" + position);
        // Example: for [placeholder], position 0 returns 1 because the placeholder test is checked
        // first. For [a, b], a returns 2 and b returns 0.
        return getItem(position) instanceof KinderMessageFragment.PlaceholderItem ? 1 :
                position == 0 ? 2 : 0;
    }

    @Override
    public void onSlideOpen(HorizontalSlideView horizontalSlideView) {
        // The previous row is closed only if it is a different view and still open. The new row
        // becomes the tracked one in every case.
        if (openedSlide != null && openedSlide != horizontalSlideView && openedSlide.isOpened()) {
            openedSlide.close(true);
        }
        openedSlide = horizontalSlideView;
    }

    @Override
    public void onSlideClose(HorizontalSlideView horizontalSlideView) {
        // Resets the closed row's second view: a TextView gets tag false and empty text. 100ms
        // later its width is set back to message_remove_width.
        View second = horizontalSlideView.getSecondView();
        Context context = horizontalSlideView.getContext();
        if (second != null && second instanceof TextView) {
            second.setTag(false);
            ((TextView) second).setText(null);
        }

        second.postDelayed(() -> {
            ViewGroup.LayoutParams layoutParams = second.getLayoutParams();
            layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.message_remove_width);
            second.setLayoutParams(layoutParams);
        }, 100L);
    }
}
