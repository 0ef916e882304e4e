/*
 * Adapter for the top-users list. It uses three view types: ordinary user rows, the final user row
 * (built without a divider), and a bottom indicator footer that appears once 100 or more users are
 * loaded. getItem and getUser return the model for a position and stamp the position into its
 * mIndex, which the item presenter uses to colour the avatar border. Each bind receives a
 * ClickHolder carrying the shared click subject, from which the injectors pass that subject into
 * every row presenter.
 */
package com.valtalix.android.kinder.liveroom.topuser;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.liveroom.topuser.model.LiveTopUser;
import com.valtalix.android.kinder.widget.recycler.BaseRecyclerAdapter2;
import com.valtalix.android.kinder.widget.recycler.ImageBackgroundPresenter;
import com.valtalix.android.kinder.widget.recycler.PresenterViewHolder;
import com.velbeno.utility.ViewUtils;

import io.reactivex.subjects.PublishSubject;

public class LiveTopUsersAdapter extends BaseRecyclerAdapter2 {

    /**
     * The same subject is shared by every row; LiveTopUsersPart subscribes to it.
     */
    private PublishSubject<LiveTopUser> clickSubject;


    public LiveTopUsersAdapter(PublishSubject<LiveTopUser> clickSubject) {
        super();
        this.clickSubject = clickSubject;
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer exists only when hasFooter holds, and it always takes the extra last
        // position.
        if (hasFooter() && position == getItemCount() - 1) {
            return 2;
        }
        // For example, with 100 users the item count is 101, position 100 is type 2 and position
        // 99 is type 1. With 40 users there is no footer and position 39 is type 1.
        if (position == getList().size() - 1) {
            return 1;
        }
        return 0; // item view
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        View view;
        // Types 0 and 1 inflate the same row layout; they differ only in the presenter built for
        // them.
        if (viewType == 2) {
            view = ViewUtils.inflate(parent, R.layout.live_top_user_list_bottom_indicator_layout, false);
        } else if (viewType == 0) {
            view = ViewUtils.inflate(parent, R.layout.live_top_user_list_item_layout, false);
        } else {
            view = ViewUtils.inflate(parent, R.layout.live_top_user_list_item_layout, false);
        }
        return view;
    }

    @Override
    protected ImageBackgroundPresenter createPresenter(int viewType) {
        ImageBackgroundPresenter imageBackgroundPresenter = new ImageBackgroundPresenter();
        // The bottom indicator gets no item presenter
        if (viewType != 2) {
            // Type 0 rows show the divider, and type 1 rows (the final user) hide it.
            if (viewType == 0) {
                imageBackgroundPresenter.add(new LiveTopUserListItemPresenter(false));
            } else {
                imageBackgroundPresenter.add(new LiveTopUserListItemPresenter(true));
            }
        }
        return imageBackgroundPresenter;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer, so the count is the list size or the list size plus one.
        return hasFooter() ? getList().size() + 1 : getList().size();
    }

    @Nullable
    public LiveTopUser getUser(int index) {
        LiveTopUser user = null;
        // The footer position returns null and is left untouched.
        if (getItemViewType(index) == 0 || getItemViewType(index) == 1) {
            user = (LiveTopUser) getList().get(index);
            // Writes the adapter position into the shared model object, so it changes the stored
            // item, not a copy. The border colour reads it on the next bind.
            user.mIndex = index;
        }

        return user;
    }

    // The bottom indicator is shown once the list holds at least 100 users
    private boolean hasFooter() {
        // Also false while no list has been set, which keeps getItemCount from using a null list
        // through this check.
        return getList() != null && getList().size() >= 100;
    }

    @Override
    public Object resolveBindObject(PresenterViewHolder.BindArgs bindArgs) {
        // A new holder is made on each bind, but every holder wraps the same subject.
        ClickHolder clickHolder = new ClickHolder();
        clickHolder.clickSubject = this.clickSubject;
        return clickHolder;
    }

    public class ClickHolder {
        public PublishSubject<LiveTopUser> clickSubject;
    }
}
