/*
 * Stores read receipts for one account in the receipt table of UserDatabase, with one instance per
 * account key from the dispatcher. Lookups narrow by conversation (target id and type), then by
 * one seq or a list of seqs. Writes use insert-or-replace and, when asked, post a DbChangeEvent
 * naming the table and the account's database on the default EventBus.
 */
package com.kwai.imsdk.internal.biz;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.kwai.chat.components.log.MyLog;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.imsdk.internal.db.KwaiReceiptDao;
import com.kwai.imsdk.internal.event.DbChangeEvent;
import com.kwai.imsdk.internal.userdb.UserDatabase;
import com.kwai.imsdk.internal.entity.KwaiReceipt;
import com.kwai.imsdk.internal.util.CollectionUtils;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

public class ReceiptBiz {

    private final String accountId;

    public ReceiptBiz(String accountId) {
        this.accountId = accountId;
    }

    private static final BizDispatcher<ReceiptBiz> INSTANCES = new BizDispatcher<ReceiptBiz>() {
        @Override
        protected ReceiptBiz create(String accountId) {
            return new ReceiptBiz(accountId);
        }
    };

    public static ReceiptBiz getInstance(String accountId) {
        return INSTANCES.get(accountId);
    }

    private KwaiReceiptDao getReceiptDao() {
        return UserDatabase.getInstance(accountId).getReceiptDao();
    }

    /**
     * Writes only when no receipt exists for the same conversation and seq, or when the new one
     * has a strictly later server time; otherwise it returns the stored receipt untouched. E.g.
     * stored time 100 and new time 100 keeps the stored receipt. The event marks a first write as
     * 1 and a replacement as 2.
     */
    public KwaiReceipt saveReceipt(KwaiReceipt receipt, boolean isNotify) {
        KwaiReceipt oldMessageReceipt = getReceipt(receipt.getTargetId(), receipt.getTargetType(), receipt.getSeqId());
        if (oldMessageReceipt == null || oldMessageReceipt.getServerTime() < receipt.getServerTime()) {
            UserDatabase.getInstance(accountId).getReceiptDao().insertOrReplace(receipt);
            if (isNotify) {
                postReceiptChangeEvent(Collections.singletonList(receipt), oldMessageReceipt == null ? 1 : 2);
            }
            return receipt;
        } else {
            return oldMessageReceipt;
        }
    }

    /**
     * Writes without comparing server times; success means the DAO returned a row id above 0, and
     * any notification is posted as operation 2.
     */
    public boolean insertReceipt(KwaiReceipt receipt, boolean isNotify) {
        boolean success = getReceiptDao().insertOrReplace(receipt) > 0;
        if (success && isNotify) {
            postReceiptChangeEvent(Collections.singletonList(receipt), 2);
        }
        return success;
    }

    private void postReceiptChangeEvent(List<KwaiReceipt> receiptList, int operationInserted) {
        DbChangeEvent<KwaiReceipt> dbEvent = new DbChangeEvent<>("kwai_receipt", UserDatabase.getInstance(accountId).getDatabaseName());
        dbEvent.setChangedData(operationInserted, receiptList);
        EventBus.getDefault().post(dbEvent);
    }

    /**
     * First row matching the seq, or null when none matches.
     */
    @Nullable
    public KwaiReceipt getReceipt(String target, int targetType, long seq) {
        List<KwaiReceipt> receipts = queryReceiptsBySeq(target, targetType, seq);

        return !CollectionUtils.isEmpty(receipts) ? receipts.get(0) : null;
    }

    /**
     * Never returns null: empty input logs and returns an empty list, a single seq uses an
     * equality query, and several seqs use an IN query.
     */
    @NonNull
    public List<KwaiReceipt> getReceipts(String target, int targetType, List<Long> seqs) {
        if (CollectionUtils.isEmpty(seqs)) {
            MyLog.error("KwaiMsgReceiptBiz", "getMessageReceiptStatusBySeq empty input...");
            return Collections.emptyList();
        } else if (seqs.size() == 1) {
            return receiptQueryBySeq(target, targetType, seqs.get(0)).list();
        } else {
            return queryReceiptsBySeqIds(target, targetType, seqs);
        }
    }

    private List<KwaiReceipt> queryReceiptsBySeq(String target, int targetType, Long seqId) {
        return receiptQueryBySeq(target, targetType, seqId).list();
    }

    private List<KwaiReceipt> queryReceiptsBySeqIds(String target, int targetType, List<Long> seqIds) {
        return receiptQuery(target, targetType).where(KwaiReceiptDao.Properties.SeqId.in(seqIds)).list();
    }

    private QueryBuilder<KwaiReceipt> receiptQuery(String target, int targetType) {
        return UserDatabase.getInstance(accountId).getReceiptDao().queryBuilder().where(
                KwaiReceiptDao.Properties.TargetId.eq(target),
                KwaiReceiptDao.Properties.TargetType.eq(targetType));
    }

    private QueryBuilder<KwaiReceipt> receiptQueryBySeq(String target, int targetType, long seq) {
        return receiptQuery(target, targetType).where(KwaiReceiptDao.Properties.SeqId.eq(seq));
    }

}
