/*
 * Generic change notice for one table in one database, whose names are fixed at construction.
 * setChangedData files each entity list under the slot its operation code selects, so one event
 * can carry inserts, updates and deletes together.
 */
package com.kwai.imsdk.internal.event;

import java.util.List;

/**
 * Rows of one table of one IM database that were inserted (1), updated (2) or deleted (3), or the
 * keys of rows whose unread count went to zero.
 */
public class DbChangeEvent<T> {
    public static final int INSERTED = 1;
    public static final int UPDATED = 2;
    public static final int DELETED = 3;

    private final String tableName;
    private final String databaseName;
    private List<T> insertedEntities;
    private List<T> updatedEntities;
    private List<T> deletedEntities;
    private List<?> unreadCntZeroTargets;

    public DbChangeEvent(String tableName, String databaseName) {
        this.tableName = tableName;
        this.databaseName = databaseName;
    }

    public void setChangedData(int operation, List<T> entities) {
        // An operation other than 1, 2 or 3 matches no branch and its list is dropped; calling
        // twice with the same code replaces the earlier list.
        if (operation == INSERTED) {
            insertedEntities = entities;
        } else if (operation == UPDATED) {
            updatedEntities = entities;
        } else if (operation == DELETED) {
            deletedEntities = entities;
        }
    }

    /**
     * Each call replaces the earlier key list.
     */
    public void setChangedKeys(int operation, List<?> keys) {
        unreadCntZeroTargets = keys;
    }

    public String getTableName() {
        return tableName;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public List<T> getInsertedEntities() {
        return insertedEntities;
    }

    public List<T> getUpdatedEntities() {
        return updatedEntities;
    }

    public List<T> getDeletedEntities() {
        return deletedEntities;
    }

    public List<?> getUnreadCntZeroTargets() {
        return unreadCntZeroTargets;
    }
}
