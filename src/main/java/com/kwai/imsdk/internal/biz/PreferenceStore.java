/*
 * Persists string, int and long preferences through KeyValueBiz as type-1 entries, with one store
 * per bizId handed out by a BizDispatcher. Each key gets a namespace prefix before any read or
 * write, so stores with different namespaces keep separate entries. Numbers are written as decimal
 * text and parsed back, with the caller's default used when nothing is stored.
 */
package com.kwai.imsdk.internal.biz;

import android.text.TextUtils;

import com.kwai.chat.components.utils.ConvertUtils;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.imsdk.internal.entity.KeyValue;

public class PreferenceStore {

  /**
   * Factory the dispatcher uses to build a store for a bizId; that bizId becomes the key
   * namespace.
   */
  private static final BizDispatcher<PreferenceStore> INSTANCES = new BizDispatcher<PreferenceStore>() {
    @Override
    protected PreferenceStore create(String bizId) {
      return new PreferenceStore(bizId);
    }
  };

  public static PreferenceStore getDefault() {
    // The default store is whatever the dispatcher yields for a null bizId.
    return getInstance(null);
  }

  public static PreferenceStore getInstance(String bizId) {
    return INSTANCES.get(bizId);
  }

  private final String namespace;

  public PreferenceStore(String namespace) {
    this.namespace = namespace;
  }

  // A non-empty key is stored under "<namespace>_<key>"
  private String prefixKey(String key) {
    // An empty key gets no prefix and stays empty; a null key also gets none and concatenates to
    // the text "null".
    return (TextUtils.isEmpty(key) ? "" : (namespace + "_")) + key;
  }

  public String getString(String key, String defValue) {
    KeyValue kv = KeyValueBiz.getByKey(1, prefixKey(key));
    return kv != null ? kv.getValue() : defValue;
  }

  public void putString(String key, String value) {
    KeyValueBiz.save(new KeyValue(prefixKey(key), value, 1));
  }

  public void putInt(String key, int value) {
    // Stored as decimal text, e.g. 42 becomes "42", which getInt later parses back.
    KeyValueBiz.save(new KeyValue(prefixKey(key), String.valueOf(value), 1));
  }

  public int getInt(String key, int defValue) {
    KeyValue kv = KeyValueBiz.getByKey(1, prefixKey(key));
    // A missing entry returns defValue directly; otherwise the stored text goes to
    // ConvertUtils.toInt together with defValue.
    return kv != null ? ConvertUtils.toInt(kv.getValue(), defValue) : defValue;
  }

  public void putLong(String key, long value) {
    KeyValueBiz.save(new KeyValue(prefixKey(key), String.valueOf(value), 1));
  }

  public long getLong(String key, long defValue) {
    KeyValue kv = KeyValueBiz.getByKey(1, prefixKey(key));
    return kv != null ? ConvertUtils.toLong(kv.getValue(), defValue) : defValue;
  }
}
