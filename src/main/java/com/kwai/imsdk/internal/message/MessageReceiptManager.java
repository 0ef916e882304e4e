/*
 * Keeps read-receipt state for chat messages per sub-business, with a 300-entry in-memory LRU of
 * receipts in front of the ReceiptBiz database and the MessageClient server call. The three batch
 * methods share one pattern. A synchronous RxJava pass over the messages records receipts that are
 * already good enough and picks the sequence numbers that still need a lookup. A batch lookup then
 * covers only those numbers. Server results go through cacheReceipts, which writes each receipt to
 * the database and to the memory cache, so later calls find it in memory first.
 */
package com.kwai.imsdk.internal.message;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.kuaishou.proto.im.basic.User;
import com.kuaishou.proto.im.message.MessageReceipt;
import com.kuaishou.proto.im.message.ReceiptEntry;
import com.kwai.chat.components.log.MyLog;
import com.kwai.chat.components.utils.NetworkUtils;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.biz.ReceiptBiz;
import com.kwai.imsdk.internal.client.MessageClient;
import com.kwai.imsdk.internal.entity.KwaiReceipt;
import com.kwai.imsdk.internal.event.SubscriberRemoveEvent;
import com.kwai.imsdk.internal.util.CollectionUtils;
import com.kwai.imsdk.msg.ChatMessage;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MessageReceiptManager {
  private static final Function<User, String> toStringMapper = new Function<User, String>() {
    @Override
    public String apply(User user) throws Exception {
      return String.valueOf(user.uid);
    }
  };
  /**
   * Builds a manager for a sub-business id when the dispatcher asks for one; getInstance() with no
   * argument requests the null id.
   */
  private static final BizDispatcher<MessageReceiptManager> dispatcher = new BizDispatcher<MessageReceiptManager>() {
    @Override
    protected MessageReceiptManager create(String subBiz) {
      return newInstance(subBiz);
    }

    protected MessageReceiptManager newInstance(String subBiz) {
      return new MessageReceiptManager(subBiz);
    }
  };
  // 简单 LRU LinkedHashMap
  private final LruCache<String, KwaiReceipt> receiptCache = new LruCache<>(300);
  /**
   * Holds the sub-business id given at construction; it selects the MessageClient and ReceiptBiz
   * instances used for every server and database call here.
   */
  private final String userId;

  public static MessageReceiptManager getInstance() {
    return getInstance(null);
  }

  public static MessageReceiptManager getInstance(String subBiz) {
    return dispatcher.get(subBiz);
  }

  /**
   * Copies one server receipt entry into a KwaiReceipt with no target information: seq becomes the
   * seq id, the update time becomes the server time, and the read count is widened to long.
   */
  private static KwaiReceipt convertToEntity(ReceiptEntry pb) {
    KwaiReceipt receipt = new KwaiReceipt();
    receipt.setSeqId(pb.seq);
    receipt.setReadCount((long) pb.readCount);
    receipt.setUnreadCount(pb.unreadCount);
    receipt.setServerTime(pb.updateTime);
    return receipt;
  }

  /**
   * Adds the target type and id from the enclosing MessageReceipt, which the bare entry does not
   * carry.
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public static KwaiReceipt toReceiptEntity(MessageReceipt receipt, ReceiptEntry receiptEntry) {
    KwaiReceipt entity = convertToEntity(receiptEntry);
    entity.setTargetType(receipt.targetType);
    entity.setTargetId(receipt.target);
    return entity;
  }

  /**
   * The key is the three values concatenated without separators, e.g. target type 0, target "123",
   * seq 45 gives "012345".
   */
  private static String buildKey(int targetType, String target, long messageSeq) {
    return String.valueOf(targetType) + target + String.valueOf(messageSeq);
  }

  // 对方发送的消息
  private static boolean isIncoming(ChatMessage message) {
    // A message counts as incoming when its sender differs from the logged-in user id, so a null
    // sender against a non-null user id also counts as incoming.
    return !TextUtils.equals(
            message.getSender(),
            KwaiSignalManager.getInstance().getClientUserInfo().getUserId());
  }

  private MessageReceiptManager(String subBiz) {
    this.userId = subBiz;
  }

  /**
   * 获取指定消息的回执状态，先查内存/数据库，其余从服务端拉取。
   *
   * 对方发送且无回执的消息返回占位回执。
   */
  @SuppressLint("CheckResult")
  @NonNull
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  @WorkerThread
  public final List<KwaiReceipt> fetchReceiptStatus(final String target, final int targetType,
                                                    final List<ChatMessage> messages) {
    final List<KwaiReceipt> result = new ArrayList<>();
    // When not logged in or offline, the still-empty list is returned; nothing is read from cache,
    // database or server.
    if (!KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
      MyLog.error("KwaiMessageReceiptManager", "not login when fetchReceiptMessagesStatus.");
      return result;
    }
    if (!NetworkUtils.isNetworkAvailable(KwaiSignalManager.getInstance().getApplication())) {
      MyLog.error("KwaiMessageReceiptManager", "no network when fetchReceiptMessagesStatus.");
      return result;
    }
    // The filter runs on the calling thread through blockingGet and does the real work as a side
    // effect. Incoming messages always get a stored receipt or an unread placeholder added to
    // result, and outgoing messages with a usable receipt are added too. Only outgoing messages
    // that need a refresh pass through as seqs.
    List<Long> seqs =
            io.reactivex.Observable.fromIterable(messages)
                    .filter(new Predicate<ChatMessage>() {
                      @Override
                      public boolean test(ChatMessage message) throws Exception {
                        KwaiReceipt receipt = getReceipt(target, targetType, message.getSeq());
                        if (isIncoming(message)) {
                          result.add(receipt == null ?
                                  createPlaceholderReceipt(message.getSeq(), message.getTarget(),
                                          message.getTargetType(), false) : receipt);
                        } else if (receipt == null || receipt.getUnreadCount() != 0L && !isRecent(receipt.getServerTime())) {
                          return true;
                        } else {
                          result.add(receipt);
                        }
                        return false;
                      }
                    })
                    .map(new Function<ChatMessage, Long>() {
                      @Override
                      public Long apply(ChatMessage message) throws Exception {
                        return message.getSeq();
                      }
                    })
                    .toList()
                    .blockingGet();
    if (!CollectionUtils.isEmpty(seqs)) {
      // Server receipts are appended after the locally found ones, so the order of result does not
      // follow the order of messages.
      List<ReceiptEntry> response = MessageClient.getInstance(userId).getMessageReceipts(target, targetType, seqs);
      result.addAll(cacheReceipts(response, target, targetType));
    }
    Log.d("KwaiReceipt", "fetchReceipt" + result.toString());
    return result;
  }

  /**
   * 先筛选需要拉取的消息，再批量拉取回执状态并发送事件通知。
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public final void fetchReceiptsAndNotify(final String target, final int targetType,
                                           final List<ChatMessage> messages) {
    // Same selection as fetchReceiptStatus, but with no login or network check and no result list:
    // incoming messages are skipped entirely and only outgoing messages with a missing or stale
    // receipt are fetched.
    List<Long> seqs =
            io.reactivex.Observable.fromIterable(messages)
                    .filter(new Predicate<ChatMessage>() {
                      @Override
                      public boolean test(ChatMessage message) throws Exception {
                        KwaiReceipt receipt = getReceipt(target, targetType, message.getSeq());
                        if (isIncoming(message)) {
                          return false;
                        }
                        return receipt == null || receipt.getUnreadCount() != 0L && !isRecent(receipt.getServerTime());
                      }
                    })
                    .map(new Function<ChatMessage, Long>() {
                      @Override
                      public Long apply(ChatMessage message) throws Exception {
                        return message.getSeq();
                      }
                    })
                    .toList()
                    .blockingGet();
    if (!CollectionUtils.isEmpty(seqs)) {
      List<ReceiptEntry> response =
              MessageClient.getInstance(userId).getMessageReceipts(target, targetType, seqs);
      List<KwaiReceipt> receipts = cacheReceipts(response, target, targetType);
      if (!CollectionUtils.isEmpty(receipts)) {
        // Subscribers are notified only when the server returned at least one receipt.
        EventBus.getDefault().post(new SubscriberRemoveEvent(receipts));
      }
    }
  }

  /**
   * 批量获取消息回执状态，并将其设置到message中（从内存/数据库获取）。
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public final void attachReceipts(final String target, final int targetType,
                                   final List<ChatMessage> messages) {
    // Unlike the other two methods, this filter reads only the memory cache and never the database
    // or server. It sets receipts on messages directly and passes on the seqs still unresolved,
    // including incoming messages that got only a placeholder.
    List<Long> seqs =
            io.reactivex.Observable.fromIterable(messages)
                    .filter(new Predicate<ChatMessage>() {
                      @Override
                      public boolean test(ChatMessage message) throws Exception {
                        KwaiReceipt receipt = receiptCache.get(buildKey(targetType, target, message.getSeq()));
                        if (isIncoming(message)) {
                          message.setReceiptStatus(receipt != null ? receipt :
                                  createPlaceholderReceipt(message.getSeq(), message.getTarget(),
                                          message.getTargetType(), false));
                          return receipt == null;
                        }
                        if (receipt == null || receipt.getUnreadCount() != 0L && !isRecent(receipt.getServerTime())) {
                          return true;
                        } else {
                          message.setReceiptStatus(receipt);
                        }
                        return false;
                      }
                    })
                    .map(new Function<ChatMessage, Long>() {
                      @Override
                      public Long apply(ChatMessage message) throws Exception {
                        return message.getSeq();
                      }
                    })
                    .toList()
                    .blockingGet();
    // The database is queried only for the unresolved seqs. Each hit is set on every message with
    // that seq and replaces a placeholder set above; a message with no row keeps its placeholder
    // or stays unchanged.
    List<KwaiReceipt> receipts = ReceiptBiz.getInstance(userId).getReceipts(target, targetType, seqs);
    if (CollectionUtils.isEmpty(receipts)) {
      MyLog.debug("KwaiMessageReceiptManager.attachReceiptFromDb return null.");
    } else {
      Map<Long, KwaiReceipt> receiptMap = new HashMap<>();
      for (KwaiReceipt receipt : receipts) {
        receiptMap.put(receipt.getSeqId(), receipt);
      }
      for (ChatMessage message : messages) {
        if (receiptMap.containsKey(message.getSeq())) {
          message.setReceiptStatus(receiptMap.get(message.getSeq()));
        }
      }
    }
  }

  // 最近
  private boolean isRecent(long timestamp) {
    // True when the timestamp is less than 1000 ms before now, the window in which a receipt that
    // still has unread readers is not refetched.
    return System.currentTimeMillis() - timestamp < 1000L;
  }

  // 占位符
  private KwaiReceipt createPlaceholderReceipt(long messageSeq, String target, int targetType, boolean delivered) {
    // A non-delivered placeholder gets unread count 1 and the smallest possible server time, while
    // a delivered one gets read count 1 and the largest; the setter's return value is what comes
    // back.
    KwaiReceipt receipt =
            new KwaiReceipt(target, targetType, messageSeq);
    receipt.setServerTime(delivered ? Long.MAX_VALUE : Long.MIN_VALUE);
    return delivered ? receipt.setReadCount(1L) : receipt.setUnreadCount(1L);
  }

  @NonNull
  private List<KwaiReceipt> cacheReceipts(List<ReceiptEntry> response, String target, int targetType) {
    // Each entry is saved to the database and the returned list holds what saveReceipt gives back,
    // while the memory cache stores the converted entity itself.
    List<KwaiReceipt> receipts = new ArrayList<>();
    for (ReceiptEntry pb : response) {
      KwaiReceipt entity = convertToEntity(pb);
      entity.setTargetType(targetType);
      entity.setTargetId(target);
      receipts.add(ReceiptBiz.getInstance(userId).saveReceipt(entity, false));
      receiptCache.put(buildKey(targetType, target, pb.seq), entity);
    }
    return receipts;
  }

  @Nullable
  @WorkerThread
  private KwaiReceipt getReceipt(String target, int targetType, long messageSeq) {
    // Looks in the cache first, then the database; a database hit is not put into the memory
    // cache.
    KwaiReceipt receipt = receiptCache.get(buildKey(targetType, target, messageSeq));
    return receipt == null ? ReceiptBiz.getInstance(userId).getReceipt(target, targetType, messageSeq) : receipt;
  }

  /**
   * 外部保存回执，同时写入内存缓存
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public boolean saveReceipt(KwaiReceipt receipt, boolean updateOnly) {
    // The memory cache is updated first, whatever the database write then does.
    receiptCache.put(buildKey(receipt.getTargetType(), receipt.getTargetId(), receipt.getSeqId()), receipt);
    boolean inserted = true;
    // With updateOnly the result is insertReceipt's answer. Otherwise it is false when
    // ReceiptBiz.saveReceipt returns the very object passed in, and true when it returns any other
    // object.
    if (updateOnly) {
      inserted = ReceiptBiz.getInstance(userId).insertReceipt(receipt, true);
    } else if (ReceiptBiz.getInstance(userId).saveReceipt(receipt, true) == receipt) {
      inserted = false;
    }
    return inserted;
  }
}
