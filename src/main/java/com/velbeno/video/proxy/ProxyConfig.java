/*
 * Holds the fixed set of collaborators the video proxy reads: HTTP client, cache directory, LRU
 * cache, source metadata storage, file name generator, header injector, two executors and two
 * value providers. Instances come from ProxyConfigBuilder, whose build fills every unset field
 * with a default, and are then read through public final fields by HttpProxyCacheServer and
 * UrlProxyClient.
 */
package com.velbeno.video.proxy;

import android.content.Context;
import android.support.annotation.NonNull;

import com.kwai.async.AsyncExecutor;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.ValueProvider;
import com.velbeno.video.proxy.cache.FileNameGenerator;
import com.velbeno.video.proxy.cache.LruCache;
import com.velbeno.video.proxy.cache.LruDiskCache;
import com.velbeno.video.proxy.cache.NameGenerator;
import com.velbeno.video.proxy.cache.SourceInfoDatabase;
import com.velbeno.video.proxy.cache.SourceStorage;
import com.velbeno.video.proxy.source.HeaderInjector;
import com.velbeno.video.proxy.source.Source.SourceListener;

import java.io.File;
import java.util.concurrent.ExecutorService;

import okhttp3.OkHttpClient;

public class ProxyConfig {

  @NonNull
  public final OkHttpClient httpClient;

  @NonNull
  public final File cacheDir;

  @NonNull
  public final LruCache lruCache;

  @NonNull
  public final SourceStorage sourceStorage;

  @NonNull
  public final SourceListener listener;

  @NonNull
  public final NameGenerator fileNameGenerator;

  @NonNull
  public final HeaderInjector headerInjector;

  @NonNull
  public final ExecutorService cacheExecutor;

  @NonNull
  public final ExecutorService sourceExecutor;

  @NonNull
  public final ValueProvider<Long> maxCacheSizeProvider;

  @NonNull
  public final ValueProvider<Boolean> enabledProvider;

  public ProxyConfig(@NonNull OkHttpClient httpClient, @NonNull File cacheDir,
      @NonNull LruCache lruCache, @NonNull SourceStorage sourceStorage,
      @NonNull SourceListener listener, @NonNull NameGenerator fileNameGenerator,
      @NonNull HeaderInjector headerInjector, @NonNull ExecutorService cacheExecutor,
      @NonNull ExecutorService sourceExecutor,
      @NonNull ValueProvider<Long> maxCacheSizeProvider, @NonNull ValueProvider<Boolean> enabledProvider) {
    this.httpClient = httpClient;
    this.cacheDir = cacheDir;
    this.lruCache = lruCache;
    this.sourceStorage = sourceStorage;
    this.listener = listener;
    this.fileNameGenerator = fileNameGenerator;
    this.headerInjector = headerInjector;
    this.cacheExecutor = cacheExecutor;
    this.sourceExecutor = sourceExecutor;
    this.maxCacheSizeProvider = maxCacheSizeProvider;
    this.enabledProvider = enabledProvider;
  }

  /**
   * The context is kept for build, which needs it for the default cache directory and in every
   * case for the default SourceInfoDatabase, so it must not be null.
   */
  public static ProxyConfigBuilder builder(Context context) {
    return new ProxyConfigBuilder(context);
  }

  public static final class ProxyConfigBuilder {

    private final Context context;
    private File cacheDir;
    private OkHttpClient httpClient;
    private NameGenerator fileNameGenerator;
    private LruCache lruCache;
    private ExecutorService cacheExecutor;
    private ExecutorService sourceExecutor;
    private SourceListener listener;
    private HeaderInjector headerInjector;
    private SourceStorage sourceStorage;
    private ValueProvider<Long> maxCacheSizeProvider;
    private ValueProvider<Boolean> enabledProvider;

    private ProxyConfigBuilder(Context context) {
      this.context = context;
    }

    /**
     * cacheDir, lruCache and headerInjector reject null when set, while the other setters accept
     * null and leave build to pick the default.
     */
    public ProxyConfigBuilder cacheDir(File cacheDir) {
      this.cacheDir = HandlerUtils.checkNotNull(cacheDir);
      return this;
    }

    public ProxyConfigBuilder lruCache(LruCache lruCache) {
      this.lruCache = HandlerUtils.checkNotNull(lruCache);
      return this;
    }

    public ProxyConfigBuilder headerInjector(HeaderInjector headerInjector) {
      this.headerInjector = HandlerUtils.checkNotNull(headerInjector);
      return this;
    }

    public ProxyConfigBuilder cacheExecutor(ExecutorService cacheExecutor) {
      this.cacheExecutor = cacheExecutor;
      return this;
    }

    public ProxyConfigBuilder sourceExecutor(ExecutorService sourceExecutor) {
      this.sourceExecutor = sourceExecutor;
      return this;
    }

    public ProxyConfigBuilder maxCacheSizeProvider(ValueProvider<Long> maxCacheSizeProvider) {
      this.maxCacheSizeProvider = maxCacheSizeProvider;
      return this;
    }

    public ProxyConfigBuilder httpClient(OkHttpClient httpClient) {
      this.httpClient = httpClient;
      return this;
    }

    public ProxyConfigBuilder enabledProvider(ValueProvider<Boolean> enabledProvider) {
      this.enabledProvider = enabledProvider;
      return this;
    }

    public ProxyConfig build() {
      File cacheRootDir = cacheDir != null ? cacheDir : context.getCacheDir();
      // The builder has no setter for fileNameGenerator, sourceStorage or listener, so build
      // always uses FileNameGenerator, SourceInfoDatabase and NoOpListener for them.
      NameGenerator finalFileNameGenerator =
          fileNameGenerator != null ? fileNameGenerator : new FileNameGenerator();
      // 256 MB
      LruCache finalLruCache =
          lruCache != null ? lruCache : new LruDiskCache(268435456L);

      // Creates a SQLiteOpenHelper over AndroidVideoCache.db with the builder's context; the
      // helper opens the database lazily on first access.
      SourceStorage finalSourceStorage =
          sourceStorage != null ? sourceStorage : new SourceInfoDatabase(context);

      HeaderInjector finalHeaderInjector =
          headerInjector != null ? headerInjector : new NoOpHeaderInjector();

      // Both executors fall back to AsyncExecutor.getExecutorService(), the same call the server
      // constructor makes, so unless set separately they use whatever that call returns.
      ExecutorService finalCacheExecutor =
          cacheExecutor != null ? cacheExecutor : AsyncExecutor.getExecutorService();
      ExecutorService finalSourceExecutor =
          sourceExecutor != null ? sourceExecutor : AsyncExecutor.getExecutorService();
      // The default size provider returns 819200 on every read, separate from the 256 MB limit
      // given to the default LruDiskCache.
      ValueProvider<Long> finalMaxCacheSizeProvider = maxCacheSizeProvider != null ?
          maxCacheSizeProvider :
          () -> 819200L;

      ValueProvider<Boolean> finalEnabledProvider =
          enabledProvider != null ? enabledProvider : () -> true;

      // A new OkHttpClient is created per build when none is supplied, so sharing one client
      // across configs means passing it in.
      OkHttpClient finalHttpClient =
          httpClient != null ? httpClient : new OkHttpClient();
      SourceListener finalListener = listener != null ? listener : new NoOpListener();
      return new ProxyConfig(
              finalHttpClient,
              cacheRootDir,
              finalLruCache,
              finalSourceStorage,
              finalListener,
              finalFileNameGenerator,
              finalHeaderInjector,
              finalCacheExecutor,
              finalSourceExecutor,
              finalMaxCacheSizeProvider,
              finalEnabledProvider);
    }
  }

  /**
   * Returns an empty map for every URL, so requests carry no extra headers.
   */
  static class NoOpHeaderInjector implements HeaderInjector {

    @Override
    public java.util.Map<String, String> getHeaders(String url) {
      return java.util.Collections.emptyMap();
    }
  }

  /**
   * Implements SourceListener with no overrides; used when no listener is supplied.
   */
  static class NoOpListener implements SourceListener {

  }

}
