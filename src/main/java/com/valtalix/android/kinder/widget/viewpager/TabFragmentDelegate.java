/*
 * Describes one tab's page and is read by TabPagerFragment.updateTabs. Through
 * Fragment.instantiate, args become the arguments of a fresh fragment on each updateTabs call.
 */
package com.valtalix.android.kinder.widget.viewpager;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valtalix.android.kinder.widget.PagerSlidingTabStrip;

/** One page of a TabPagerFragment: its tab, and the fragment class and arguments it shows. */
public class TabFragmentDelegate {
    final PagerSlidingTabStrip.TabInfo tabInfo;
    final Class<? extends Fragment> fragmentClass;
    final Bundle args;

    public TabFragmentDelegate(PagerSlidingTabStrip.TabInfo tabInfo, Class<? extends Fragment> fragmentClass, Bundle args) {
        this.tabInfo = tabInfo;
        this.fragmentClass = fragmentClass;
        this.args = args;
    }
}
