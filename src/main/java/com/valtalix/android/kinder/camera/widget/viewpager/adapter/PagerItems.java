/*
 * An ArrayList of pages that also carries the Context they are built with; the constructor is
 * protected, so only subclasses or this package create one.
 */
package com.valtalix.android.kinder.camera.widget.viewpager.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The pages of a pager adapter, with the context they are built in.
 */
public class PagerItems<T> extends ArrayList<T> {

    private final Context context;

    protected PagerItems(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
