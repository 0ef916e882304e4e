/*
 * Builds the emotion panel. On d(), it takes the package from EmotionManager and drops null or
 * empty packages. If any remain, it shows them through an EmojiPagerAdapter in an EmotionViewPager
 * with a circle page indicator. An emoji click travels from the cell through EmojiPagePresenter
 * and the pager adapter to the listener given to the constructor. Pager and indicator are kept in
 * step both ways. A page selected on the indicator sets the pager's tab index. A page change in
 * the pager moves the indicator, using that package's page count as the total.
 */
package com.valtalix.android.kinder.business.im.widget.presenter;

import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.smile.gifmaker.mvps.a.a_2;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business.im.util.EmotionPager;
import com.valtalix.android.kinder.business.im.widget.EmotionViewPager;
import com.valtalix.android.kinder.business.im.widget.adapter.EmojiPagerAdapter;
import com.valtalix.android.kinder.message.emoji.EmotionManager;
import com.valtalix.android.kinder.business.message.model.EmotionPackage;
import com.valtalix.android.kinder.widget.CircleIndicatorView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EmotionPresenter extends a_2 {
    private List<EmotionPackage> packages = new ArrayList<>(); // 表情、表情包
    private EmojiPagerAdapter pagerAdapter; // 表情/表情包适配器
    /**
     * Not cleared when hasPackages drops it from the list; the null check further down guards only
     * the indicator start.
     */
    private EmotionPackage currentPackage;
    private EmojiPagerAdapter.OnEmojiPageClickListener listener;
    @BindView(R.id.view_pager_emotion)
    EmotionViewPager mEmotionViewPager;
    @BindView(R.id.circle_indicator)
    CircleIndicatorView mIndicator;

    public EmotionPresenter(EmojiPagerAdapter.OnEmojiPageClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void c() {
        super.c();
    }

    @Override
    protected void d() {
        super.d();

        setupViewPager();
    }

    // 初始化ViewPager相关控件
    private void setupViewPager() {
        // This may return null. hasPackages then removes it from the list, and the panel is left
        // unset.
        currentPackage = EmotionManager.getInstance().getEmotionPackage();
        packages.add(currentPackage);

        if (hasPackages()) {
            // 表情页切换指示器
            mIndicator.setListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // 忽略
                }

                @Override
                public void onPageSelected(int position) {
                    mEmotionViewPager.setCurrentTabIndex(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // 忽略
                }
            });

            // 初始化表情(包)的viewPager
            pagerAdapter = new EmojiPagerAdapter(packages);
            // Forwards each click unchanged. listener is called without a null check, so the
            // constructor argument must not be null.
            pagerAdapter.setListener(item -> {
                listener.onItemClick(item);
            });
            // The listener is set before the adapter is attached, because pages read it when they
            // are first built.
            mEmotionViewPager.setAdapter(pagerAdapter);

            // 监听表情包切换，更新页面指示器
            mEmotionViewPager.setOnIndicatorListener(new EmotionViewPager.OnIndicatorListener() {
                @Override
                public void onPackageSelected(EmotionPackage ep) {
                    // 忽略
                }

                @Override
                public void onPageChanged(int index, EmotionPackage ep) {
                    // The pager reports a page index and its package. The indicator takes that
                    // index as the position and the package's page count as the total.
                    mIndicator.setCurrentPage(index, EmotionPager.countPages(ep), false);
                }
            });

            if (currentPackage != null) {
                // Starts the indicator on page 0 of the current package, before any change
                // callback has fired.
                mIndicator.setCurrentPage(0, EmotionPager.countPages(currentPackage), false);
            }
        }
    }

    // 移除空表情包，判断是否还有表情包
    private boolean hasPackages() {
        // The list is changed in place through the iterator, which avoids
        // ConcurrentModificationException. A package counts as empty when it, or its emotion list,
        // is null or empty.
        boolean hasPackages = false;

        if (packages != null && !packages.isEmpty()) {
            Iterator<EmotionPackage> iterator = packages.iterator();
            while (iterator.hasNext()) {
                EmotionPackage ep = iterator.next();

                if (ep == null || ep.getmEmotions() == null || ep.getmEmotions().isEmpty()) {
                    iterator.remove();
                }
            }

            // Example: a list holding one package with no emotions ends up empty, so the panel is
            // not set up.
            hasPackages = !packages.isEmpty();
        }

        return hasPackages;
    }
}
