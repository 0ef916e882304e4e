// Stand-in for the chat components' dao base (outside library): insert, query, delete and max id over the helper's one table.
package com.kwai.chat.components.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kwai.chat.components.db.helper.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDao implements BaseDao {
    private final DatabaseHelper dbHelper;
    private final Context context;

    protected AbstractDao(DatabaseHelper dbHelper, Context context) {
        this.dbHelper = dbHelper;
        this.context = context;
    }

    protected abstract DbRecord fromCursor(Cursor cursor);

    protected abstract DbRecord fromValues(ContentValues contentValues);

    protected abstract List<String> getIndexColumns();

    public DatabaseHelper getDbHelper() {
        return dbHelper;
    }

    protected SQLiteDatabase getDatabase() {
        return dbHelper.getDatabase(context);
    }

    private String table() {
        return dbHelper.getTable().getTableName();
    }

    @Override
    public boolean insert(DbRecord record, boolean mustSucc) {
        return getDatabase().insertWithOnConflict(table(), null, record.toContentValues(),
                SQLiteDatabase.CONFLICT_REPLACE) > 0;
    }

    public int bulkInsert(ContentValues[] values, boolean mustSucc) {
        int count = 0;
        for (ContentValues value : values) {
            if (getDatabase().insert(table(), null, value) > 0) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int deleteAll(boolean mustSucc) {
        return getDatabase().delete(table(), "1", null);
    }

    public long getMaxId() {
        Cursor cursor = getDatabase().rawQuery("SELECT max(_id) FROM " + table(), null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends DbRecord> List<T> query(String selection, String[] selectionArgs, String groupBy,
            String having, String orderBy, String limit) {
        List<T> records = new ArrayList<>();
        Cursor cursor = getDatabase().query(table(), dbHelper.getTable().getColumnNames().toArray(new String[0]),
                selection, selectionArgs, groupBy, having, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                records.add((T) fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return records;
    }
}
