/*
 * Maps ChatMessage objects to rows of the kwai_message table and back, for greenDAO's AbstractDao
 * to drive. The columns come in one fixed order, shared by the Properties ordinals, the CREATE
 * TABLE statement, the 1-based bind indexes and the cursor offsets in readEntity, so any change
 * must touch all of them. Two fields, placeHolder and reminders, are stored as TEXT through
 * converter objects held by the DAO and are turned back into objects on read. The id is an
 * SQLite-generated row id: a message inserted with a null id gets one, and updateKeyAfterInsert
 * copies it back onto the object.
 */
package com.kwai.imsdk.internal.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.kwai.imsdk.internal.data.MessagePlaceHolder;
import com.kwai.imsdk.internal.model.EntryContainer;
import com.kwai.imsdk.msg.ChatMessage;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access to kwai_message: the stored messages of every chat.
 */
public class KwaiMsgDao extends AbstractDao<ChatMessage, Long> {

    /**
     * Must match the table name written into the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "kwai_message";

    /**
     * Gives the ordinal, Java type, field name, primary-key flag and column name of each column.
     * The ordinal is the column's 0-based position in the row.
     */
    public static class Properties {
        /**
         * The id field is stored in column _id, which the table's INTEGER PRIMARY KEY makes an
         * alias of the SQLite row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Target = new Property(1, String.class, "target", false, "target");
        public final static Property TargetType = new Property(2, int.class, "targetType", false, "targetType");
        public final static Property Sender = new Property(3, String.class, "sender", false, "sender");
        public final static Property Seq = new Property(4, long.class, "seq", false, "seq");
        public final static Property ClientSeq = new Property(5, long.class, "clientSeq", false, "clientSeq");
        public final static Property SentTime = new Property(6, long.class, "sentTime", false, "sentTime");
        public final static Property MsgType = new Property(7, int.class, "msgType", false, "msgType");
        public final static Property ReadStatus = new Property(8, int.class, "readStatus", false, "readStatus");
        public final static Property OutboundStatus = new Property(9, int.class, "outboundStatus", false, "outboundStatus");
        public final static Property Text = new Property(10, String.class, "text", false, "text");
        public final static Property UnknownTips = new Property(11, String.class, "unknownTips", false, "unknownTips");
        /**
         * Typed as MessagePlaceHolder here but stored as TEXT through placeHolderConverter.
         */
        public final static Property PlaceHolder = new Property(12, MessagePlaceHolder.class, "placeHolder", false, "placeHolder");
        public final static Property ContentBytes = new Property(13, byte[].class, "contentBytes", false, "contentBytes");
        public final static Property Extra = new Property(14, byte[].class, "extra", false, "extra");
        public final static Property ImpactUnread = new Property(15, int.class, "impactUnread", false, "impactUnread");
        public final static Property Priority = new Property(16, int.class, "priority", false, "priority");
        public final static Property CategoryId = new Property(17, int.class, "categoryId", false, "categoryId");
        public final static Property AccountType = new Property(18, int.class, "accountType", false, "accountType");
        public final static Property LocalSortSeq = new Property(19, long.class, "localSortSeq", false, "localSortSeq");
        /**
         * Typed as EntryContainer here but stored as TEXT through remindersConverter.
         */
        public final static Property Reminders = new Property(20, EntryContainer.class, "reminders", false, "reminders");
        /**
         * For this property and the next, the column names (receipt, createSession) differ from
         * the field names. Raw SQL must use the column names, while queries built from these
         * Property objects pick up the right names.
         */
        public final static Property ReceiptRequired = new Property(21, int.class, "receiptRequired", false, "receipt");
        public final static Property NotCreateSession = new Property(22, int.class, "notCreateSession", false, "createSession");
    }

    /**
     * One converter instance per DAO, reused for every row that is bound or read. It turns a
     * MessagePlaceHolder into the TEXT stored in placeHolder and back.
     */
    private final TargetStringConverter placeHolderConverter = new TargetStringConverter();
    /**
     * Plays the same role for reminders and EntryContainer.
     */
    private final EntryContainerStringConverter remindersConverter = new EntryContainerStringConverter();

    public KwaiMsgDao(DaoConfig config) {
        super(config);
    }

    public KwaiMsgDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * ifNotExists=true puts IF NOT EXISTS on the table and on both indexes, so repeat calls do
     * nothing. With false, a second call fails on the existing table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With AUTOINCREMENT, SQLite never reuses a row id, even after its row is deleted, so new
        // ids only grow.
        db.execSQL("CREATE TABLE " + constraint + "\"kwai_message\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"target\" TEXT," +
                "\"targetType\" INTEGER NOT NULL ," +
                "\"sender\" TEXT," +
                "\"seq\" INTEGER NOT NULL ," +
                "\"clientSeq\" INTEGER NOT NULL ," +
                "\"sentTime\" INTEGER NOT NULL ," +
                "\"msgType\" INTEGER NOT NULL ," +
                "\"readStatus\" INTEGER NOT NULL ," +
                "\"outboundStatus\" INTEGER NOT NULL ," +
                "\"text\" TEXT," +
                "\"unknownTips\" TEXT," +
                "\"placeHolder\" TEXT," +
                "\"contentBytes\" BLOB," +
                "\"extra\" BLOB," +
                "\"impactUnread\" INTEGER NOT NULL ," +
                "\"priority\" INTEGER NOT NULL ," +
                "\"categoryId\" INTEGER NOT NULL ," +
                "\"accountType\" INTEGER NOT NULL ," +
                "\"localSortSeq\" INTEGER NOT NULL ," +
                "\"reminders\" TEXT," +
                "\"receipt\" INTEGER NOT NULL ," +
                "\"createSession\" INTEGER NOT NULL );");
        // The leading columns are target, then targetType, then seq. The index serves lookups of
        // one chat's messages, and ranges or ordering by seq within that chat; a query on seq
        // alone cannot use it.
        db.execSQL("CREATE INDEX " + constraint + "IDX_kwai_message_target_targetType_seq ON \"kwai_message\" (\"target\" ASC,\"targetType\" ASC,\"seq\" ASC);");
        // This separate index lets a message be found by clientSeq without knowing its target.
        db.execSQL("CREATE INDEX " + constraint + "IDX_kwai_message_clientSeq ON \"kwai_message\" (\"clientSeq\" ASC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"kwai_message\"");
    }

    /**
     * Returning true lets greenDAO update existing rows, not only insert them.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * The bind index is the ordinal + 1, because SQLite parameters count from 1: sender, ordinal
     * 3, goes to parameter 4.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatMessage entity) {
        // Cached statements keep earlier values. Clearing them makes each skipped null field go in
        // as NULL instead of the previous message's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // With no id, the parameter stays NULL, which lets SQLite assign the next row id on
            // insert.
            stmt.bindLong(1, id);
        }
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(2, target);
        }
        stmt.bindLong(3, entity.getTargetType());
        String sender = entity.getSender();
        if (sender != null) {
            stmt.bindString(4, sender);
        }
        stmt.bindLong(5, entity.getSeq());
        stmt.bindLong(6, entity.getClientSeq());
        stmt.bindLong(7, entity.getSentTime());
        stmt.bindLong(8, entity.getMsgType());
        stmt.bindLong(9, entity.getReadStatus());
        stmt.bindLong(10, entity.getOutboundStatus());
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(11, text);
        }
        String unknownTips = entity.getUnknownTips();
        if (unknownTips != null) {
            stmt.bindString(12, unknownTips);
        }
        MessagePlaceHolder placeHolder = entity.getPlaceHolder();
        if (placeHolder != null) {
            // Only non-null values reach the converter; a null placeHolder is stored as NULL.
            stmt.bindString(13, placeHolderConverter.convertToDatabaseValue(placeHolder));
        }
        byte[] contentBytes = entity.getContentBytes();
        if (contentBytes != null) {
            stmt.bindBlob(14, contentBytes);
        }
        byte[] extra = entity.getExtra();
        if (extra != null) {
            stmt.bindBlob(15, extra);
        }
        stmt.bindLong(16, entity.getImpactUnread());
        stmt.bindLong(17, entity.getPriority());
        stmt.bindLong(18, entity.getCategoryId());
        stmt.bindLong(19, entity.getAccountType());
        stmt.bindLong(20, entity.getLocalSortSeq());
        EntryContainer reminders = entity.getReminders();
        if (reminders != null) {
            stmt.bindString(21, remindersConverter.convertToDatabaseValue(reminders));
        }
        // These two values go to the receipt and createSession columns.
        stmt.bindLong(22, entity.getReceiptRequired());
        stmt.bindLong(23, entity.getNotCreateSession());
    }

    /**
     * Same bindings for Android's SQLiteStatement; keep both overloads identical when the columns
     * change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatMessage entity) {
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
        String sender = entity.getSender();
        if (sender != null) {
            stmt.bindString(4, sender);
        }
        stmt.bindLong(5, entity.getSeq());
        stmt.bindLong(6, entity.getClientSeq());
        stmt.bindLong(7, entity.getSentTime());
        stmt.bindLong(8, entity.getMsgType());
        stmt.bindLong(9, entity.getReadStatus());
        stmt.bindLong(10, entity.getOutboundStatus());
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(11, text);
        }
        String unknownTips = entity.getUnknownTips();
        if (unknownTips != null) {
            stmt.bindString(12, unknownTips);
        }
        MessagePlaceHolder placeHolder = entity.getPlaceHolder();
        if (placeHolder != null) {
            stmt.bindString(13, placeHolderConverter.convertToDatabaseValue(placeHolder));
        }
        byte[] contentBytes = entity.getContentBytes();
        if (contentBytes != null) {
            stmt.bindBlob(14, contentBytes);
        }
        byte[] extra = entity.getExtra();
        if (extra != null) {
            stmt.bindBlob(15, extra);
        }
        stmt.bindLong(16, entity.getImpactUnread());
        stmt.bindLong(17, entity.getPriority());
        stmt.bindLong(18, entity.getCategoryId());
        stmt.bindLong(19, entity.getAccountType());
        stmt.bindLong(20, entity.getLocalSortSeq());
        EntryContainer reminders = entity.getReminders();
        if (reminders != null) {
            stmt.bindString(21, remindersConverter.convertToDatabaseValue(reminders));
        }
        stmt.bindLong(22, entity.getReceiptRequired());
        stmt.bindLong(23, entity.getNotCreateSession());
    }

    /**
     * The key is the row's first column. offset moves every read when this entity's columns start
     * later in a joined cursor: offset 10 puts _id at 10 and target at 11.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a fresh ChatMessage and fills it through the overload below.
     */
    @Override
    public ChatMessage readEntity(Cursor cursor, int offset) {
        ChatMessage entity = new ChatMessage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Reads in column order. Nullable columns go through isNull so that NULL becomes null, while
     * NOT NULL columns are read directly.
     */
    @Override
    public void readEntity(Cursor cursor, ChatMessage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTarget(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTargetType(cursor.getInt(offset + 2));
        entity.setSender(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSeq(cursor.getLong(offset + 4));
        entity.setClientSeq(cursor.getLong(offset + 5));
        entity.setSentTime(cursor.getLong(offset + 6));
        entity.setMsgType(cursor.getInt(offset + 7));
        entity.setReadStatus(cursor.getInt(offset + 8));
        entity.setOutboundStatus(cursor.getInt(offset + 9));
        entity.setText(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUnknownTips(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // A NULL column stays null and never reaches the converter.
        entity.setPlaceHolder(cursor.isNull(offset + 12) ? null : placeHolderConverter.convertToEntityProperty(cursor.getString(offset + 12)));
        entity.setContentBytes(cursor.isNull(offset + 13) ? null : cursor.getBlob(offset + 13));
        entity.setExtra(cursor.isNull(offset + 14) ? null : cursor.getBlob(offset + 14));
        entity.setImpactUnread(cursor.getInt(offset + 15));
        entity.setPriority(cursor.getInt(offset + 16));
        entity.setCategoryId(cursor.getInt(offset + 17));
        entity.setAccountType(cursor.getInt(offset + 18));
        entity.setLocalSortSeq(cursor.getLong(offset + 19));
        // Same pattern as placeHolder: the converter only ever sees non-null text.
        entity.setReminders(cursor.isNull(offset + 20) ? null : remindersConverter.convertToEntityProperty(cursor.getString(offset + 20)));
        entity.setReceiptRequired(cursor.getInt(offset + 21));
        entity.setNotCreateSession(cursor.getInt(offset + 22));
    }

    /**
     * Called after an insert with the new SQLite row id. Writing it onto the entity is what gives
     * a message inserted without an id its key: rowId 42 sets id to 42 and returns 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(ChatMessage entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatMessage entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * A null id counts as having no key; an insert then lets SQLite assign one.
     */
    @Override
    public boolean hasKey(ChatMessage entity) {
        return entity.getId() != null;
    }

}
