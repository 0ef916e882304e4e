/*
 * Caches the account's linked-platform list in two static fields, the raw JSON and its parsed
 * SnsBindListResponse. Both mirror the current user's preferences under "bind_info_" plus the user
 * id. Readers load lazily from preferences, and requestBindInfo replaces the cache from the server
 * on the main thread. unbindSns and clearBindInfo edit or drop it. syncPending is true for data
 * loaded from disk and false for a server reply.
 */
package com.valtalix.android.kinder.account;

import com.google.gson.Gson;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.account.login.api.AccountApiFactory;
import com.valtalix.android.kinder.account.login.api.SnsBindListResponse;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.moments.bind.KwaiBindManager;
import com.valtalix.android.kinder.liveroom.api.LiveRoomApi;
import com.velbeno.utility.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SnsBindManager {

    /**
     * Maps platform codes to internal tags, and platformNames maps the same codes to display
     * labels.
     */
    public static final Map<String, String> platformTags = new HashMap<>();
    public static final Map<String, String> platformNames = new HashMap<>();

    static {
        platformTags.put("WECHAT", "kinder_wechat");
        platformTags.put("KUAI_SHOU", "kinder_kuaishou");
        platformTags.put("QQ", "kinder_qq");
        platformNames.put("WECHAT", "微信");
        platformNames.put("KUAI_SHOU", "快手");
        platformNames.put("QQ", "QQ");
    }

    /**
     * null means not yet read for the current user, while "" means read with nothing stored.
     */
    private static String bindInfoJson;
    private static SnsBindListResponse bindInfo;

    /**
     * Returns true when no bind info exists or reading fails, so a missing record never counts as
     * an unbound phone. Each call with stored JSON parses it again and replaces bindInfo.
     */
    public static boolean hasBindPhone() {
        try {
            if (bindInfoJson == null) {
                bindInfoJson = KwaiApp.ME.getPref().getString("bind_info_" + KwaiApp.ME.getId(), "");
            }
            if (!StringUtils.isEmpty((CharSequence) bindInfoJson)) {
                bindInfo = new Gson().fromJson(bindInfoJson, SnsBindListResponse.class);
            }
            return bindInfo != null ? !StringUtils.isEmpty((CharSequence) bindInfo.bindPhone) : true;
        } catch (Exception e) {
            LogManager.logError("Account", "hasBindPhone->" + e);
        }
        return true;
    }

    public static boolean hasKuaishouBind() {
        // getBindInfo may load from preferences, so this can be true before any server request.
        return getBindInfo() != null && getBindInfo().getBindItem("KUAI_SHOU") != null;
    }

    public static boolean isKuaishouBindSynced() {
        return hasKuaishouBind() && getBindInfo().isSyncKwai();
    }

    public static String getBindPhone() {
        return hasBindPhone() && bindInfo != null ? bindInfo.bindPhone : "";
    }

    public static SnsBindListResponse getBindInfo() {
        try {
            if (bindInfo != null) {
                return bindInfo;
            }
            if (bindInfoJson == null) {
                bindInfoJson = KwaiApp.ME.getPref().getString("bind_info_" + KwaiApp.ME.getId(), "");
            }
            if (!StringUtils.isEmpty((CharSequence) bindInfoJson)) {
                bindInfo = new Gson().fromJson(bindInfoJson, SnsBindListResponse.class);
                // Marks data restored from disk so it can be told apart from a server reply.
                bindInfo.syncPending = true;
            }
            return bindInfo;
        } catch (Exception e) {
            LogManager.logError("Account", "hasBindPhone->" + e);
        }
        return null;
    }

    public static void requestBindInfo(boolean update) {
        requestBindInfo(update, null);
    }

    /**
     * Fetches when update is false or when nothing is cached, so update true with cached data does
     * nothing. When logged out, no request is sent and cb is never called.
     */
    public static void requestBindInfo(boolean update, DataCallback cb) {
        if (!update || bindInfo == null) {
            if (KwaiApp.ME.isLogin()) {
                AccountApiFactory.getAccountApi().getBindList()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            if (response != null) {
                                bindInfo = response.getData();
                                if (bindInfo != null) {
                                    bindInfo.syncPending = false;
                                }
                                // 如果手机号码bind出不来，默认添加一个
                                if (bindInfo != null && !StringUtils.isEmpty((CharSequence) bindInfo.bindPhone) && bindInfo.getBindItem("PHONE") == null) {
                                    // Adds a PHONE item built from bindPhone when the server
                                    // returned a number but no PHONE entry, creating the list if
                                    // it is absent.
                                    SnsBindListResponse.BindItem bindPhoneItem = new SnsBindListResponse.BindItem();
                                    bindPhoneItem.snsName = "PHONE";
                                    bindPhoneItem.nickName = bindInfo.bindPhone;
                                    if (bindInfo.bindSnsItems == null) {
                                        bindInfo.bindSnsItems = new ArrayList<>(5);
                                    }
                                    bindInfo.bindSnsItems.add(bindPhoneItem);
                                }
                                // Writes to preferences only when the JSON differs from the stored
                                // copy.
                                saveBindInfo();
                                // Only the no-callback path starts Kuaishou sync, and only for a
                                // Kuaishou binding that is not yet synced.
                                if (hasKuaishouBind()
                                        && !isKuaishouBindSynced()
                                        && cb == null) {
                                    KwaiBindManager.getInstance().openSyncKwai();
                                }
                            }
                            // cb receives null data, and it is also called when response itself
                            // was null.
                            if (cb != null) {
                                cb.onDataSuccess(null);
                            }
                        }, err -> {
                            LogManager.logError("Account", "requestBindInfo->" + err);
                            if (cb != null) {
                                cb.onDataError(err);
                            }
                        });
            }
        }
    }

    private static void saveBindInfo() {
        // Loads the stored JSON first so the comparison below is against the saved copy, avoiding
        // a write when nothing changed.
        if (bindInfoJson == null) {
            bindInfoJson = KwaiApp.ME.getPref().getString("bind_info_" + KwaiApp.ME.getId(), "");
        }
        if (bindInfo != null) {
            String json = new Gson().toJson(bindInfo);
            if (!StringUtils.equals((CharSequence) json, (CharSequence) bindInfoJson)) {
                bindInfoJson = json;
                KwaiApp.ME.getPref().edit().putString("bind_info_" + KwaiApp.ME.getId(), bindInfoJson).apply();
            }
        }
    }

    public static void unbindSns(String type) {
        // The entry is removed and persisted only when cached info exists and contains type.
        if (bindInfo != null && bindInfo.removeBindItem(type)) {
            bindInfoJson = new Gson().toJson(bindInfo);
            KwaiApp.ME.getPref().edit().putString("bind_info_" + KwaiApp.ME.getId(), bindInfoJson).apply();
        }
        // Runs even when the item was not in the cache, and type must be non-null here.
        if (type.equals("KUAI_SHOU")) {
            KwaiBindManager.getInstance().changeKwaiBind(false);
            LiveRoomApi.getInstance().clearSession();
        }
    }

    public static void clearBindInfo() {
        // Both fields are reset to null so the next read goes back to preferences, keyed by
        // whichever user id is current then.
        bindInfo = null;
        bindInfoJson = null;
    }
}
