/*
 * Pager adapter that adds and removes fragments through one FragmentTransaction per update pass.
 * instantiateItem and destroyItem open currentTransaction when needed and queue adds or removes.
 * finishUpdate commits it, allowing state loss, and runs pending transactions at once. Subclasses
 * supply the fragment and an optional tag for each position. setPrimaryItem gives the current page
 * menu visibility and the user-visible hint, and takes them away from the previous page. Because
 * getItemPosition returns POSITION_NONE, notifyDataSetChanged makes the pager destroy and rebuild
 * its pages.
 */
package com.valtalix.android.kinder.camera.widget.viewpager.adapter;

import android.annotation.SuppressLint;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.logger.LogManager;

public abstract class BaseFragmentPagerAdapter extends PagerAdapter {

    private FragmentTransaction currentTransaction = null;
    private Fragment currentPrimaryItem = null;

    protected final FragmentManager fragmentManager;

    public BaseFragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        LogManager.logInfo("BaseFragmentPagerAdapter", " startUpdate ....");
    }

    @SuppressLint("CommitTransaction")
    @SuppressWarnings("NullableProblems")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogManager.logInfo("BaseFragmentPagerAdapter", "instantiateItem, position: " + position);

        // The transaction is shared by every instantiate and destroy call in a pass. It is
        // committed only in finishUpdate, so the fragment's view does not exist yet when this
        // method returns.
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        Fragment fragment = getItem(position);

        // A null fragment is returned as is and nothing is added for it.
        if (fragment != null) {
            String tag = getItemTag(position);
            LogManager.logInfo("BaseFragmentPagerAdapter", "Adding item #" + position + ": f=" + fragment + ": tag=" + tag);
            // With a non-empty tag, getExistingFragment can later find the fragment through the
            // FragmentManager.
            if (!TextUtils.isEmpty(tag)) {
                currentTransaction.add(container.getId(), fragment, tag);
            } else {
                currentTransaction.add(container.getId(), fragment);
            }

            // New pages start without menu visibility or the visible hint. setPrimaryItem turns
            // these on for the current page only.
            if (fragment != currentPrimaryItem) {
                fragment.setMenuVisibility(false);
                fragment.setUserVisibleHint(false);
            }
        }

        return fragment;
    }

    public Fragment getExistingFragment(int position) {
        String tag = getItemTag(position);
        if (!TextUtils.isEmpty(tag)) {
            if (fragmentManager != null) {
                return fragmentManager.findFragmentByTag(tag);
            }
        }
        return null;
    }

    public abstract Fragment getItem(int position);

    protected abstract String getItemTag(int position);

    @SuppressLint("CommitTransaction")
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LogManager.logInfo("BaseFragmentPagerAdapter", "destroyItem, position: " + position + ", object: " + object);
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        // Only Fragment objects are removed. Anything else is ignored, but the transaction opened
        // above is still committed in finishUpdate.
        if (object == null || !(object instanceof Fragment)) return;

        LogManager.logInfo("BaseFragmentPagerAdapter", "remove item #" + position + ": f=" + object + " v="
                + ((Fragment) object).getView());
        currentTransaction.remove((Fragment) object);
    }

    @SuppressWarnings({"ReferenceEquality", "NullableProblems", "deprecation"})
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // object must be a Fragment or null. null clears the primary item after hiding the old
        // one.
        Fragment fragment = (Fragment) object;

        if (fragment != currentPrimaryItem) {

            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }

            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }

            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        LogManager.logInfo("BaseFragmentPagerAdapter", "finishUpdate......");
        try {
            if (currentTransaction != null) {
                // commitAllowingStateLoss does not throw when the state is already saved.
                // executePendingTransactions then runs the queued adds and removes synchronously,
                // so fragment views are created before this method returns. Any exception here is
                // only logged.
                currentTransaction.commitAllowingStateLoss();
                currentTransaction = null;
                fragmentManager.executePendingTransactions();
            }
        } catch (Exception e) {
            LogManager.logInfo("BaseFragmentPagerAdapter", "finishUpdate exception...");
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page view matches a fragment only if it is that fragment's root view. A fragment whose
        // view is not yet created matches nothing.
        return object != null && object instanceof Fragment && ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // No adapter state is kept: saveState returns null and restoreState ignores its input.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public Fragment getCurrentPrimaryItem() {
        return currentPrimaryItem;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as gone, so each data change removes and re-adds all current
        // fragments.
        return POSITION_NONE;
    }

}
