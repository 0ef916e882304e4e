/*
 * Treats its pages as one run over the packages of an EmojiPagerAdapter, using
 * EmotionPager.countPages to map between a pager position and a package plus a page within it.
 * Each page selection is turned into that pair for the indicator listener. mCurrentPackage,
 * updated there, is what setCurrentTabIndex counts from.
 */
package com.valtalix.android.kinder.business.im.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.valtalix.android.kinder.business.im.util.EmotionPager;
import com.valtalix.android.kinder.business.im.widget.adapter.EmojiPagerAdapter;
import com.valtalix.android.kinder.business.message.model.EmotionPackage;

import java.util.Collections;
import java.util.List;

/**
 * The pager of the emotion panel. Its pages run through all packages in turn; it tells the
 * indicator listener which package is shown and the page within that package.
 */
public class EmotionViewPager extends ViewPager {

    public interface OnIndicatorListener {
        void onPackageSelected(EmotionPackage ep);

        void onPageChanged(int index, EmotionPackage ep);
    }

    private OnIndicatorListener mIndicatorListener;
    /**
     * Package of the last selected page; null until a page is selected.
     */
    private EmotionPackage mCurrentPackage;

    public EmotionViewPager(Context context) {
        this(context, null);
    }

    public EmotionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                notifyPage(position);
            }
        });
    }

    public void setOnIndicatorListener(OnIndicatorListener listener) {
        mIndicatorListener = listener;
    }

    /**
     * Shows page index of the current package.
     */
    public void setCurrentTabIndex(int index) {
        List<EmotionPackage> packages = getPackages();
        int offset = 0;
        for (EmotionPackage ep : packages) {
            // With no package selected yet, the index is taken within the first package.
            if (ep == mCurrentPackage || mCurrentPackage == null) {
                setCurrentItem(offset + index);
                return;
            }
            // The offset is the number of pages in all packages before the current one: with
            // packages of 3 and 2 pages, index 1 of the second is item 4. If the current package
            // is not in the list, nothing moves.
            offset += EmotionPager.countPages(ep);
        }
    }

    private List<EmotionPackage> getPackages() {
        // Any other adapter, or none, yields no packages, so both mappings do nothing.
        return getAdapter() instanceof EmojiPagerAdapter
                ? ((EmojiPagerAdapter) getAdapter()).getEmotionPackages()
                : Collections.emptyList();
    }

    private void notifyPage(int position) {
        int index = position;
        for (EmotionPackage ep : getPackages()) {
            int pages = EmotionPager.countPages(ep);
            // Position 4 over packages of 3 and 2 pages: 4 - 3 leaves 1, which is below 2, so it
            // is page 1 of the second package.
            if (index < pages) {
                // The package callback fires only when the package changes; the page callback
                // follows on every selection.
                if (ep != mCurrentPackage) {
                    mCurrentPackage = ep;
                    if (mIndicatorListener != null) {
                        mIndicatorListener.onPackageSelected(ep);
                    }
                }
                if (mIndicatorListener != null) {
                    mIndicatorListener.onPageChanged(index, ep);
                }
                return;
            }
            index -= pages;
        }
    }
}
