/*
 * Holds a string key plus a count and an index, and decides equality by the key alone, so two
 * instances with equal keys, or with both keys null, match whatever their count or index.
 */
package com.valtalix.android.kinder.home.mine;

import android.support.annotation.Nullable;
import android.text.TextUtils;

public class MineItemKey {

    public MineItemKey() {
    }

    public MineItemKey(String key) {
        this.key = key;
    }

    public String key;
    public int count;
    public int index;

    @Override
    public boolean equals(@Nullable Object obj) {

        if (obj != null && obj instanceof MineItemKey) {
            MineItemKey other = (MineItemKey) obj;
            if (TextUtils.equals(this.key, other.key)) {
                return true;
            }
        }

        return false;
    }
}
