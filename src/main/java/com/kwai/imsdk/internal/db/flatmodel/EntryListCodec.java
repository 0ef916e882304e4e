/*
 * Translates between Reminder lists and FlatBuffer EntryListTable and EntryTable data, and is used
 * by both the message and the reminder-list byte converters. Writing creates each reminder's
 * target string and EntryTable, collects their offsets into a vector, and can wrap that vector in
 * a list table. Reading walks the table's items and rebuilds the Reminder objects.
 */
package com.kwai.imsdk.internal.db.flatmodel;

import com.google.flatbuffers.FlatBufferBuilder;
import com.kwai.chat.components.utils.StringUtils2;
import com.kwai.imsdk.internal.model.Reminder;
import com.kwai.imsdk.internal.model.EntryContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EntryListCodec {

    public static EntryContainer fromTable(EntryListTable table) {
        int count = 0;
        if (table != null) {
            count = table.getCount();
        }

        // Capacity is half again the count, so 4 items reserve 6 slots; a null table gives a count
        // of 0 and an empty list.
        List<Reminder> entries = new ArrayList<>((int) (1.5f * count));

        for (int index = 0; index < count; ++index) {
            EntryTable entryTable = table.getItem(index);
            long timestamp = entryTable.getTimestamp();
            int priority = entryTable.getPriority();
            String target = entryTable.getTarget();
            int status = entryTable.getStatus();
            int flag = entryTable.getFlags();
            entries.add(new Reminder(priority, timestamp, target, status, flag));
        }

        return new EntryContainer(entries);
    }

    /**
     * Write EntryContainer to FlatTable
     *
     * @param builder FlatBuilder
     * @param entries reminders
     * @return Item offset
     */
    public static int writeContainer(FlatBufferBuilder builder, EntryContainer entries) {
        // A null container is still written, as a list table holding an empty vector.
        List<Reminder> reminders = entries != null ? entries.reminders : Collections.emptyList();
        return EntryListTable.createRoot(builder, writeList(builder, reminders));
    }

    public static int writeList(FlatBufferBuilder builder, List<Reminder> reminders) {
        int[] items = new int[reminders != null ? reminders.size() : 0];

        for (int index = 0; index < items.length; ++index) {
            Reminder reminder = reminders.get(index);
            long timestamp = reminder.timestamp;
            int priority = reminder.priority;
            // The string must be created before EntryTable.create opens its table; null targets
            // are stored as empty strings.
            int target = builder.createString(StringUtils2.nullToEmpty(reminder.target));
            int status = reminder.status;
            int flags = reminder.flags;
            items[index] = EntryTable.create(builder, timestamp, priority, target, status, flags);
        }
        return EntryListTable.createItemsVector(builder, items);
    }
}
