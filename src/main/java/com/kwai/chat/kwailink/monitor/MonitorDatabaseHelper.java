/*
 * Describes the monitor database for the shared helper base: one table, monitor_data, holding the
 * columns a MonitorRecord writes, in the file MonitorAgent.db at schema version 1.
 */
package com.kwai.chat.kwailink.monitor;

import android.database.sqlite.SQLiteDatabase;

import com.kwai.chat.components.db.helper.DatabaseHelper;
import com.kwai.chat.components.db.table.TableDefinition;

class MonitorDatabaseHelper extends DatabaseHelper {
    public MonitorDatabaseHelper() {
        // These column names must match the keys MonitorRecord puts into and reads from
        // ContentValues and cursors.
        TableDefinition dtd = new TableDefinition("monitor_data");
        dtd.addColumn("userId", " INTEGER DEFAULT 0 ");
        dtd.addColumn("appVersion", " TEXT ");
        dtd.addColumn("sysVersion", " TEXT ");
        dtd.addColumn("linkVersion", " TEXT ");
        dtd.addColumn("clientIp", " TEXT ");
        dtd.addColumn("serverIp", " TEXT ");
        dtd.addColumn("serverPort", " INTEGER DEFAULT 0 ");
        dtd.addColumn("command", " TEXT ");
        dtd.addColumn("errorCode", " INTEGER DEFAULT 0 ");
        dtd.addColumn("cost", " INTEGER DEFAULT 0 ");
        dtd.addColumn("seqId", " INTEGER DEFAULT 0 ");
        dtd.addColumn("apnType", " INTEGER DEFAULT 0 ");
        dtd.addColumn("apnName", " TEXT ");
        dtd.addColumn("timeStamp", " INTEGER DEFAULT 0 ");
        dtd.addColumn("extend", " TEXT ");
        addTable(dtd);
    }

    @Override
    public int getVersion() {
        // onUpgrade below is empty, so moving to a higher version adds no migration step of its
        // own.
        return 1;
    }

    @Override
    public String getDatabaseName() {
        return "MonitorAgent.db";
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
