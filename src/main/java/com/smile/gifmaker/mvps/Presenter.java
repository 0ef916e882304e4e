/*
 * Lifecycle of a view-bound component that accepts dispatched arguments.
 */
package com.smile.gifmaker.mvps;

import android.view.View;

public interface Presenter {

    void onCreate();

    void bindView(View root);

    void dispatch(Object... args);

    boolean isAlive();
}
