/*
 * Maps KwaiGroupInfo entities to the group-info table through greenDAO. The table has no
 * primary-key column of its own: the DAO's key type is Void, every key method returns null, and
 * uniqueness comes only from the index on groupId and appId. bindValues writes forty fields into
 * statement parameters 1 to 40, in the same order as createTable's columns. It turns booleans into
 * 0 or 1 and the location and list fields into text through per-column converters, and readEntity
 * reverses each step from cursor offsets 0 to 39.
 */
package com.kwai.imsdk.internal.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.kwai.imsdk.internal.entity.KwaiGroupInfo;
import java.util.List;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access to kwai_group_info: one row per group and app.
 */
public class KwaiGroupInfoDao extends AbstractDao<KwaiGroupInfo, Void> {

    /**
     * createTable and dropTable spell out the same table name literally, so renaming the table
     * means changing all three places.
     */
    public static final String TABLENAME = "kwai_group_info";

    /**
     * Ordinal n is cursor offset n and statement parameter n+1, with no id column in front; for
     * example, GroupName is ordinal 2, read at offset 2 and bound at parameter 3. Adding a column
     * anywhere but at the end shifts every later ordinal, parameter and offset together.
     */
    public static class Properties {
        public final static Property GroupId = new Property(0, String.class, "groupId", false, "groupId");
        /**
         * appId is the second half of the unique index, so the same groupId may appear once per
         * app.
         */
        public final static Property AppId = new Property(1, int.class, "appId", false, "appId");
        public final static Property GroupName = new Property(2, String.class, "groupName", false, "groupName");
        public final static Property MasterId = new Property(3, String.class, "masterId", false, "masterId");
        public final static Property GroupStatus = new Property(4, int.class, "groupStatus", false, "groupStatus");
        public final static Property Description = new Property(5, String.class, "description", false, "description");
        public final static Property JoinPermission = new Property(6, int.class, "joinPermission", false, "joinPermission");
        public final static Property InvitePermission = new Property(7, int.class, "invitePermission", false, "invitePermission");
        /**
         * createTime, lastUpdateTime and joinTime are boxed Long, so their columns allow NULL, and
         * an unknown time reads back as null rather than 0.
         */
        public final static Property CreateTime = new Property(8, Long.class, "createTime", false, "createTime");
        public final static Property LastUpdateTime = new Property(9, Long.class, "lastUpdateTime", false, "lastUpdateTime");
        public final static Property GroupType = new Property(10, int.class, "groupType", false, "groupType");
        public final static Property ForbiddenState = new Property(11, int.class, "forbiddenState", false, "forbiddenState");
        public final static Property MemberCount = new Property(12, int.class, "memberCount", false, "memberCount");
        public final static Property MaxMemberCount = new Property(13, int.class, "maxMemberCount", false, "maxMemberCount");
        /**
         * Counts and limits are plain ints in NOT NULL columns, so an unset value is stored and
         * read as 0.
         */
        public final static Property MaxManagerCount = new Property(14, int.class, "maxManagerCount", false, "maxManagerCount");
        public final static Property NickName = new Property(15, String.class, "nickName", false, "nickName");
        /**
         * Boolean properties live in INTEGER NOT NULL columns that hold 0 or 1.
         */
        public final static Property AntiDisturbing = new Property(16, boolean.class, "antiDisturbing", false, "antiDisturbing");
        public final static Property OnlyAdminRemindAll = new Property(17, boolean.class, "onlyAdminRemindAll", false, "onlyAdminRemindAll");
        public final static Property OnlyAdminUpdateSetting = new Property(18, boolean.class, "onlyAdminUpdateSetting", false, "onlyAdminUpdateSetting");
        public final static Property InviterUid = new Property(19, String.class, "inviterUid", false, "inviterUid");
        public final static Property Role = new Property(20, int.class, "role", false, "role");
        public final static Property JoinTime = new Property(21, Long.class, "joinTime", false, "joinTime");
        public final static Property Extra = new Property(22, String.class, "extra", false, "extra");
        public final static Property Tag = new Property(23, String.class, "tag", false, "tag");
        public final static Property GroupNo = new Property(24, String.class, "groupNo", false, "groupNo");
        public final static Property Introduction = new Property(25, String.class, "introduction", false, "introduction");
        public final static Property GroupHeadUrl = new Property(26, String.class, "groupHeadUrl", false, "groupHeadUrl");
        public final static Property GroupBackName = new Property(27, String.class, "groupBackName", false, "groupBackName");
        public final static Property GroupNamePY = new Property(28, String.class, "groupNamePY", false, "groupNamePY");
        public final static Property GroupNameAbbr = new Property(29, String.class, "groupNameAbbr", false, "groupNameAbbr");
        public final static Property GroupBackNamePY = new Property(30, String.class, "groupBackNamePY", false, "groupBackNamePY");
        public final static Property GroupBackNameAbbr = new Property(31, String.class, "groupBackNameAbbr", false, "groupBackNameAbbr");
        /**
         * Location and the five list properties are stored as TEXT produced by the converters
         * below.
         */
        public final static Property Location = new Property(32, GroupLocation.class, "location", false, "location");
        public final static Property MemberStatus = new Property(33, int.class, "memberStatus", false, "memberStatus");
        public final static Property IsMuteAll = new Property(34, boolean.class, "isMuteAll", false, "isMuteAll");
        public final static Property CanTalkUsers = new Property(35, List.class, "canTalkUsers", false, "canTalkUsers");
        public final static Property KeepSilenceUsers = new Property(36, List.class, "keepSilenceUsers", false, "keepSilenceUsers");
        public final static Property TopMembers = new Property(37, List.class, "topMembers", false, "topMembers");
        public final static Property MultiForbiddenState = new Property(38, List.class, "multiForbiddenState", false, "multiForbiddenState");
        /**
         * This property holds a list of strings, not a single id.
         */
        public final static Property ManagerId = new Property(39, List.class, "managerId", false, "managerId");
    }

    /**
     * Turns the location into the TEXT of the location column and back.
     */
    private final GroupLocationConverter locationConverter = new GroupLocationConverter();
    /**
     * Each string-list column has its own StringListConverter instance; canTalkUsers uses this one
     * both for writing and for reading.
     */
    private final StringListConverter canTalkUsersConverter = new StringListConverter();
    private final StringListConverter keepSilenceUsersConverter = new StringListConverter();
    private final StringListConverter topMembersConverter = new StringListConverter();
    /**
     * multiForbiddenState is the only list of integers, so it uses IntegerListConverter instead of
     * the string-list converter.
     */
    private final IntegerListConverter multiForbiddenStateConverter = new IntegerListConverter();
    private final StringListConverter managerIdConverter = new StringListConverter();

    /**
     * The session form lets greenDAO attach the DAO to a DaoSession, while the plain form works
     * from the config alone.
     */
    public KwaiGroupInfoDao(DaoConfig config) {
        super(config);
    }

    public KwaiGroupInfoDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * The column order here must match the Properties ordinals, because bindValues and readEntity
     * address columns by position; ifNotExists adds IF NOT EXISTS to both the table and the index
     * statements.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"kwai_group_info\" (" +
                "\"groupId\" TEXT," +
                "\"appId\" INTEGER NOT NULL ," +
                "\"groupName\" TEXT," +
                "\"masterId\" TEXT," +
                "\"groupStatus\" INTEGER NOT NULL ," +
                "\"description\" TEXT," +
                "\"joinPermission\" INTEGER NOT NULL ," +
                "\"invitePermission\" INTEGER NOT NULL ," +
                "\"createTime\" INTEGER," +
                "\"lastUpdateTime\" INTEGER," +
                "\"groupType\" INTEGER NOT NULL ," +
                "\"forbiddenState\" INTEGER NOT NULL ," +
                "\"memberCount\" INTEGER NOT NULL ," +
                "\"maxMemberCount\" INTEGER NOT NULL ," +
                "\"maxManagerCount\" INTEGER NOT NULL ," +
                "\"nickName\" TEXT," +
                "\"antiDisturbing\" INTEGER NOT NULL ," +
                "\"onlyAdminRemindAll\" INTEGER NOT NULL ," +
                "\"onlyAdminUpdateSetting\" INTEGER NOT NULL ," +
                "\"inviterUid\" TEXT," +
                "\"role\" INTEGER NOT NULL ," +
                "\"joinTime\" INTEGER," +
                "\"extra\" TEXT," +
                "\"tag\" TEXT," +
                "\"groupNo\" TEXT," +
                "\"introduction\" TEXT," +
                "\"groupHeadUrl\" TEXT," +
                "\"groupBackName\" TEXT," +
                "\"groupNamePY\" TEXT," +
                "\"groupNameAbbr\" TEXT," +
                "\"groupBackNamePY\" TEXT," +
                "\"groupBackNameAbbr\" TEXT," +
                "\"location\" TEXT," +
                "\"memberStatus\" INTEGER NOT NULL ," +
                "\"isMuteAll\" INTEGER NOT NULL ," +
                "\"canTalkUsers\" TEXT," +
                "\"keepSilenceUsers\" TEXT," +
                "\"topMembers\" TEXT," +
                "\"multiForbiddenState\" TEXT," +
                "\"managerId\" TEXT);");
        // The only uniqueness rule on the table: one row per group id and app id. greenDAO's
        // insertOrReplace issues INSERT OR REPLACE, so a second insert for the same pair replaces
        // the earlier row. Rows with a null groupId are not caught by it, since SQLite treats
        // NULLs as distinct.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_kwai_group_info_groupId_appId ON \"kwai_group_info\" (\"groupId\" ASC,\"appId\" ASC);");
    }

    /**
     * Drops only the table; SQLite removes its index along with it.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"kwai_group_info\"");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KwaiGroupInfo entity) {
        // greenDAO reuses the statement across entities; clearing it first makes every null field
        // skipped below bind as NULL rather than as the previous group's value.
        stmt.clearBindings();
        String groupId = entity.getGroupId();
        // A null groupId leaves parameter 1 NULL, and readEntity turns it back into null.
        if (groupId != null) {
            stmt.bindString(1, groupId);
        }
        // appId is a primitive int, so it is always bound, and is 0 when unset.
        stmt.bindLong(2, entity.getAppId());
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(3, groupName);
        }
        String masterId = entity.getMasterId();
        if (masterId != null) {
            stmt.bindString(4, masterId);
        }
        stmt.bindLong(5, entity.getGroupStatus());
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
        stmt.bindLong(7, entity.getJoinPermission());
        stmt.bindLong(8, entity.getInvitePermission());
        // Boxed times bind only when set, so a null createTime stays NULL in the column.
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(9, createTime);
        }
        Long lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindLong(10, lastUpdateTime);
        }
        stmt.bindLong(11, entity.getGroupType());
        stmt.bindLong(12, entity.getForbiddenState());
        stmt.bindLong(13, entity.getMemberCount());
        stmt.bindLong(14, entity.getMaxMemberCount());
        stmt.bindLong(15, entity.getMaxManagerCount());
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(16, nickName);
        }
        // Booleans bind as 1 or 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(17, entity.getAntiDisturbing() ? 1L : 0L);
        stmt.bindLong(18, entity.getOnlyAdminRemindAll() ? 1L : 0L);
        stmt.bindLong(19, entity.getOnlyAdminUpdateSetting() ? 1L : 0L);
        String inviterUid = entity.getInviterUid();
        if (inviterUid != null) {
            stmt.bindString(20, inviterUid);
        }
        stmt.bindLong(21, entity.getRole());
        Long joinTime = entity.getJoinTime();
        if (joinTime != null) {
            stmt.bindLong(22, joinTime);
        }
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(23, extra);
        }
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(24, tag);
        }
        String groupNo = entity.getGroupNo();
        if (groupNo != null) {
            stmt.bindString(25, groupNo);
        }
        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(26, introduction);
        }
        String groupHeadUrl = entity.getGroupHeadUrl();
        if (groupHeadUrl != null) {
            stmt.bindString(27, groupHeadUrl);
        }
        String groupBackName = entity.getGroupBackName();
        if (groupBackName != null) {
            stmt.bindString(28, groupBackName);
        }
        String groupNamePY = entity.getGroupNamePY();
        if (groupNamePY != null) {
            stmt.bindString(29, groupNamePY);
        }
        String groupNameAbbr = entity.getGroupNameAbbr();
        if (groupNameAbbr != null) {
            stmt.bindString(30, groupNameAbbr);
        }
        String groupBackNamePY = entity.getGroupBackNamePY();
        if (groupBackNamePY != null) {
            stmt.bindString(31, groupBackNamePY);
        }
        String groupBackNameAbbr = entity.getGroupBackNameAbbr();
        if (groupBackNameAbbr != null) {
            stmt.bindString(32, groupBackNameAbbr);
        }
        // The location is turned into text only when present; a null location leaves the column
        // NULL.
        GroupLocation location = entity.getLocation();
        if (location != null) {
            stmt.bindString(33, locationConverter.convertToDatabaseValue(location));
        }
        // memberStatus sits between location and isMuteAll, at parameter 34 and cursor offset 33.
        stmt.bindLong(34, entity.getMemberStatus());
        stmt.bindLong(35, entity.getIsMuteAll() ? 1L : 0L);
        // A non-null list, even an empty one, goes through the converter; only a null list leaves
        // the column NULL.
        List<String> canTalkUsers = entity.getCanTalkUsers();
        if (canTalkUsers != null) {
            stmt.bindString(36, canTalkUsersConverter.convertToDatabaseValue(canTalkUsers));
        }
        List<String> keepSilenceUsers = entity.getKeepSilenceUsers();
        if (keepSilenceUsers != null) {
            stmt.bindString(37, keepSilenceUsersConverter.convertToDatabaseValue(keepSilenceUsers));
        }
        List<String> topMembers = entity.getTopMembers();
        if (topMembers != null) {
            stmt.bindString(38, topMembersConverter.convertToDatabaseValue(topMembers));
        }
        // The integer list is converted by its own converter and still bound as a string, matching
        // the TEXT column.
        List<Integer> multiForbiddenState = entity.getMultiForbiddenState();
        if (multiForbiddenState != null) {
            stmt.bindString(39, multiForbiddenStateConverter.convertToDatabaseValue(multiForbiddenState));
        }
        // managerId is the last column, at parameter 40 and cursor offset 39.
        List<String> managerId = entity.getManagerId();
        if (managerId != null) {
            stmt.bindString(40, managerIdConverter.convertToDatabaseValue(managerId));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KwaiGroupInfo entity) {
        // Same binding as the DatabaseStatement version, for the Android SQLiteStatement path;
        // both must stay identical so the two paths write the same row.
        stmt.clearBindings();
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(1, groupId);
        }
        stmt.bindLong(2, entity.getAppId());
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(3, groupName);
        }
        String masterId = entity.getMasterId();
        if (masterId != null) {
            stmt.bindString(4, masterId);
        }
        // Status and permission ints are always bound, and are 0 when unset, because their columns
        // are NOT NULL.
        stmt.bindLong(5, entity.getGroupStatus());
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
        stmt.bindLong(7, entity.getJoinPermission());
        stmt.bindLong(8, entity.getInvitePermission());
        // Unset boxed times stay NULL here as well, so both paths store the same row for the same
        // entity.
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(9, createTime);
        }
        Long lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindLong(10, lastUpdateTime);
        }
        stmt.bindLong(11, entity.getGroupType());
        stmt.bindLong(12, entity.getForbiddenState());
        stmt.bindLong(13, entity.getMemberCount());
        stmt.bindLong(14, entity.getMaxMemberCount());
        stmt.bindLong(15, entity.getMaxManagerCount());
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(16, nickName);
        }
        stmt.bindLong(17, entity.getAntiDisturbing() ? 1L : 0L);
        stmt.bindLong(18, entity.getOnlyAdminRemindAll() ? 1L : 0L);
        stmt.bindLong(19, entity.getOnlyAdminUpdateSetting() ? 1L : 0L);
        String inviterUid = entity.getInviterUid();
        if (inviterUid != null) {
            stmt.bindString(20, inviterUid);
        }
        stmt.bindLong(21, entity.getRole());
        // joinTime, like the other boxed times, is bound only when present.
        Long joinTime = entity.getJoinTime();
        if (joinTime != null) {
            stmt.bindLong(22, joinTime);
        }
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(23, extra);
        }
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(24, tag);
        }
        String groupNo = entity.getGroupNo();
        if (groupNo != null) {
            stmt.bindString(25, groupNo);
        }
        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(26, introduction);
        }
        String groupHeadUrl = entity.getGroupHeadUrl();
        if (groupHeadUrl != null) {
            stmt.bindString(27, groupHeadUrl);
        }
        // Names and their PY and Abbr forms are separate optional TEXT columns, each left NULL
        // when absent.
        String groupBackName = entity.getGroupBackName();
        if (groupBackName != null) {
            stmt.bindString(28, groupBackName);
        }
        String groupNamePY = entity.getGroupNamePY();
        if (groupNamePY != null) {
            stmt.bindString(29, groupNamePY);
        }
        String groupNameAbbr = entity.getGroupNameAbbr();
        if (groupNameAbbr != null) {
            stmt.bindString(30, groupNameAbbr);
        }
        String groupBackNamePY = entity.getGroupBackNamePY();
        if (groupBackNamePY != null) {
            stmt.bindString(31, groupBackNamePY);
        }
        String groupBackNameAbbr = entity.getGroupBackNameAbbr();
        if (groupBackNameAbbr != null) {
            stmt.bindString(32, groupBackNameAbbr);
        }
        GroupLocation location = entity.getLocation();
        if (location != null) {
            stmt.bindString(33, locationConverter.convertToDatabaseValue(location));
        }
        stmt.bindLong(34, entity.getMemberStatus());
        stmt.bindLong(35, entity.getIsMuteAll() ? 1L : 0L);
        List<String> canTalkUsers = entity.getCanTalkUsers();
        if (canTalkUsers != null) {
            stmt.bindString(36, canTalkUsersConverter.convertToDatabaseValue(canTalkUsers));
        }
        List<String> keepSilenceUsers = entity.getKeepSilenceUsers();
        if (keepSilenceUsers != null) {
            stmt.bindString(37, keepSilenceUsersConverter.convertToDatabaseValue(keepSilenceUsers));
        }
        List<String> topMembers = entity.getTopMembers();
        if (topMembers != null) {
            stmt.bindString(38, topMembersConverter.convertToDatabaseValue(topMembers));
        }
        List<Integer> multiForbiddenState = entity.getMultiForbiddenState();
        if (multiForbiddenState != null) {
            stmt.bindString(39, multiForbiddenStateConverter.convertToDatabaseValue(multiForbiddenState));
        }
        // Once this last list is handled, all 40 parameters have either been set here or left NULL
        // by clearBindings.
        List<String> managerId = entity.getManagerId();
        if (managerId != null) {
            stmt.bindString(40, managerIdConverter.convertToDatabaseValue(managerId));
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so no key is read and null comes back for every row; entities
        // cannot be looked up by key.
        return null;
    }

    @Override
    public KwaiGroupInfo readEntity(Cursor cursor, int offset) {
        // Creates a fresh entity and fills it through the three-argument overload, so both read
        // paths share one column mapping.
        KwaiGroupInfo entity = new KwaiGroupInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Fills an existing entity in place and overwrites every field, setting optional ones to null
     * when their columns are NULL.
     */
    @Override
    public void readEntity(Cursor cursor, KwaiGroupInfo entity, int offset) {
        // offset is where this entity's columns begin in the cursor, so a query that selects other
        // columns first still reads groupId at offset plus 0.
        entity.setGroupId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // A NOT NULL int column is read without a null check.
        entity.setAppId(cursor.getInt(offset + 1));
        entity.setGroupName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMasterId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroupStatus(cursor.getInt(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setJoinPermission(cursor.getInt(offset + 6));
        entity.setInvitePermission(cursor.getInt(offset + 7));
        // Boxed time columns keep SQL NULL as null; a group with no stored createTime gets null
        // from getCreateTime(), not 0.
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setLastUpdateTime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setGroupType(cursor.getInt(offset + 10));
        entity.setForbiddenState(cursor.getInt(offset + 11));
        entity.setMemberCount(cursor.getInt(offset + 12));
        entity.setMaxMemberCount(cursor.getInt(offset + 13));
        entity.setMaxManagerCount(cursor.getInt(offset + 14));
        entity.setNickName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // Booleans come back true for any non-zero value, matching the 1 or 0 that bindValues
        // writes.
        entity.setAntiDisturbing(cursor.getShort(offset + 16) != 0);
        entity.setOnlyAdminRemindAll(cursor.getShort(offset + 17) != 0);
        entity.setOnlyAdminUpdateSetting(cursor.getShort(offset + 18) != 0);
        entity.setInviterUid(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setRole(cursor.getInt(offset + 20));
        entity.setJoinTime(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        // extra is read as plain text; nothing here parses it.
        entity.setExtra(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setTag(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setGroupNo(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setIntroduction(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setGroupHeadUrl(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setGroupBackName(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setGroupNamePY(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setGroupNameAbbr(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setGroupBackNamePY(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setGroupBackNameAbbr(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        // The location converter runs only for a non-NULL column; a NULL column gives a null
        // location.
        entity.setLocation(cursor.isNull(offset + 32) ? null : locationConverter.convertToEntityProperty(cursor.getString(offset + 32)));
        entity.setMemberStatus(cursor.getInt(offset + 33));
        entity.setIsMuteAll(cursor.getShort(offset + 34) != 0);
        // Each list column is decoded by the same converter instance that encoded it, and a NULL
        // column gives a null list rather than an empty one.
        entity.setCanTalkUsers(cursor.isNull(offset + 35) ? null : canTalkUsersConverter.convertToEntityProperty(cursor.getString(offset + 35)));
        entity.setKeepSilenceUsers(cursor.isNull(offset + 36) ? null : keepSilenceUsersConverter.convertToEntityProperty(cursor.getString(offset + 36)));
        entity.setTopMembers(cursor.isNull(offset + 37) ? null : topMembersConverter.convertToEntityProperty(cursor.getString(offset + 37)));
        // multiForbiddenState is decoded into integers by IntegerListConverter.
        entity.setMultiForbiddenState(cursor.isNull(offset + 38) ? null : multiForbiddenStateConverter.convertToEntityProperty(cursor.getString(offset + 38)));
        entity.setManagerId(cursor.isNull(offset + 39) ? null : managerIdConverter.convertToEntityProperty(cursor.getString(offset + 39)));
    }

    @Override
    protected final Void updateKeyAfterInsert(KwaiGroupInfo entity, long rowId) {
        // No row id is stored back into the entity after an insert, because the entity has no key
        // field.
        return null;
    }

    @Override
    public Void getKey(KwaiGroupInfo entity) {
        // Always null, because the entity has no key to report.
        return null;
    }

    @Override
    public boolean hasKey(KwaiGroupInfo entity) {
        // Always false, so greenDAO treats every group as having no key.
        return false;
    }

}
