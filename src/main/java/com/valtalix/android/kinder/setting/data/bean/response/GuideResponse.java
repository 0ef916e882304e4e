/*
 * Extends the shared response with a list of guide items holding id, url and text; Gson and
 * serialization skip the transient hasNew.
 */
package com.valtalix.android.kinder.setting.data.bean.response;

import com.valtalix.android.kinder.model.response.ResponseDefaults;

import java.io.Serializable;
import java.util.List;

public class GuideResponse extends ResponseDefaults implements Serializable {
    public List<GuideItem> guideList;

    public transient boolean hasNew;

    public static class GuideItem implements Serializable {
        public String id;
        public String url;
        public String text;
    }
}
