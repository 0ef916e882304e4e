/*
 * Receives header view clicks and setting-row clicks, the latter by item key.
 */
package com.valtalix.android.kinder.home.mine;

import android.view.View;

public interface MineActionListener {
    void onViewClick(View view);

    void onSettingClick(String str);
}
