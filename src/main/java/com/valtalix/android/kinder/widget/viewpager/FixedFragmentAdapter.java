/*
 * Base for state-saving fragment pager adapters. After the superclass creates or restores a
 * fragment, it reads Fragment's private mSavedFragmentState Bundle by reflection. It then sets
 * that Bundle's class loader to the one that loaded Fragment, so Parcelable values inside can be
 * unmarshalled when the state is restored.
 */
package com.valtalix.android.kinder.widget.viewpager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public abstract class FixedFragmentAdapter extends FragmentStatePagerAdapter {
    public FixedFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Give the fragment's saved state the Fragment class loader before it gets restored
        Object obj = super.instantiateItem(container, position);
        try {
            // The field name must match the private field in the support library. If the lookup or
            // the read fails, the exception is caught, a warning is logged and the fragment is
            // returned as is.
            Field field = Fragment.class.getDeclaredField("mSavedFragmentState");
            field.setAccessible(true);
            Bundle mSavedFragmentState = (Bundle) field.get(obj);
            // Null for a fragment with no saved state, such as one created fresh.
            if (mSavedFragmentState != null) {
                mSavedFragmentState.setClassLoader(Fragment.class.getClassLoader());
            }
        } catch (Exception e) {
            Log.w("FixedFragmentAdapter", "instantiateItem: could not get mSavedFragmentState");
        }
        return obj;
    }

}
