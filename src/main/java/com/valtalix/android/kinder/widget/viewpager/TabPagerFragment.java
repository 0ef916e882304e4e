/*
 * onCreateView finds the strip and the pager in the subclass layout, and updateTabs must be called
 * after it because it uses both. Each updateTabs instantiates every page fragment up front in
 * delegate order, installs a new adapter that hands out those instances, and points the strip at
 * the pager. getCurrentFragment prefers the fragment the pager last made primary, and otherwise
 * looks up the current index in the list.
 */
package com.valtalix.android.kinder.widget.viewpager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseFragment;
import com.valtalix.android.kinder.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs over a pager of fragments. The layout (getLayoutResId) holds a PagerSlidingTabStrip with
 * id tabs and a ViewPager with id view_pager; updateTabs rebuilds both from
 * getTabFragmentDelegates.
 */
public abstract class TabPagerFragment extends BaseFragment {
    protected PagerSlidingTabStrip tabStrip;
    protected ViewPager viewPager;
    /**
     * Index i holds the fragment for delegate i. The adapter only returns these and never creates
     * fragments itself.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private Fragment primaryFragment;

    protected abstract int getLayoutResId();

    public abstract List<TabFragmentDelegate> getTabFragmentDelegates();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutResId(), container, false);
        tabStrip = root.findViewById(R.id.tabs);
        viewPager = root.findViewById(R.id.view_pager);
        return root;
    }

    public void updateTabs() {
        List<TabFragmentDelegate> delegates = getTabFragmentDelegates();
        List<PagerSlidingTabStrip.TabInfo> tabs = new ArrayList<>(delegates.size());
        fragments.clear();
        // Cleared so getCurrentFragment can't return a page from the previous set of tabs.
        primaryFragment = null;
        for (TabFragmentDelegate delegate : delegates) {
            tabs.add(delegate.tabInfo);
            fragments.add(Fragment.instantiate(getContext(), delegate.fragmentClass.getName(), delegate.args));
        }
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                super.setPrimaryItem(container, position, object);
                // The pager calls this with the page it is showing, so primaryFragment follows
                // swipes and tab taps.
                primaryFragment = (Fragment) object;
            }
        });
        tabStrip.setViewPager(viewPager);
        tabStrip.setTabs(tabs);
    }

    public void setOffScreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Adds the listener alongside any already added rather than replacing them.
        viewPager.addOnPageChangeListener(listener);
    }

    public Fragment getCurrentFragment() {
        if (primaryFragment != null) {
            return primaryFragment;
        }
        int index = viewPager.getCurrentItem();
        // Before the pager picks a primary page, three delegates at index 0 give the first
        // fragment; an empty delegate list gives null.
        return index >= 0 && index < fragments.size() ? fragments.get(index) : null;
    }
}
