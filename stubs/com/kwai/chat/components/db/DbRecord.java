// Stand-in for the chat components' database record type (outside library): a row that writes itself as ContentValues.
package com.kwai.chat.components.db;

import android.content.ContentValues;

public interface DbRecord {
    /** Marks a text field as not set; compared by reference. */
    String UNSET_STRING = new String("__unset__");

    ContentValues toContentValues();

    void readContentValues(ContentValues values);
}
