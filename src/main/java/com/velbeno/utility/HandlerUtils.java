/*
 * Static helpers built around one Handler on the main looper, with small unrelated checks
 * alongside: an id counter, null checks, locale, version comparison, log parameters and
 * afterExecute logging. Every main-thread helper goes through HANDLER, so a Runnable posted
 * through one alias class can be removed through another.
 */
package com.velbeno.utility;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Main-thread posting and the small checks that go with it.
 */
public class HandlerUtils {

  /**
   * Created at class load, bound to the main looper, and usable from any thread.
   */
  public static final Handler HANDLER = new Handler(Looper.getMainLooper());

  private static final AtomicLong ID = new AtomicLong();

  public static void post(Runnable r) {
    HANDLER.post(r);
  }

  public static void postDelayed(Runnable r, long delayMillis) {
    HANDLER.postDelayed(r, delayMillis);
  }

  public static void removeCallbacks(Runnable r) {
    HANDLER.removeCallbacks(r);
  }

  /**
   * Same as removeCallbacks; only posts of this same Runnable instance are removed.
   */
  public static void remove(Runnable r) {
    removeCallbacks(r);
  }

  /** Runs r now when called on the main thread, else posts it there. */
  public static void runOnUiThread(Runnable r) {
    // Runs synchronously on the main thread, so the caller sees its effects on return; from other
    // threads it only queues.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      r.run();
    } else {
      HANDLER.post(r);
    }
  }

  public static void runOnMainThread(Runnable r) {
    runOnUiThread(r);
  }

  /**
   * Always posts, even from the main thread, unlike runOnUiThread.
   */
  public static void runOnUiThreadDelayed(Runnable r, long delayMillis) {
    postDelayed(r, delayMillis);
  }

  public static void runDelayed(Runnable r, long delayMillis) {
    postDelayed(r, delayMillis);
  }

  public static void runOnBackground(Runnable r) {
    com.kwai.async.AsyncExecutor.submit(r);
  }

  /** A number unique in this process, counting up from 1. */
  public static long nextId() {
    // Starts at 1 because incrementAndGet returns the new value.
    return ID.incrementAndGet();
  }

  public static <T> T checkNotNull(T value) {
    if (value == null) {
      throw new NullPointerException();
    }
    return value;
  }

  /**
   * Throws on the first null element; a null array throws from the loop itself.
   */
  public static void checkAllNotNull(Object[] values) {
    for (Object value : values) {
      checkNotNull(value);
    }
  }

  /** The device's language as language-COUNTRY, e.g. zh-CN. */
  public static String getLanguage() {
    Locale locale = Locale.getDefault();
    String country = locale.getCountry();
    // A locale with no country gives just the language, e.g. "en".
    return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + country;
  }

  /** Whether the device speaks Chinese. */
  public static boolean isChineseLocale() {
    // Compares the language code only, so any Chinese region counts.
    return Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage());
  }

  public static boolean isEqual(CharSequence a, CharSequence b) {
    return StringUtils.equals(a, b);
  }

  /**
   * Compares dotted version names part by part as numbers ("1.10" is after "1.9"); a missing or
   * non-numeric part counts as 0. Negative, zero or positive as v1 is before, equal to or after v2.
   */
  public static int compareVersion(String v1, String v2) {
    // Null counts as all zeros. E.g. "1.2" against "1.2.0": the third part is missing on the left
    // and counts 0, giving 0; "1.x" against "1.0" is also 0.
    String[] a = v1 == null ? new String[0] : v1.split("\\.");
    String[] b = v2 == null ? new String[0] : v2.split("\\.");
    for (int i = 0; i < Math.max(a.length, b.length); i++) {
      int x = i < a.length ? parse(a[i]) : 0;
      int y = i < b.length ? parse(b[i]) : 0;
      if (x != y) {
        return x < y ? -1 : 1;
      }
    }
    return 0;
  }

  private static int parse(String part) {
    try {
      return Integer.parseInt(part.trim());
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  /** A log event's parameters as a Bundle of strings, one per member of the JSON object. */
  public static Bundle toLogParams(JsonObject data) {
    Bundle bundle = new Bundle();
    if (data != null) {
      for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
        JsonElement value = entry.getValue();
        // Primitives store their plain text, so strings lose their quotes; objects, arrays and
        // JSON null store their JSON text.
        bundle.putString(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
      }
    }
    return bundle;
  }

  /**
   * For ThreadPoolExecutor.afterExecute: a task submitted as a Future keeps its exception inside;
   * this takes it out and logs it, so that a failing task is not lost in silence.
   */
  public static void handleAfterExecute(Runnable r, Throwable t) {
    // Only a finished Future is looked at, so get never blocks here.
    if (t == null && r instanceof Future<?> && ((Future<?>) r).isDone()) {
      try {
        ((Future<?>) r).get();
      } catch (CancellationException e) {
        // A cancelled task is logged as a failure too.
        t = e;
      } catch (ExecutionException e) {
        t = e.getCause();
      } catch (InterruptedException e) {
        // Sets the thread's interrupt flag again after get was interrupted.
        Thread.currentThread().interrupt();
      }
    }
    if (t != null) {
      Log.e("HandlerUtils", "task failed", t);
    }
  }
}
