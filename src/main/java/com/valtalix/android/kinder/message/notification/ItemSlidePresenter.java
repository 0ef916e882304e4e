/*
 * Handles the swipe-to-delete behaviour and the top and bottom shade views of one notification
 * row. On each bind, it picks which shades to show from three values: the row's position, the list
 * size and the adapter's getPosition() index. It also reports slide openings to the adapter. The
 * delete button removes the message on the server and, once that succeeds, removes it from the
 * adapter.
 */
package com.valtalix.android.kinder.message.notification;

import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.model.KinderMsg;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.widget.HorizontalSlideView;
import com.valtalix.android.kinder.widget.recycler.ImageBackgroundPresenter;

public class ItemSlidePresenter extends ImageBackgroundPresenter {

    NotificationAdapter adapter;
    KinderMsg msg;
    /**
     * Index of this row in the adapter. onBind compares it with adapter.getPosition() and
     * getItemCount(), so it must be current before binding.
     */
    int position;
    @Nullable
    @BindView(R.id.sliding_layout)
    HorizontalSlideView mSlideView;
    @Nullable
    @BindView(R.id.btn_delete)
    View mDeleteView;
    @BindView(R.id.view_item_shade_up)
    View mItemShadeTop;
    @BindView(R.id.view_item_shade_bottom)
    View mItemShadeBottom;

    public ItemSlidePresenter(NotificationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void onBind() {
        super.onBind();

        // The top shade goes on the row at adapter.getPosition() and on row 0. The bottom shade
        // goes on the row just before adapter.getPosition() and on the last row. Example: with
        // getPosition() 3 and 10 items, rows 0 and 3 get the top shade and rows 2 and 9 the bottom
        // one. A single-item list gets both on its only row.
        boolean isFirst = position == adapter.getPosition();
        boolean isSecondLast = position == adapter.getPosition() - 1;

        if (position == 0) {
            isFirst = true;

        }

        if (position == adapter.getItemCount() - 1) {
            isSecondLast = true;
        }

        // Both shades are hidden first, so a recycled view drops what an earlier row showed. A row
        // that matches no case keeps both hidden.
        ViewUtils.hide(mItemShadeTop);
        ViewUtils.hide(mItemShadeBottom);
        if (isFirst && isSecondLast) {
            ViewUtils.show(mItemShadeTop);
            ViewUtils.show(mItemShadeBottom);
        } else if (isFirst) {
            ViewUtils.show(mItemShadeTop);
            ViewUtils.hide(mItemShadeBottom);
        } else if (isSecondLast) {
            ViewUtils.hide(mItemShadeTop);
            ViewUtils.show(mItemShadeBottom);
        }

        // The slide view is optional in the layout, so slide handling is skipped when it is
        // absent.
        if (mSlideView != null) {
            mSlideView.setOnSlideListener(new HorizontalSlideView.OnSlideCloseListener() {
                @Override
                public void onSlide(HorizontalSlideView slideView) {
                    // Each opening is reported to the adapter together with the view that opened.
                    adapter.onSlideOpened(slideView);
                }
            });
            mSlideView.setOffsetDelta(0.33f);
            // Called on every bind, so slide state left over from an earlier row shown in this
            // view is reset.
            mSlideView.resetSlide(false);
        }
        ClickUtils.setClickListener(mDeleteView, view -> {
            deleteMsg(msg.msgId);
        });
    }


    private void deleteMsg(long msgId) {
        // On success a toast is shown and the adapter drops the row by id. On failure an error
        // toast with the remove_fail text is shown and the list is left as it was.
        KwaiApp.getKinderService().delMsg(msgId).subscribe(response -> {
            ToastUtil.showToast(R.string.remove_success);
            if (adapter != null) {
                adapter.removeMessage(msgId);
            }
        }, throwable -> {
            ExceptionHandler.showErrorRes(throwable, R.string.remove_fail);
        });
    }
}
