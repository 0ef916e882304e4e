/*
 * Builds the local video caching proxy by putting an OkHttp client, a header injector, an LRU disk
 * cache and two thread pools into one ProxyConfig. createProxy is the only public entry, and every
 * call builds a new client, new pools and a new cache policy. RetryInterceptor gives requests a
 * bounded retry on network errors after checking that the host answers a ping.
 */
package com.valtalix.android.kinder.videocache;

import android.content.Context;

import com.allarex.retrofit.utils.CommonInterceptor;
import com.kwai.async.AsyncThreadPoolExecutor;
import com.valtalix.android.kinder.KwaiApp;
import com.velbeno.utility.MainThreadUtils;
import com.velbeno.utility.thread.NamedThreadFactory;
import com.velbeno.utility.thread.PingUtils;
import com.velbeno.video.proxy.HttpProxyCacheServer;
import com.velbeno.video.proxy.ProxyCache;
import com.velbeno.video.proxy.ProxyConfig;
import com.velbeno.video.proxy.cache.LruCache;
import com.velbeno.video.proxy.cache.LruDiskCache;
import com.velbeno.video.proxy.source.HeaderInjector;

import java.io.IOException;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VideoProxyFactory {

    private static OkHttpClient createHttpClient() {
        // OkHttp's own connection retry is off, so RetryInterceptor is the only retry path; SSL
        // redirects are not followed.
        return new OkHttpClient.Builder()
                .connectTimeout(3000, TimeUnit.MILLISECONDS)
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .writeTimeout(5000, TimeUnit.MILLISECONDS)
                .addInterceptor(new CommonInterceptor())
                .addInterceptor(new RetryInterceptor())
                .followSslRedirects(false)
                .retryOnConnectionFailure(false)
                .build();
    }


    private static ExecutorService createExecuteExecutor() {
        // The SynchronousQueue holds no tasks and the maximum is unbounded, so work beyond the
        // idle threads starts a new thread; threads beyond the core of 5 end after 60 idle
        // seconds.
        return new AsyncThreadPoolExecutor(5,
                Integer.MAX_VALUE,
                60, TimeUnit.SECONDS,
                new SynchronousQueue<>(),
                new NamedThreadFactory("proxy-factory-execute"));
    }

    private static ExecutorService createPrefetchExecutor() {
        return new AsyncThreadPoolExecutor(2,
                Integer.MAX_VALUE,
                60, TimeUnit.SECONDS,
                new SynchronousQueue<>(),
                new NamedThreadFactory("proxy-factory-prefetch"));
    }

    private static LruCache createCacheStrategy() {
        // 150 << 20 is 150 × 1 048 576 = 157 286 400 bytes.
        return new LruDiskCache(150 << 20);
    }

    private static HeaderInjector createHeaderProvider() {
        // The map is rebuilt for each request, so the language header follows the current setting;
        // the string argument is ignored.
        return s -> {
            Map<String, String> headers = new HashMap<>();
            headers.put("Accept-Language", MainThreadUtils.getLanguage());
            headers.put("Connection", "keep-alive");
            return headers;
        };
    }


    public static ProxyCache createProxy(Context context) {
        // The max-size provider yields 800 × 1024 = 819 200, a figure separate from the disk cache
        // limit, and the enabled provider always returns false.
        return new HttpProxyCacheServer(ProxyConfig.builder(context)
                .cacheDir(KwaiApp.VIDEO_CACHE_DIR)
                .httpClient(createHttpClient())
                .headerInjector(createHeaderProvider())
                .lruCache(createCacheStrategy())
                .cacheExecutor(createExecuteExecutor())
                .sourceExecutor(createPrefetchExecutor())
                .maxCacheSizeProvider(() -> 800L * 1024L)
                .enabledProvider(() -> false)
                .build());
    }


    /**
     * Retries a request that fails with a timeout, connect or protocol exception, making at most
     * three attempts; other IOExceptions pass straight through.
     */
    static class RetryInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            for (int retryCount = 0; ; retryCount++) {
                try {
                    return chain.proceed(request);
                } catch (SocketTimeoutException | ConnectException | ProtocolException e) {
                    // Trace: attempt 0 fails and retries if the ping succeeds, attempt 1 does the
                    // same, and attempt 2 fails with retryCount 2 and rethrows.
                    if (retryCount > 1 || !shouldRetry(request)) {
                        throw e;
                    }
                }
            }
        }

        boolean shouldRetry(Request request) {
            // Pings the request's host once with 2000 as the timeout argument, and retries only
            // for a positive result, so a host that does not answer fails at once.
            return PingUtils.ping(request.url().host(), 1, 2000) > 0;
        }
    }
}
