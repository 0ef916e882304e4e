/*
 * Single-method test that takes a support-library Fragment and answers true or false.
 */
package com.valtalix.android.kinder.camera.widget;

import android.support.v4.app.Fragment;

public interface FragmentFilter {
    boolean accept2(Fragment fragment);
}
