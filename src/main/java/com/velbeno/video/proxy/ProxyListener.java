/*
 * Callbacks for a proxied download's start, byte progress, failure and completion; each may run on
 * any thread and gets a possibly null receipt.
 */
package com.velbeno.video.proxy;

import android.support.annotation.AnyThread;
import android.support.annotation.Nullable;

/**
 * 缓存进度回调
 */

public interface ProxyListener {

  @AnyThread void onStart(@Nullable ProxyReceipt receipt);

  @AnyThread void onProgress(long current, long total, @Nullable ProxyReceipt receipt);

  @AnyThread void onError(Throwable throwable, @Nullable ProxyReceipt receipt);

  @AnyThread void onFinish(@Nullable ProxyReceipt receipt);

}
