/*
 * SQLite helper for AndroidVideoCache.db at schema version 1; onCreate makes a SourceInfo table
 * holding cacheKey with optional mime and length, and onUpgrade does nothing.
 */
package com.velbeno.video.proxy.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velbeno.utility.HandlerUtils;

public class SourceInfoDatabase extends SQLiteOpenHelper implements SourceStorage {

  /**
   * Lists the four SourceInfo columns in projection order _id, cacheKey, length, mime, which
   * differs from the CREATE TABLE order.
   */
  private static final String[] COLUMNS = {"_id", "cacheKey", "length", "mime"};

  public SourceInfoDatabase(Context context) {
    super(context, "AndroidVideoCache.db", null, 1);
    HandlerUtils.checkNotNull(context);
  }

  @Override
  public void onCreate(SQLiteDatabase sqLiteDatabase) {
    HandlerUtils.checkNotNull(sqLiteDatabase);
    sqLiteDatabase.execSQL("CREATE TABLE SourceInfo ("
        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
        + "cacheKey TEXT NOT NULL,"
        + "mime TEXT,"
        + "length INTEGER"
        + ");");
  }

  @Override
  public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

  }

}
