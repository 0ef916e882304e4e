/*
 * Stores a list of Reminder objects as a JSON array string for greenDAO. Writing turns each
 * reminder into its toJSONObject form. Reading builds a Reminder from each array element and sorts
 * the result with ENTRY_ORDER, the same priority-then-newest order that EntryListBytesConverter
 * uses.
 */
package com.kwai.imsdk.internal.db;

import android.text.TextUtils;

import com.kwai.imsdk.internal.model.Reminder;
import com.kwai.imsdk.internal.util.SessionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonEntryListConverter implements PropertyConverter<List<Reminder>, String> {

    /**
     * Same ordering as EntryListBytesConverter.ENTRY_ORDER: priority via
     * SessionUtil.compareSessionType, then timestamp descending.
     */
    public static final Comparator<Reminder> ENTRY_ORDER = (left, right) -> {
        // compare by priority first
        int result = SessionUtil.compareSessionType(left.priority, right.priority);
        if (result == 0) {
            // timestamp -> descending
            if (left.timestamp == right.timestamp) {
                return 0;
            } else {
                return left.timestamp < right.timestamp ? 1 : -1;
            }
        } else {
            return result;
        }
    };

    @Override
    public List<Reminder> convertToEntityProperty(String databaseValue) {
        return fromJson(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(List<Reminder> entityProperty) {
        return toJson(entityProperty);
    }

    public List<Reminder> fromJson(String json) {
        List<Reminder> list = Collections.emptyList();

        // Null or empty text returns the immutable empty list set above.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONArray(json);
                if (array != null) {
                    list = new ArrayList<>();
                    for (int index = 0; index < array.length(); ++index) {
                        // getJSONObject throws JSONException for a non-object element, which
                        // discards every element read so far and returns the empty list.
                        JSONObject object = array.getJSONObject(index);
                        Reminder Reminder = new Reminder(object);
                        list.add(Reminder);
                    }
                    Collections.sort(list, ENTRY_ORDER);
                }
            } catch (JSONException ignore) {
                list = Collections.emptyList();
            }
        }
        return list;
    }

    public String toJson(List<Reminder> entries) {
        String json = "[]";
        // A null or empty list is stored as "[]", which reads back as a new, empty ArrayList.
        if (entries != null && entries.size() > 0) {
            JSONArray array = new JSONArray();
            for (Reminder entry : entries) {
                array.put(entry.toJSONObject());
            }
            json = array.toString();
        }
        return json;
    }
}
