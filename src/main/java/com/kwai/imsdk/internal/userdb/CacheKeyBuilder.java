package com.kwai.imsdk.internal.userdb;

import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.middleware.azeroth.utils.TextUtils;

/**
 * Parts are joined as biz prefix, user id, env prefix, then key. For example, bizId "b", user
 * "100", env "p" and key "imsdk.db" give "b_100pimsdk.db".
 */
public abstract class CacheKeyBuilder {

  /**
   * Build the <b>userId</b>, <b>envPrefix</b> injected cache key.
   * <ul>
   * <li>if one cache is related to <b>userId</b>, call it like:
   * <pre><code>
   *   String cacheKey = CacheKeyBuilder.buildCacheKey(bizId, key);
   * </code></pre>
   * </li>
   * </ul>
   */
  static String buildCacheKey(String bizId, String key) {
    return bizPrefix(bizId) +
        currentUserId() +
        envPrefix() +
        key;
  }

  private static String bizPrefix(String bizId) {
    // The main biz adds no prefix, so its keys start straight with the user id.
    return BizDispatcher.isMainBiz(bizId) ? "" : bizId + "_";
  }

  private static String currentUserId() {
    // A null user id becomes empty, so the key never holds the text "null" for it.
    return TextUtils.emptyIfNull(KwaiSignalManager.getInstance().getClientUserInfo().getUserId());
  }

  private static String envPrefix() {
    return KwaiSignalManager.getInstance().getClientUserInfo().getEnvPrefix();
  }
}
