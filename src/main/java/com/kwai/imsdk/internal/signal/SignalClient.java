/*
 * Bridges EventBus events to the SDK's app-facing listeners, with one instance per bizKey.
 * INSTANCES builds instances, and getDefault asks it for the null key. Once register() subscribes
 * an instance, each onEvent handler filters ClientEvents by client id. It then regroups
 * conversations or messages by category or target type and fans them out to the registered
 * listeners. Several handlers end by asking KwaiConversationManager to refresh the keys that were
 * touched. Send-availability callbacks live in one static set shared by every instance and are
 * forwarded by a single broadcaster. Connection and foreground state are read from and written to
 * the KwaiSignalManager singleton.
 */
package com.kwai.imsdk.internal.signal;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.kwai.chat.components.log.MyLog;
import com.kwai.chat.sdk.client.SendAvailableCallback;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.GroupClient;
import com.kwai.imsdk.ValueCallback;
import com.kwai.imsdk.group.KwaiGroupManager;
import com.kwai.imsdk.group.KwaiGroupGeneralInfo;
import com.kwai.imsdk.internal.biz.MessageBiz;
import com.kwai.imsdk.internal.client.CompletionListener;
import com.kwai.imsdk.internal.client.MessageChangeListener;
import com.kwai.imsdk.internal.client.SequenceListener;
import com.kwai.imsdk.StatusListener;
import com.kwai.imsdk.internal.data.MsgEntry;
import com.kwai.imsdk.internal.data.MsgSeqInfo;
import com.kwai.imsdk.internal.entity.KwaiGroupInfo;
import com.kwai.imsdk.internal.entity.KwaiGroupMember;
import com.kwai.imsdk.internal.event.ClientEvent;
import com.kwai.imsdk.internal.event.ChatEvent;
import com.kwai.imsdk.internal.event.ConversationReadEvent;
import com.kwai.imsdk.internal.event.DbChangeEvent;
import com.kwai.imsdk.internal.event.GroupChangeEvent;
import com.kwai.imsdk.internal.event.DatabaseChangedEvent;
import com.kwai.imsdk.internal.event.MessageChangeEvent;
import com.kwai.imsdk.internal.event.MessageDispatchEvent;
import com.kwai.imsdk.internal.event.MessageUpdateEvent;
import com.kwai.imsdk.internal.event.SubscriberRemoveEvent;
import com.kwai.imsdk.internal.event.SequenceEvent;
import com.kwai.imsdk.internal.event.SubscriberNotifyEvent;
import com.kwai.imsdk.internal.listener.ConversationListener;
import com.kwai.imsdk.internal.listener.GroupChangeListener;
import com.kwai.imsdk.internal.model.MessageListener;
import com.kwai.imsdk.internal.listener.MsgListener;
import com.kwai.imsdk.internal.message.KwaiConversationManager;
import com.kwai.imsdk.internal.message.MsgSeqCache;
import com.kwai.imsdk.internal.userdb.UserDatabase;
import com.kwai.imsdk.internal.util.CollectionUtils;

import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignalClient {

  /**
   * Compared with each ClientEvent's client id in isForCurrentAccount, and used to pick this
   * client's UserDatabase, MsgSeqCache, MessageBiz, GroupClient and conversation manager.
   */
  private final String bizKey;

  /**
   * Private, so instances come only from INSTANCES.create. Only subscribers is built here;
   * listeners stays null until the first addListener.
   */
  private SignalClient(String bizKey) {
    this.bizKey = bizKey;
    this.subscribers = new HashSet<>(4);
  }

  /**
   * The same static broadcaster is handed out by every instance, and it forwards to every callback
   * added through addGlobalListener on any instance.
   */
  public SendAvailableCallback getGlobalListener() {
    return GlobalListeners.broadcaster;
  }

  public static SignalClient getDefault() {
    return INSTANCES.get(null);
  }

  public static SignalClient getInstance(String bizKey) {
    return INSTANCES.get(bizKey);
  }

  /**
   * The isRegistered check matters because EventBus throws if a subscriber is registered twice. No
   * onEvent handler runs until this has been called.
   */
  public void register() {
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  public void unregister() {
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  public void connect() {
    KwaiSignalManager.getInstance().getKwaiLinkClient().connect();
  }

  public boolean isAppForeground() {
    return KwaiSignalManager.getInstance().mAppForegroundStatus;
  }

  public void setAppForeground(boolean appForeground) {
    KwaiSignalManager.getInstance().setAppForegroundStatus(appForeground);
  }

  public boolean isSendAvailable() {
    return KwaiSignalManager.getInstance().isSendAvailableState();
  }

  public int getConnectState() {
    return KwaiSignalManager.getInstance().getKwaiLinkCurrentConnectState();
  }

  public StatusListener getCurrentUser() {
    return this.currentUser;
  }

  public void setCurrentUser(StatusListener user) {
    this.currentUser = user;
  }

  /**
   * 增加消息监听器
   */
  public void addListener(MessageListener listener) {
    // The list is created lazily, and the contains check means a listener added twice still
    // receives each callback once.
    if (listeners == null)
      listeners = new ArrayList<>(2);
    if (!listeners.contains(listener))
      listeners.add(listener);
  }

  /**
   * 移除消息监听器
   */
  public void removeListener(MessageListener listener) {
    // Does nothing before the first addListener, because the list is still null then.
    if (listeners != null)
      listeners.remove(listener);
  }

  /**
   * 清除所有监听器
   */
  public void clearListeners() {
    if (listeners != null)
      listeners.clear();
  }

  /**
   * 群变化监听器
   */
  public void setGroupListener(MessageChangeListener listener) {
    groupListener = listener;
  }

  /**
   * 会话变化监听器
   */
  public void setConversationListener(ConversationListener listener) {
    conversationListener = listener;
  }

  /**
   * 消息变化监听器
   */
  public void setMsgListener(MsgListener listener) {
    msgListener = listener;
  }

  public void addGlobalListener(@NonNull SendAvailableCallback callback) {
    // The parameter is annotated @NonNull but is still checked, so a null is ignored. The set also
    // drops duplicates.
    if (callback != null) {
      synchronized (GlobalListeners.listeners) {
        GlobalListeners.listeners.add(callback);
      }
    }
  }

  public void removeGlobalListener(@Nullable SendAvailableCallback callback) {

    synchronized (GlobalListeners.listeners) {
      // Passing null clears every global listener, including those added through other instances.
      if (callback != null)
        GlobalListeners.listeners.remove(callback);
      else
        GlobalListeners.listeners.clear();
    }
  }

  public void addSubscriber(com.kwai.imsdk.internal.client.MessageListener subscriber) {
    // Null is ignored. subscribers is a HashSet, so adding the same object again has no effect.
    if (subscriber != null) {
      subscribers.add(subscriber);
    }
  }

  @Subscribe(threadMode = ThreadMode.POSTING)
  public void onEvent(DbChangeEvent event) {

    // Reacts only to changes in this bizKey's conversation table. Changes to other tables or other
    // users' databases fall through without doing anything.
    if (event.getDatabaseName().equals(UserDatabase.getInstance(bizKey).getDatabaseName())
        && event.getTableName().equals(UserDatabase.getInstance(bizKey).getConversationDao().getTablename())) {

      Map<Integer, List<Conversation>> removedConversations = new HashMap<>();
      Map<Integer, List<Conversation>> updatedConversations = new HashMap<>();
      if (event.getInsertedEntities() != null) {
        // Inserted and updated rows go into the same map, keyed by category id. Deleted rows go
        // into a separate map. The get/put pattern starts a new list the first time a category is
        // seen.
        for (Conversation conversation : (List<Conversation>) event.getInsertedEntities()) {
          List<Conversation> cl = updatedConversations.get(conversation.getCategoryId());
          if (cl == null)
            cl = new ArrayList<>();
          cl.add(conversation);
          updatedConversations.put(conversation.getCategoryId(), cl);
        }
      }

      if (event.getUpdatedEntities() != null) {
        for (Conversation conversation : (List<Conversation>) event.getUpdatedEntities()) {
          List<Conversation> cl = updatedConversations.get(conversation.getCategoryId());
          if (cl == null)
            cl = new ArrayList<>();
          cl.add(conversation);
          updatedConversations.put(conversation.getCategoryId(), cl);
        }
      }
      if (event.getDeletedEntities() != null) {
        for (Conversation conversation : (List<Conversation>) event.getDeletedEntities()) {
          List<Conversation> cl = removedConversations.get(conversation.getCategoryId());
          if (cl == null)
            cl = new ArrayList<>();
          cl.add(conversation);
          removedConversations.put(conversation.getCategoryId(), cl);
        }
      }

      // Stays null when the event carries no unread-zero targets, and then the -1 callback is
      // skipped. A non-null but empty target list still yields an empty list and triggers that
      // callback.
      List<Conversation> conversationsOfUnreadCntZero = null;
      if (event.getUnreadCntZeroTargets() != null) {
        conversationsOfUnreadCntZero = new ArrayList<>();
        for (Pair<Integer, String> pair : (List<Pair<Integer, String>>) event.getUnreadCntZeroTargets()) {
          // Each target pair is turned into a bare Conversation built from the pair's two fields.
          // Nothing is loaded from the database.
          conversationsOfUnreadCntZero.add(new Conversation(pair.first, pair.second));
        }
      }

      if(listeners != null) {
        // For each listener the order is fixed: removed categories with code 3, then the
        // unread-zero list with code 3 and category -1, then updated categories with code 2.
        for (MessageListener listener : listeners) {

          for (Integer ct : removedConversations.keySet()) {
            List<Conversation> cl = removedConversations.get(ct);
            listener.onMessagesReceived(3, ct, cl);
          }

          if (conversationsOfUnreadCntZero != null)
            listener.onMessagesReceived(3, -1, conversationsOfUnreadCntZero);

          for (Integer ct : updatedConversations.keySet()) {
            List<Conversation> cl = updatedConversations.get(ct);
            listener.onMessagesReceived(2, ct, cl);
          }
        }
      }

      // Starts from every category that had a deletion. The loop below adds updated categories
      // that hold a conversation with a non-zero category id.
      Set<Integer> changedTypes = new HashSet<>(removedConversations.keySet());
      for (Integer ct : updatedConversations.keySet()) {
        List<Conversation> cl = updatedConversations.get(ct);
        if (io.reactivex.Observable.fromIterable(cl).any(unreadPredicate).blockingGet())
          changedTypes.add(ct);
      }

      // Every updated category ends up in the set. For example, removed {2} and updated {0, 5}
      // refresh {0, 2, 5}.
      changedTypes.addAll(updatedConversations.keySet());
      KwaiConversationManager.getInstance(bizKey).refreshConversations(changedTypes);
    }
  }

  @Subscribe(threadMode = ThreadMode.POSTING)
  public void onEvent(MessageChangeEvent event) {
    // Only change type 1 is handled, and it hands the event data to each listener's clearCache.
    // Every other type is ignored.
    if (isForCurrentAccountOrDispatchable(event)) {
      if (listeners == null)
        return;
      for (MessageListener listener : listeners) {
        switch (event.getChangeType()) {
          case 1:
            listener.clearCache(event.getData());
            break;
        }
      }
    }
  }

  /** 分发消息*/
  @Subscribe(threadMode = ThreadMode.POSTING)
  public void onEvent(MessageDispatchEvent event) {
    // Returns early when there are no listeners or no entries. In that case neither the refresh
    // nor the completion callback runs.
    if (isForCurrentAccountOrDispatchable(event)) {
      if (listeners == null || listeners.size() <= 0) {
        return;
      }
      if (event.msgEntries == null || event.msgEntries.size() <= 0) {
        return;
      }
      Map<Integer, List<Conversation>> updatedConversations = new HashMap();
      Map<Integer, List<Conversation>> targetDatas = new HashMap();
      // Each entry is grouped twice: by entry.targetType, which listeners receive with code 3, and
      // by its conversation's category id, which they receive with code 2. For example, entries
      // (type 0, category 1) and (type 4, category 1) give code 3 for 0 and for 4, then code 2 for
      // category 1 with both conversations.
      for (MsgEntry entry : event.msgEntries) {
        List<Conversation> cl = updatedConversations.get(entry.targetType);
        if (cl == null) {
          cl = new ArrayList<>();
        }
        cl.add(entry.conversation);
        updatedConversations.put(entry.targetType, cl);

        List<Conversation> list = targetDatas.get(entry.conversation.getCategoryId());
        if (list == null) {
          list = new ArrayList();
        }
        list.add(entry.conversation);
        targetDatas.put(entry.conversation.getCategoryId(), list);
      }

      for (MessageListener listener : listeners) {
        for (Integer targetType : updatedConversations.keySet()) {
          listener.onMessagesReceived(3, targetType, updatedConversations.get(targetType));
        }
        for (Integer category : targetDatas.keySet()) {
          listener.onMessagesReceived(2, category, targetDatas.get(category));
        }
      }

      // The refresh is keyed by target type here, while the DbChangeEvent handler uses category
      // ids.
      KwaiConversationManager.getInstance(bizKey).refreshConversations(updatedConversations.keySet());
      // The completion listener is told only after every listener has been called and the refresh
      // has been requested.
      if (client != null) {
        client.onComplete();
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.POSTING)
  public void onEvent(ConversationReadEvent event) {
    if (isForCurrentAccountOrDispatchable(event)) {
      // Marks a conversation read by raising its cached readSeq to maxSeq, saving it, then marking
      // messages read up to that seq. For example, readSeq 5 with maxSeq 9 becomes 9, while
      // readSeq 9 with maxSeq 9 is left alone. Missing seq info is only logged.
      for (Conversation conversation : event.getConversations()) {
        MsgSeqInfo msgSeqInfo = MsgSeqCache.getInstance(bizKey).loadSeqInfo(conversation.getTarget(), conversation.getTargetType());
        if(msgSeqInfo == null){
          MyLog.warn("KwaiSignalClient", "OnConversationReadEvent msgSeqInfo==NULL: " + conversation.getTarget() + " " + conversation.getTargetType());
        }
        if (msgSeqInfo != null && msgSeqInfo.getReadSeq() < msgSeqInfo.getMaxSeq()) {
          msgSeqInfo.setReadSeq(msgSeqInfo.getMaxSeq());
          MsgSeqCache.getInstance(bizKey).saveSeqInfo(msgSeqInfo);
          MessageBiz.getInstance(bizKey).markMessagesRead(conversation.getTarget(), conversation.getTargetType(), msgSeqInfo.getReadSeq(), false);
        }
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.POSTING)
  public void onEvent(ChatEvent event) {
    if (isForCurrentAccountOrDispatchable(event)) {
      // Forwards the event's type and payload unchanged to the single conversation listener, if
      // one is set.
      if (conversationListener != null && event != null)
        conversationListener.onConversationChanged(event.type, event.payload);
    }
  }

  @Subscribe(threadMode = ThreadMode.POSTING)
  public void onEvent(MessageUpdateEvent event) {
    if (isForCurrentAccountOrDispatchable(event)) {
      // Forwards the event's target, target type, change type and messages to the single message
      // listener, if one is set.
      if (msgListener != null && event != null)
        msgListener.onMessagesChanged(event.target, event.targetType, event.changeType, event.messages);
    }
  }

  /** 群信息变化*/
  @Subscribe(threadMode = ThreadMode.POSTING)
  public void onEvent(final GroupChangeEvent event) {
    // Nothing happens when there are no group ids. Types 1, 3 and 4 reload group info for every
    // id. Type 2 reloads members. Any other type is ignored.
    if (isForCurrentAccountOrDispatchable(event)) {
      if (groupMemberListeners == null || CollectionUtils.isEmpty(event.getGroupIds())) {
        return;
      }
      if (event.getChangeType() != 1 && event.getChangeType() != 3 && event.getChangeType() != 4) {
        if (event.getChangeType() == 2) {
          // Only the first group id gets its members fetched, even when the event lists several.
          final String groupId = event.getGroupIds().get(0);
          GroupClient.forId(bizKey).fetchMembers(groupId, new ValueCallback<List<KwaiGroupMember>>() {
            @Override
            public void onError(int errorCode, String msg) {
              MyLog.debug("KwaiSignalClient", errorCode + "," + msg);
            }

            @Override
            public void onSuccess(List<KwaiGroupMember> result) {
              for (GroupChangeListener listener : groupMemberListeners) {
                // A null result skips every listener, because the continue runs on each pass of
                // the loop.
                if (result == null || listener == null) {
                  continue;
                }
                listener.onMembersChanged(groupId, result);
              }
            }
          });
        }
      } else {
        // Group listeners are called from the fetch callback, not on the thread that posted the
        // event.
        GroupClient.forId(bizKey).fetchGroupInfo(event.getGroupIds(), true, new ValueCallback<List<KwaiGroupGeneralInfo>>() {
          @Override
          public void onSuccess(List<KwaiGroupGeneralInfo> result) {
            // An empty or null result notifies neither the group manager nor the listeners.
            if (result == null || result.size() <= 0) {
              return;
            }
            List<KwaiGroupInfo> groupInfos = new ArrayList<>();
            for (KwaiGroupGeneralInfo generalInfo : result) {
              // Each info is pushed to the group manager before the listeners receive the
              // collected list. Null entries are left out of both.
              if (generalInfo != null) {
                KwaiGroupInfo groupInfo = generalInfo.getGroupInfo();
                KwaiGroupManager.getInstance(bizKey).notifyGroupInfoChanged(groupInfo);
                groupInfos.add(groupInfo);
              }
            }
            for (GroupChangeListener listener : groupMemberListeners) {
              if (listener != null) {
                listener.onGroupInfoChanged(groupInfos);
              }
            }
          }

          // A failed group-info fetch produces no callback and no log.
          @Override
          public void onError(int errorCode, String msg) {

          }
        });
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.POSTING)
  public void onEvent(final DatabaseChangedEvent event) {
    if (isForCurrentAccountOrDispatchable(event)) {
      // Operation and messages are passed to the group listener as they are, when one is set.
      if (groupListener != null) {
        groupListener.onMessagesChanged(event.getOperation(), event.getMessages());
      }
    }
  }

  /**
   * Always returns true, so events that carry no client id reach every registered instance.
   */
  private boolean isDispatchable(Object event) {
    return true;
  }

  /** Only events that carry a client id are checked against this client. */
  private boolean isForCurrentAccountOrDispatchable(Object event) {
    if (event instanceof ClientEvent) {
      ClientEvent clientEvent = (ClientEvent) event;
      return isForCurrentAccount(clientEvent);
    }
    return isDispatchable(event);
  }

  /** Ids must match unless both the event and this client use the default id ("0" or empty). */
  private boolean isForCurrentAccount(ClientEvent event) {
    // With && binding tighter than ||, ids are compared only when either side is not "0" or empty.
    // Examples: ("0", "") gives true, ("abc", "abc") gives true, ("0", "abc") gives false. A null
    // id is not treated as a default, so (null, null) matches but ("0", null) does not.
    return !"0".equals(event.getClientId()) && !"".equals(event.getClientId()) || !"0".equals(bizKey) && !"".equals(bizKey)
        ? TextUtils.equals(event.getClientId(), bizKey) : true;
  }


  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEvent(SequenceEvent event) {
    if (statusListener != null) {
      statusListener.onSequence(event.sequence);
    }
  }

  @Subscribe(threadMode = ThreadMode.POSTING)
  public void onEvent(SubscriberNotifyEvent event) {
    // ReadMsgTask posts this event only after a read sequence actually changed. Every subscriber
    // gets the target, target type and read time.
    if (isForCurrentAccountOrDispatchable(event)) {
      for (com.kwai.imsdk.internal.client.MessageListener subscriber : subscribers) {
        subscriber.onStateChanged(event.target, event.targetType, event.readTime);
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEvent(SubscriberRemoveEvent event) {
    if (isForCurrentAccountOrDispatchable(event)) {
      // Events with null receipts are dropped. Otherwise every subscriber receives the same
      // receipts object.
      if (event.receipts != null) {
        for (com.kwai.imsdk.internal.client.MessageListener subscriber : subscribers) {
          subscriber.onMessagesReceived(event.receipts);
        }
      }
    }
  }

  /**
   * Matches conversations whose category id is non-zero. For example, category 0 gives false and
   * category 5 gives true.
   */
  private static final Predicate<Conversation> unreadPredicate = new Predicate<Conversation>() {
    @Override
    public boolean test(Conversation conversation) {
      return conversation.getCategoryId() != 0;
    }
  };

  /**
   * Builds the SignalClient for a key when BizDispatcher asks for one. getDefault and getInstance
   * both go through it.
   */
  private static BizDispatcher<SignalClient> INSTANCES = new BizDispatcher<SignalClient>() {
    @Override
    protected SignalClient create(String bizKey) {
      return new SignalClient(bizKey);
    }
  };

  /**
   * Static, so these callbacks are shared by every SignalClient regardless of bizKey.
   */
  private static final class GlobalListeners {

    /**
     * Every add, remove and broadcast synchronizes on this set, so a change waits until a
     * broadcast in progress finishes.
     */
    static final Set<SendAvailableCallback> listeners = new HashSet<>(4);
    static final SendAvailableCallback broadcaster = new SendAvailableCallback() {
      @Override
      public void onSendAvailableStateChanged(boolean available) {
        synchronized (listeners) {
          for (SendAvailableCallback callback : listeners) {
            callback.onSendAvailableStateChanged(available);
          }
        }
      }

      @Override
      public void onSendAvailableStateUpdated(boolean available) {
        synchronized (listeners) {
          for (SendAvailableCallback callback : listeners) {
            callback.onSendAvailableStateUpdated(available);
          }
        }
      }
    };
  }

  /**
   * Created in the constructor, so unlike listeners it is never null.
   */
  private Set<com.kwai.imsdk.internal.client.MessageListener> subscribers;

  /**
   * Null until the first addListener. Each handler that uses it checks for null first.
   */
  private List<MessageListener> listeners;
  private ConversationListener conversationListener;
  private MessageChangeListener groupListener;
  /** 群员变化监听*/
  private List<GroupChangeListener> groupMemberListeners = new ArrayList<>(2);
  private MsgListener msgListener;
  private SequenceListener statusListener;
  /**
   * Gets onComplete after each MessageDispatchEvent that reaches its listeners.
   */
  private CompletionListener client;
  private StatusListener currentUser;
}
