/*
 * Eager singleton DAO for the monitor table that builds MonitorRecord objects from cursors and
 * ContentValues for the base DAO and adds a typed insert. bulkInsert writes a batch in one
 * transaction while holding the helper's lock and replaces rows whose key already exists.
 */
package com.kwai.chat.kwailink.monitor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.kwai.chat.components.db.AbstractDao;
import com.kwai.chat.components.db.BaseDao;
import com.kwai.chat.components.db.DbRecord;
import com.kwai.chat.components.db.helper.DatabaseHelper;
import com.kwai.chat.kwailink.base.AppContext;

import java.util.List;

class MonitorDataTable extends AbstractDao {
    /**
     * Created when the class loads, using the application context available at that moment.
     */
    private static MonitorDataTable instance = new MonitorDataTable(new MonitorDatabaseHelper(), AppContext.getContext());

    @Override
    protected DbRecord fromCursor(Cursor cursor) {
        return recordFromCursor(cursor);
    }

    @Override
    protected DbRecord fromValues(ContentValues contentValues) {
        return recordFromValues(contentValues);
    }

    public static MonitorDataTable getInstance() {
        return instance;
    }

    private MonitorDataTable(DatabaseHelper bHelper, Context context) {
        super(bHelper, context);
    }

    @Override
    protected List<String> getIndexColumns() {
        return null;
    }

    protected MonitorRecord recordFromCursor(Cursor cursor) {
        return new MonitorRecord(cursor);
    }

    protected MonitorRecord recordFromValues(ContentValues values) {
        return new MonitorRecord(values);
    }

    public boolean insertRecord(MonitorRecord record) {
        return ((BaseDao) this).insert(record, false);
    }

    @Override
    public int bulkInsert(ContentValues[] values, boolean mustSucc) {
        int counter = 0;
        // Null or empty input returns 0 without locking or opening a transaction.
        if (values == null || values.length <= 0) {
            return 0;
        }
        String tableName = getDbHelper().getTable().getTableName();
        try {
            // The lock is released in the outer finally, after endTransaction has run.
            getDbHelper().lock();
            SQLiteDatabase db = getDatabase();
            db.beginTransaction();
            try {
                for (ContentValues cv : values) {
                    long nRet = 0;
                    // A row that throws SQLException keeps nRet at 0, so it is not counted, and
                    // the loop goes on with the next row.
                    try {
                        // 5 is SQLiteDatabase.CONFLICT_REPLACE
                        nRet = db.insertWithOnConflict(tableName, null, cv, 5);
                    } catch (SQLException e) {
                    }
                    // Only a positive row id counts. Example: three rows where the second throws
                    // give a count of 2, and the transaction still commits.
                    if (nRet > 0) {
                        counter++;
                    }
                }
                // Reached only if no exception other than SQLException escapes the loop; otherwise
                // endTransaction rolls the batch back.
                db.setTransactionSuccessful();
            } catch (Exception e2) {
            } finally {
                db.endTransaction();
            }
        } finally {
            getDbHelper().unlock();
        }
        return counter;
    }
}
