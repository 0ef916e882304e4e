/*
 * Maps KwaiReceipt entities to the kwai_receipt table. Properties fixes each field's column
 * position and SQL name. createTable, both bindValues overloads and the cursor readers rely on
 * that same order: the bind index is ordinal + 1, and the cursor column is offset + ordinal. The
 * id is an auto-increment primary key copied back into the entity after insert, and a unique index
 * allows one row per target, target type and seq.
 */
package com.kwai.imsdk.internal.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.kwai.imsdk.internal.entity.KwaiReceipt;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class KwaiReceiptDao extends AbstractDao<KwaiReceipt, Long> {

    public static final String TABLENAME = "kwai_receipt";

    /**
     * Properties of entity KwaiReceipt.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position in every statement and cursor. targetId is stored
         * as "target" and seqId as "seq", so raw SQL must use the column names or these Property
         * objects.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TargetId = new Property(1, String.class, "targetId", false, "target");
        public final static Property TargetType = new Property(2, int.class, "targetType", false, "targetType");
        public final static Property SeqId = new Property(3, long.class, "seqId", false, "seq");
        public final static Property ReadCount = new Property(4, long.class, "readCount", false, "readCount");
        public final static Property UnreadCount = new Property(5, long.class, "unreadCount", false, "unreadCount");
        public final static Property ServerTime = new Property(6, long.class, "serverTime", false, "serverTime");
    }


    public KwaiReceiptDao(DaoConfig config, KwaiDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating both the table and the index does nothing when they
        // already exist.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A second receipt with the same target, targetType and seq violates the unique index.
        // SQLite treats NULL values as distinct, so rows with a null target never conflict on it.
        db.execSQL("CREATE TABLE " + constraint + "\"kwai_receipt\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"target\" TEXT," + // 1: targetId
                "\"targetType\" INTEGER NOT NULL ," + // 2: targetType
                "\"seq\" INTEGER NOT NULL ," + // 3: seqId
                "\"readCount\" INTEGER NOT NULL ," + // 4: readCount
                "\"unreadCount\" INTEGER NOT NULL ," + // 5: unreadCount
                "\"serverTime\" INTEGER NOT NULL );"); // 6: serverTime
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_kwai_receipt_target_targetType_seq ON \"kwai_receipt\"" +
                " (\"target\" ASC,\"targetType\" ASC,\"seq\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"kwai_receipt\"";
        db.execSQL(sql);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }


    @Override
    protected final void bindValues(DatabaseStatement stmt, KwaiReceipt entity) {
        // clearBindings resets every parameter to NULL, so a null id stays NULL and SQLite's
        // AUTOINCREMENT picks the key; a null targetId is likewise stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(2, targetId);
        }
        // The primitive fields are always bound, which matches their NOT NULL columns.
        stmt.bindLong(3, entity.getTargetType());
        stmt.bindLong(4, entity.getSeqId());
        stmt.bindLong(5, entity.getReadCount());
        stmt.bindLong(6, entity.getUnreadCount());
        stmt.bindLong(7, entity.getServerTime());
    }

    /**
     * Same binding as the DatabaseStatement overload but on Android's SQLiteStatement; the two
     * must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, KwaiReceipt entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(2, targetId);
        }
        stmt.bindLong(3, entity.getTargetType());
        stmt.bindLong(4, entity.getSeqId());
        stmt.bindLong(5, entity.getReadCount());
        stmt.bindLong(6, entity.getUnreadCount());
        stmt.bindLong(7, entity.getServerTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. For example, with offset
        // 7 the id is read from column 7 and serverTime from column 13.
        return cursor.isNull(offset + 0)? null: Long.valueOf(cursor.getLong(offset + 0));
    }    

    /** @inheritdoc */
    @Override
    public KwaiReceipt readEntity(Cursor cursor, int offset) {
        // Arguments follow the KwaiReceipt constructor order, which must match the column order.
        // Only id and targetId are checked for NULL, since the other columns are declared NOT
        // NULL.
        KwaiReceipt entity = new KwaiReceipt( //
                cursor.isNull(offset + 0)? null: Long.valueOf(cursor.getLong(offset + 0)), // id
                cursor.isNull(offset + 1)? null: cursor.getString(offset + 1), // targetId
                cursor.getInt(offset + 2), // targetType
                cursor.getLong(offset + 3), // seqId
                cursor.getLong(offset + 4), // readCount
                cursor.getLong(offset + 5), // unreadCount
                cursor.getLong(offset + 6) // serverTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, KwaiReceipt entity, int offset) {
        // Refills an existing entity in place, with the same column order and null handling as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0)? null: Long.valueOf(cursor.getLong(offset + 0)));
        entity.setTargetId(cursor.isNull(offset + 1)? null: cursor.getString(offset + 1));
        entity.setTargetType(cursor.getInt(offset + 2));
        entity.setSeqId(cursor.getLong(offset + 3));
        entity.setReadCount(cursor.getLong(offset + 4));
        entity.setUnreadCount(cursor.getLong(offset + 5));
        entity.setServerTime(cursor.getLong(offset + 6));
     }

    @Override
    protected final Long updateKeyAfterInsert(KwaiReceipt entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so later update or delete calls can
        // find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(KwaiReceipt entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KwaiReceipt entity) {
        // Unlike getKey, this calls a method on entity, so it needs a non-null argument; a null id
        // means no key has been assigned yet.
        return entity.getId() != null;
    }

}
