package com.kwai.imsdk.internal.db.flatmodel;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * One reminder entry. Slot n in the add methods is read at 4 + 2n by the getters: timestamp slot 0
 * at 4, flags slot 4 at 12. Renumbering breaks stored data.
 */
public final class EntryTable extends Table {
    public static int create(FlatBufferBuilder builder, long timestamp, int priority, int target, int status, int flags) {
        // 5 matches the slots 0 to 4 used below.
        builder.e(5);
        // The 8-byte timestamp goes in first, ahead of the 4-byte fields. Call order does not
        // change slot numbers.
        EntryTable.addTimestamp(builder, timestamp);
        EntryTable.addFlags(builder, flags);
        EntryTable.addStatus(builder, status);
        EntryTable.addTarget(builder, target);
        EntryTable.addPriority(builder, priority);
        return endEntry(builder);
    }

    public static void addTimestamp(FlatBufferBuilder builder, long timestamp) {
        builder.addLong(0, timestamp, 0L);
    }

    public static void addPriority(FlatBufferBuilder builder, int priority) {
        builder.b(1, priority, 0);
    }

    public static void addTarget(FlatBufferBuilder builder, int target) {
        builder.c(2, target, 0);
    }

    public static void addStatus(FlatBufferBuilder builder, int status) {
        builder.b(3, status, 0);
    }

    public static void addFlags(FlatBufferBuilder builder, int flags) {
        builder.b(4, flags, 0);
    }

    public static int endEntry(FlatBufferBuilder builder) {
        int offset = builder.e();
        return offset;
    }

    public void initAt(int offset, ByteBuffer bb) {
        a(offset, bb);
    }

    public EntryTable wrap(int offset, ByteBuffer bb) {
        initAt(offset, bb);
        return this;
    }

    public long getTimestamp() {
        int o = a(4);
        // Absent fields read as 0, or as null for target.
        return o != 0 ? c.getLong(o + b) : 0;
    }

    public int getPriority() {
        int o = a(6);
        return o != 0 ? c.getInt(o + b) : 0;
    }

    public String getTarget() {
        int o = a(8);
        return o != 0 ? c(o + b) : null;
    }

    public int getStatus() {
        int o = a(10);
        return o != 0 ? c.getInt(o + b) : 0;
    }

    public int getFlags() {
        int o = a(12);
        return o != 0 ? c.getInt(o + b) : 0;
    }
}
