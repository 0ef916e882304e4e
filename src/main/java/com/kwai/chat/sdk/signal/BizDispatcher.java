/*
 * Keeps one lazily created instance per business id in a concurrent map, treating a null or empty
 * id as the main id "0". get returns the stored instance or falls back to createInstance.
 * createInstance uses double-checked locking on the map, so concurrent first calls for the same
 * key get one shared object from the subclass's create. Static helpers convert ids between the
 * main-biz string and null forms.
 */
package com.kwai.chat.sdk.signal;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 支持多子业务的控制，根据业务ID来做多实例的管理，使业务对象可以根据业务ID进行隔离。
 * 业务ID为空时，使用主业务ID对应的对象。
 */
@Keep
public abstract class BizDispatcher<V> {
  public static final int INIT_CAPACITY = 4;

  private static final String MAIN_BIZ = "0";
  /**
   * Used both as the store and as the lock for creation and full clearing.
   */
  protected final Map<String, V> mMultiton = new ConcurrentHashMap<>(INIT_CAPACITY);


  /**
   * 根据bizId获取对象
   */
  @NonNull
  public V get(@Nullable String bizId) {
    final String actualBizId = getStringOrMain(bizId);
    if (mMultiton.containsKey(actualBizId)) {
      return mMultiton.get(actualBizId);
    }
    return createInstance(actualBizId);

  }

  public Collection<V> all() {
    return mMultiton.values();
  }

  protected V createInstance(String key) {
    // The unlocked check is a fast path. The second check inside the lock stops a second create
    // when two threads both missed the first check.
    if (!mMultiton.containsKey(key)) {
      synchronized (mMultiton) {
        if (!mMultiton.containsKey(key)) {
          V value = create(key);
          mMultiton.put(key, value);
          return value;
        }
      }
    }
    return mMultiton.get(key);
  }

  abstract protected V create(String key);

  /**
   * Normalises the id first, so null, "" and "0" all remove the main-biz entry; it takes no lock,
   * unlike clear().
   */
  protected void clear(@Nullable String bizId) {
    String actualBizId = getStringOrMain(bizId);
    mMultiton.remove(actualBizId);
  }


  /**
   * 清空数据
   */
  public void clear() {
    synchronized (mMultiton) {
      mMultiton.clear();
    }
  }

  /**
   * 判断是否是主业务Id
   */
  public static boolean isMainBiz(String bizId) {
    // Null, the empty string and "0" all count as the main business.
    return TextUtils.isEmpty(bizId) || TextUtils.equals(MAIN_BIZ, bizId);
  }

  /**
   * bizId为空时返回主业务ID，否则返回bizId
   */
  public static String getStringOrMain(String bizId) {
    return TextUtils.isEmpty(bizId) ? MAIN_BIZ : bizId;
  }

  /**
   * 是主业务时返回空，否则返回bizId
   */
  @Nullable
  public static String getNonMainOrNull(String bizId) {
    // Example: "0" and "" both give null, while "live" gives "live".
    return isMainBiz(bizId) ? null : bizId;
  }

  /**
   * 是否非主业务
   */
  public static boolean notMainBiz(String bizId) {
    return !isMainBiz(bizId);
  }

}
