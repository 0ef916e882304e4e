/*
 * Sets up one emoji page. It fixes the grid at eight columns and, on the first pass only, installs
 * an EmojiAdapter over a copy of the page's items. After the first layout, it spaces three rows to
 * fill the container's height. EmojiPagePresenterInjector fills items, listener and container from
 * PageArgs. They must be set before d() runs, since d() dereferences items and the layout callback
 * reads container. Clicks are filtered before reaching the page listener: a click within 100 ms of
 * the last accepted one is dropped, and so is one on a loading or spacing placeholder.
 */
package com.valtalix.android.kinder.business.im.widget.presenter;

import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.BindView;

import com.smile.gifmaker.mvps.a.a_2;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business.im.widget.adapter.EmojiAdapter;
import com.valtalix.android.kinder.business.im.widget.adapter.EmojiPagerAdapter;
import com.valtalix.android.kinder.business.im.widget.model.EmojiItem;
import com.valtalix.android.kinder.widget.UnScrollGridView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EmojiPagePresenter extends a_2 {
    /**
     * Static, so one 100 ms window is shared by every page and every instance.
     */
    private static long lastClickTime;
    @BindView(R.id.emoji_page)
    UnScrollGridView mGridView;
    List<EmojiItem> items;
    EmojiPagerAdapter.OnEmojiPageClickListener listener;
    ViewGroup container;

    @Override
    protected void d() {
        super.d();

        // Spacing depends on the container's height, which is known only after layout. The
        // listener removes itself after its first run, so the spacing is computed once.
        mGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Resources res = KwaiApp.getAppContext().getResources();
                int paddingTop = res.getDimensionPixelSize(R.dimen.emotion_viewPager_padding_top);
                int paddingBottom = res.getDimensionPixelSize(R.dimen.emotion_viewPager_padding_bottom);
                int emotionSize = res.getDimensionPixelSize(R.dimen.emoji_image_size);
                int numLines = 3; // 3行
                // Example: container height 600, paddings 20 and 20, emoji size 100. That gives
                // 600 - 40 - 300 = 260 px left, and 260 / 2 gaps = 130 px between rows.
                int height =  container.getHeight() - paddingTop - paddingBottom - (numLines * emotionSize);
                int verticalSpacing = height / (numLines - 1);

                mGridView.setVerticalSpacing(verticalSpacing);

                // 移除OnGlobalLayoutListener
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // removeOnGlobalLayoutListener exists only from API 16; older releases offer
                    // only removeGlobalOnLayoutListener.
                    mGridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mGridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        mGridView.setNumColumns(8);

        // The adapter is built only when the grid has none, so later passes through d() keep the
        // first data and listener.
        if (mGridView.getAdapter() == null) {
            // The adapter gets its own copy of items, so later changes to the page list do not
            // reach the grid.
            CopyOnWriteArrayList data = new CopyOnWriteArrayList<>(items.toArray());
            EmojiAdapter adapter = new EmojiAdapter(data);
            adapter.setListener(item -> {
                // 连续点击的情况处理
                if (listener != null && !isFastClick() && !"[my_loading]".equals(item.code) && !"[my_spacing]".equals(item.code)) {
                    listener.onItemClick(item);
                }
            });

            mGridView.setAdapter(adapter);
        }
    }

    private static boolean isFastClick() {
        boolean isFast = false;

        // Only accepted clicks move lastClickTime. Example: accepted at 1000 ms; a click at 1080
        // is fast and dropped, while one at 1150 is accepted and becomes the new reference.
        if (SystemClock.elapsedRealtime() - lastClickTime > 100L) {
            isFast = false;
            lastClickTime = SystemClock.elapsedRealtime();
        } else {
            isFast = true;
        }

        return isFast;
    }
}
