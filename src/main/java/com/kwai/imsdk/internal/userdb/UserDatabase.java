/*
 * Keeps one UserDatabase per bizId through a BizDispatcher, and each instance owns a session on a
 * database file whose name combines bizId, the current user id and the environment prefix. Every
 * DAO getter first calls ensureOpen, which opens a new database and replaces the session when that
 * name has changed, so the DAOs follow a switch of user or environment. updateFields and query use
 * the current session directly and do not reopen it.
 */
package com.kwai.imsdk.internal.userdb;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.kwai.chat.components.utils.StringUtils2;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.db.KeyValueDao;
import com.kwai.imsdk.internal.db.KwaiConversationDao;
import com.kwai.imsdk.internal.db.KwaiDaoMaster;
import com.kwai.imsdk.internal.db.KwaiDaoSession;
import com.kwai.imsdk.internal.db.KwaiGroupInfoDao;
import com.kwai.imsdk.internal.db.KwaiGroupMemberDao;
import com.kwai.imsdk.internal.db.KwaiMsgDao;
import com.kwai.imsdk.internal.db.KwaiReceiptDao;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class UserDatabase {

  private static final BizDispatcher<UserDatabase> instances =
      new BizDispatcher<UserDatabase>() {
        @Override
        protected UserDatabase create(String bizId) {
          return newInstance(bizId);
        }

        protected UserDatabase newInstance(String bizId) {
          return new UserDatabase(bizId);
        }
      };

  public static UserDatabase getInstance(String bizId) {
    return instances.get(bizId);
  }

  /**
   * Both fields are volatile so that the unsynchronized first check in ensureOpen sees a helper
   * and session published by another thread under the lock.
   */
  private volatile KwaiDaoMaster.DevOpenHelper helper;
  private volatile KwaiDaoSession daoSession;

  private final String bizId;
  private final Object lock = new Object();

  private String cachePrefix;

  public UserDatabase(String bizId) {
    this.bizId = bizId;
    ensureOpen();
  }

  // Reopens the database when the user or environment specific name changed; returns true if the open one was kept.
  private boolean ensureOpen() {
    boolean reuse = true;
    // The name is rebuilt on every call from the current user info. For example, a non-main bizId
    // "b", user "42" and env prefix "t_" give "b_42t_imsdk.db".
    cachePrefix = CacheKeyBuilder.buildCacheKey(this.bizId, "imsdk");
    String dbName = CacheKeyBuilder.buildCacheKey(this.bizId, "imsdk.db");
    // Double-checked: the cheap check skips locking when the open database already has the right
    // name, and the second check inside the lock stops two threads from both reopening.
    if (helper == null || !helper.getDatabaseName().equals(dbName)) {
      synchronized (lock) {
        if (helper == null || !helper.getDatabaseName().equals(dbName)) {
          KwaiDaoMaster.DevOpenHelper newHelper =
              new KwaiDaoMaster.DevOpenHelper(KwaiSignalManager.getInstance().getApplication(), dbName);
          // The new database is opened before the old one is closed, so a failure while opening
          // leaves the previous session untouched.
          SQLiteDatabase db = newHelper.getWritableDatabase();
          KwaiDaoMaster wsDaoMaster = new KwaiDaoMaster(db);
          // Closes the old session's database only after the new one is open, which keeps a single
          // open session per instance.
          if (daoSession != null) {
            daoSession.getDatabase().close();
          }
          daoSession = wsDaoMaster.createSession();
          helper = newHelper;
          reuse = false;
        }
      }
    }
    return reuse;
  }

  public String getDatabaseName() {
    return (helper != null) ? helper.getDatabaseName() : "";
  }

  public KwaiMsgDao getMsgDao() {
    ensureOpen();
    return daoSession.getMsgDao();
  }

  public KwaiReceiptDao getReceiptDao() {
    ensureOpen();
    return daoSession.getReceiptDao();
  }

  public KwaiConversationDao getConversationDao() {
    ensureOpen();
    return daoSession.getConversationDao();
  }

  public KwaiGroupInfoDao getGroupInfoDao() {
    ensureOpen();
    return daoSession.getGroupInfoDao();
  }

  public KwaiGroupMemberDao getGroupMemberDao() {
    ensureOpen();
    return daoSession.getGroupMemberDao();
  }

  public KeyValueDao getKeyValueDao(){
    ensureOpen();
    return daoSession.getKeyValueDao();
  }

  public void updateFields(String table, Map<String, String> fields, String whereClause, String[] whereArgs)
      throws SQLException {
    // field values are bound before the where arguments, matching the placeholder order
    List<Object> bindArgs = new ArrayList<>(fields.values());
    // Builds "col=?" pairs in the map's iteration order, which is the same order as values(). For
    // example, {name, tag} gives "name=?,tag=?" with bind args [nameValue, tagValue,
    // ...whereArgs].
    String fieldPairs = StringUtils2.join(Observable.fromIterable(fields.entrySet())
                                            .map(entry -> entry.getKey() + "=?")
                                            .toList()
                                            .blockingGet(), ",");
    if (whereArgs != null) {
      bindArgs.addAll(Arrays.asList(whereArgs));
    }
    // Only the values are bound; the table, column names and whereClause go into the SQL text
    // exactly as given.
    String statement = "UPDATE " + table + " SET " + fieldPairs + " WHERE " + whereClause;
    // Runs on whichever database was last opened, without calling ensureOpen first.
    daoSession.getDatabase()
        .execSQL(statement, bindArgs.toArray());
  }

  /**
   * Uses the current session without reopening, and the caller owns the returned Cursor and must
   * close it.
   */
  public Cursor query(String sql, String[] args) {
    return daoSession.getDatabase()
        .rawQuery(sql, args);
  }
}
