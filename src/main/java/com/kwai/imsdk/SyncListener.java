/*
 * Receives sync results as a type and reason, and arrays of sync ids.
 */
package com.kwai.imsdk;

import com.kuaishou.protocol.im.basic.sync.SyncProtos;

public interface SyncListener {
    void onSyncResult(SyncProtos.SyncType syncType, SyncProtos.SyncReason reason);

    void onSyncIds(String[] syncIds);

}
