/*
 * Scrolls a horizontal RecyclerView so that an item's left edge reaches a target x. centerItem
 * animates the item to the screen-centred position, and alignItemToOffset jumps it to a given
 * offset. Both do nothing when the item's view holder is not laid out, and log discards its
 * message.
 */
package com.valtalix.android.kinder.camera.util;

import android.support.v7.widget.RecyclerView;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.camera.adapter.BaseViewHolder;

public class RecyclerViewUtils {

    // 不输出日志
    public static void log(String s) {
    }


    /**
     * 居中view
     */
    public static void centerItem(RecyclerView recyclerView, int position) {
        // findViewHolderForAdapterPosition returns null for an item that is not currently laid
        // out, and then nothing scrolls.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            int left = holder.itemView.getLeft();
            int width = holder.itemView.getWidth();

            //中间的坐标
            int x = (ScreenUtils.getScreenWidth(KwaiApp.getAppContext()) - width) / 2;
            log("halfMargin=" + x);

            // x is the left edge that centres the item on screen. Screen width 1080 and item width
            // 200 give x = 440. With left = 300, dis = 140 and the list scrolls by -140, moving
            // the item right.
            if (left < x) {
                //用向右移动
                int dis = x - left;
                log("scroll to right =" + dis);
                recyclerView.smoothScrollBy(-dis, 0);
            } else if (left > x) {
                //向左移动
                int dis = left - x;
                log("scroll to left=" + dis);
                recyclerView.smoothScrollBy(dis, 0);
            }
        }
    }


    /**
     * 水平方向上对齐view
     */
    public static void alignItemToOffset(RecyclerView recyclerView, int position, int offset) {
        // The cast requires the holder at this position to be a BaseViewHolder.
        BaseViewHolder holder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            int left = holder.itemView.getLeft();
            // Only moves the item left; a left edge already at or before offset stays where it is.
            // scrollBy jumps without animation.
            if (left > offset) {
                //向左移动
                int dis = left - offset;
                log("scroll to =" + dis);
                recyclerView.scrollBy(dis, 0);
            }
        }
    }


}
