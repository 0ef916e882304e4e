/*
 * Converts a MessagePlaceHolder to and from a string column for greenDAO: only getText() is
 * stored, and reading wraps the stored text in a new MessagePlaceHolder.
 */
package com.kwai.imsdk.internal.db;

import com.kwai.imsdk.internal.data.MessagePlaceHolder;

import org.greenrobot.greendao.converter.PropertyConverter;

public class TargetStringConverter implements PropertyConverter<MessagePlaceHolder, String> {

    public MessagePlaceHolder convertToEntityProperty(String databaseValue) {
        return fromString(databaseValue);
    }

    public String convertToDatabaseValue(MessagePlaceHolder entityProperty) {
        return toText(entityProperty);
    }

    public String toText(MessagePlaceHolder placeHolder) {
        return placeHolder.getText();
    }

    public MessagePlaceHolder fromString(String source) {
        return new MessagePlaceHolder(source);
    }
}
