package com.kwai.imsdk.group;

import android.support.annotation.NonNull;

import com.kwai.imsdk.internal.entity.KwaiGroupInfo;

/**
 * 群信息更新监听接口。
 */
public interface GroupInfoListener {
    /**
     * 群信息发生变化后回调。
     *
     * @param groupInfo 群信息
     */
    void onGroupInfoChanged(@NonNull KwaiGroupInfo groupInfo);
}
