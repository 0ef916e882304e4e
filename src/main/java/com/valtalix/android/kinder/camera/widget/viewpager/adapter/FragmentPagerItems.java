/*
 * PagerItems of plain objects tied to a Context. with returns a Builder, which creates and holds
 * an empty FragmentPagerItems as soon as it is constructed.
 */
package com.valtalix.android.kinder.camera.widget.viewpager.adapter;

import android.content.Context;

public class FragmentPagerItems extends PagerItems<Object> {

    public FragmentPagerItems(Context context) {
        super(context);
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final FragmentPagerItems pagerItems;

        public Builder(Context context) {
            this.pagerItems = new FragmentPagerItems(context);
        }
    }
}
