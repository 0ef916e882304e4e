/*
 * Converts an EntryContainer to and from a single string column for greenDAO: writing stores the
 * container's toJsonString output, and reading passes the stored text to the EntryContainer string
 * constructor.
 */
package com.kwai.imsdk.internal.db;

import com.kwai.imsdk.internal.model.EntryContainer;

import org.greenrobot.greendao.converter.PropertyConverter;

public class EntryContainerStringConverter implements PropertyConverter<EntryContainer, String> {

    public EntryContainer convertToEntityProperty(String databaseValue) {
        return fromString(databaseValue);
    }

    public String convertToDatabaseValue(EntryContainer entityProperty) {
        return toText(entityProperty);
    }

    public String toText(EntryContainer placeHolder) {
        return placeHolder.toJsonString();
    }

    public EntryContainer fromString(String source) {
        return new EntryContainer(source);
    }
}
