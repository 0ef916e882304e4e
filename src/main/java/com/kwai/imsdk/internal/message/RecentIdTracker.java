/*
 * Tracks numeric ids in two groups: active ids, each with a last-read time, and a bounded list of
 * recently seen ids. Marking an id recent also removes it from the active group. Any change to the
 * active group posts a StatusChangedEvent for that id.
 */
package com.kwai.imsdk.internal.message;

import com.kwai.imsdk.internal.event.StatusChangedEvent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class RecentIdTracker {

  private static RecentIdTracker instance = null;

  private final Map<Long, Long> activeIds = new ConcurrentHashMap<>();
  private final List<Long> recentIds = new CopyOnWriteArrayList<>();

  private RecentIdTracker() {
  }

  public static RecentIdTracker getInstance() {
    if (instance == null) {
      synchronized (RecentIdTracker.class) {
        if (instance == null) {
          instance = new RecentIdTracker();
        }
      }
    }
    return instance;
  }

  public void markActive(long id, long lastReadTime) {
    activeIds.put(id, lastReadTime);
    // The event is posted even when the id was already active, for example to report a new read
    // time.
    EventBus.getDefault().post(new StatusChangedEvent(0, id));
  }

  public void markActiveNow(long id) {
    markActive(id, System.currentTimeMillis());
  }

  public void unmarkActive(long id) {
    // The event is posted only when an id was actually removed.
    if (activeIds.remove(id) != null) {
      EventBus.getDefault().post(new StatusChangedEvent(0, id));
    }
  }

  public void markRecent(long id) {
    // The check runs before the add. At 51 entries the oldest is dropped and the new one added, so
    // the list levels off at 51 ids.
    if (recentIds.size() > 50) {
      recentIds.remove(0);
    }
    recentIds.add(id);
    unmarkActive(id);
  }

  public boolean isActive(long id) {
    return activeIds.containsKey(id);
  }

  public boolean isRecent(long id) {
    return recentIds.contains(id);
  }
}
