/*
 * A DialogFragment that neither back nor a tap outside can cancel, so only dismissing it from code
 * closes it. Its whole content is a new LoadingView.
 */
package com.valtalix.android.kinder.widget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A modal loading dialog: a spinner that blocks the page until it is dismissed.
 */
public class LoadingFragment extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so the dialog is created non-cancelable.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built in code, so no layout or container is used.
        return new LoadingView(inflater.getContext());
    }
}
