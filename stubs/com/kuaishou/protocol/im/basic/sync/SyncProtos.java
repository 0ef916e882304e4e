// Stand-in for the sync protocol's outer class (outside protocol library): the sync type and reason a sync result names.
package com.kuaishou.protocol.im.basic.sync;

/**
 * Both nested enums declare no constants in this stub, so no sync type or reason can be named,
 * whereas any protobuf enum defines at least one value.
 */
public final class SyncProtos {
    private SyncProtos() {
    }

    /** What was synced. */
    public enum SyncType {
    }

    /** Why the sync ran. */
    public enum SyncReason {
    }
}
