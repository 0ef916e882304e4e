/*
 * Reads and writes group sync offsets in the per-user PreferenceStore; -1 means no offset has been
 * stored yet.
 */
package com.kwai.imsdk.internal.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.kwai.imsdk.internal.biz.PreferenceStore;

public class GroupSyncOffsets {
    public static long getGroupMemberSyncOffset(@Nullable String userId, @NonNull String subBiz) {
        // Member offsets are keyed only by subBiz, so subBiz chat gives
        // key_group_member_list_sync_offset_chat.
        return PreferenceStore.getInstance(userId)
          .getLong(String.format("key_group_member_list_sync_offset_%s", subBiz), -1L);
    }

    public static long getGroupInfoSyncOffset(@Nullable String userId) {
        // The info key appends userId, so a null userId yields the suffix null.
        return PreferenceStore.getInstance(userId)
          .getLong("key_group_info_list_sync_offset" + userId, -1L);
    }

    public static void setGroupInfoSyncOffset(@Nullable String userId, long offset) {
        PreferenceStore.getInstance(userId)
                .putLong("key_group_info_list_sync_offset" + userId, offset);
    }
}
