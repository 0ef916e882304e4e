/*
 * FlatBuffer accessor for a table whose only field, slot 0, is a vector of EntryTable offsets.
 * Static methods build it in a FlatBufferBuilder; instance methods read it from a ByteBuffer that
 * parseRoot or wrap has positioned.
 */
package com.kwai.imsdk.internal.db.flatmodel;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class EntryListTable extends Table {
    public static EntryListTable parseRoot(ByteBuffer _bb) {
        return parseRootInto(_bb, new EntryListTable());
    }

    public static EntryListTable parseRootInto(ByteBuffer _bb, EntryListTable obj) {
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        // Switches the caller's buffer to little-endian, then follows the root offset stored at
        // the buffer's position to reach the table.
        return obj.wrap(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    }

    public static int createRoot(FlatBufferBuilder builder, int items) {
        builder.startTable(1);
        addItems(builder, items);
        return endEntryList(builder);
    }

    public static void addItems(FlatBufferBuilder builder, int items) {
        builder.addOffset(0, items, 0);
    }

    public static int createItemsVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        // Elements are added last to first because the builder writes backwards, which leaves the
        // items in list order.
        for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]);
        return builder.endVector();
    }

    public static int endEntryList(FlatBufferBuilder builder) {
        int offset = builder.endTable();
        return offset;
    }

    public void initAt(int offset, ByteBuffer bb) {
        __reset(offset, bb);
    }

    public EntryListTable wrap(int offset, ByteBuffer bb) {
        initAt(offset, bb);
        return this;
    }

    public EntryTable getItem(int j) {
        return getItemInto(new EntryTable(), j);
    }

    public EntryTable getItemInto(EntryTable obj, int j) {
        int o = __offset(4);
        // Each vector element is a 4-byte offset, so item j sits at j * 4; an absent vector gives
        // null.
        return o != 0 ? obj.wrap(__indirect(__vector(o) + j * 4), bb) : null;
    }

    public int getCount() {
        int o = __offset(4);
        return o != 0 ? __vector_len(o) : 0;
    }

}
