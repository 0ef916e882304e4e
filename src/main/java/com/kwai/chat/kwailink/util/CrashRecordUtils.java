/*
 * Persists one crash record as a JSON string in a multi-process SharedPreferences file and reads
 * it back. saveCrashRecord serializes through saveCrashCount, and each save replaces the previous
 * record. A null CrashInfo stores an empty string, which loadCrashRecord treats as no record.
 * loadCrashRecord returns null when nothing is stored, when parsing throws or when the parsed
 * record reports itself invalid. Both paths do nothing, or return null, while AppContext has no
 * context.
 */
package com.kwai.chat.kwailink.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.kwai.chat.kwailink.base.AppContext;
import com.kwai.chat.kwailink.data.CrashInfo;
import com.kwai.chat.kwailink.debug.ErrorLogger;

import org.json.JSONObject;

/**
 * Crash信息存储
 */
public class CrashRecordUtils {
  private static final String PREF_USER_RECORD_FILE_NAME = "kwailink_crash_record";
  private static final String PREF_KEY_CRASH_COUNT = "pref_key_crash_count";
  public static void saveCrashRecord(CrashInfo crashInfo) {
    saveCrashCount(crashInfo != null ? crashInfo.toJson().toString() : "");
  }

  public static void saveCrashCount(String crashInfoStr) {
    if (AppContext.getContext() != null) {
      try {

        SharedPreferences.Editor editor = AppContext.getContext().
                getSharedPreferences(PREF_USER_RECORD_FILE_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).edit();
        editor.putString(PREF_KEY_CRASH_COUNT, crashInfoStr);
        // commit writes synchronously, so the record is on disk before this method returns.
        editor.commit();
      } catch (Throwable e) {
        ErrorLogger.log("CrashCUtils", e);
      }
    }
  }

  public static CrashInfo loadCrashRecord() {
    CrashInfo crash = null;
    if (AppContext.getContext() != null) {
      try {
        SharedPreferences preference = AppContext.getContext().
                getSharedPreferences(PREF_USER_RECORD_FILE_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        String crashInfoJSONStr = preference.getString(PREF_KEY_CRASH_COUNT, "");
        if (!TextUtils.isEmpty(crashInfoJSONStr)) {
          try {
            JSONObject jsObj = new JSONObject(crashInfoJSONStr);
            crash = new CrashInfo(jsObj);
            if (crash != null && !crash.isValid()) {
              crash = null;
            }
          } catch (Throwable e) {
            ErrorLogger.log("CrashCUtils", e);
          }
        }
      } catch (Throwable e) {
        ErrorLogger.log("CrashCUtils", e);
      }
    }
    return crash;
  }
}
