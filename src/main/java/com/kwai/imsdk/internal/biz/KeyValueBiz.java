/*
 * Static helpers that read and write typed key/value rows through the DAO supplied by
 * KeyValueDaoProvider, with no bizId. Every method catches both Exception and Error, logs it, and
 * returns a fallback. getByType and getByKey fall back to null, and getByKeys falls back to an
 * empty list. Key lists over 100 are split into chunks of 100, queried, and flattened into one
 * result list through ListCollector.
 */
package com.kwai.imsdk.internal.biz;

import android.support.annotation.NonNull;
import android.support.annotation.Size;

import com.kwai.chat.components.log.MyLog;
import com.kwai.imsdk.internal.db.KeyValueDao;
import com.kwai.imsdk.internal.entity.KeyValue;
import com.kwai.imsdk.internal.userdb.KeyValueDaoProvider;
import com.kwai.imsdk.internal.util.CollectionUtils;
import com.kwai.imsdk.internal.util.ListPartitions;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KeyValueBiz {
    /**
     * Returns null, not an empty list, when the query fails.
     */
    public static List<KeyValue> getByType(int type) {
        try {
            return KeyValueDaoProvider.getKeyValueDao().queryBuilder().where(KeyValueDao.Properties.Type.eq(type)).list();
        } catch (Exception e) {
            MyLog.error("KeyValueTypeBiz" + e);
        } catch (Error e) {
            MyLog.error("KeyValueTypeBiz" + e);
        }
        return null;
    }

    public static List<KeyValue> getByKeys(int type, List<String> keys) {
        try {
            if (CollectionUtils.isEmpty(keys)) {
                return Collections.emptyList();
            }

            // Lists of up to 100 keys use a single IN query. Larger ones are split, so 230 keys
            // give chunks of 100, 100 and 30.
            if (keys.size() <= 100) {
                return KeyValueDaoProvider.getKeyValueDao().queryBuilder().where
                        (KeyValueDao.Properties.Type.eq(type),
                                KeyValueDao.Properties.Key.in(keys))
                        .build().list();
            } else {
                List<KeyValue> result = new ArrayList<>();
                // blockingSubscribe sends each row into result and any stream error to
                // MyLog::error, so a failing chunk can leave result holding only earlier rows.
                Observable.fromIterable(ListPartitions.partition(keys, 100))
                        .map(splitKeyList -> KeyValueDaoProvider.getKeyValueDao().queryBuilder().where(
                                KeyValueDao.Properties.Type.eq(type),
                                KeyValueDao.Properties.Key.in(splitKeyList)).list())
                        .flatMap(Observable::fromIterable)
                        .blockingSubscribe(ListCollector.collectInto(result), MyLog::error);
                return result;
            }
        } catch (Exception e) {
            MyLog.error("KeyValueTypeBiz", e);
        } catch (Error e) {
            MyLog.error("KeyValueTypeBiz", e);
        }
        return Collections.emptyList();
    }

    /**
     * Matches on both type and key and returns the first row, or null when none exists or the
     * query fails.
     */
    public static KeyValue getByKey(int type, @NonNull String key) {
        try {
            List<KeyValue> keyValues = KeyValueDaoProvider.getKeyValueDao().queryBuilder()
                    .where(KeyValueDao.Properties.Type.eq(type),
                            KeyValueDao.Properties.Key.eq(key))
                    .limit(1)
                    .list();
            if (keyValues != null && !keyValues.isEmpty()) {
                return keyValues.get(0);
            }
        } catch (Exception e) {
            MyLog.error("KeyValueTypeBiz" + e);
        } catch (Error e) {
            MyLog.error("KeyValueTypeBiz" + e);
        }
        return null;
    }

    /**
     * Writes the whole list in one transaction, replacing rows whose key already exists.
     */
    public static void saveAll(@Size(min = 1) List<KeyValue> keyValues) {
        try {
            KeyValueDaoProvider.getKeyValueDao().insertOrReplaceInTx(keyValues);
        } catch (Exception e) {
            MyLog.error("KeyValueTypeBiz" + e);
        } catch (Error e) {
            MyLog.error("KeyValueTypeBiz" + e);
        }
    }

    public static void save(KeyValue value) {
        if (value == null) {
            return;
        }
        try {
            KeyValueDaoProvider.getKeyValueDao().insertOrReplace(value);
        } catch (Exception e) {
            MyLog.error("KeyValueTypeBiz" + e);
        } catch (Error e) {
            MyLog.error("KeyValueTypeBiz" + e);
        }
    }

    /**
     * Deletes every row matching both type and key. Absence of a match is not an error.
     */
    public static void deleteByKey(int type, @NonNull String key) {
        try {
            KeyValueDaoProvider.getKeyValueDao().queryBuilder()
                    .where(KeyValueDao.Properties.Type.eq(type),
                            KeyValueDao.Properties.Key.eq(key)
                    )
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            MyLog.error("KeyValueTypeBiz" + e);
        } catch (Error e) {
            MyLog.error("KeyValueTypeBiz" + e);
        }
    }
}
