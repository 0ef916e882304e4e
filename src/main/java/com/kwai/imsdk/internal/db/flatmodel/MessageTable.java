/*
 * FlatBuffer accessor for a stored message: a table of sixteen slots holding ids, sequence
 * numbers, status ints, strings, two byte vectors and a nested EntryListTable of reminders. The
 * static add and create methods write fields between startMessage and endMessage, after the
 * referenced strings and vectors are built. The getters read each field through its vtable entry
 * and fall back to 0 or null when the field is absent. Slot numbers here and the vtable offsets in
 * the getters must stay matched, and renumbering existing slots would make already stored bytes
 * read into the wrong fields.
 */
package com.kwai.imsdk.internal.db.flatmodel;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class MessageTable extends Table {
    public static MessageTable parseRoot(ByteBuffer _bb) {
        return parseRootInto(_bb, new MessageTable());
    }

    public static MessageTable parseRootInto(ByteBuffer _bb, MessageTable obj) {
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        return obj.wrap(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    }

    public static void startMessage(FlatBufferBuilder builder) {
        // Sixteen slots, 0 through 15, matching the add methods below.
        builder.startTable(16);
    }

    public static void addId(FlatBufferBuilder builder, long id) {
        // Slot 0; getId reads it at vtable offset 4, since each slot n sits at 4 + 2n.
        builder.addLong(0, id, 0L);
    }

    public static void addSender(FlatBufferBuilder builder, int sender) {
        builder.addOffset(1, sender, 0);
    }

    public static void addSeq(FlatBufferBuilder builder, long seq) {
        builder.addLong(2, seq, 0L);
    }

    public static void addClientSeq(FlatBufferBuilder builder, long cseq) {
        builder.addLong(3, cseq, 0L);
    }

    public static void addMsgType(FlatBufferBuilder builder, int msgType) {
        builder.addInt(4, msgType, 0);
    }

    public static void addReadStatus(FlatBufferBuilder builder, int readStatus) {
        builder.addInt(5, readStatus, 0);
    }

    public static void addOutboundStatus(FlatBufferBuilder builder, int outStatus) {
        builder.addInt(6, outStatus, 0);
    }

    public static void addText(FlatBufferBuilder builder, int text) {
        builder.addOffset(7, text, 0);
    }

    public static void addUnknownTips(FlatBufferBuilder builder, int unknowTip) {
        builder.addOffset(8, unknowTip, 0);
    }

    public static void addContent(FlatBufferBuilder builder, int content) {
        builder.addOffset(9, content, 0);
    }

    public static int createContentVector(FlatBufferBuilder builder, byte[] array) {
        // One-byte elements, filled last to first because the builder writes backwards, so the
        // vector keeps the array's order.
        builder.startVector(1, array.length, 1);
        for (int i = array.length - 1; i >= 0; i--) builder.addByte(array[i]);
        return builder.endVector();
    }

    public static void addSentTime(FlatBufferBuilder builder, long time) {
        builder.addLong(10, time, 0L);
    }

    public static void addEntries(FlatBufferBuilder builder, int entries) {
        // Stores the offset of an EntryListTable that must already be finished in this builder.
        builder.addOffset(11, entries, 0);
    }

    public static void addExtra(FlatBufferBuilder builder, int extra) {
        builder.addOffset(12, extra, 0);
    }

    public static int createExtraVector(FlatBufferBuilder builder, byte[] array) {
        builder.startVector(1, array.length, 1);
        // Same layout as createContentVector, used for the extra bytes.
        for (int i = array.length - 1; i >= 0; i--) builder.addByte(array[i]);
        return builder.endVector();
    }

    public static void addTarget(FlatBufferBuilder builder, int target) {
        builder.addOffset(13, target, 0);
    }

    public static void addTargetType(FlatBufferBuilder builder, int targetType) {
        builder.addInt(14, targetType, 0);
    }

    public static void addPriority(FlatBufferBuilder builder, int priority) {
        // Slot 15 is the field named priority; MessageBytesConverter fills it with receiptFlag.
        builder.addInt(15, priority, 0);
    }

    public static int endMessage(FlatBufferBuilder builder) {
        int offset = builder.endTable();
        return offset;
    }

    public void initAt(int offset, ByteBuffer bb) {
        __reset(offset, bb);
    }

    public MessageTable wrap(int offset, ByteBuffer bb) {
        initAt(offset, bb);
        return this;
    }

    public long getId() {
        int o = __offset(4);
        // An id of 0 equals the default and is normally not written, so a read cannot tell it
        // apart from an absent field.
        return o != 0 ? bb.getLong(o + bb_pos) : 0L;
    }

    public String getSender() {
        int o = __offset(6);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public long getSeq() {
        int o = __offset(8);
        return o != 0 ? bb.getLong(o + bb_pos) : 0L;
    }

    public long getClientSeq() {
        int o = __offset(10);
        return o != 0 ? bb.getLong(o + bb_pos) : 0L;
    }

    public int getMsgType() {
        int o = __offset(12);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public int getReadStatus() {
        int o = __offset(14);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public int getOutboundStatus() {
        int o = __offset(16);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public String getText() {
        int o = __offset(18);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public String getUnknownTips() {
        int o = __offset(20);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public int getContentSize() {
        int o = __offset(22);
        return o != 0 ? __vector_len(o) : 0;
    }

    public ByteBuffer getContentBuffer() {
        // The vector sits at vtable offset 22 (slot 9) with one-byte elements; the method returns
        // a buffer view over its bytes, or null when the field is absent.
        return __vector_as_bytebuffer(22, 1);
    }

    public long getSentTime() {
        int o = __offset(24);
        return o != 0 ? bb.getLong(o + bb_pos) : 0L;
    }

    public EntryListTable getEntries() {
        return getEntriesInto(new EntryListTable());
    }

    public EntryListTable getEntriesInto(EntryListTable obj) {
        int o = __offset(26);
        // The slot holds a relative offset; __indirect turns it into the nested table's absolute
        // position in the same buffer.
        return o != 0 ? obj.wrap(__indirect(o + bb_pos), bb) : null;
    }

    public int getExtraSize() {
        int o = __offset(28);
        return o != 0 ? __vector_len(o) : 0;
    }

    public ByteBuffer getExtraBuffer() {
        return __vector_as_bytebuffer(28, 1);
    }

    public String getTarget() {
        int o = __offset(30);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public int getTargetType() {
        int o = __offset(32);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public int getPriority() {
        // Slot 15 sits at 4 + 2 × 15 = 34.
        int o = __offset(34);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

}
