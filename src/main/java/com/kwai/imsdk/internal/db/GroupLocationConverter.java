/*
 * Converts a GroupLocation to and from a JSON string through Gson so greenDAO can keep it in one
 * text column; both PropertyConverter methods just delegate to parseLocation and formatLocation.
 */
package com.kwai.imsdk.internal.db;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

public class GroupLocationConverter implements PropertyConverter<GroupLocation, String> {

    @Override
    public GroupLocation convertToEntityProperty(String s) {
        return parseLocation(s);
    }

    @Override
    public String convertToDatabaseValue(GroupLocation groupLocation) {
        return formatLocation(groupLocation);
    }

    public GroupLocation parseLocation(String location) {
        // Null passes through in both directions, so a NULL column reads back as a null location.
        if (location == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(location, GroupLocation.class);
    }

    public String formatLocation(GroupLocation location) {
        if (location == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.toJson(location);
    }
}
