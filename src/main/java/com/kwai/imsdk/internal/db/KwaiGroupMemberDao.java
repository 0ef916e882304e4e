/*
 * Maps KwaiGroupMember objects to rows of one SQLite table and back, for greenDAO's generic
 * AbstractDao to drive. createTable lays out thirteen columns plus an index on groupId and appId.
 * The Properties ordinals, the bind indexes in bindValues and the cursor offsets in readEntity all
 * follow that same column order, so a column that is added or moved must change all four places
 * together. The key is a text id set by the caller, so nothing is generated on insert, and getKey
 * and hasKey report that id as it is.
 */
package com.kwai.imsdk.internal.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.kwai.imsdk.internal.entity.KwaiGroupMember;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access to kwai_group_member: the members of each group, keyed appId_groupId_userId.
 */
public class KwaiGroupMemberDao extends AbstractDao<KwaiGroupMember, String> {

    /**
     * Must match the table name written into the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "kwai_group_member";

    /**
     * Each Property carries its ordinal, Java type, field name, primary-key flag and column name.
     * The ordinal is the column's 0-based position in the table and in a cursor row read at offset
     * 0.
     */
    public static class Properties {
        /**
         * Only Id has the primary-key flag set. It is a TEXT column, so uniqueness rests on the
         * value the caller sets.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property GroupId = new Property(1, String.class, "groupId", false, "groupId");
        public final static Property AppId = new Property(2, int.class, "appId", false, "appId");
        public final static Property UserId = new Property(3, String.class, "userId", false, "userId");
        public final static Property NickName = new Property(4, String.class, "nickName", false, "nickName");
        public final static Property InvitedUserId = new Property(5, String.class, "invitedUserId", false, "invitedUserId");
        public final static Property Role = new Property(6, int.class, "role", false, "role");
        public final static Property Status = new Property(7, int.class, "status", false, "status");
        /**
         * Stored as INTEGER 1 or 0, because SQLite has no boolean type; see bindValues and
         * readEntity.
         */
        public final static Property AntiDisturbing = new Property(8, boolean.class, "antiDisturbing", false, "antiDisturbing");
        public final static Property SilenceDeadline = new Property(9, long.class, "silenceDeadline", false, "silenceDeadline");
        public final static Property JoinTime = new Property(10, long.class, "joinTime", false, "joinTime");
        public final static Property CreateTime = new Property(11, long.class, "createTime", false, "createTime");
        public final static Property UpdateTime = new Property(12, long.class, "updateTime", false, "updateTime");
    }

    public KwaiGroupMemberDao(DaoConfig config) {
        super(config);
    }

    public KwaiGroupMemberDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * ifNotExists=true puts IF NOT EXISTS on both the table and the index statement, so calling
     * this on an existing schema does nothing. With false, a second call fails on the existing
     * table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"kwai_group_member\" (" +
                "\"id\" TEXT PRIMARY KEY NOT NULL ," +
                "\"groupId\" TEXT," +
                "\"appId\" INTEGER NOT NULL ," +
                "\"userId\" TEXT," +
                "\"nickName\" TEXT," +
                "\"invitedUserId\" TEXT," +
                "\"role\" INTEGER NOT NULL ," +
                "\"status\" INTEGER NOT NULL ," +
                "\"antiDisturbing\" INTEGER NOT NULL ," +
                "\"silenceDeadline\" INTEGER NOT NULL ," +
                "\"joinTime\" INTEGER NOT NULL ," +
                "\"createTime\" INTEGER NOT NULL ," +
                "\"updateTime\" INTEGER NOT NULL );");
        // The index leads with groupId, so lookups by groupId alone, or by groupId and appId, can
        // use it; a lookup by appId alone cannot.
        db.execSQL("CREATE INDEX " + constraint + "IDX_kwai_group_member_groupId_appId ON \"kwai_group_member\" (\"groupId\" ASC,\"appId\" ASC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"kwai_group_member\"");
    }

    /**
     * Returning true lets greenDAO write rows back with update as well as insert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Binds values in the column order of createTable. The bind index is the property ordinal + 1,
     * because SQLite parameters count from 1: groupId, ordinal 1, goes to parameter 2.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, KwaiGroupMember entity) {
        // A cached statement keeps its old parameters. Clearing them first makes every skipped
        // null field go in as SQL NULL rather than the previous member's value.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }
        stmt.bindLong(3, entity.getAppId());
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }
        String invitedUserId = entity.getInvitedUserId();
        if (invitedUserId != null) {
            stmt.bindString(6, invitedUserId);
        }
        stmt.bindLong(7, entity.getRole());
        stmt.bindLong(8, entity.getStatus());
        // true is stored as 1 and false as 0.
        stmt.bindLong(9, entity.getAntiDisturbing() ? 1L : 0L);
        stmt.bindLong(10, entity.getSilenceDeadline());
        stmt.bindLong(11, entity.getJoinTime());
        stmt.bindLong(12, entity.getCreateTime());
        stmt.bindLong(13, entity.getUpdateTime());
    }

    /**
     * Same bindings for Android's SQLiteStatement; a column change must be made in both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, KwaiGroupMember entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }
        stmt.bindLong(3, entity.getAppId());
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }
        String invitedUserId = entity.getInvitedUserId();
        if (invitedUserId != null) {
            stmt.bindString(6, invitedUserId);
        }
        stmt.bindLong(7, entity.getRole());
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getAntiDisturbing() ? 1L : 0L);
        stmt.bindLong(10, entity.getSilenceDeadline());
        stmt.bindLong(11, entity.getJoinTime());
        stmt.bindLong(12, entity.getCreateTime());
        stmt.bindLong(13, entity.getUpdateTime());
    }

    /**
     * The key is the row's first column. offset shifts every read when this entity's columns start
     * later in a joined cursor: offset 5 puts id at 5 and groupId at 6.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public KwaiGroupMember readEntity(Cursor cursor, int offset) {
        KwaiGroupMember entity = new KwaiGroupMember();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Fills an existing object in column order. Nullable TEXT columns are tested with isNull so
     * that they become null, while NOT NULL numeric columns are read directly.
     */
    @Override
    public void readEntity(Cursor cursor, KwaiGroupMember entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppId(cursor.getInt(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setInvitedUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRole(cursor.getInt(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
        // Any non-zero stored value reads as true, not just 1.
        entity.setAntiDisturbing(cursor.getShort(offset + 8) != 0);
        entity.setSilenceDeadline(cursor.getLong(offset + 9));
        entity.setJoinTime(cursor.getLong(offset + 10));
        entity.setCreateTime(cursor.getLong(offset + 11));
        entity.setUpdateTime(cursor.getLong(offset + 12));
    }

    /**
     * The caller chooses the id, so the SQLite row id is ignored and the existing id is returned
     * unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(KwaiGroupMember entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(KwaiGroupMember entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * An entity whose id is null counts as having no key.
     */
    @Override
    public boolean hasKey(KwaiGroupMember entity) {
        return entity.getId() != null;
    }

}
