/*
 * Keeps an in-memory, sorted cache of conversations for one bizName and bizType, filled page by
 * page from MessageClient and updated by change events. Incoming conversations pass an optional
 * MessageProvider filter and go into a concurrent map keyed by target and target type, so a repeat
 * replaces the earlier entry. After each change, the map's values are sorted by priority and then
 * by update time, both descending, and copied into conversationList under that list's lock. The
 * first load fetches the priority conversations plus a first page. Later loads ask for
 * conversations older than the last list entry.
 */
package com.kwai.imsdk.internal.conversation;

import android.support.annotation.CheckResult;
import android.util.Pair;

import com.kwai.chat.components.log.MyLog;
import com.kwai.chat.sdk.utils.Supplier;
import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.internal.MessageProvider;
import com.kwai.imsdk.internal.client.MessageClient;
import com.kwai.imsdk.internal.codes.ResultCodes;
import com.kwai.imsdk.internal.util.CollectionUtils;
import com.kwai.imsdk.internal.util.Optional;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ConversationResourceManager {

  /**
   * Source of truth keyed by joinKey(target, targetType); conversationList is rebuilt from it.
   */
  private final ConcurrentHashMap<String, Conversation> conversationMap = new ConcurrentHashMap<>();

  /**
   * Sorted snapshot of conversationMap; the rebuild and the size check lock on this list.
   */
  private final List<Conversation> conversationList = new ArrayList<>();

  /**
   * Set from fetch results and cleared by reset.
   */
  private boolean hasMore;

  private final String bizName;

  private final int bizType;

  /**
   * Called once per incoming conversation; a null provider lets every non-null conversation
   * through.
   */
  private Supplier<MessageProvider> filterSupplier;

  public ConversationResourceManager(String bizName, int bizType, Supplier<MessageProvider> filterSupplier) {
    this.bizName = bizName;
    this.bizType = bizType;
    this.filterSupplier = filterSupplier;
  }

  public List<Conversation> getConversations() {
    synchronized (conversationList) {
      // 返回内部list，请勿随意修改！
      return conversationList;
    }
  }

  public List<Conversation> loadConversations(int count) {
    // Zero or a negative count means no limit.
    if (count <= 0) {
      count = Integer.MAX_VALUE;
    }
    int listSize;
    synchronized (conversationList) {
      listSize = conversationList.size();
    }
    // An empty list means nothing is loaded yet, or reset ran: fetch the priority conversations,
    // then the page at offset 0, and return a copy of the whole sorted list.
    if (listSize == 0) {
      loadInitial();
      fetchPage(0, count);
      return CollectionUtils.copyList(conversationList);
    }
    // The last entry, with the lowest priority and oldest time after sorting, supplies the time
    // cursor; only the newly fetched batch is returned, not the whole list.
    return fetchBefore(conversationList.get(listSize - 1).getUpdatedTime(), count);
  }

  private void loadInitial() {
    List<Conversation> list =
        MessageClient.getInstance(bizName).getPriorityConversations(1, bizType, Integer.MAX_VALUE);

    if (list != null) {
      addToCache(list);
      sortAndPublish();
    }
  }

  private void fetchPage(int offset, int count) {
    List<Conversation> list =
        MessageClient.getInstance(bizName).getEqualPriorityConversations(offset, bizType, count);

    updateHasMore(list, count);

    if (list != null) {
      addToCache(list);
      sortAndPublish();
    }
  }

  private void updateHasMore(List<Conversation> list, int count) {
    if (CollectionUtils.sizeOf(list) < count) {
      hasMore = true;
    }
  }

  private List<Conversation> fetchBefore(long updateTime, int count) {
    Pair<Boolean, List<Conversation>> result =
        MessageClient.getInstance(bizName).getConversationsOrderByTime(0, updateTime, bizType, count, true);

    // The pair's first element from MessageClient decides hasMore directly.
    hasMore = result.first;

    List<Conversation> conversations;
    if (result.second != null) {
      addToCache(result.second);
      sortAndPublish();
      conversations = result.second;
    } else {
      // A null batch returns an immutable empty list and skips re-sorting, since the cache did not
      // change.
      conversations = Collections.emptyList();
    }

    return conversations;
  }

  private void addToCache(List<Conversation> items) {
    for (Conversation item : items) {
      MessageProvider provider = filterSupplier.get();
      // Null items and items the provider rejects are logged and skipped.
      if (item == null || (provider != null && !provider.checkMessage(item))) {
        MyLog.warn("ConversationResoureManager", "add conversation:" + item + "is not supported by:" + provider);
        continue;
      }
      String key = ResultCodes.joinKey(item.getTarget(), item.getTargetType());
      // A conversation with the same target and type replaces the cached one.
      conversationMap.put(key, item);
    }
  }

  private void sortAndPublish() {
    // The copy is sorted outside the lock, so the locked section is only the clear and addAll.
    ArrayList<Conversation> result = new ArrayList<>(conversationMap.values());
    Collections.sort(result, conversationOrder);
    synchronized (conversationList) {
      conversationList.clear();
      conversationList.addAll(result);
    }
  }

  // changeType 2 adds or updates, 3 deletes
  public List<Conversation> handleChange(int changeType, List<Conversation> conversations) {
    // Other change types only re-sort and return the input unchanged.
    if (changeType == 2) {
      addToCache(conversations);
    } else if (changeType == 3) {
      // For deletes, the caller gets back the removed cached instances, or the given ones when
      // they were not cached.
      conversations = removeConversations(conversations);
    }
    sortAndPublish();
    return conversations;
  }

  @CheckResult
  private List<Conversation> removeConversations(List<Conversation> conversations) {
    List<Conversation> result = new ArrayList<>();
    for (Conversation conversation : conversations) {
      if (conversation == null) {
        MyLog.warn("ConversationResoureManager", "onKwaiConversationChanged CHANGE_TYPE_DELETE a NULL conversation.");
        continue;
      }
      String key = ResultCodes.joinKey(conversation.getTarget(), conversation.getTargetType());
      // Prefers the cached object that was removed; a conversation that was not cached is returned
      // as passed in.
      Conversation toRemove = Optional.fromNullable(conversationMap.remove(key)).or(conversation);
      result.add(toRemove);
    }
    return result;
  }

  public int getBizType() {
    return bizType;
  }

  public void reset() {
    // After this, the next loadConversations sees an empty list and starts again with the initial
    // load.
    conversationMap.clear();
    conversationList.clear();
    hasMore = false;
  }

  /**
   * Higher priority comes first, and ties go to the newer update time. For example, priority 2
   * sorts before priority 1, and with equal priorities, time 500 sorts before time 300.
   */
  private final Comparator<Conversation> conversationOrder = new Comparator<Conversation>() {
    @Override
    public int compare(Conversation lhs, Conversation rhs) {
      // priority first
      if (lhs.getPriority() != rhs.getPriority()) {
        // rhs minus lhs gives descending order: lhs 1 and rhs 3 return 2, which places rhs first.
        return rhs.getPriority() - lhs.getPriority();
      }
      // update time second
      return rhs.getUpdatedTime() > lhs.getUpdatedTime() ? 1 : (rhs.getUpdatedTime() < lhs.getUpdatedTime() ? -1 : 0);

    }
  };

}
