package com.kwai.imsdk.internal.db;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a list of strings as comma-separated text with a trailing comma. For example, ["a", "b"]
 * is stored as "a,b,".
 */
public class StringListConverter implements PropertyConverter<List<String>, String> {

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        return parseStringList(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        return joinStringList(entityProperty);
    }

    public List<String> parseStringList(String stringValue) {
        if (stringValue == null) {
            return null;
        }
        // Trailing empty pieces are dropped, so "a,b," gives [a, b]. "" gives an empty list,
        // and an element that contains a comma comes back as several elements.
        String[] separated = stringValue.isEmpty() ? new String[0] : stringValue.split(",");
        // The result is fixed-size, so callers cannot add to or remove from it.
        return Arrays.asList(separated);
    }

    public String joinStringList(List<String> separatedStrings) {
        if (separatedStrings == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (String str : separatedStrings) {
            builder.append(str);
            builder.append(",");
        }
        return builder.toString();
    }
}
