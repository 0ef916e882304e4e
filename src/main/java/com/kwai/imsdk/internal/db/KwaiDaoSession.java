/*
 * Builds one DAO per table for a single session and maps each entity class to its DAO. Each
 * DaoConfig is cloned from the master's map and given this session's identity scope. Table
 * metadata is therefore shared, while each session gets its own entity cache. Registration lets
 * AbstractDaoSession's generic entity methods route to the right DAO, and the getters return the
 * same instances for the session's whole life.
 */
package com.kwai.imsdk.internal.db;

import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.internal.entity.KeyValue;
import com.kwai.imsdk.internal.entity.KwaiGroupInfo;
import com.kwai.imsdk.internal.entity.KwaiGroupMember;
import com.kwai.imsdk.internal.entity.KwaiReceipt;
import com.kwai.imsdk.msg.ChatMessage;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class KwaiDaoSession extends AbstractDaoSession {

    private final DaoConfig conversationDaoConfig;
    private final DaoConfig msgDaoConfig;
    private final DaoConfig receiptDaoConfig;
    private final DaoConfig groupInfoDaoConfig;
    private final DaoConfig keyValueDaoConfig;
    private final DaoConfig groupMemberDaoConfig;

    private final KwaiConversationDao conversationDao;
    private final KwaiMsgDao msgDao;
    private final KwaiReceiptDao receiptDao;
    private final KwaiGroupInfoDao groupInfoDao;
    private final KeyValueDao keyValueDao;
    private final KwaiGroupMemberDao groupMemberDao;

    public KwaiDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope leaves the master's config untouched, so the scope set
        // here belongs only to this session.
        conversationDaoConfig = daoConfigMap.get(KwaiConversationDao.class).clone();
        conversationDaoConfig.initIdentityScope(type);

        msgDaoConfig = daoConfigMap.get(KwaiMsgDao.class).clone();
        msgDaoConfig.initIdentityScope(type);

        receiptDaoConfig = daoConfigMap.get(KwaiReceiptDao.class).clone();
        receiptDaoConfig.initIdentityScope(type);

        groupInfoDaoConfig = daoConfigMap.get(KwaiGroupInfoDao.class).clone();
        groupInfoDaoConfig.initIdentityScope(type);

        keyValueDaoConfig = daoConfigMap.get(KeyValueDao.class).clone();
        keyValueDaoConfig.initIdentityScope(type);

        groupMemberDaoConfig = daoConfigMap.get(KwaiGroupMemberDao.class).clone();
        groupMemberDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs are scoped, because each DAO takes its
        // identity scope from the config it receives.
        conversationDao = new KwaiConversationDao(conversationDaoConfig, this);
        msgDao = new KwaiMsgDao(msgDaoConfig, this);
        receiptDao = new KwaiReceiptDao(receiptDaoConfig, this);
        groupInfoDao = new KwaiGroupInfoDao(groupInfoDaoConfig, this);
        keyValueDao = new KeyValueDao(keyValueDaoConfig, this);
        groupMemberDao = new KwaiGroupMemberDao(groupMemberDaoConfig, this);

        // The key is the entity class, not the DAO: Conversation maps to the conversation DAO and
        // ChatMessage to the message DAO, so generic calls with those objects reach those tables.
        registerDao(Conversation.class, conversationDao);
        registerDao(ChatMessage.class, msgDao);
        registerDao(KwaiReceipt.class, receiptDao);
        registerDao(KwaiGroupInfo.class, groupInfoDao);
        registerDao(KeyValue.class, keyValueDao);
        registerDao(KwaiGroupMember.class, groupMemberDao);
    }
    
    public KwaiConversationDao getConversationDao() {
        return conversationDao;
    }

    public KwaiMsgDao getMsgDao() {
        return msgDao;
    }

    public KwaiReceiptDao getReceiptDao() {
        return receiptDao;
    }

    public KwaiGroupInfoDao getGroupInfoDao() {
        return groupInfoDao;
    }

    public KeyValueDao getKeyValueDao() {
        return keyValueDao;
    }

    public KwaiGroupMemberDao getGroupMemberDao() {
        return groupMemberDao;
    }

}
