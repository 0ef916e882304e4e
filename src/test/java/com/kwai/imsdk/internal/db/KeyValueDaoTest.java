/*
 * Builds greenDAO's KeyValueDao over an in-memory SQLite database and writes three rows, two of
 * which share a key and a type. It then checks that the later write replaced the earlier one and
 * that a row with the same key but a different type is kept apart.
 */
package com.kwai.imsdk.internal.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.kwai.imsdk.internal.entity.KeyValue;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The key-value table keeps one row per key and type: saving a key again replaces its value, and
 * a query by type and key finds it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyValueDaoTest {

    @Test
    public void storesOneRowPerKeyAndType() {
        // A null path gives an in-memory database that disappears with the test.
        StandardDatabase db = new StandardDatabase(SQLiteDatabase.create(null));
        KeyValueDao.createTable(db, false);
        DaoConfig config = new DaoConfig(db, KeyValueDao.class);
        // With no identity scope, queries read from the table rather than from cached entities.
        config.initIdentityScope(IdentityScopeType.None);
        KeyValueDao dao = new KeyValueDao(config);

        dao.insertOrReplace(new KeyValue("seq_a", "1", 2002));
        dao.insertOrReplace(new KeyValue("seq_a", "5", 2002));
        // Same key, type 1: a separate row, which is why the count below is 2, not 1.
        dao.insertOrReplace(new KeyValue("seq_a", "x", 1));

        List<KeyValue> rows = dao.queryBuilder()
                .where(KeyValueDao.Properties.Type.eq(2002), KeyValueDao.Properties.Key.eq("seq_a")).list();
        assertEquals(1, rows.size());
        assertEquals("5", rows.get(0).getValue());
        assertEquals(2, dao.count());
    }
}
