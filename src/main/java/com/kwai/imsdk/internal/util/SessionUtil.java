/*
 * Reads and writes session-sync bookkeeping in PreferenceStore: a per-biz fold-session flag, a
 * per-biz sync offset whose key also contains the current user id, and a default-store counter of
 * relogins made while the app is in the background. incrementReloginTimes raises that counter only
 * when the user is logged in, the app is in the background and background sync is off. Later,
 * syncSessionIfForeground runs syncAllSessions on a pool thread and clears the counter if it is
 * above zero. The class also orders session types and turns JsonConvertible lists into JSON text.
 */
package com.kwai.imsdk.internal.util;

import android.support.annotation.Nullable;

import com.kwai.chat.components.log.MyLog;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.chat.sdk.threading.ThreadPools;
import com.kwai.imsdk.internal.biz.PreferenceStore;
import com.kwai.imsdk.internal.data.JsonConvertible;
import com.kwai.imsdk.internal.message.MessageManager;
import com.kwai.imsdk.internal.signal.SignalClient;

import java.util.List;

import org.json.JSONArray;

public class SessionUtil {

    public static int getFoldSessionStatus(@Nullable String botztId) {
        return PreferenceStore.getInstance(botztId).getInt("key_support_fold_session_status", 0);
    }

    public static void setFoldSessionStatus(@Nullable String bizId, int status) {
        PreferenceStore.getInstance(bizId).putInt("key_support_fold_session_status", status);
    }

    public static long getSessionListSyncOffset(@Nullable String bizId) {
        // The key contains the current user id, so user 42 reads "key_session_list_sync_offset_42"
        // and two users under one biz keep separate offsets; an unset offset reads as 0.
        return PreferenceStore.getInstance(bizId).getLong(String.format("key_session_list_sync_offset_%s", "" + KwaiSignalManager.getInstance().getClientUserInfo().getUserId()), 0L);
    }

    public static void setSessionListSyncOffset(@Nullable String bizId, long offset) {
        PreferenceStore.getInstance(bizId).putLong(String.format("key_session_list_sync_offset_%s", "" + KwaiSignalManager.getInstance().getClientUserInfo().getUserId()), offset);
    }

    public static void clearSessionListSyncOffset(@Nullable String bizId) {
        // Clearing writes 0 instead of removing the key, and getSessionListSyncOffset reads that
        // the same as an unset key.
        PreferenceStore.getInstance(bizId).putLong(String.format("key_session_list_sync_offset_%s", "" + KwaiSignalManager.getInstance().getClientUserInfo().getUserId()), 0L);
    }


    public static void reserved() {
    }


    //需求: 没有登陆要同步会话
    public static boolean needSyncInBackground() {
        // A logged-out user always needs sync. When logged in, the flag defaults to 1, so sync
        // stays on until the flag is set to 0 or below.
        if(!KwaiSignalManager.getInstance().getClientUserInfo().isLogin()){
            return true;
        }
        return PreferenceStore.getDefault().getInt("key_need_sync_session_not_in_app_foreground", 1) > 0;
    }

    /**
     * 在登陆后，不在前台，SDK就会自动自增这个值
     * 可用在进入Appforeground时，决定是否还需要syncAllSessions
     */
    public static void incrementReloginTimes() {
        // When background sync is on, needSyncInBackground is true and nothing is counted.
        if (KwaiSignalManager.getInstance().getClientUserInfo().isLogin() && !SignalClient.getDefault().isAppForeground() && !needSyncInBackground()) {
            long times = PreferenceStore.getDefault().getLong("key_link_relogin_times_not_in_app_foreground", 0);
            PreferenceStore.getDefault().putLong("key_link_relogin_times_not_in_app_foreground", times + 1);
        }
    }

    public static long getReloginTimes() {
        long times = 0;
        // When logged out, the stored count is ignored and 0 is returned.
        if (KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
            times = PreferenceStore.getDefault().getLong("key_link_relogin_times_not_in_app_foreground", times);
        }
        return times;
    }

    public static void resetReloginTimes() {
        if (KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
            PreferenceStore.getDefault().putLong("key_link_relogin_times_not_in_app_foreground", 0);
        }
    }

    public static void syncSessionIfForeground(){
        if(SignalClient.getDefault().isAppForeground() && KwaiSignalManager.getInstance().getClientUserInfo().isLogin()){
            ThreadPools.submitTask(new Runnable() {
                @Override
                public void run() {
                    // Login is checked again inside the task because it may have changed before
                    // the task runs.
                    if(KwaiSignalManager.getInstance().getClientUserInfo().isLogin()){
                        long times = SessionUtil.getReloginTimes();
                        MyLog.verbose(" syncSessionIfAppForeground:" + times);
                        if (times > 0) {
                            // The sync runs before the reset, so the count is cleared only after
                            // syncAllSessions returns.
                            MessageManager.syncAllSessions();
                            SessionUtil.resetReloginTimes();
                        }
                    }
                }
            });
        }
    }

    /**
     * Ranks type 2 before type 1 and type 1 before all others, returning 1 when the second
     * argument ranks higher: (0, 2) gives 1, (2, 0) gives -1, (1, 0) gives -1, and two other types
     * such as (3, 4) give 0.
     */
    public static int compareSessionType(int sessionType1, int sessionType2) {
        int result = 0;
        if (sessionType1 == sessionType2) {
            result = 0;
        } else if (sessionType1 == 2 || sessionType2 == 2) {
            result = sessionType2 == 2 ? 1 : -1;
        } else if (sessionType1 == 1 || sessionType2 == 1) {
            result = sessionType2 == 1 ? 1 : -1;
        }

        return result;
    }

    public static boolean isSyncableType(int sessionType) {
        return sessionType == 0
                || sessionType == 4
                || sessionType == 5;
    }

    public static String toJsonArray(List<? extends JsonConvertible> list) {
        // Null or empty input gives an empty string, not "[]"; otherwise each entity's
        // toJSONObject becomes one array element.
        String jsonArray = "";
        if (list != null && list.size() > 0) {
            JSONArray array = new JSONArray();
            for (JsonConvertible entity : list) {
                array.put(entity.toJSONObject());
            }
            jsonArray = array.toString();
        }
        return jsonArray;
    }


}
