/*
 * Stores a list of integers as one comma-separated text column for greenDAO, with a comma after
 * every element, so [3, 7] becomes "3,7,".
 */
package com.kwai.imsdk.internal.db;

import com.kwai.middleware.azeroth.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class IntegerListConverter implements PropertyConverter<List<Integer>, String> {
    @Override
    public List<Integer> convertToEntityProperty(String databaseValue) {
        return parseIntegerList(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(List<Integer> entityProperty) {
        return formatIntegerList(entityProperty);
    }

    /**
     * Splitting "3,7," drops the trailing empty piece and gives [3, 7]. A null or empty string,
     * including the "" written for an empty list, reads back as null. A non-numeric piece makes
     * Integer.valueOf throw NumberFormatException.
     */
    public List<Integer> parseIntegerList(String strValue) {
        if (!TextUtils.isEmpty(strValue)) {
            String[] separated = strValue.split(",");
            if (separated != null) {
                List<Integer> typeValues = new ArrayList<>();
                for (String value : separated) {
                    typeValues.add(Integer.valueOf(value));
                }
                return typeValues;
            }
        }
        return null;
    }

    public String formatIntegerList(List<Integer> typeValues) {
        if (typeValues == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (Integer element : typeValues) {
            // Each element must be non-null because intValue is called on it.
            builder.append(element.intValue());
            builder.append(",");
        }
        return builder.toString();
    }
}
