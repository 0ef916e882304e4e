/*
 * A per-owner cache of message sequence info for each chat target. It keeps up to 500 entries in
 * memory in front of a key-value store, always under store type 2002. Reads check memory first. On
 * a miss they read the store and keep the result in memory. saveSeqInfo writes both layers on the
 * calling thread, while saveSeqInfoList writes memory at once and leaves the batched store write
 * to a thread pool. Every key comes from buildCacheKey, which mixes in the owner id, so owners
 * never share entries.
 */
package com.kwai.imsdk.internal.message;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;
import android.util.LruCache;
import android.util.Pair;

import com.kwai.chat.components.log.MyLog;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.threading.ThreadPools;
import com.kwai.imsdk.internal.biz.KeyValueBiz;
import com.kwai.imsdk.internal.biz.TargetInfoBiz;
import com.kwai.imsdk.internal.data.MsgSeqInfo;
import com.kwai.imsdk.internal.data.TargetInfo;
import com.kwai.imsdk.internal.entity.KeyValue;
import com.kwai.imsdk.internal.util.CollectionUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgSeqCache {
  /**
   * BizDispatcher builds one MsgSeqCache per owner id the first time getInstance asks for it.
   * clearAll drops every such instance, and the next getInstance makes a new, empty one.
   */
  private final static BizDispatcher<MsgSeqCache> INSTANCES = new BizDispatcher<MsgSeqCache>() {
    @Override
    protected MsgSeqCache create(String subBiz) {
      return new MsgSeqCache(subBiz);
    }
  };

  private final String ownerId;
  /**
   * Nothing overrides sizeOf, so LruCache counts entries and 500 is a number of targets, not
   * bytes.
   */
  private final LruCache<String, MsgSeqInfo> seqCache = new LruCache<>(500);

  public static MsgSeqCache getInstance(String ownerId) {
    return INSTANCES.get(ownerId);
  }

  public static void clearAll(){
    INSTANCES.clear();
  }

  private MsgSeqCache(String ownerId) {
    this.ownerId = ownerId;
  }

  /**
   * 清除缓存
   */
  public void clearCache() {
    seqCache.evictAll();
  }

  /**
   * 加载序列信息
   * , 不存在时返回null
   *
   * @param target     聊天对象
   * @param targetType 聊天对象类型
   */
  @Nullable
  public MsgSeqInfo loadSeqInfo(String target, int targetType) {
    String cacheKey = buildCacheKey(target, targetType);
    MsgSeqInfo seqInfo = seqCache.get(cacheKey);
    if (seqInfo == null) {
      // On a memory miss the store is read, and a hit is copied into memory so the next call for
      // the same target never touches the store.
      KeyValue kv = KeyValueBiz.getByKey(2002, cacheKey);
      if (kv != null) {
        final MsgSeqInfo nInfo;
        nInfo = new MsgSeqInfo(kv.getValue());
        seqCache.put(kv.getKey(), nInfo);
        seqInfo = nInfo;
      }
    }
    return seqInfo;
  }

  public long getMaxSeq(String target, int targetType) {
    MsgSeqInfo seqInfo = loadSeqInfo(target, targetType);
    if (seqInfo != null) {
      return seqInfo.getMaxSeq();
    }

    // -1 means no sequence info was found in memory or in the store for this target.
    return -1;
  }

  public void saveSeqInfo(MsgSeqInfo msgSeqInfo) {
    // A null or invalid entry (as judged by isValid) is dropped without touching memory or the
    // store.
    if (msgSeqInfo == null || !msgSeqInfo.isValid()) {
      return;
    }
    String cacheKey = buildCacheKey(msgSeqInfo.getTarget(), msgSeqInfo.getTargetType());
    seqCache.put(cacheKey, msgSeqInfo);

    String json = msgSeqInfo.toJSONString();
    KeyValueBiz.save(new KeyValue(cacheKey, json, 2002));
  }

  public void saveSeqInfoList(List<MsgSeqInfo> msgSeqInfoList) {
    if (msgSeqInfoList != null && !msgSeqInfoList.isEmpty()) {
      final List<KeyValue> keyValueList = new ArrayList<>(msgSeqInfoList.size());
      for (int i = 0; i < msgSeqInfoList.size(); i++) {
        MsgSeqInfo seqInfo = msgSeqInfoList.get(i);
        if (seqInfo != null && seqInfo.isValid()) {
          String cacheKey = buildCacheKey(seqInfo.getTarget(), seqInfo.getTargetType());
          keyValueList.add(new KeyValue(cacheKey, seqInfo.toJSONString(), 2002));
          // Memory is updated inside the loop, so loadSeqInfo sees the new values at once, before
          // the background store write below has finished.
          seqCache.put(cacheKey, seqInfo);
        }
      }
      if (!keyValueList.isEmpty()) {
        // All valid entries go to the store in one saveAll call on the thread pool. If no entry
        // was valid, nothing is submitted.
        ThreadPools.submitTask(() -> KeyValueBiz.saveAll(keyValueList));
      }
    }
  }

  public List<MsgSeqInfo> getSeqInfoList(List<TargetInfo> targetInfoList) {
    // Null or empty input gives null, not an empty list. Targets with no stored info are skipped,
    // so the result can be shorter than the input.
    List<MsgSeqInfo> seqInfoList = null;
    if (targetInfoList != null && targetInfoList.size() != 0) {
      seqInfoList = new ArrayList<>(targetInfoList.size());

      for (TargetInfo info : targetInfoList) {
        MsgSeqInfo msgSeqInfo = loadSeqInfo(info.getTarget(), info.getTargetType());
        if (msgSeqInfo != null) {
          seqInfoList.add(msgSeqInfo);
        }
      }
    }
    return seqInfoList;
  }

  @SuppressLint("CheckResult")
  public Map<String, MsgSeqInfo> getSeqInfoMap(@Nullable List<Pair<Integer, String>> targetList) {
    Map<String, MsgSeqInfo> map;

    if (CollectionUtils.isEmpty(targetList)) {
      // Null or empty input gets an immutable empty map, so callers must not add to the result in
      // that case.
      map = Collections.emptyMap();
    } else {
      map = new HashMap<>();

      // The lambdas below need an effectively final reference to the map they fill.
      Map<String, MsgSeqInfo> finalMap = map;
      Observable.fromIterable(targetList)
          .map(integerStringPair ->
              buildCacheKey(integerStringPair.second, integerStringPair.first))
          .filter(key -> {
            // The filter also fills the map: memory hits go straight into finalMap and leave the
            // stream, so only misses reach the store. For example, with 3 targets of which 1 is
            // cached, getByKeys gets 2 keys.
            MsgSeqInfo seqInfo = seqCache.get(key);
            if (seqInfo != null) {
              finalMap.put(key, seqInfo);
            }
            return seqInfo == null;
          })
          .toList().toObservable()
          .map((keys) -> KeyValueBiz.getByKeys(2002, keys))
          .flatMap(Observable::fromIterable)
          .blockingSubscribe(
              (keyValue) -> {
                MsgSeqInfo nInfo = new MsgSeqInfo(keyValue.getValue());
                finalMap.put(keyValue.getKey(), nInfo);
                seqCache.put(keyValue.getKey(), nInfo);
              }, MyLog::error);
    }

    return map;
  }

  public String buildCacheKey(String target, int targetType) {
    // The owner id is part of the key, so the same target under two owners maps to two separate
    // entries.
    TargetInfo targetInfo = new TargetInfo(ownerId, target, targetType);
    return TargetInfoBiz.buildTargetKey(targetInfo);
  }
}
