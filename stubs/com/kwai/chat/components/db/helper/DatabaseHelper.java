// Stand-in for the chat components' database helper (outside library): one table, opened through SQLiteOpenHelper, with a lock for batches.
package com.kwai.chat.components.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.kwai.chat.components.db.table.TableDefinition;

import java.util.concurrent.locks.ReentrantLock;

public abstract class DatabaseHelper {
    private TableDefinition table;
    private final ReentrantLock lock = new ReentrantLock();
    private SQLiteOpenHelper openHelper;

    public abstract int getVersion();

    public abstract String getDatabaseName();

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    protected void addTable(TableDefinition table) {
        this.table = table;
    }

    public TableDefinition getTable() {
        return table;
    }

    public int getColumnIndex(String columnName) {
        return table.getColumnNames().indexOf(columnName);
    }

    public void lock() {
        lock.lock();
    }

    public void unlock() {
        lock.unlock();
    }

    public synchronized SQLiteDatabase getDatabase(Context context) {
        if (openHelper == null) {
            openHelper = new SQLiteOpenHelper(context, getDatabaseName(), null, getVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL(table.getCreateSql());
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    DatabaseHelper.this.onUpgrade(db, oldVersion, newVersion);
                }
            };
        }
        return openHelper.getWritableDatabase();
    }
}
