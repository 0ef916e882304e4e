/*
 * Defines the greenDAO schema for six tables at SCHEMA_VERSION 6. The constructor registers each
 * DAO class, which fills the shared daoConfigMap that every later session clones its configs from.
 * The OpenHelper subclasses decide what happens to the database file: onCreate builds all tables,
 * and DevOpenHelper handles an upgrade by dropping and recreating them.
 */
package com.kwai.imsdk.internal.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class KwaiDaoMaster extends AbstractDaoMaster {
    /**
     * Handed to the open helper; a database stored with a lower version triggers onUpgrade.
     */
    public static final int SCHEMA_VERSION = 6;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        KwaiConversationDao.createTable(db, ifNotExists);
        KwaiMsgDao.createTable(db, ifNotExists);
        KwaiReceiptDao.createTable(db, ifNotExists);
        KwaiGroupInfoDao.createTable(db, ifNotExists);
        KeyValueDao.createTable(db, ifNotExists);
        KwaiGroupMemberDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        KwaiConversationDao.dropTable(db, ifExists);
        KwaiMsgDao.dropTable(db, ifExists);
        KwaiReceiptDao.dropTable(db, ifExists);
        KwaiGroupInfoDao.dropTable(db, ifExists);
        KeyValueDao.dropTable(db, ifExists);
        KwaiGroupMemberDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false, so CREATE TABLE runs without IF NOT EXISTS. This works because
            // onCreate runs on a database with no schema yet, and DevOpenHelper drops every table
            // before calling it.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every row in all six tables is lost on any upgrade; ifExists true keeps a drop from
            // failing on a table that was never created.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public KwaiDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public KwaiDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registered class gets a DaoConfig in daoConfigMap. KwaiDaoSession looks up all six,
        // so a DAO left out here makes its clone call fail.
        registerDaoClass(KwaiConversationDao.class);
        registerDaoClass(KwaiMsgDao.class);
        registerDaoClass(KwaiReceiptDao.class);
        registerDaoClass(KwaiGroupInfoDao.class);
        registerDaoClass(KeyValueDao.class);
        registerDaoClass(KwaiGroupMemberDao.class);
    }

    @Override
    public AbstractDaoSession newSession() {
        return createSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return createSessionWith(type);
    }

    public KwaiDaoSession createSession() {
        // IdentityScopeType.Session gives the session its own entity cache, so loading the same
        // row twice within it returns the same object.
        return new KwaiDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public KwaiDaoSession createSessionWith(IdentityScopeType type) {
        return new KwaiDaoSession(db, type, daoConfigMap);
    }

}
