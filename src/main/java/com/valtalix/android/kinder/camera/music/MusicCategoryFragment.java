/*
 * Builds one tab per music channel and pairs each tab with a MusicCategoryListFragment that gets
 * the channel id through its arguments. setCategories fills the delegate list that the base pager
 * reads through getTabFragmentDelegates, then asks the pager to rebuild its tabs. When the user
 * moves to another page, the newly shown list re-marks the row of the music that MusicManager
 * currently holds, so the selection looks the same on every tab.
 */
package com.valtalix.android.kinder.camera.music;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.net.response.data.MusicCategoryData;
import com.valtalix.android.kinder.widget.PagerSlidingTabStrip;
import com.valtalix.android.kinder.widget.TabItemView;
import com.valtalix.android.kinder.widget.viewpager.TabFragmentDelegate;
import com.valtalix.android.kinder.widget.viewpager.TabPagerFragment;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class MusicCategoryFragment extends TabPagerFragment {

    private List<TabFragmentDelegate> mList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_music_category;
    }

    @Override
    public List<TabFragmentDelegate> getTabFragmentDelegates() {
        return mList;
    }

    public void setCategories(List<MusicCategoryData.MusicChannel> data) {
        // A null or empty list returns here, so no tabs and no page listener are set. Each later
        // call appends one delegate per channel to mList.
        if (CollectionUtils.isEmpty(data)) {
            return;
        }

        for (MusicCategoryData.MusicChannel category : data) {
            TabItemView tabView = (TabItemView) UiUtils.inflate(getActivity(), R.layout.index_tab_item_layout);
            tabView.setTitle(category.getName());
            PagerSlidingTabStrip.TabInfo tabInfo = new PagerSlidingTabStrip.TabInfo(category.getId(), tabView);
            Bundle bundle = new Bundle();
            // The channel id, not its name, is stored under this key; the list fragment uses it to
            // request and cache that channel's feed.
            bundle.putString(MusicCategoryListFragment.PARAMS_MUSIC_LIST_NAME, category.getId());
            mList.add(new TabFragmentDelegate(tabInfo, MusicCategoryListFragment.class, bundle));
        }

        updateTabs();
        // Keeps every other page alive: with 5 channels the limit is 4, so lists the user scrolled
        // earlier are not recreated.
        setOffScreenPageLimit(data.size() - 1);
        setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                MusicEntity musicEntity = MusicManager.getInstance(false).getMusicEntity();
                // With no current music there is nothing to mark, so the page is left as it was
                // loaded.
                if (musicEntity == null) {
                    return;
                }
                if (getCurrentFragment() instanceof MusicCategoryListFragment) {
                    ((MusicCategoryListFragment) getCurrentFragment()).changeItemStatusIfPlaying(musicEntity);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
