/*
 * Pages through a list of moments, one SVDetailFragment per moment. setMoments replaces the list,
 * and getItemPosition drops any page whose fragment no longer shows the moment now at its
 * position. setPrimaryItem moves selection and visibility from the old primary page to the new
 * one. The adapter tracks live fragments by position between instantiateItem and destroyItem, so
 * reselectItem and release can reach them. Each fragment is bound with the source type and a cache
 * key built from the source.
 */
package com.valtalix.android.kinder.home.square;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.base.BaseFragment;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.moments.cache.MomentStore;
import com.valtalix.android.kinder.widget.viewpager.FixedFragmentAdapter;
import com.valtalix.android.kinder.widget.viewpager.PageSelectListener;
import com.valtalix.android.kinder.widget.viewpager.PageVisibilityListener;

import java.util.ArrayList;
import java.util.List;

public class SVDetailPagerAdapter extends FixedFragmentAdapter {

    private BaseFragment host;
    private Fragment primaryFragment;
    /**
     * Own copy of the moments; setMoments copies into it rather than keeping the caller's list.
     */
    private List<Moment> moments = new ArrayList<>();
    private SquareItemCallback listener;
    /**
     * Fragments currently instantiated, keyed by adapter position.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    private int sourceType;
    private String cacheKey;

    public SVDetailPagerAdapter(BaseFragment host, SquareItemCallback listener, int sourceType, String source) {
        super(host.getChildFragmentManager());
        this.host = host;
        this.sourceType = sourceType;
        // Key derived from the source type and source, handed to every detail fragment.
        this.cacheKey = MomentStore.buildKey(sourceType, source);
        this.listener = listener;
    }

    public void setMoments(List<Moment> moments) {
        // A null list is ignored and keeps the current pages; an empty list clears them.
        if (moments != null) {
            this.moments.clear();
            this.moments.addAll(moments);
            notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int position) {
        LogManager.logInfo("SVVerticalAdapter_SVDetail", "getItem->" + position);
        BaseFragment fragment;
        Moment moment = getMoment(position);
        // A position outside the list yields a plain BaseFragment as a placeholder.
        if (moment == null) {
            fragment = new BaseFragment();
        } else {
            SVDetailFragment svDetailFragment = new SVDetailFragment();
            fragment = svDetailFragment;
            svDetailFragment.bindMoment(moment, position, sourceType, cacheKey);
            svDetailFragment.setPageListener(listener);
        }
        return fragment;
    }

    // A page is kept only while it still shows the same moment at its position.
    @Override
    public int getItemPosition(@NonNull Object object) {
        // Placeholders always get POSITION_NONE. Example: after a moment is inserted at 0, the
        // fragment at position 3 compares against the moment that moved into slot 3, differs, and
        // is rebuilt.
        if (object != null && object instanceof SVDetailFragment) {
            int pos = ((SVDetailFragment) object).getPosition();
            if (pos >= 0 && pos < moments.size()) {
                Moment moment = moments.get(pos);
                Moment compare = ((SVDetailFragment) object).getMoment();
                if (moment != null && compare != null && moment.equals(compare)) {
                    return POSITION_UNCHANGED;
                }
            }
        }
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return moments.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Runs only when the primary page actually changes, since the pager calls this repeatedly
        // for the same page.
        if (fragment != primaryFragment) {
            // The order is: turn off the old menu and hint, unselect old, select new, set new
            // visibility, then the hide and show callbacks.
            if (primaryFragment != null) {
                primaryFragment.setMenuVisibility(false);
                primaryFragment.setUserVisibleHint(false);
            }

            if (primaryFragment != null && primaryFragment instanceof PageSelectListener) {
                ((PageSelectListener) primaryFragment).onPageUnSelect();
            }

            if (fragment != null && fragment instanceof PageSelectListener) {
                ((PageSelectListener) fragment).onPageSelect();
            }

            if (fragment != null) {
                // The new page gets menu visibility and the user-visible hint only when the
                // hosting fragment is itself visible to the user.
                if (host.isUserVisible()) {
                    fragment.setMenuVisibility(true);
                    fragment.setUserVisibleHint(true);
                } else {
                    fragment.setMenuVisibility(false);
                    fragment.setUserVisibleHint(false);
                }
            }

            if (primaryFragment != null && primaryFragment instanceof PageVisibilityListener) {
                ((PageVisibilityListener) primaryFragment).onPageHide();
            }

            if (fragment != null && fragment instanceof PageVisibilityListener) {
                ((PageVisibilityListener) fragment).onPageShow();
            }
            primaryFragment = fragment;
        }
    }

    /**
     * Re-runs selection for a tracked page; it has an effect only if that fragment differs from
     * the current primary.
     */
    public void reselectItem(ViewGroup container, int position) {
        if (fragments != null) {
            Fragment fragment = fragments.get(position);
            if (fragment != null) {
                setPrimaryItem(container, position, fragment);
            }
        }
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogManager.logInfo("SVVerticalAdapter_SVDetail", "instantiateItem->" + position);
        // The listener is set on every detail fragment returned here, not only those built by
        // getItem, and the fragment is recorded by position.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (fragment != null && fragment instanceof SVDetailFragment) {
            ((SVDetailFragment) fragment).setPageListener(listener);
        }
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LogManager.logInfo("SVVerticalAdapter_SVDetail", "destroyItem->" + position);
        // Forgets the position so reselectItem and release skip destroyed pages.
        super.destroyItem(container, position, object);
        fragments.remove(position);
    }

    public Fragment getPrimaryFragment() {
        return primaryFragment;
    }

    private Moment getMoment(int position) {
        return position >= 0 && moments.size() > position ? moments.get(position) : null;
    }

    /**
     * With secondary true the select callback is skipped, and only menu visibility and the hint
     * are turned on.
     */
    public void selectPage(boolean secondary) {
        Fragment fragment = getPrimaryFragment();
        if (fragment != null) {
            if (!secondary && fragment instanceof PageSelectListener) {
                ((PageSelectListener) fragment).onPageSelect();
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
        }
    }

    /**
     * Mirror of selectPage for turning the primary page off.
     */
    public void unselectPage(boolean secondary) {
        Fragment fragment = getPrimaryFragment();
        if (fragment != null) {
            if (!secondary && fragment instanceof PageSelectListener) {
                ((PageSelectListener) fragment).onPageUnSelect();
            }
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
    }

    /**
     * Unselects the primary page, hides every tracked page, then drops all references; host is
     * null afterwards, so setPrimaryItem can't be called on this adapter again.
     */
    public void release() {
        if (primaryFragment != null && primaryFragment instanceof PageSelectListener) {
            ((PageSelectListener) primaryFragment).onPageUnSelect();
        }
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.valueAt(i);
                if (fragment != null && fragment instanceof PageVisibilityListener) {
                    ((PageVisibilityListener) fragment).onPageHide();
                }
            }
        }
        primaryFragment = null;
        fragments.clear();
        moments.clear();
        listener = null;
        host = null;
    }
}
