/*
 * One page of moments with a cursor and an llsid string. removeUnSupport drops the moments whose
 * itemType is 8 and source is 3, in place, and only when a caller invokes it.
 */
package com.valtalix.android.kinder.model.response;

import com.valtalix.android.kinder.model.Moment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Moment List Response
 */
public class SquareResponse implements Serializable {
    public List<Moment> momentInfos;
    public String nextCursor;
    public String llsid;

    /**
     * Gathers matches first and then removes them all at once, avoiding changes during iteration;
     * a null list is left untouched.
     */
    public void removeUnSupport() {
        if (momentInfos != null) {
            List<Moment> unSupportList = new ArrayList<>(20);
            for (Moment moment : momentInfos) {
                // 过滤掉不支持处理的类型
                if (moment.itemType == 8 &&
                        moment.source == 3) {
                    unSupportList.add(moment);
                }
            }

            // 过滤不支持的说说
            if (unSupportList.size() > 0) {
                // removeAll matches by equals, so any entry equal to a collected moment is removed
                // as well.
                momentInfos.removeAll(unSupportList);
            }
        }
    }
}
