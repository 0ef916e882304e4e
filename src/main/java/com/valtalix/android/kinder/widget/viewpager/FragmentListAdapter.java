/*
 * State-saving pager adapter over a list of fragments. getItem and instantiateItem record the
 * fragment for each position in fragmentMap, and destroyItem removes the entry. restoreState logs
 * any exception thrown while restoring the superclass state instead of letting it propagate.
 */
package com.valtalix.android.kinder.widget.viewpager;

import android.annotation.SuppressLint;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentListAdapter extends FragmentStatePagerAdapter {

    /**
     * Stored by reference, so later changes to the caller's list change getCount and getItem.
     */
    private List<Fragment> fragments;
    private Map<Integer, Fragment> fragmentMap;

    @SuppressLint("UseSparseArrays")
    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        // The list must be non-null here because its size is read to size the map.
        this.fragmentMap = new HashMap<>(this.fragments.size());
    }

    public Fragment getFragment(int index) {
        // Reads the list directly and throws for an index outside it.
        return fragments.get(index);
    }


    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments == null ? null : fragments.get(position);
        fragmentMap.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The superclass may return a fragment restored from state instead of one from getItem, so
        // the map records whichever fragment it returns.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentMap.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        fragmentMap.remove(position);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            // Any exception is logged under the tag "TAG" and is not rethrown.
            super.restoreState(state, loader);
        } catch (Exception e) {
            // 重建状态异常
            Log.e("TAG", "Error Restore State of Fragment : " + e.getMessage());
        }
    }
}
