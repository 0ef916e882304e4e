/*
 * Keeps each owner's subscribed channel ids as one comma-joined string in that owner's
 * PreferenceStore under "key_has_subscribed_channel", with a copy held in cachedIds. forOwner
 * returns the instance from a BizDispatcher whose create hook builds a ChannelSubscription for the
 * given owner id. Reads go through loadIds, which goes to the store only while the cache is null.
 * setChannelList rewrites both the cache and the store. removeChannelIds reads the list, drops the
 * given ids and writes the result back through setChannelList.
 */
package com.kwai.imsdk.internal.util;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.support.annotation.Size;
import android.text.TextUtils;

import com.kwai.chat.components.log.MyLog;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.imsdk.internal.biz.PreferenceStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class ChannelSubscription {

  private static final BizDispatcher<ChannelSubscription> instances =
      new BizDispatcher<ChannelSubscription>() {
        @Override
        protected ChannelSubscription create(String s) {
          return createChannel(s);
        }

        protected ChannelSubscription createChannel(String s) {
          return new ChannelSubscription(s);
        }
      };
  private String cachedIds;
  private final String ownerId;

  public static ChannelSubscription forOwner(String ownerId) {
    return instances.get(ownerId);
  }

  public ChannelSubscription(String ownerId) {
    this.ownerId = ownerId;
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public void removeChannelIds(String[] ids) {
    MyLog.verbose("ChannelUtils", "removeChannelIds : " + joinIds(ids == null ? null : Arrays.asList(ids)));
    if (ids == null || ids.length == 0) {
      return;
    }
    // The current list is taken from the instance that forOwner returns for this owner, and the
    // result is then written through this object's cache and store.
    List<String> result = forOwner(ownerId).getChannelList();
    if (!result.isEmpty()) {
      for (String id : ids) {
        result.remove(id);
      }
    }
    // This also runs when the stored list was empty, which writes back an empty string.
    setChannelList(result);
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public List<String> getChannelList() {
    String ids = loadIds();
    MyLog.verbose("ChannelUtils", "getChannelList : " + ids);
    if (!TextUtils.isEmpty(ids)) {
      return new ArrayList<>(Arrays.asList(splitIds(ids)));
    } else {
      return new ArrayList<>();
    }
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public String[] getChannelIds() {
    String s = loadIds();
    // Unlike getChannelList, an empty store gives null here rather than an empty list.
    return !TextUtils.isEmpty(s) ? splitIds(s) : null;
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public void setChannelList(@Size(min = 1) List<String> channelList) {
    // Duplicates collapse in the HashSet and the order is not kept, so ["a","b","a"] is stored as
    // "a" and "b" joined in set order.
    HashSet<String> subscriptions = new HashSet<>(channelList);
    cachedIds = joinIds(new ArrayList<>(subscriptions));
    MyLog.verbose("ChannelUtils", "setChannelList : " + cachedIds);
    PreferenceStore.getInstance(ownerId).putString("key_has_subscribed_channel", cachedIds);
  }

  private static String[] splitIds(@NonNull String s) {
    // String.split drops trailing empty parts, so "a,b," gives ["a","b"].
    return s.split(",");
  }

  private static String joinIds(@Size(min = 1) List<String> list) {
    String ids;
    if (list != null && !list.isEmpty()) {
      StringBuilder sb = new StringBuilder(list.get(0));
      if (list.size() > 1) {
        for (int i = 1; i < list.size(); ++i) {
          sb.append(",").append(list.get(i));
        }
      }
      ids = sb.toString();
    } else {
      ids = "";
    }
    return ids;
  }

  private String loadIds() {
    // Once cachedIds holds a value, later reads skip the store; only setChannelList replaces it.
    if (cachedIds == null) {
      cachedIds = PreferenceStore.getInstance(ownerId).getString("key_has_subscribed_channel", "");
    }
    return cachedIds;
  }
}
