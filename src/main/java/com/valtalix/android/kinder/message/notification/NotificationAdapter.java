package com.valtalix.android.kinder.message.notification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.model.KinderMsg;
import com.valtalix.android.kinder.widget.HorizontalSlideView;
import com.valtalix.android.kinder.widget.recycler.BaseRecyclerAdapter2;
import com.valtalix.android.kinder.widget.recycler.ImageBackgroundPresenter;

import java.util.List;

public class NotificationAdapter extends BaseRecyclerAdapter2<KinderMsg> implements HorizontalSlideView.OnSlideOpenListener, HorizontalSlideView.OnSlideCloseListener {

    private int position;
    private HorizontalSlideView currentSlideView;

    @Override
    protected View createItemView(ViewGroup root, int viewType) {
        return LayoutInflater.from(root.getContext())
                .inflate(R.layout.item_notification_list, root, false);
    }

    @Override
    protected ImageBackgroundPresenter createPresenter(int viewType) {
        ImageBackgroundPresenter presenter = new ImageBackgroundPresenter();

        presenter.add(new NotificationPresenter(this));
        presenter.add(new ItemSlidePresenter(this));

        return presenter;
    }

    public void setMessages(List<KinderMsg> messages, boolean append) {

        if (append) {
            addAll(messages);
        } else {
            setList(messages);
        }
        notifyDataSetChanged();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onSlideOpened(HorizontalSlideView view) {
        // close the previously opened item before tracking the new one
        if (currentSlideView != null && currentSlideView != view) {
            if (currentSlideView.isOpened()) {
                currentSlideView.close(true);
            }
        }
        currentSlideView = view;
    }

    @Override
    public void onSlideClosed(HorizontalSlideView slideView) {

    }

    public int getPosition() {
        return position;
    }

    public void removeMessage(long msgId) {
        for (KinderMsg msg : getList()) {
            if (msgId == msg.msgId) {
                getList().remove(msg);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void refreshMessage(long msgId) {
        for (int i = 0; i < getList().size(); i++) {
            if (msgId == getList().get(i).msgId) {
                notifyItemChanged(i);
                break;
            }
        }
    }
}
