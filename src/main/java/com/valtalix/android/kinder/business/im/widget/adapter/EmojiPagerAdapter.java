/*
 * Lays out emotion packages as ViewPager pages. The page total is the sum of
 * EmotionPager.countPages over all packages. Each page view is inflated once from emoji_page and
 * filled by an EmojiPageViewHolder. It is then cached in pageViews by position and reused when the
 * pager asks for that page again. The holder gives a fresh EmojiPagePresenter the page view, then
 * a PageArgs holding the page's emoji list, the pager container and the adapter's listener. That
 * listener is read only when a page is first built, so setListener must come before pages are
 * instantiated.
 */
package com.valtalix.android.kinder.business.im.widget.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business.im.util.EmotionPager;
import com.valtalix.android.kinder.business.im.widget.model.EmojiItem;
import com.valtalix.android.kinder.business.im.widget.presenter.EmojiPagePresenter;
import com.valtalix.android.kinder.business.message.model.EmotionPackage;

import java.util.List;

public class EmojiPagerAdapter extends PagerAdapter {
    private List<EmotionPackage> packages; // 表情包页面
    private int pageCount; // 表情包总页数
    private View[] pageViews;
    private OnEmojiPageClickListener listener;

    public EmojiPagerAdapter(List<EmotionPackage> packages) {
        this.packages = packages;
        // The count is taken once here, and the cache array is sized from it. For example, two
        // packages of 3 and 2 pages give 5 slots, and that size does not change if the list
        // changes later.
        this.pageCount = getCount();
        this.pageViews = new View[pageCount];
    }

    public List<EmotionPackage> getEmotionPackages() {
        return packages;
    }

    @Override
    public int getCount() {
        int count = 0;

        // packages must be non-null, since it is iterated without a check.
        for (EmotionPackage ep : packages) {
            count += EmotionPager.countPages(ep);
        }

        return count;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View pageView;
        // Reusing the cached view keeps a page's grid and presenter when the pager recreates a
        // page it destroyed earlier.
        if (pageViews != null && pageViews[position] != null) {
            pageView = pageViews[position];
        } else {
            pageView = LayoutInflater.from(container.getContext()).inflate(R.layout.emoji_page, container, false);
            PageHolder pageHolder = createPageHolder(pageView, getPageCount(position));

            if (pageHolder != null) {
                pageHolder.renderPage(position, container);
            }

            // Stored only after rendering, so the next request for this position takes the cached
            // branch.
            pageViews[position] = pageView;
        }

        // A cached view may still have a parent. It is detached first because addView on a view
        // that already has a parent throws IllegalStateException.
        if (pageView.getParent() != null) {
            ((ViewGroup) pageView.getParent()).removeView(pageView);
        }

        container.addView(pageView);
        // The view itself is the key object, which is what the identity check in isViewFromObject
        // expects.
        return pageView;
    }

    private PageHolder createPageHolder(View pageView, final int pageCount) {
        return new EmojiPageViewHolder(pageView);
    }

    // 返回第一个表情包的总页数
    private int getPageCount(int pageIndex) {
        // Reads packages.get(0), so the list must be non-empty whenever a page is built.
        return EmotionPager.countPages(packages.get(0));
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view is only detached from the container and stays in pageViews for reuse.
        if (pageViews != null && pageViews[position] != null) {
            container.removeView(pageViews[position]);
        }
    }

    public void setListener(OnEmojiPageClickListener listener) {
        this.listener = listener;
    }

    public interface OnEmojiPageClickListener {
        void onItemClick(EmojiItem item);
    }

    /**
     * EmojiPageInjector reads this holder by name: container_view, my_emoji_data and item_click
     * map to container, packages and listener.
     */
    public static class PageArgs {
        List<EmojiItem> packages;
        ViewGroup container;
        OnEmojiPageClickListener listener;
    }

    public abstract class PageHolder {
        View itemView; // 页面视图

        abstract void renderPage(int pageIndex, ViewGroup container);
    }

    public class EmojiPageViewHolder extends PageHolder {
        public EmojiPageViewHolder(View itemView) {
            this.itemView = itemView;
        }

        @Override
        void renderPage(int pageIndex, ViewGroup container) {
            EmojiPagePresenter presenter = new EmojiPagePresenter();
            presenter.a(itemView);
            PageArgs args = new PageArgs();
            args.listener = listener;
            // The page's emojis come from EmotionPager, given the full package list and this
            // global page index.
            args.packages = EmotionPager.getPageEmotions(packages, pageIndex);
            args.container = container;
            // Same order EmojiAdapter uses: the view is passed before the args array.
            presenter.a(new Object[]{args});
        }
    }
}
