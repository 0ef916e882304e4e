/*
 * FlatBuffer accessor for one reminder: a table of five fields holding the timestamp, priority,
 * target string offset, status and flags. create writes all five into the builder, and the getters
 * read each field from its vtable entry, returning 0 or null when the field is absent.
 */
package com.kwai.imsdk.internal.db.flatmodel;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public final class EntryTable extends Table {
    public static int create(FlatBufferBuilder builder, long timestamp, int priority, int target, int status, int flags) {
        builder.startTable(5);
        // The timestamp, the only 8-byte field, is added first; slot numbers, not the order of the
        // add calls, decide where each field is found.
        EntryTable.addTimestamp(builder, timestamp);
        EntryTable.addFlags(builder, flags);
        EntryTable.addStatus(builder, status);
        EntryTable.addTarget(builder, target);
        EntryTable.addPriority(builder, priority);
        return endEntry(builder);
    }

    public static void addTimestamp(FlatBufferBuilder builder, long timestamp) {
        // Values equal to the default 0 are normally skipped by the builder, and the getter then
        // returns 0 anyway.
        builder.addLong(0, timestamp, 0L);
    }

    public static void addPriority(FlatBufferBuilder builder, int priority) {
        builder.addInt(1, priority, 0);
    }

    public static void addTarget(FlatBufferBuilder builder, int target) {
        builder.addOffset(2, target, 0);
    }

    public static void addStatus(FlatBufferBuilder builder, int status) {
        builder.addInt(3, status, 0);
    }

    public static void addFlags(FlatBufferBuilder builder, int flags) {
        builder.addInt(4, flags, 0);
    }

    public static int endEntry(FlatBufferBuilder builder) {
        int offset = builder.endTable();
        return offset;
    }

    public void initAt(int offset, ByteBuffer bb) {
        __reset(offset, bb);
    }

    public EntryTable wrap(int offset, ByteBuffer bb) {
        initAt(offset, bb);
        return this;
    }

    public long getTimestamp() {
        // The vtable offset is 4 + 2 × slot: slot 0 reads at 4, and slot 4 (flags) reads at 12.
        int o = __offset(4);
        return o != 0 ? bb.getLong(o + bb_pos) : 0;
    }

    public int getPriority() {
        int o = __offset(6);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public String getTarget() {
        int o = __offset(8);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public int getStatus() {
        int o = __offset(10);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public int getFlags() {
        int o = __offset(12);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }
}
