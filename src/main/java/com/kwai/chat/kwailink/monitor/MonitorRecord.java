/*
 * One row of the monitor table, convertible to and from ContentValues and readable from a cursor.
 * Every field starts at a sentinel: UNSET_STRING for text and a fixed negative number for numbers.
 * toContentValues writes only fields that no longer hold their sentinel, so a partly filled record
 * yields a partial row. A record from the no-argument constructor takes a fresh id from
 * MonitorDataManager, while records read back carry their stored id. Equality and hashing depend
 * on the record id alone.
 */
package com.kwai.chat.kwailink.monitor;

import android.content.ContentValues;
import android.database.Cursor;

import com.kwai.chat.components.db.DbRecord;

class MonitorRecord implements DbRecord {
    /**
     * Text fields are compared with the sentinel by reference, so only the UNSET_STRING object
     * itself counts as unset; an equal string from elsewhere, or null, is written out.
     */
    protected String appVersion = UNSET_STRING;
    /**
     * All numeric fields share one sentinel; storing exactly that value through a setter makes the
     * field look unset again.
     */
    protected int apnType = -2147389650;
    protected String apnName = UNSET_STRING;
    protected int cost = -2147389650;
    protected String clientIp = UNSET_STRING;
    protected String command = UNSET_STRING;
    protected int errorCode = -2147389650;
    protected String extend = UNSET_STRING;
    protected String linkVersion = UNSET_STRING;
    /**
     * Maps to the _id column.
     */
    protected long recordId = -2147389650;
    protected long seqId = -2147389650;
    protected int serverPort = -2147389650;
    protected String serverIp = UNSET_STRING;
    protected long timeStamp = -2147389650;
    protected String sysVersion = UNSET_STRING;
    protected long userId = -2147389650;

    public MonitorRecord() {
        // Ids come from MonitorDataManager.nextId, so records created in one process get
        // increasing ids that continue past the largest stored one.
        this.recordId = MonitorDataManager.nextId();
    }

    public MonitorRecord(ContentValues contentValues) {
        // Fields whose keys are missing keep their sentinels, including recordId when _id is
        // absent.
        readContentValues(contentValues);
    }

    public MonitorRecord(Cursor cursor) {
        // Column positions come from the table helper's definition rather than from this cursor,
        // so the cursor must expose the columns in that layout.
        this.recordId = cursor.getLong(MonitorDataManager.getColumnIndex("_id"));
        this.userId = cursor.getLong(MonitorDataManager.getColumnIndex("userId"));
        // A text column read as null replaces the UNSET_STRING sentinel, so toContentValues will
        // then write null for it.
        this.appVersion = cursor.getString(MonitorDataManager.getColumnIndex("appVersion"));
        this.sysVersion = cursor.getString(MonitorDataManager.getColumnIndex("sysVersion"));
        this.linkVersion = cursor.getString(MonitorDataManager.getColumnIndex("linkVersion"));
        this.clientIp = cursor.getString(MonitorDataManager.getColumnIndex("clientIp"));
        this.serverIp = cursor.getString(MonitorDataManager.getColumnIndex("serverIp"));
        this.serverPort = cursor.getInt(MonitorDataManager.getColumnIndex("serverPort"));
        this.command = cursor.getString(MonitorDataManager.getColumnIndex("command"));
        this.errorCode = cursor.getInt(MonitorDataManager.getColumnIndex("errorCode"));
        this.cost = cursor.getInt(MonitorDataManager.getColumnIndex("cost"));
        this.seqId = cursor.getLong(MonitorDataManager.getColumnIndex("seqId"));
        this.apnType = cursor.getInt(MonitorDataManager.getColumnIndex("apnType"));
        this.apnName = cursor.getString(MonitorDataManager.getColumnIndex("apnName"));
        this.timeStamp = cursor.getLong(MonitorDataManager.getColumnIndex("timeStamp"));
        // extend has no setter or getter here; it is filled only from a cursor or from
        // ContentValues.
        this.extend = cursor.getString(MonitorDataManager.getColumnIndex("extend"));
    }

    /**
     * Holds the sentinel for a record built from ContentValues that lacked _id.
     */
    public long getRecordId() {
        return this.recordId;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getSysVersion() {
        return this.sysVersion;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public String getLinkVersion() {
        return this.linkVersion;
    }

    public void setLinkVersion(String linkVersion) {
        this.linkVersion = linkVersion;
    }

    public String getClientIp() {
        return this.clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public String getServerIp() {
        return this.serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public int getServerPort() {
        return this.serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public String getCommand() {
        return this.command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getCost() {
        return this.cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public long getSeqId() {
        return this.seqId;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }

    public int getApnType() {
        return this.apnType;
    }

    public void setApnType(int apnType) {
        this.apnType = apnType;
    }

    public String getApnName() {
        return this.apnName;
    }

    public void setApnName(String apnName) {
        this.apnName = apnName;
    }

    public long getTimeStamp() {
        // The uploader's buildRecord fills this with wall-clock milliseconds.
        return this.timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    // Only fields that were set (differ from the sentinel values) are written
    @Override
    public ContentValues toContentValues() {
        ContentValues ret = new ContentValues();
        // Example: a new record with only userId set to 5 yields _id and userId, and every other
        // column is left to its table default.
        if (this.recordId != -2147389650) {
            ret.put("_id", Long.valueOf(this.recordId));
        }
        if (this.userId != -2147389650) {
            ret.put("userId", Long.valueOf(this.userId));
        }
        if (this.appVersion != UNSET_STRING) {
            ret.put("appVersion", this.appVersion);
        }
        if (this.sysVersion != UNSET_STRING) {
            ret.put("sysVersion", this.sysVersion);
        }
        if (this.linkVersion != UNSET_STRING) {
            ret.put("linkVersion", this.linkVersion);
        }
        if (this.clientIp != UNSET_STRING) {
            ret.put("clientIp", this.clientIp);
        }
        if (this.serverIp != UNSET_STRING) {
            ret.put("serverIp", this.serverIp);
        }
        if (this.serverPort != -2147389650) {
            ret.put("serverPort", Integer.valueOf(this.serverPort));
        }
        if (this.command != UNSET_STRING) {
            ret.put("command", this.command);
        }
        if (this.errorCode != -2147389650) {
            ret.put("errorCode", Integer.valueOf(this.errorCode));
        }
        if (this.cost != -2147389650) {
            ret.put("cost", Integer.valueOf(this.cost));
        }
        if (this.seqId != -2147389650) {
            ret.put("seqId", Long.valueOf(this.seqId));
        }
        if (this.apnType != -2147389650) {
            ret.put("apnType", Integer.valueOf(this.apnType));
        }
        if (this.apnName != UNSET_STRING) {
            ret.put("apnName", this.apnName);
        }
        if (this.timeStamp != -2147389650) {
            ret.put("timeStamp", Long.valueOf(this.timeStamp));
        }
        if (this.extend != UNSET_STRING) {
            // The uploader's buildRecord never sets extend, so rows it creates omit this column.
            ret.put("extend", this.extend);
        }
        // A new map is built on each call, so changing it does not affect the record.
        return ret;
    }

    @Override
    public void readContentValues(ContentValues dbRow) {
        // A null row leaves the record untouched; otherwise each key that is present overwrites
        // its field, including text keys whose value is null.
        if (dbRow != null) {
            if (dbRow.containsKey("_id")) {
                // getAsLong and getAsInteger also convert numbers stored under another boxed type.
                this.recordId = dbRow.getAsLong("_id").longValue();
            }
            if (dbRow.containsKey("userId")) {
                this.userId = dbRow.getAsLong("userId").longValue();
            }
            if (dbRow.containsKey("appVersion")) {
                this.appVersion = dbRow.getAsString("appVersion");
            }
            if (dbRow.containsKey("sysVersion")) {
                this.sysVersion = dbRow.getAsString("sysVersion");
            }
            if (dbRow.containsKey("linkVersion")) {
                this.linkVersion = dbRow.getAsString("linkVersion");
            }
            if (dbRow.containsKey("clientIp")) {
                this.clientIp = dbRow.getAsString("clientIp");
            }
            if (dbRow.containsKey("serverIp")) {
                this.serverIp = dbRow.getAsString("serverIp");
            }
            if (dbRow.containsKey("serverPort")) {
                this.serverPort = dbRow.getAsInteger("serverPort").intValue();
            }
            if (dbRow.containsKey("command")) {
                this.command = dbRow.getAsString("command");
            }
            if (dbRow.containsKey("errorCode")) {
                this.errorCode = dbRow.getAsInteger("errorCode").intValue();
            }
            if (dbRow.containsKey("cost")) {
                this.cost = dbRow.getAsInteger("cost").intValue();
            }
            if (dbRow.containsKey("seqId")) {
                this.seqId = dbRow.getAsLong("seqId").longValue();
            }
            if (dbRow.containsKey("apnType")) {
                this.apnType = dbRow.getAsInteger("apnType").intValue();
            }
            if (dbRow.containsKey("apnName")) {
                this.apnName = dbRow.getAsString("apnName");
            }
            if (dbRow.containsKey("timeStamp")) {
                this.timeStamp = dbRow.getAsLong("timeStamp").longValue();
            }
            if (dbRow.containsKey("extend")) {
                this.extend = dbRow.getAsString("extend");
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // MonitorRecord even with the same id.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MonitorRecord other = (MonitorRecord) obj;
        // Only the id is compared: two records with the same id but different contents are equal.
        if (getRecordId() != other.getRecordId()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // 17 times 31 plus the usual fold of the long's high and low halves. Example: recordId 5
        // gives 527 + 5 = 532.
        return 527 + ((int) (this.recordId ^ (this.recordId >>> 32)));
    }
}
