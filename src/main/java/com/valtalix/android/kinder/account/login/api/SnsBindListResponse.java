/*
 * Holds the bound phone and third-party accounts and lets callers find or drop an entry by
 * snsName; entries compare by snsName only, which the list's indexOf and remove rely on.
 */
package com.valtalix.android.kinder.account.login.api;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;

import java.io.Serializable;
import java.util.List;

public class SnsBindListResponse {

    @SerializedName("bindPhone")  //绑定手机
    public String bindPhone;

    @SerializedName("bindSnsName")//绑定的第三方账号
    public List<BindItem> bindSnsItems;

    /**
     * transient keeps this flag out of Gson parsing, so it is only ever set locally.
     */
    public transient boolean syncPending;

    /**
     * Reads the global user state, not anything in this response.
     */
    public boolean isSyncKwai() {
        return KwaiApp.ME.syncKwai;
    }

    public BindItem getBindItem(String snsName) {
        BindItem item = null;
        if (!TextUtils.isEmpty(snsName) && bindSnsItems != null && bindSnsItems.size() != 0) {
            BindItem probe = new BindItem();
            probe.snsName = snsName;
            int index = bindSnsItems.indexOf(probe);
            if (index >= 0) {
                item = bindSnsItems.get(index);
            }
        }
        return item;
    }


    /**
     * Only the first matching entry is removed. "PHONE" also clears bindPhone, but only when the
     * list is non-empty, and even if no entry matched.
     */
    public boolean removeBindItem(String snsName) {
        boolean result = false;
        if (!TextUtils.isEmpty(snsName) && bindSnsItems != null && bindSnsItems.size() != 0) {
            BindItem item = new BindItem();
            item.snsName = snsName;
            result = bindSnsItems.remove(item);
            LogManager.logDebug("SnsBindListResponse", "removeItem->" + snsName);

            if (TextUtils.equals(snsName, "PHONE")) {
                bindPhone = "";
            }
        }
        return result;
    }

    public static class BindItem implements Serializable {
        @SerializedName("snsName") public String snsName;
        @SerializedName("nickName") public String nickName;

        /**
         * nickName plays no part, so two entries with the same snsName are equal.
         */
        @Override
        public boolean equals(Object obj) {
            return obj != null && obj instanceof BindItem
                    && TextUtils.equals(this.snsName, ((BindItem) obj).snsName);
        }
    }
}
