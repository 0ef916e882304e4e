/*
 * Chooses a per-manufacturer KIdSupplier from the lowercased Build.MANUFACTURER and reports,
 * through a caller-supplied IdCallBack, whether identifiers are available. A static AtomicBoolean
 * lets initSdk run its body only once per process. On the main looper the work moves to a
 * TaskExecutor background task; otherwise it runs on the calling thread. Providers whose isSync()
 * is true are checked with isSupported() and reported at once, while the others get requestIds
 * with this singleton as ProviderListener. The singleton's mCallback, mObj and mIsSync are shared
 * by initSdk, its background tasks and OnSupport.
 */
package com.kuaishou.romid.inlet;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.kuaishou.dfp.core.util.LogUtils;
import com.kuaishou.dfp.core.util.thread.BackgroundTask;
import com.kuaishou.dfp.core.util.thread.TaskExecutor;
import com.kuaishou.romid.providers.KIdSupplier;
import com.kuaishou.romid.providers.ProviderListener;
import com.kuaishou.romid.providers.meizu.MeizuProvider;
import com.kuaishou.romid.providers.nubia.NubiaProvider;
import com.kuaishou.romid.providers.oppo.OppoProvider;
import com.kuaishou.romid.providers.vivo.VivoProvider;
import com.kuaishou.romid.providers.xiaomi.XiaomiProvider;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public class OaHelper implements ProviderListener {
    /**
     * Lowercase keys that initSdk's switch compares with getCurrentProduct(). A key that differs
     * from the root-locale lowercasing of the manufacturer would never match, and some keys share
     * one provider.
     */
    public static final String XIAOMI = "xiaomi";
    public static final String VIVO = "vivo";
    public static final String MEIZU = "meizu";
    public static final String HUAWEI = "huawei";
    public static final String OPPO = "oppo";
    public static final String SAMSUNG = "samsung";
    public static final String MOTO = "motorola";
    public static final String LENOVO = "lenovo";
    public static final String NUBIA = "nubia";
    public static final String ASUS = "asus";
    public static final String ALPS = "alps";
    public static final String UNSUPPORT = "";
    /**
     * Target that OnSupport forwards to. It is assigned inside initSdk, within the background task
     * on the main-thread path, so any OnSupport call before that finds it null and forwards
     * nothing.
     */
    private IdCallBack mCallback;
    /**
     * Static and never reset, so only the first initSdk call in the process does any work, even if
     * that attempt fails. Later calls return without storing their callback, so their callbacks
     * are never invoked.
     */
    private static AtomicBoolean mIsInited = new AtomicBoolean(false);
    private KIdSupplier mObj = null;
    /**
     * True only when the caller asked for sync mode on an API level above 28 (P). For example,
     * isSync=true on API 28 leaves it false, and requestIds then goes to a separately queued task.
     */
    private boolean mIsSync = false;
    private OaHelper() {}

    /**
     * Holder idiom: the JVM creates the instance once, on the first getSingletonInstance call.
     */
    private static class SingletonHolder {
        private static OaHelper instance = new OaHelper();
    }

    public static final OaHelper getSingletonInstance(){
        return SingletonHolder.instance;
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface Marker{}

    /**
     * Called by initSdk and by any provider given this singleton as its ProviderListener.
     * Throwables from the callback are logged here rather than propagating into the provider or
     * into initSdk.
     */
    @Override
    public void OnSupport(boolean isSupport, KIdSupplier _supplier) {
        try {
            if(mCallback != null) {
                mCallback.OnSupport(isSupport, _supplier);
            }
        }catch(Throwable e) {
            LogUtils.logThrowable(e);
        }
    }

    @Keep
    public void initSdk(final Context context, boolean isSync, final IdCallBack callback) {
        try {
            // compareAndSet lets exactly one caller through, even when several threads call at
            // once.
            if (!mIsInited.compareAndSet(false, true)) {
                LogUtils.logMessage("initSDK return");
                return;
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                mIsSync = isSync;
            }
            // From the main thread, provider construction and any in-line requestIds run on a
            // background task, so initSdk returns before the callback fires.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                TaskExecutor.getInstance().submit(new BackgroundTask() {
                    @Override
                    public void perform() {
                        try {
                            mCallback = callback;
                            // getCurrentProduct never returns null, so this string switch cannot
                            // throw on its selector. An unmatched manufacturer leaves mObj null.
                            switch (getCurrentProduct()) {
                                case XIAOMI:
                                    mObj = new XiaomiProvider(context);
                                    break;
                                case ALPS:
                                case MEIZU:
                                    mObj = new MeizuProvider(context);
                                    break;
                                case VIVO:
                                    mObj = new VivoProvider(context);
                                    ((VivoProvider) mObj).setAppId("YOUR_VIVO_APP_ID");
                                    break;
                                case HUAWEI:
                                    // These constructors also receive the singleton listener, the
                                    // same one that requestIds is given below.
                                    mObj = new com.kuaishou.romid.providers.huawei.HuaweiProvider(context,OaHelper.this.getSingletonInstance());
                                    break;
                                case OPPO:
                                    mObj = new OppoProvider(context,OaHelper.this.getSingletonInstance());
                                    break;
                                case MOTO:
                                case LENOVO:
                                    mObj = new com.kuaishou.romid.providers.lenovo.LenovoProvider(context,OaHelper.this.getSingletonInstance());
                                    break;
                                case ASUS:
                                    mObj = new com.kuaishou.romid.providers.asus.AsusProvider(context,OaHelper.this.getSingletonInstance());
                                    break;
                                case SAMSUNG:
                                    mObj = new com.kuaishou.romid.providers.samsung.SamsungProvider(context,OaHelper.this.getSingletonInstance());
                                    break;
                                case NUBIA:
                                    mObj = new NubiaProvider(context);
                                    break;
                                case UNSUPPORT:
                                    break;
                            }
                            // There are three outcomes. With no provider, unsupported is reported.
                            // A provider with isSync() false is handed the listener through
                            // requestIds. One with isSync() true is reported directly according to
                            // isSupported().
                            if (mObj == null) {
                                // 不支持的设备
                                OaHelper.this.OnSupport(false, null);
                            } else if (!mObj.isSync()) {
                                // In sync mode requestIds runs on this background thread;
                                // otherwise it gets its own queued task.
                                if (mIsSync) {
                                    mObj.requestIds(OaHelper.this.getSingletonInstance());
                                } else {
                                    TaskExecutor.getInstance().submit(new BackgroundTask() {
                                        @Override
                                        public void perform() {
                                            try {
                                                mObj.requestIds(OaHelper.this.getSingletonInstance());
                                            } catch (Throwable e) {
                                                // Failures here are only logged, with no OnSupport
                                                // call.
                                                LogUtils.logThrowable(e);
                                            }
                                        }
                                    });
                                }
                            } else if (!mObj.isSupported()) {
                                // 不支持的设备
                                OaHelper.this.OnSupport(false, null);
                            } else {
                                OaHelper.this.OnSupport(true, mObj);
                            }
                        }catch (Throwable e) {
                            // Any throwable while choosing or querying a provider is reported as
                            // unsupported, so the caller still receives a result.
                            LogUtils.logThrowable(e);
                            OaHelper.this.OnSupport(false, null);
                        }
                    }
                });
            } else {
                // Off the main thread the same selection runs on the caller's thread, so for a
                // provider with isSync() true the callback fires before initSdk returns.
                mCallback = callback;
                switch (getCurrentProduct()) {
                    case XIAOMI:
                        mObj = new XiaomiProvider(context);
                        break;
                    case ALPS:
                    case MEIZU:
                        mObj = new MeizuProvider(context);
                        break;
                    case VIVO:
                        mObj = new VivoProvider(context);
                        ((VivoProvider) mObj).setAppId("YOUR_VIVO_APP_ID");
                        break;
                    case HUAWEI:
                        mObj = new com.kuaishou.romid.providers.huawei.HuaweiProvider(context,OaHelper.this.getSingletonInstance());
                        break;
                    case OPPO:
                        mObj = new OppoProvider(context,OaHelper.this.getSingletonInstance());
                        break;
                    case MOTO:
                    case LENOVO:
                        mObj = new com.kuaishou.romid.providers.lenovo.LenovoProvider(context,OaHelper.this.getSingletonInstance());
                        break;
                    case ASUS:
                        mObj = new com.kuaishou.romid.providers.asus.AsusProvider(context,OaHelper.this.getSingletonInstance());
                        break;
                    case SAMSUNG:
                        mObj = new com.kuaishou.romid.providers.samsung.SamsungProvider(context,OaHelper.this.getSingletonInstance());
                        break;
                    case NUBIA:
                        mObj = new NubiaProvider(context);
                        break;
                    case UNSUPPORT:
                        break;
                }
                if (mObj == null) {
                    // 不支持的设备
                    OaHelper.this.OnSupport(false, null);
                } else if (!mObj.isSync()) {
                    // In this path, mIsSync being true means requestIds runs on the caller's own
                    // thread.
                    if (mIsSync) {
                        mObj.requestIds(OaHelper.this.getSingletonInstance());
                    } else {
                        TaskExecutor.getInstance().submit(new BackgroundTask() {
                            @Override
                            public void perform() {
                                try {
                                    mObj.requestIds(OaHelper.this.getSingletonInstance());
                                } catch (Throwable e) {
                                    LogUtils.logThrowable(e);
                                }
                            }
                        });
                    }
                } else if (!mObj.isSupported()) {
                    // 不支持的设备
                    OaHelper.this.OnSupport(false, null);
                } else {
                    OaHelper.this.OnSupport(true, mObj);
                }

            }
        }catch(Throwable e) {
            // A failure reports unsupported, but mIsInited stays set, so initSdk cannot be
            // retried.
            LogUtils.logThrowable(e);
            OaHelper.this.OnSupport(false, null);
        }
    }

    private String getCurrentProduct() {
        // Locale.ROOT keeps the lowercasing independent of the device locale so the switch keys
        // match. A null or empty manufacturer yields the empty string, which the UNSUPPORT case
        // catches.
        return !TextUtils.isEmpty(Build.MANUFACTURER) ? Build.MANUFACTURER.toLowerCase(Locale.ROOT) : "";
    }
}
