/*
 * Serializable record of one item log event, with the action defaulting to "show" and ts set to
 * the creation time in milliseconds.
 */
package com.valtalix.android.kinder.model;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.Serializable;

public class LogItem implements Serializable{
    public String itemId;
    public String llsid;
    public String action = "show";
    public int position;
    public long ts = System.currentTimeMillis();
    public int type;

    /**
     * Only llsid and itemId decide equality, and TextUtils.equals treats two nulls as equal;
     * action, position, ts and type are ignored.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if(obj != null && obj instanceof LogItem){
            final LogItem item = (LogItem) obj;
            if(TextUtils.equals(llsid, item.llsid)
                    && TextUtils.equals(itemId, item.itemId)) return true;
        }
        return false;
    }

}
