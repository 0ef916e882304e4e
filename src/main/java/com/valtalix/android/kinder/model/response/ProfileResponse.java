/*
 * Gson-mapped profile page: the user is read from the key "userInfo", together with a page of that
 * user's moments and a cursor. removeUnSupport filters the moment list in place; it must be called
 * explicitly because nothing runs it on deserialization.
 */
package com.valtalix.android.kinder.model.response;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.model.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * self profile Response
 */
public class ProfileResponse implements Serializable {
    public List<Moment> momentInfos;
    public String nextCursor;
    public int totalCnt;
    public String llsid;

    @SerializedName("userInfo")
    public User profile;

    /**
     * Collects matches first and removes them after the loop, so the list is never changed while
     * it is iterated. A null list is left as null.
     */
    public void removeUnSupport() {
        if (momentInfos != null) {
            List<Moment> unSupportList = new ArrayList<>(20);
            for (Moment moment : momentInfos) {
                // 过滤掉不支持处理的类型
                if (moment.itemType == 8 &&
                        moment.source == 3) {
                    // A moment is removed only when both itemType is 8 and source is 3; for
                    // example, itemType 8 with source 1 is kept.
                    unSupportList.add(moment);
                }
            }

            // 过滤不支持的说说
            if (unSupportList.size() > 0) {
                // removeAll uses equals, so other entries equal to a matched moment are removed
                // too.
                momentInfos.removeAll(unSupportList);
            }
        }
    }
}
