/*
 * Stores string key-value pairs in the SharedPreferences of PushConfigStore and exposes them as a
 * ContentProvider whose authority is PUSH_PROVIDER plus the package name. The static helpers
 * getStringValue and putStringValue go through the ContentResolver, which calls query and insert
 * here, which then read or write the preferences. Resolver failures go to the push callback's
 * reportUnregisterError with channel UNKNOWN and become a null result.
 */
package com.velbeno.gifshow.push;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Locale;

public class PushProvider extends ContentProvider {

    public static Uri getProviderUri(Context context) {
        return Uri.parse(String.format(Locale.US, "content://PUSH_PROVIDER.%s", context.getPackageName()));
    }

    public PushProvider() {
    }

    private static Cursor queryKeyCursor(Context context, String key) {
        Cursor cursor = null;
        Uri uri = getProviderUri(context).buildUpon().appendQueryParameter("key", key).build();
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
        } catch (Exception e) {
            PushManager.getInstance().getPushCallback().reportUnregisterError(PushChannel.UNKNOWN, e);
        }
        return cursor;
    }

    /**
     * Returns defaultValue when the query failed (null cursor), when the cursor has no row, or
     * when the stored value is empty. For example, key "token" stored as "abc" yields a one-row
     * cursor and the method returns "abc"; a stored "" yields no row and so the default.
     */
    static String getStringValue(Context context, String name, String defaultValue) {
        Cursor cursor = queryKeyCursor(context, name);
        String result = defaultValue;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                String token = cursor.getString(0);
                if (!TextUtils.isEmpty(token)) {
                    result = token;
                }

            }
            cursor.close();
        }
        return result;
    }

    private static Uri insertValues(Context context, ContentValues values) {
        Uri result = null;
        try {
            result = context.getContentResolver().insert(getProviderUri(context), values);
        } catch (Exception e) {
            PushManager.getInstance().getPushCallback().reportUnregisterError(PushChannel.UNKNOWN, e);
        }
        return result;
    }

    /**
     * A null value makes saveValues remove the key instead of storing it. Returns null if the
     * resolver call threw.
     */
    static Uri putStringValue(Context context, String name, String value) {
        ContentValues values = new ContentValues(1);
        values.put(name, value);
        return insertValues(context, values);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // The key arrives as the "key" query parameter; a missing or empty key skips the
        // preference read and yields an empty cursor.
        String key = uri.getQueryParameter("key");
        String value = null;
        if (!TextUtils.isEmpty(key)) {
            value = getStoredString(key, null);
        }
        return createSingleValueCursor(key, value);
    }

    /**
     * The single column is named after the key and at most one row is added; a null or empty value
     * leaves no rows, which getStringValue reads as absent.
     */
    protected Cursor createSingleValueCursor(String column, String value) {
        MatrixCursor cursor = new MatrixCursor(new String[]{column}, 1);
        if (!TextUtils.isEmpty(value)) {
            cursor.addRow(new Object[]{value});
        }
        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return "";
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        if (values != null && values.size() > 0) {
            saveValues(values);
        }
        return uri;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        // Returns the number of entries passed in, counting any with an empty key that saveValues
        // skips.
        int result = 0;
        if (values != null && values.size() > 0) {
            result = values.size();
            saveValues(values);
        }

        return result;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // A non-null selection is replaced by the uri's key parameter; a null selection stays
        // null, so nothing is removed and 0 is returned.
        int result = 0;
        if (selection != null) {
            selection = uri.getQueryParameter("key");
        }
        if (!TextUtils.isEmpty(selection)) {
            removeKey(selection);
            result = 1;
        }
        return result;
    }

    protected SharedPreferences getPreferences() {
        return PushConfigStore.getInstance(getContext()).getPreferences();
    }

    protected String getStoredString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    protected void saveValues(ContentValues values) {
        Iterator<String> keys = values.keySet().iterator();
        SharedPreferences.Editor editor = getPreferences().edit();

        while (keys.hasNext()) {
            String key = keys.next();
            String value = values.getAsString(key);
            if (!TextUtils.isEmpty(key)) {
                // a null value removes the key
                if (value != null) {
                    editor.putString(key, value);
                } else {
                    editor.remove(key);
                }
            }
        }

        // commit blocks until the write finishes; its success result is ignored.
        editor.commit();
    }

    protected void removeKey(String key) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.remove(key);
        editor.commit();
    }
}
