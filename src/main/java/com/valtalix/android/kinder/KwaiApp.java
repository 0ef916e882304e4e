/*
 * Tinker ApplicationLike that holds the app's process-wide static state: build constants, device
 * and channel strings, storage directories, lazily created Retrofit service proxies, a video
 * proxy, a DNS resolver and cached screen metrics. The platform calls onBaseContextAttached first.
 * It installs the crash handler, decides whether this is the default process, publishes the
 * Application into sApp and GlobalConfig, creates the InitManager and dispatches attach to it.
 * onCreate later dispatches the create event to that same InitManager. Most static getters reach
 * the Application through sApp, so they work only after attach has run.
 */
package com.valtalix.android.kinder;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.allarex.retrofit.RetrofitFactory;
import com.allarex.retrofit.utils.RetrofitSchedulers;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.valtalix.android.kinder.account.CurrentUser;
import com.valtalix.android.kinder.base.ActivityContext;
import com.valtalix.android.kinder.init.InitManager;
import com.valtalix.android.kinder.init.module.ActivityContextInitModule;
import com.valtalix.android.kinder.retrofit.ApiRetrofitConfig;
import com.valtalix.android.kinder.retrofit.GsonHolder;
import com.valtalix.android.kinder.retrofit.KwaiRetrofitConfig;
import com.valtalix.android.kinder.retrofit.service.CommentApiService;
import com.valtalix.android.kinder.retrofit.service.KinderAdService;
import com.valtalix.android.kinder.retrofit.service.KinderApiService;
import com.valtalix.android.kinder.retrofit.service.KinderUpgradeService;
import com.valtalix.android.kinder.retrofit.service.KwaiApiService2;
import com.valtalix.android.kinder.retrofit.service.KwaiShanApiService;
import com.valtalix.android.kinder.retrofit.service.LiveKwaiApiService;
import com.valtalix.android.kinder.retrofit.service.LiveSdkApiService;
import com.valtalix.android.kinder.utils.RetrofitServiceFactory;
import com.valtalix.android.kinder.videocache.VideoProxyFactory;
import com.velbeno.httpdns.DnsResolver;
import com.velbeno.httpdns.DnsResolverImpl;
import com.velbeno.utility.GlobalConfig;
import com.velbeno.utility.Log;
import com.velbeno.utility.config.AppConfig;
import com.velbeno.utility.utils.HoleScreenUtils;
import com.velbeno.utility.utils.ProcessUtils;
import com.velbeno.video.proxy.ProxyCache;

import java.io.File;

/**
 * This is the entry point for KwaiApp.
 */
public class KwaiApp extends DefaultApplicationLike {

    /**
     * ----------------------
     * BUILD ENVIRONMENTS
     * ----------------------
     **/
    /**
     * 应用程序ID
     */
    public static String NAME = "kinder";
    /**
     * service id
     */
    public static String SID = "kinder.api";
    /**
     * 设备ID
     */
    public static String DEVICE_ID = "ANDROID_UNKNOWN";
    /**
     * Like the other device strings here, it keeps this placeholder until some other code assigns
     * it.
     */
    public static String GLOBAL_ID = "ANDROID_UNKNOWN";
    /**
     * 设备厂商
     */
    public static String MANUFACTURER = "UNKNOWN";
    /**
     * 设备型号
     */
    public static String MODEL = "UNKNOWN";
    /**
     * 渠道
     */
    public static String CHANNEL = "UNKNOWN";
    public static String VERSION = "UNKNOWN";
    public static String RELEASE = "UNKNOWN";
    public static String SECURITY_SIGN = "";
    public static String OAID = "";
    public static int IM_APP_ID = 20;
    public static String PRODUCT = "KINDER";
    public static String APP_MAX_MEMORY_MB = "";
    @SuppressLint("SdCardPath")
    public static File PHOTO_DIR = new File("/mnt/sdcard/" + NAME);
    @SuppressLint("SdCardPath")
    public static File TMP_DIR = new File("/mnt/sdcard/" + NAME + "/.files");
    @SuppressLint("SdCardPath")
    public static File CACHE_DIR = new File("/mnt/sdcard/" + NAME + "/.cache");
    @SuppressLint("SdCardPath")
    public static File VIDEO_CACHE_DIR = new File("/mnt/sdcard/" + NAME + "/.video_cache");
    @SuppressLint("SdCardPath")
    public static File PROJECT_DIR = new File("/mnt/sdcard/" + NAME + "/.project");
    @SuppressLint("SdCardPath")
    public static File ADV_EDIT_DIR = new File("/mnt/sdcard/" + NAME + "/.advedit");
    @SuppressLint("SdCardPath")
    public static File ADV_STICKER_DIR = new File("/mnt/sdcard/" + NAME + "/.advedit/.adv_sticker");
    @SuppressLint("SdCardPath")
    public static File VIDEO_CONTEXT_DIR = new File("/mnt/sdcard/" + NAME + "/.video_context");
    @SuppressLint("SdCardPath")
    public static File PLAYER_CACHE_DIR = new File("/mnt/sdcard/" + NAME + "/.awesome_cache");
    @SuppressLint("SdCardPath")
    public static File ROOT_DIR = new File("/mnt/sdcard/" + NAME);
    @SuppressLint("SdCardPath")
    public static File UPLOAD_WORK_CACHE_DIR = new File("/mnt/sdcard/" + NAME + "/.upload_work_cache");
    @SuppressLint("SdCardPath")
    public static File UPDATE_APK_DIR = new File("/mnt/sdcard/" + NAME + "/.update");
    public static String RELEASE_PREFIX;
    /**
     * Created on first use by getDnsResolver; it is public, so code that assigns it before then
     * replaces the default resolver.
     */
    public static DnsResolver mDnsResolver;
    /**
     * The tag for logging.
     */
    private static final String TAG = "KwaiApp_startup";
    /**
     * The release base url for service api.
     */
    public static final String HOST_RELEASE_API = "https://api.app.example/";
    /**
     * 发布版本的地址
     */
    public static final String HOST_RELEASE = "https://www.app.example/";

    /**
     * The release base url for push notification.
     */
    public static final String HOST_RELEASE_PUSH = "https://push.partner.example/";
    /**
     * The release base url for live-sdk.
     */
    public static final String HOST_RELEASE_LIVE_SDK = "https://live.video.example/";
    /**
     * The test base url for live-sdk.
     */
    public static final String HOST_TEST_LIVE_SDK = "http://live.test.example/";


    public static final String HOST_TEST_LIVE_API = "live.test.example";
    /**
     * The release base for update
     */
    public static final String HOST_RELEASE_UPGRADE = "https://api.upgrade.example/";
    /**
     * The test base for update
     */
    public static final String HOST_TEST_UPGRADE = "http://upgrade.test.example/";
    /**
     * The HTTP request param constant.
     */
    public static final int DEFAULT_TIMEOUT_S = 20;
    /**
     * Default for VERSION_CODE until something assigns a real version code.
     */
    public static final int UNKNOWN_VERSION_CODE = 100;
    /**
     * The HTTP request param constant.
     */
    public static final String USER_AGENT = "kinder-android";
    /**
     * application version info
     */
    public static int VERSION_CODE = UNKNOWN_VERSION_CODE;
    /**
     * Business relative member at KwaiApp , generally there's no need to read .
     */
    private static KwaiApp sAppLike;
    /**
     * Null until onBaseContextAttached runs; getAppContext and every lazy getter that passes the
     * context on depend on it.
     */
    private static Application sApp;
    /**
     * Created in onBaseContextAttached and used again in onCreate, so attach must come first.
     */
    private static InitManager sInitManager;
    private static LiveSdkApiService sLiveSdkApiService;
    private static KinderApiService sKinderApiService;
    private static KinderUpgradeService sKinderUpgradeService;
    private static CommentApiService sCommentApiService;
    private static ProxyCache sProxyServer;
    private static KinderAdService sKinderAdService;
    private static LiveKwaiApiService sLiveKwaiApiService;
    private static KwaiShanApiService sKwaiShanApiService;
    private static KwaiApiService2 sNewApiService;
    /**
     * Seconds spent in onCreate after super.onCreate returns; 350 ms of work is stored as 0.35.
     */
    public static float sStartTime;
    /**
     * Boxed Integers, so null means the metrics have not been measured yet.
     */
    private static Integer sScreenWidth;
    private static Integer sScreenHeight;
    /**
     * Wall-clock milliseconds taken when this class initializes, not when onCreate runs.
     */
    public static long appStartTime = System.currentTimeMillis();
    /**
     * True only when the current process name equals AppConfig.appName. Processes with any other
     * name skip the Timber tree and the memory-class priming in onCreate.
     */
    private static boolean isDefaultProcess;
    /**
     * 当前帐号
     */
    public static CurrentUser ME;
    /**
     * Copied from AppConfig.appName during attach.
     */
    public static String PACKAGE;

    public KwaiApp(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    /**
     * Get the Application Context.
     */
    public static Application getAppContext() {
        // Returns null if called before onBaseContextAttached.
        return sApp;
    }

    public static KwaiApp getAppLike() {
        return sAppLike;
    }

    /**
     * Get the InitManager.
     */
    public static InitManager getInitManager() {
        return sInitManager;
    }


    /**
     * Get the ad service.
     */
    public static KinderAdService getKinderAdService() {
        // Lazy singleton: the first call builds a Retrofit instance from an ApiRetrofitConfig with
        // the DEFAULT scheduler and reuses the proxy afterwards. Each service getter builds its
        // own Retrofit instance, even when the config arguments match.
        if (sKinderAdService == null) {
            sKinderAdService = RetrofitFactory
                    .createBuilder(new ApiRetrofitConfig(RetrofitSchedulers.DEFAULT, 5))
                    .build()
                    .create(KinderAdService.class);
        }
        return sKinderAdService;
    }

    public static KinderUpgradeService getKinderUpgradeService() {
        if (sKinderUpgradeService == null) {
            // Uses the same config arguments as the comment service, but the two proxies still
            // come from separate builder runs.
            sKinderUpgradeService = RetrofitFactory
                    .createBuilder(new ApiRetrofitConfig(RetrofitSchedulers.DEFAULT, 6))
                    .build()
                    .create(KinderUpgradeService.class);
        }
        return sKinderUpgradeService;
    }

    public static CommentApiService getCommentApiService() {
        if (sCommentApiService == null) {
            sCommentApiService = RetrofitFactory
                    .createBuilder(new ApiRetrofitConfig(RetrofitSchedulers.DEFAULT, 6))
                    .build()
                    .create(CommentApiService.class);
        }
        return sCommentApiService;
    }

    public static LiveSdkApiService getLiveSdkApiService() {
        if (sLiveSdkApiService == null) {
            sLiveSdkApiService = RetrofitFactory
                    .createBuilder(new ApiRetrofitConfig(RetrofitSchedulers.DEFAULT, 7))
                    .build()
                    .create(LiveSdkApiService.class);
        }
        return sLiveSdkApiService;
    }

    public static LiveKwaiApiService getLiveKwaiService() {
        if (sLiveKwaiApiService == null) {
            // The three KwaiRetrofitConfig services use identical arguments, yet each caches its
            // own proxy.
            sLiveKwaiApiService = RetrofitFactory
                    .createBuilder(new KwaiRetrofitConfig(RetrofitSchedulers.DEFAULT, 0))
                    .build()
                    .create(LiveKwaiApiService.class);
        }
        return sLiveKwaiApiService;
    }


    /**
     * The feed server's music and media endpoints.
     */
    public static KwaiApiService2 getNewApiService() {
        if (sNewApiService == null) {
            sNewApiService = RetrofitFactory
                    .createBuilder(new KwaiRetrofitConfig(RetrofitSchedulers.DEFAULT, 0))
                    .build()
                    .create(KwaiApiService2.class);
        }
        return sNewApiService;
    }

    public static KinderApiService getKinderService() {
        if (sKinderApiService == null) {
            sKinderApiService = RetrofitFactory
                    .createBuilder(new KwaiRetrofitConfig(RetrofitSchedulers.DEFAULT, 0))
                    .build()
                    .create(KinderApiService.class);
        }
        return sKinderApiService;
    }

    /**
     * get 视频代理
     */
    public static ProxyCache getProxyServer() {
        if (sProxyServer == null) {
            // Built from sApp, so the first call must come after attach.
            sProxyServer = VideoProxyFactory.createProxy(sApp);
        }
        return sProxyServer;
    }


    /**
     * Get the top activity context.
     */
    public static Context getCurrentContext() {
        // Falls back to the Application when no activity is current, so callers cannot assume they
        // receive an Activity.
        final ActivityContext activityContext = getActivityContext();
        if (activityContext.getCurrentActivity() != null)
            return activityContext.getCurrentActivity();
        else
            return getAppContext();
    }

    public static ActivityContext getActivityContext() {
        return ActivityContextInitModule.currentActivityContext();
    }

    public static DnsResolver getDnsResolver() {
        if (mDnsResolver == null) {
            // Built on first use with the Application context, which must already be set.
            mDnsResolver = new DnsResolverImpl(KwaiApp.getAppContext());
        }
        return mDnsResolver;
    }

    /**
     * return false if there are other activities, including in background.
     */
    public static boolean isLastPage() {
        // Delegates to the activity tracker's isAllClosed, so activities kept in the background
        // still count as open.
        return ActivityContextInitModule.currentActivityContext().isAllClosed();
    }

    /**
     * Get app max memory in MB.
     */
    public static String getAppMaxMemory() {
        // The empty string marks "not computed yet". After the first call the value is cached as a
        // string, so a memory class of 256 MB becomes "256". onCreate primes it in the default
        // process.
        if (TextUtils.isEmpty(APP_MAX_MEMORY_MB)) {
            ActivityManager activityManager = (ActivityManager) getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
            APP_MAX_MEMORY_MB = String.valueOf(activityManager.getMemoryClass());
        }
        return APP_MAX_MEMORY_MB;
    }

    /**
     * Get screen width.
     */
    public static int getScreenWidth() {
        ensureScreenDimension();
        return sScreenWidth;
    }

    /**
     * Get screen height.
     */
    public static int getScreenHeight() {
        ensureScreenDimension();
        return sScreenHeight;
    }

    private static void ensureScreenDimension() {
        // Measured at most once. A missing value in either field triggers a new measurement of
        // both.
        if (sScreenWidth == null || sScreenHeight == null) {
            try {
                WindowManager wm = (WindowManager) getAppContext().getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics displayMetric = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(displayMetric);
                sScreenWidth = displayMetric.widthPixels;
                sScreenHeight = displayMetric.heightPixels;
            } catch (Exception e) {
                // On any failure both sizes become 1, which also stops further attempts, since the
                // fields are then non-null.
                sScreenWidth = 1;
                sScreenHeight = 1;
            }
        }
    }

    /**
     * check is the GP channel.
     */
    public static boolean isGooglePlayChannel() {
        // Case-insensitive, so "google_play" also matches; a null CHANNEL returns false.
        return "GOOGLE_PLAY".equalsIgnoreCase(CHANNEL);
    }

    /**
     * check is the hole screen.
     */
    public static boolean hasHole() {
        return HoleScreenUtils.isHoleScreen(getAppContext());
    }

    @Override
    public void onCreate() {
        // The timing starts after the superclass work, so sStartTime covers only this method's own
        // steps.
        super.onCreate();
        long startTime = SystemClock.elapsedRealtime();
        Log.info(TAG, "----onCreate----");
        // 开启log
        if (AppConfig.enableLog && isDefaultProcess) {
            timber.log.Timber.plant(new timber.log.Timber.DebugTree());
        }

        // Relies on sInitManager having been created in onBaseContextAttached, which the platform
        // calls before onCreate.
        sInitManager.dispatchApplicationCreate(getApplication());

        if (isDefaultProcess) {
            getAppMaxMemory();
        }
        long endTime = SystemClock.elapsedRealtime();
        sStartTime = ((float) (endTime - startTime)) / 1000F;
        Log.info(TAG, "----onCreate end----" + (endTime - startTime));
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        Log.info(TAG, "----attachBaseContext-----");
        // Installed before the rest of setup so crashes during initialization reach
        // OomExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new OomExceptionHandler());
        // A process whose name differs from the package name, for example one with a suffix, gets
        // false here.
        isDefaultProcess = AppConfig.appName.equals(ProcessUtils.getProcessName(base));
        PACKAGE = AppConfig.appName;
        // The statics are published before GlobalConfig and the InitManager dispatch, so code run
        // from there can already use getAppContext.
        sAppLike = this;
        sApp = sAppLike.getApplication();

        // GlobalConfig's cache directory is TMP_DIR (the .files folder), not CACHE_DIR.
        GlobalConfig.cacheDir = TMP_DIR;
        // The app key is the fixed "kinder-android" constant, not AppConfig.userAgent.
        GlobalConfig.appKey = USER_AGENT;
        GlobalConfig.appContext = sApp;
        GlobalConfig.gson = GsonHolder.exclusionGson;
        GlobalConfig.objectFactory = new RetrofitServiceFactory();
        sInitManager = new InitManager();

        sInitManager.dispatchAttachBaseContext(base);
        Log.info(TAG, "-----attachBaseContext end------");
    }

    public static boolean isLandscape() {
        Resources resources = getAppContext().getResources();
        // Returns false when resources or the configuration is null.
        return resources != null && isLandscape(resources.getConfiguration());
    }

    public static boolean isLandscape(Configuration configuration) {
        // Only ORIENTATION_LANDSCAPE counts; portrait and undefined orientations give false.
        return configuration != null && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.info(TAG, "-----onLowMemory------");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only logs the level; the method itself frees nothing.
        Log.info(TAG, "onTrimMemory->" + level);
    }

}
