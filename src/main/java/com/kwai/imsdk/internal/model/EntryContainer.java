/*
 * Converts a reminder list to and from a JSON array string. The string constructor parses each
 * array element into a Reminder, and toJsonString writes each Reminder back with toJSONObject. The
 * list is never null after any constructor.
 */
package com.kwai.imsdk.internal.model;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The reminders of one message, stored as a JSON array string.
 */
public class EntryContainer {
    public List<Reminder> reminders;

    public EntryContainer() {
        reminders = new ArrayList<>();
    }

    public EntryContainer(List<Reminder> reminders) {
        this.reminders = reminders != null ? reminders : new ArrayList<Reminder>();
    }

    /** An empty or unreadable string gives an empty container. */
    public EntryContainer(String json) {
        this();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    reminders.add(new Reminder(array.getJSONObject(i)));
                }
            } catch (JSONException ignored) {
                // A parse error partway through drops the reminders already added, so a malformed
                // string never yields a partial list.
                reminders.clear();
            }
        }
    }

    public String toJsonString() {
        JSONArray array = new JSONArray();
        for (Reminder reminder : reminders) {
            array.put(reminder.toJSONObject());
        }
        return array.toString();
    }
}
