package com.kwai.imsdk.internal.db.flatmodel;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Slot n in the add methods is read at 4 + 2n by the getters, e.g. id slot 0 at 4 and priority
 * slot 15 at 34. Stored rows depend on these numbers. A new field needs slot 16, read at 36, with
 * the count in startMessage kept equal to the number of slots.
 */
public final class MessageTable extends Table {
    public static MessageTable parseRoot(ByteBuffer _bb) {
        return parseRootInto(_bb, new MessageTable());
    }

    public static MessageTable parseRootInto(ByteBuffer _bb, MessageTable obj) {
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        return obj.wrap(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    }

    public static void startMessage(FlatBufferBuilder builder) {
        // 16 matches the slots 0 to 15 used by the add methods.
        builder.e(16);
    }

    public static void addId(FlatBufferBuilder builder, long id) {
        builder.addLong(0, id, 0L);
    }

    public static void addSender(FlatBufferBuilder builder, int sender) {
        builder.c(1, sender, 0);
    }

    public static void addSeq(FlatBufferBuilder builder, long seq) {
        builder.addLong(2, seq, 0L);
    }

    public static void addClientSeq(FlatBufferBuilder builder, long cseq) {
        builder.addLong(3, cseq, 0L);
    }

    public static void addMsgType(FlatBufferBuilder builder, int msgType) {
        builder.b(4, msgType, 0);
    }

    public static void addReadStatus(FlatBufferBuilder builder, int readStatus) {
        builder.b(5, readStatus, 0);
    }

    public static void addOutboundStatus(FlatBufferBuilder builder, int outStatus) {
        builder.b(6, outStatus, 0);
    }

    public static void addText(FlatBufferBuilder builder, int text) {
        builder.c(7, text, 0);
    }

    public static void addUnknownTips(FlatBufferBuilder builder, int unknowTip) {
        builder.c(8, unknowTip, 0);
    }

    public static void addContent(FlatBufferBuilder builder, int content) {
        builder.c(9, content, 0);
    }

    public static int createContentVector(FlatBufferBuilder builder, byte[] array) {
        builder.a(1, array.length, 1);
        // Bytes are pushed last to first so that array[0] is read back first. An empty array still
        // writes a zero-length vector.
        for (int i = array.length - 1; i >= 0; i--) builder.b(array[i]);
        return builder.b();
    }

    public static void addSentTime(FlatBufferBuilder builder, long time) {
        builder.addLong(10, time, 0L);
    }

    public static void addEntries(FlatBufferBuilder builder, int entries) {
        builder.c(11, entries, 0);
    }

    public static void addExtra(FlatBufferBuilder builder, int extra) {
        builder.c(12, extra, 0);
    }

    public static int createExtraVector(FlatBufferBuilder builder, byte[] array) {
        builder.a(1, array.length, 1);
        // Same layout as createContentVector: last byte pushed first.
        for (int i = array.length - 1; i >= 0; i--) builder.b(array[i]);
        return builder.b();
    }

    public static void addTarget(FlatBufferBuilder builder, int target) {
        builder.c(13, target, 0);
    }

    public static void addTargetType(FlatBufferBuilder builder, int targetType) {
        builder.b(14, targetType, 0);
    }

    public static void addPriority(FlatBufferBuilder builder, int priority) {
        builder.b(15, priority, 0);
    }

    public static int endMessage(FlatBufferBuilder builder) {
        int offset = builder.e();
        return offset;
    }

    public void initAt(int offset, ByteBuffer bb) {
        a(offset, bb);
    }

    public MessageTable wrap(int offset, ByteBuffer bb) {
        initAt(offset, bb);
        return this;
    }

    public long getId() {
        int o = a(4);
        // A missing field reads as 0L, the same default addId passes, so zero values round-trip.
        return o != 0 ? c.getLong(o + b) : 0L;
    }

    public String getSender() {
        int o = a(6);
        // Null when absent, though buffers from MessageBytesConverter always carry a string here.
        return o != 0 ? c(o + b) : null;
    }

    public long getSeq() {
        int o = a(8);
        return o != 0 ? c.getLong(o + b) : 0L;
    }

    public long getClientSeq() {
        int o = a(10);
        return o != 0 ? c.getLong(o + b) : 0L;
    }

    public int getMsgType() {
        int o = a(12);
        return o != 0 ? c.getInt(o + b) : 0;
    }

    public int getReadStatus() {
        int o = a(14);
        return o != 0 ? c.getInt(o + b) : 0;
    }

    public int getOutboundStatus() {
        int o = a(16);
        return o != 0 ? c.getInt(o + b) : 0;
    }

    public String getText() {
        int o = a(18);
        return o != 0 ? c(o + b) : null;
    }

    public String getUnknownTips() {
        int o = a(20);
        return o != 0 ? c(o + b) : null;
    }

    public int getContentSize() {
        int o = a(22);
        // 0 when the content vector is absent.
        return o != 0 ? d(o) : 0;
    }

    public ByteBuffer getContentBuffer() {
        return a(22, 1);
    }

    public long getSentTime() {
        int o = a(24);
        return o != 0 ? c.getLong(o + b) : 0L;
    }

    public EntryListTable getEntries() {
        return getEntriesInto(new EntryListTable());
    }

    public EntryListTable getEntriesInto(EntryListTable obj) {
        int o = a(26);
        // Null when no entry list is stored.
        return o != 0 ? obj.wrap(b(o + b), c) : null;
    }

    public int getExtraSize() {
        int o = a(28);
        return o != 0 ? d(o) : 0;
    }

    public ByteBuffer getExtraBuffer() {
        return a(28, 1);
    }

    public String getTarget() {
        int o = a(30);
        return o != 0 ? c(o + b) : null;
    }

    public int getTargetType() {
        int o = a(32);
        return o != 0 ? c.getInt(o + b) : 0;
    }

    public int getPriority() {
        int o = a(34);
        return o != 0 ? c.getInt(o + b) : 0;
    }

}
