/*
 * Keeps a row of tab views in step with a ViewPager, where tab i stands for page i. setTabs
 * rebuilds the row and makes each tab open its page when tapped. setViewPager moves this strip's
 * page listener to the new pager. Each page event then marks the selected tab and scrolls it to
 * the centre, and gives every PercentOffsetListener tab a value that is 1 on its own page and
 * falls to 0 a page away. Both setters resync the selection, so they can be called in either
 * order.
 */
package com.valtalix.android.kinder.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A row of tab views over a ViewPager: a tap selects the tab's page, the selected tab is marked
 * selected and scrolled into view, and tabs that listen get their offset from the current page
 * while it scrolls (0 on the page, up to 1 a page away).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * The strip's single child; the order of its children is the order of the pages.
     */
    private final LinearLayout tabsContainer;
    /**
     * Null until setViewPager is called, and tab taps do nothing until then.
     */
    private ViewPager pager;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the container to the strip's width when the tabs would fit, so
        // the weighted tabs share it.
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTabs(List<? extends Tab> tabs) {
        // Old tabs are dropped and the row is rebuilt from the list; each tab's place in the list
        // decides which page it opens.
        tabsContainer.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            View view = tabs.get(i).view;
            // A View can have only one parent, so a tab view still attached elsewhere is detached
            // first; otherwise addView would throw.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Copied into a final local so each tab's listener keeps its own index.
            final int position = i;
            view.setOnClickListener(v -> {
                if (pager != null) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            tabsContainer.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        // Re-marks the selection for the new tabs; if the pager isn't set yet, setViewPager does
        // this later.
        if (pager != null) {
            onPageSelected(pager.getCurrentItem());
        }
    }

    public void setViewPager(ViewPager pager) {
        // Detaching from the previous pager stops it from driving this strip.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(this);
        }
        this.pager = pager;
        // pager must not be null, because it is used here without a check.
        pager.addOnPageChangeListener(this);
        // Syncs straight away, because no page-selected event comes for the page that is already
        // showing.
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only tabs that implement PercentOffsetListener are told; other tabs are skipped.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View child = tabsContainer.getChildAt(i);
            if (child instanceof Tab.PercentOffsetListener) {
                // position + positionOffset is the pager's fractional place. At 1.25, tab 1 gets
                // 1-0.25=0.75 and tab 2 gets 1-0.75=0.25. Tab 0 gets 1-min(1,1.25)=0, and tab 3
                // gets 1-min(1,1.75)=0.
                float offset = Math.min(1f, Math.abs(position + positionOffset - i));
                ((Tab.PercentOffsetListener) child).setPercentOffset(1f - offset);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // Exactly one tab is selected when the position is in range, and none when it isn't.
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
        // Guards against the pager having more pages than there are tabs.
        if (position >= 0 && position < tabsContainer.getChildCount()) {
            View tab = tabsContainer.getChildAt(position);
            // Centres the tab. For example, in a 400px strip a tab at left 500 and 100px wide
            // scrolls to 500-150=350; the scroll view clamps targets that are outside its range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /** A tab: its id and the view shown for it. */
    public static class Tab {
        /**
         * The strip itself never reads id; it is there for callers to tell tabs apart.
         */
        public final String id;
        public final View view;

        public Tab(String id, View view) {
            this.id = id;
            this.view = view;
        }

        /** A tab view that follows how far its page is from the pager's current position. */
        public interface PercentOffsetListener {
            void setPercentOffset(float percentOffset);
        }
    }

    /**
     * Adds nothing to Tab.
     */
    public static class TabInfo extends Tab {
        public TabInfo(String id, View view) {
            super(id, view);
        }
    }
}
