package com.valtalix.android.kinder.videocache;

import android.content.Context;

import com.allarex.retrofit.utils.CommonInterceptor;
import com.kwai.async.AsyncThreadPoolExecutor;
import com.valtalix.android.kinder.KwaiApp;
import com.velbeno.utility.MainThreadUtils;
import com.velbeno.utility.Supplier;
import com.velbeno.utility.runtime.NamedThreadFactory;
import com.velbeno.utility.runtime.PingUtils;
import com.velbeno.video.proxy.DefaultVideoProxy;
import com.velbeno.video.proxy.ProxyConfig;
import com.velbeno.video.proxy.VideoProxy;
import com.velbeno.video.proxy.cache.CacheStrategy;
import com.velbeno.video.proxy.cache.SizeLimitedCacheStrategy;
import com.velbeno.video.proxy.header.HeaderProvider;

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
        return new OkHttpClient.Builder()
                .a(3000, TimeUnit.MILLISECONDS)
                .b(5000, TimeUnit.MILLISECONDS)
                .c(5000, TimeUnit.MILLISECONDS)
                .a(new CommonInterceptor())
                .a(new RetryInterceptor())
                .b(false)
                .a(false)
                .b();
    }


    private static ExecutorService createExecuteExecutor() {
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

    private static CacheStrategy createCacheStrategy() {
        return new SizeLimitedCacheStrategy(150 << 20);
    }

    private static HeaderProvider createHeaderProvider() {
        return s -> {
            Map<String, String> headers = new HashMap<>();
            headers.put("Accept-Language", MainThreadUtils.getLanguage());
            headers.put("Connection", "keep-alive");
            return headers;
        };
    }


    public static VideoProxy createProxy(Context context) {
        return new DefaultVideoProxy(ProxyConfig.newBuilder(context)
                .setCacheDir(KwaiApp.VIDEO_CACHE_DIR)
                .setOkHttpClient(createHttpClient())
                .setHeaderProvider(createHeaderProvider())
                .setCacheStrategy(createCacheStrategy())
                .setExecuteExecutor(createExecuteExecutor())
                .setPrefetchExecutor(createPrefetchExecutor())
                .setSizeSupplier(new Supplier() {
                    @Override
                    public Object get() {
                        return getValue();
                    }

                    public Long getValue() {
                        return 800L * 1024L;
                    }
                })
                .setFlagSupplier(() -> false)
                .build());
    }


    static class RetryInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            for (int retryCount = 0; ; retryCount++) {
                try {
                    return chain.proceed(request);
                } catch (SocketTimeoutException | ConnectException | ProtocolException e) {
                    if (retryCount > 1 || !shouldRetry(request)) {
                        throw e;
                    }
                }
            }
        }

        boolean shouldRetry(Request request) {
            return PingUtils.ping(request.url().g(), 1, 2000) > 0;
        }
    }
}
