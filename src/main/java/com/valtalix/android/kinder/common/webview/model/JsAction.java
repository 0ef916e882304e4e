/*
 * Maps the JSON strings "delete" and "report" to constants, each carrying a display title and a
 * drawable icon. Gson yields null for any other string.
 */
package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.R;

public enum JsAction {
    
    @SerializedName("delete")
    DELETE("删除", R.drawable.share_icon_delete),

    @SerializedName("report")
    REPORT("举报", R.drawable.share_icon_attention);

    public final String title;
    public final int icon;

    JsAction(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }
}
