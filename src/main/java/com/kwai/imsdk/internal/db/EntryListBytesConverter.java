/*
 * Stores a list of Reminder objects as one FlatBuffer byte array for greenDAO. Writing goes
 * through EntryListCodec.writeList and wraps the resulting vector in an EntryListTable root.
 * Reading parses that root, rebuilds the reminders through EntryListCodec.fromTable and sorts them
 * with ENTRY_ORDER, so a loaded list is in ENTRY_ORDER whatever order it was saved in. Empty,
 * unparseable or rootless input reads as an empty list.
 */
package com.kwai.imsdk.internal.db;

import com.google.flatbuffers.FlatBufferBuilder;
import com.kwai.chat.components.log.MyLog;
import com.kwai.imsdk.internal.model.Reminder;
import com.kwai.imsdk.internal.model.EntryContainer;
import com.kwai.imsdk.internal.db.flatmodel.EntryListCodec;
import com.kwai.imsdk.internal.db.flatmodel.EntryListTable;
import com.kwai.imsdk.internal.util.CollectionUtils;
import com.kwai.imsdk.internal.util.SessionUtil;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class EntryListBytesConverter implements PropertyConverter<List<Reminder>, byte[]> {

    /**
     * Orders reminders by SessionUtil.compareSessionType on priority, then by timestamp with the
     * newest first.
     */
    public static final Comparator<Reminder> ENTRY_ORDER = (left, right) -> {
        // compare by priority first
        int result = SessionUtil.compareSessionType(left.priority, right.priority);
        if (result == 0) {
            // timestamp -> descending
            if (left.timestamp == right.timestamp) {
                return 0;
            } else {
                // With equal priorities and timestamps 100 and 200, left 100 < right 200 gives 1,
                // so the 200 entry sorts first.
                return left.timestamp < right.timestamp ? 1 : -1;
            }
        } else {
            return result;
        }
    };

    @Override
    public List<Reminder> convertToEntityProperty(byte[] databaseValue) {
        return fromBytes(databaseValue);
    }

    @Override
    public byte[] convertToDatabaseValue(List<Reminder> entityProperty) {
        return toBytes(entityProperty);
    }

    public List<Reminder> fromBytes(byte[] bytes) {
        List<Reminder> list;
        if (!CollectionUtils.isByteArrayEmpty(bytes)) {
            try {
                EntryListTable table = EntryListTable.parseRoot(ByteBuffer.wrap(bytes));
                if (table == null) {
                    list = Collections.emptyList();
                } else {
                    EntryContainer container = EntryListCodec.fromTable(table);
                    // Sorts in place the ArrayList that fromTable built, and returns that same
                    // list.
                    Collections.sort(container.reminders, ENTRY_ORDER);
                    list = container.reminders;
                }
            } catch (Exception e) {
                MyLog.error(e);
                // Any parse failure is logged and yields the immutable empty list, so callers must
                // copy a returned list before adding to it.
                list = Collections.emptyList();
            }
        } else {
            list = Collections.emptyList();
        }
        return list;
    }

    public byte[] toBytes(List<Reminder> entries) {
        FlatBufferBuilder builder = new FlatBufferBuilder(200);

        int items = EntryListCodec.writeList(builder, entries);
        int rootOffset = EntryListTable.createRoot(builder, items);

        builder.finish(rootOffset);

        // sizedByteArray copies only the finished bytes, not the whole 200-byte starting buffer.
        return builder.sizedByteArray();
    }
}
