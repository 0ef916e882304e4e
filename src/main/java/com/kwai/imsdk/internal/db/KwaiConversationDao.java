/*
 * Maps Conversation entities to the conversation table through greenDAO, with a unique index
 * keeping one row per target and target type. Scalar fields bind directly. The last message and
 * the reminder list go through byte converters into BLOB columns and come back through the same
 * converters in readEntity. Inserts leave the id unbound so SQLite assigns the row id, which
 * updateKeyAfterInsert then writes back to the entity.
 */
package com.kwai.imsdk.internal.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.internal.model.Reminder;
import java.util.List;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access to kwai_conversation: one row per chat target.
 */
public class KwaiConversationDao extends AbstractDao<Conversation, Long> {

    public static final String TABLENAME = "kwai_conversation";

    /**
     * Each ordinal is the cursor offset of its column and one less than its statement parameter;
     * for example, Draft is ordinal 10, offset 10 and parameter 11.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Target = new Property(1, String.class, "target", false, "target");
        public final static Property TargetType = new Property(2, int.class, "targetType", false, "targetType");
        public final static Property UnreadCount = new Property(3, int.class, "unreadCount", false, "unreadCount");
        public final static Property UpdatedTime = new Property(4, long.class, "updatedTime", false, "updatedTime");
        public final static Property Priority = new Property(5, int.class, "priority", false, "priority");
        /**
         * The property and column are both named categoryId, and only the Java constant is called
         * Category; JumpCategory likewise maps to jumpCategoryId.
         */
        public final static Property Category = new Property(6, int.class, "categoryId", false, "categoryId");
        public final static Property LastContent = new Property(7, ImMessage.class, "lastContent", false, "lastContent");
        public final static Property AccountType = new Property(8, int.class, "accountType", false, "accountType");
        public final static Property JumpCategory = new Property(9, int.class, "jumpCategoryId", false, "jumpCategoryId");
        public final static Property Draft = new Property(10, String.class, "draft", false, "draft");
        public final static Property TargetReadSeqId = new Property(11, long.class, "targetReadSeqId", false, "targetReadSeqId");
        /**
         * The column is named reminder while the entity property is reminders, so raw SQL against
         * this table must use the singular column name.
         */
        public final static Property Reminders = new Property(12, List.class, "reminders", false, "reminder");
        public final static Property Mute = new Property(13, int.class, "mute", false, "mute");
    }

    /**
     * One converter instance, created with the DAO and used both for writing and for reading
     * lastContent.
     */
    private final MessageBytesConverter lastContentConverter = new MessageBytesConverter();
    /**
     * Turns the reminder list into the bytes stored in the BLOB column and back.
     */
    private final EntryListBytesConverter remindersConverter = new EntryListBytesConverter();

    public KwaiConversationDao(DaoConfig config) {
        super(config);
    }

    public KwaiConversationDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"kwai_conversation\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"target\" TEXT," +
                "\"targetType\" INTEGER NOT NULL ," +
                "\"unreadCount\" INTEGER NOT NULL ," +
                "\"updatedTime\" INTEGER NOT NULL ," +
                "\"priority\" INTEGER NOT NULL ," +
                "\"categoryId\" INTEGER NOT NULL ," +
                "\"lastContent\" BLOB," +
                "\"accountType\" INTEGER NOT NULL ," +
                "\"jumpCategoryId\" INTEGER NOT NULL ," +
                "\"draft\" TEXT," +
                "\"targetReadSeqId\" INTEGER NOT NULL ," +
                "\"reminder\" BLOB," +
                "\"mute\" INTEGER NOT NULL );");
        // Keeps one row per target and target type; SQLite treats NULLs as distinct, so rows with
        // a null target are not deduplicated by this index.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_kwai_conversation_target_targetType ON \"kwai_conversation\" (\"target\" ASC,\"targetType\" ASC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"kwai_conversation\"");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Conversation entity) {
        // greenDAO reuses the statement; clearing it first makes fields skipped below for being
        // null bind as NULL, not as the previous row's values.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite picks the AUTOINCREMENT row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(2, target);
        }
        stmt.bindLong(3, entity.getTargetType());
        stmt.bindLong(4, entity.getUnreadCount());
        stmt.bindLong(5, entity.getUpdatedTime());
        stmt.bindLong(6, entity.getPriority());
        stmt.bindLong(7, entity.getCategoryId());
        ImMessage lastContent = entity.getLastContent();
        // Only a present last message is converted; a null one leaves the BLOB column NULL, which
        // readEntity turns back into null.
        if (lastContent != null) {
            stmt.bindBlob(8, lastContentConverter.convertToDatabaseValue(lastContent));
        }
        stmt.bindLong(9, entity.getAccountType());
        stmt.bindLong(10, entity.getJumpCategoryId());
        String draft = entity.getDraft();
        if (draft != null) {
            stmt.bindString(11, draft);
        }
        stmt.bindLong(12, entity.getTargetReadSeqId());
        List<Reminder> reminders = entity.getReminders();
        // A null reminder list likewise stays NULL in the column, while a non-null list, even an
        // empty one, is converted and stored.
        if (reminders != null) {
            stmt.bindBlob(13, remindersConverter.convertToDatabaseValue(reminders));
        }
        stmt.bindLong(14, entity.getMute());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Conversation entity) {
        // Same binding as the DatabaseStatement version, for the Android SQLiteStatement path; the
        // two must change together to keep parameter numbers in step.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(2, target);
        }
        stmt.bindLong(3, entity.getTargetType());
        stmt.bindLong(4, entity.getUnreadCount());
        stmt.bindLong(5, entity.getUpdatedTime());
        stmt.bindLong(6, entity.getPriority());
        stmt.bindLong(7, entity.getCategoryId());
        ImMessage lastContent = entity.getLastContent();
        if (lastContent != null) {
            stmt.bindBlob(8, lastContentConverter.convertToDatabaseValue(lastContent));
        }
        stmt.bindLong(9, entity.getAccountType());
        stmt.bindLong(10, entity.getJumpCategoryId());
        String draft = entity.getDraft();
        if (draft != null) {
            stmt.bindString(11, draft);
        }
        stmt.bindLong(12, entity.getTargetReadSeqId());
        List<Reminder> reminders = entity.getReminders();
        if (reminders != null) {
            stmt.bindBlob(13, remindersConverter.convertToDatabaseValue(reminders));
        }
        stmt.bindLong(14, entity.getMute());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Conversation readEntity(Cursor cursor, int offset) {
        Conversation entity = new Conversation();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Conversation entity, int offset) {
        // Columns are read at offset plus ordinal, so the same code works when the row starts
        // later in a wider cursor; with offset 14, draft is read from column 24.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTarget(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // NOT NULL integer columns are read without a null check.
        entity.setTargetType(cursor.getInt(offset + 2));
        entity.setUnreadCount(cursor.getInt(offset + 3));
        entity.setUpdatedTime(cursor.getLong(offset + 4));
        entity.setPriority(cursor.getInt(offset + 5));
        entity.setCategoryId(cursor.getInt(offset + 6));
        // A NULL BLOB skips the converter and leaves lastContent null.
        entity.setLastContent(cursor.isNull(offset + 7) ? null : lastContentConverter.convertToEntityProperty(cursor.getBlob(offset + 7)));
        entity.setAccountType(cursor.getInt(offset + 8));
        entity.setJumpCategoryId(cursor.getInt(offset + 9));
        entity.setDraft(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTargetReadSeqId(cursor.getLong(offset + 11));
        // Reads the reminder BLOB from the column named reminder at ordinal 12.
        entity.setReminders(cursor.isNull(offset + 12) ? null : remindersConverter.convertToEntityProperty(cursor.getBlob(offset + 12)));
        entity.setMute(cursor.getInt(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(Conversation entity, long rowId) {
        // Stores the row id produced by the insert, so a later update or delete by key targets
        // this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Conversation entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Conversation entity) {
        // Entities without an id are treated as not yet inserted.
        return entity.getId() != null;
    }

}
