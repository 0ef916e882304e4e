/*
 * Static wrapper over the monitor table singleton that hands out record ids and wraps the query,
 * insert and delete calls so their failures are logged instead of thrown.
 */
package com.kwai.chat.kwailink.monitor;

import com.kwai.chat.components.db.BaseDao;
import com.kwai.chat.kwailink.debug.Logger2;

import java.util.List;

class MonitorDataManager {
    /**
     * Last id handed out; zero or less means the table's max id has not been read yet.
     */
    private static long lastId = -1;

    private static synchronized long loadMaxId() {
        long lastid;
        synchronized (MonitorDataManager.class) {
            lastid = 0;
            try {
                // At least 1 even on an empty table; if the read throws, 0 is returned and nextId
                // hands out 1.
                lastid = Math.max(MonitorDataTable.getInstance().getMaxId(), 1);
            } catch (Throwable e) {
                Logger2.logException("LinkMonitorBiz", e);
            }
        }
        return lastid;
    }

    public static synchronized long nextId() {
        long j;
        synchronized (MonitorDataManager.class) {
            // Example: with a stored max id of 7, the first call loads 7 and returns 8, and later
            // calls return 9, 10 and so on without reading the database.
            if (lastId <= 0) {
                lastId = loadMaxId();
            }
            j = lastId + 1;
            lastId = j;
        }
        return j;
    }

    public static int getColumnIndex(String columnName) {
        return MonitorDataTable.getInstance().getDbHelper().getColumnIndex(columnName);
    }

    public static List<MonitorRecord> queryRecords(int maxCount) {
        List<MonitorRecord> monitorDatas = null;
        try {
            // Newest rows first, at most maxCount of them; returns null if the query throws.
            monitorDatas = MonitorDataTable.getInstance().query("_id!=0", null, null, null, "_id DESC ", String.valueOf(maxCount));
        } catch (Throwable e) {
            Logger2.logException("LinkMonitorBiz", e);
        }
        return monitorDatas;
    }

    public static void commitPending() {
        try {
            ((BaseDao) MonitorDataTable.getInstance()).deleteAll(false);
        } catch (Throwable e) {
            Logger2.logException("LinkMonitorBiz", e);
        }
    }

    public static void insertRecord(MonitorRecord record) {
        try {
            MonitorDataTable.getInstance().insertRecord(record);
        } catch (Throwable e) {
            Logger2.logException("LinkMonitorBiz", e);
        }
    }
}
