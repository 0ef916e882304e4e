/*
 * Static entry point for a security SDK: it starts the native engine once, then routes signing,
 * symmetric and asymmetric crypto, environment checks and security values to singleton adapters.
 * Each Initialize overload builds a KSecurityContext and hands it to initSecurity, which stores it
 * as shared state and runs SdkInitializer in sync or async mode, reporting the outcome through
 * KSecurityTrack, KSecurityPerfReport, KGuardPerf and StatusReporter. Every guarded public call
 * first goes through isInitialize, which blocks on two ConditionVariables until a load has started
 * and finished, and can trigger one retry with the stored context. Device-identifier and
 * fingerprint calls reach classes by reflection and turn failures into empty strings or callback
 * errors.
 */
package com.kuaishou.android.security;

import android.content.Context;
import android.os.ConditionVariable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.kuaishou.android.security.adapter.common.ClientRpcPack;
import com.kuaishou.android.security.adapter.common.KSecurityContext;
import com.kuaishou.android.security.adapter.common.StatusReporter;
import com.kuaishou.android.security.adapter.common.behavior.track.KSecurityTrack;
import com.kuaishou.android.security.kfree.DfpCallbackHandler;
import com.kuaishou.android.security.kfree.ExceptionProxy;
import com.kuaishou.android.security.kfree.ISecurityDfpCallback;
import com.kuaishou.android.security.kfree.core.init.InitCallback;
import com.kuaishou.android.security.ku.KSException;
import com.kuaishou.android.security.ku.ReflectProxy;
import com.kuaishou.android.security.ku.util.ExceptionFormatter;
import com.kuaishou.android.security.ku.klog.KSecuritySdkILog;
import com.kuaishou.android.security.ku.perf.FalconTag;
import com.kuaishou.android.security.ku.perf.KGuardPerf;
import com.kuaishou.android.security.ku.perf.KSecurityPerfReport;
import com.kuaishou.android.security.ku.perf.PerfSnapshot;
import com.kuaishou.android.security.ku.perf.PerfTimer;
import com.kuaishou.android.security.ku.perf.PerfTracker;
import com.kuaishou.android.security.ku.perf.ResultCode;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

/**
 * Holds only static state, so one process shares a single context, one set of flags and one pair
 * of wait conditions.
 */
public class KSecurity {
    public static final String SDK_NAME = "kwsg";
    public static final String PRODUCT_ID = "AIO";
    public static final String REPORT_KEY = "kwsecurity_custom_report_key_01";
    public static final String ERROR_KEY = "kwsecurity_custom_error_key_01";
    private final boolean tracingEnabled = false;
    /**
     * Each of these five values has a single 1 in a different one of five colon-separated fields;
     * detectEnvironment passes one to checkEnv and treats an exact echo as a positive result.
     */
    private static final String ROOT_RESULT = "1:0:0:0:0";
    private static final String MALWARE_RESULT = "0:1:0:0:0";
    private static final String HOOK_RESULT = "0:0:1:0:0";
    private static final String EMULATOR_RESULT = "0:0:0:1:0";
    private static final String ANTIDEBUG_RESULT = "0:0:0:0:1";

    private static KSecurityContext parameterContext = null;
    private static String sessionId = "";
    private static String sessionTag = "";
    /**
     * Opened when an init attempt finishes, whether it succeeds, fails or throws; callers of
     * isInitialize wait on it until then.
     */
    private static ConditionVariable initDoneCondition = new ConditionVariable();
    private static boolean asyncInitMode = false;
    /**
     * Written in this class only through setIsInitialize, so whatever calls that setter decides
     * what isInitialize finally returns.
     */
    private static volatile boolean initialized = false;
    private static long initTime = 0;
    private static long appStartTime = 0;
    /**
     * True while an init attempt is running; isInitialize reads it to decide whether it must first
     * wait for a load to begin.
     */
    private static volatile boolean loading = false;
    /**
     * Set once by the first thread that finds init still incomplete after waiting; it is never
     * reset here, so at most one retry runs per process.
     */
    private static volatile boolean retryStarted = false;
    /**
     * Opened when initSecurity begins a load, which releases threads in isInitialize that called
     * before any Initialize did.
     */
    private static ConditionVariable loadingCondition = new ConditionVariable();
    private static ConditionVariable readyCondition = new ConditionVariable();
    /**
     * Serialises the retry check in isInitialize so that two failing callers cannot both start a
     * retry.
     */
    private static Lock initLock = new ReentrantLock();
    private static KSecuritySdkILog klog = null;

    /**
     * KWEGID SDK 客户端接入初始化
     */
    synchronized public static int Initialize(@NonNull final Context context,
                                              @NonNull final String appId,
                                              @NonNull final String didKey, @NonNull final String appSecret,
                                              @NonNull final String tag, @NonNull KSecuritySdkILog log)
            throws KSException {
        // Recorded on every call, including calls where initSecurity returns at once because init
        // already succeeded.
        initTime = System.currentTimeMillis();
        // Requests every feature in ASYNC mode, so this call returns before the engine is ready
        // and the result arrives through the init callback.
        return initSecurity(new KSecurityContext(context, appId, didKey, appSecret, tag,
                KSecurityContext.Feature.ALL, log, KSecurityContext.Mode.ASYNC, KSecurityTrack.getDelegateCb()));
    }

    /**
     * Same as the overload above, except that the caller picks the mode; SYNC makes initSecurity
     * run initSync on the calling thread.
     */
    synchronized public static int Initialize(@NonNull final Context context,
                                              @NonNull final String appId,
                                              @NonNull final String didKey, @NonNull final String appSecret,
                                              @NonNull final String tag, @NonNull final KSecuritySdkILog log, @NonNull final KSecurityContext.Mode mode)
            throws KSException {
        initTime = System.currentTimeMillis();
        return initSecurity(new KSecurityContext(context, appId, didKey, appSecret, tag,
                KSecurityContext.Feature.ALL, log, mode, KSecurityTrack.getDelegateCb()));
    }

    /**
     * Passes empty appSecret and tag and requests only Feature.GUARD, so getEGidByCallback later
     * answers with "UnSupport" for a context built here.
     */
    synchronized public static int Initialize(@NonNull final Context context, @NonNull final String appId,
                                              @NonNull final String didKey, @NonNull final KSecuritySdkILog log) throws KSException {
        initTime = System.currentTimeMillis();
        return initSecurity(new KSecurityContext(context, appId, didKey, "", "", KSecurityContext.Feature.GUARD,
                log, KSecurityContext.Mode.ASYNC, KSecurityTrack.getDelegateCb()));
    }

    /**
     * Reruns init with the context already stored, so mode, feature and callbacks match the first
     * attempt. The session id is refreshed first so reports from the retry can be told apart.
     * Errors are printed and swallowed, and the method always returns true.
     */
    private static boolean retryInit() {
        try {
            KSecurityTrack.setbEnableTrack(true);
            Log.d("storm", "retry init securitysdk");
            getkSecurityParameterContext().updateRetrySessionId();
            int ret = initSecurity(getkSecurityParameterContext());
            // Marked after initSecurity returns; in ASYNC mode that is before the callback reports
            // the retry's real outcome.
            getkSecurityParameterContext().setHasRetryInit(true);
            Log.d("storm", "retry init securitysdk ret" + ret);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * 统一初始化入口
     *
     * @param kSecurityContext 初始参数通过此结构进行传递
     * @return 初始化结果码
     */
    private static int initSecurity(KSecurityContext kSecurityContext) throws KSException {
        // A one-element array lets the anonymous callback write the result code, since a captured
        // local must be effectively final. In ASYNC mode the value returned is whatever the array
        // holds when initAsync returns, so a later callback write is not seen by this caller.
        final int ret[] = {ResultCode.SUCCESS};
        // Once initialized is set, repeat calls return SUCCESS without storing the new context or
        // touching any condition.
        if (initialized) {
            return ret[0];
        } else {
            // Opening this before any work lets threads blocked in isInitialize move on to wait
            // for initDoneCondition.
            loadingCondition.open();
            loading = true;
        }
        // Must precede both init paths, because the callbacks and the adapter getters read the
        // context back through getkSecurityParameterContext.
        setParameterContext(kSecurityContext);
        KSecurityTrack.sLog(ResultCode.TRACK_INIT_BEGIN);
        try {
            if (kSecurityContext.getInitMode() == KSecurityContext.Mode.ASYNC) {
                KSecurityTrack.sLog(ResultCode.TRACK_ASYNC_INIT);
                // The callback is registered before initAsync starts, so a fast completion cannot
                // arrive with no handler in place.
                SdkInitializer.getInstance().setInitCallback(new InitCallback() {
                    @Override
                    public void onSuccess(int code) {
                        // Clearing loading before opening initDoneCondition means a thread woken
                        // in isInitialize sees the finished state.
                        loading = false;
                        ret[0] = code;
                        KSecurityTrack.sLog(60);
                        initDoneCondition.open();
                        // onSuccess also carries failure codes; any code other than
                        // ResultCode.SUCCESS is reported as an async result failure.
                        if (code == ResultCode.SUCCESS) {
                            KSecurityTrack.sLog(61);
                            getkSecurityParameterContext().getLogCallback().onSecuriySuccess();
                            KSecurityPerfReport.report(KSecurityPerfReport.TAG.KSG_INITSUCCESS, kSecurityContext, "async init success", ResultCode.INIT_SUCCESS);
                            StatusReporter.getInstance().reportSuccess();
                        } else {
                            KSecurityTrack.sLog(62);
                            final String message = String.format(Locale.getDefault(), "async init onsuccess ret fail t[%s] retcode[%d]", PerfSnapshot.snapshot(), code);
                            KSecurityPerfReport.report(KSecurityPerfReport.TAG.KSG_INITFAILURE, kSecurityContext, message, code);
                            KGuardPerf.report(KGuardPerf.RType.CBACK_R_E, message, ResultCode.ASYNC_RESULT_FAIL);
                            StatusReporter.getInstance().reportFailure(ResultCode.ASYNC_RESULT_FAIL);
                        }
                        KSecurityTrack.setbEnableTrack(false);
                    }

                    @Override
                    public void onError(final int errCode) {
                        // An engine error maps to ResultCode.FAILURE whatever errCode was; the
                        // original code goes only into the perf report.
                        loading = false;
                        KSecurityTrack.sLog(63);
                        ret[0] = ResultCode.FAILURE;
                        initDoneCondition.open();
                        KSecurityPerfReport.report(KSecurityPerfReport.TAG.KSG_INITFAILURE, kSecurityContext, "async init onerror", errCode);
                        KGuardPerf.report(KGuardPerf.RType.ALL, "async init onerror", ResultCode.INIT_ERROR);
                        StatusReporter.getInstance().reportFailure(ResultCode.INIT_ERROR);
                        KSecurityTrack.setbEnableTrack(false);
                    }
                });
                SdkInitializer.getInstance().initAsync(kSecurityContext.getContext());
            } else {
                KSecurityTrack.sLog(ResultCode.TRACK_SYNC_INIT);

                // Runs on the calling thread; since Initialize is synchronized, other Initialize
                // callers wait on the class monitor until it returns.
                int initResult = SdkInitializer.getInstance().initSync(kSecurityContext.getContext());
                loading = false;
                initDoneCondition.open();
                KSecurityTrack.sLog(65);
                //if init error, report it
                if (initResult == ResultCode.FAILURE) {
                    KSecurityTrack.sLog(64);
                    ret[0] = ResultCode.FAILURE;
                    KSecurityPerfReport.report(KSecurityPerfReport.TAG.KSG_INITFAILURE, kSecurityContext, "sync onerror", initResult);
                    final String message = String.format(Locale.getDefault(), "KWSecurity sync initialize report:[%d]", initResult);
                    KGuardPerf.report(KGuardPerf.RType.ALL, message, ResultCode.SYNC_INIT_FAIL);
                    StatusReporter.getInstance().reportFailure(ResultCode.SYNC_INIT_FAIL);
                } else {
                    KSecurityTrack.sLog(66);
                    getkSecurityParameterContext().getLogCallback().onSecuriySuccess();
                    StatusReporter.getInstance().reportSuccess();
                }
                KSecurityTrack.setbEnableTrack(false);
            }
        } catch (Throwable throwable) {
            // Releasing waiters before rethrowing keeps threads in isInitialize from blocking
            // forever on an attempt that threw.
            loading = false;
            initDoneCondition.open();
            KSecurityTrack.sLog(67);
            final String message = throwable instanceof KSException ? String.format("[KGE]KWSecurity catch exception [%s] [%s]", ExceptionFormatter.format(throwable), ((KSException) throwable).getErrorCode()) : String.format("[KGE]KWSecurity catch exception [%s]", ExceptionFormatter.format(throwable));
            KGuardPerf.report(KGuardPerf.RType.ALL, message, ResultCode.INIT_ERROR);
            StatusReporter.getInstance().reportFailure(ResultCode.INIT_ERROR);
            // Rethrowing the Throwable compiles under precise rethrow, because the try body throws
            // no checked exception other than KSException.
            throw throwable;
        }
        return ret[0];
    }

    /**
     * 安全签名接口
     */
    public static String atlasSign(String encryKey) throws KSException {
        // isInitialize may block here until init finishes, and it may start the one retry.
        final long start = System.currentTimeMillis();
        if (!isInitialize()) {
            KSecurityTrack.sLog(99, start);
            KSecurityTrack.sLog(-99);
            // The message records whether a load was still running, which separates "never
            // started" from "started but failed".
            final String message = String.format("[KGE]KWSecurity atlassign dont init [isloadding:{%s}][%s]", loading, PerfSnapshot.snapshot());
            final KSException ex = new KSException(message, 10004);
            if (getkSecurityParameterContext() != null) {
                getkSecurityParameterContext().getLogCallback().onSeucrityError(ex);
            }
            KGuardPerf.report(KGuardPerf.RType.ALL, message, 10004);
            throw ex;
        }

        // A null or empty key is reported to the log callback with code 10005 and yields an empty
        // string rather than an exception.
        if (encryKey == null || encryKey.length() == 0) {
            getkSecurityParameterContext().getLogCallback().onSeucrityError(new KSException(String.format("[KGE]KWSecurity atlasSign invalid parameter [%s]", PerfSnapshot.snapshot()), 10005));
            return "";
        }
        return getSignAdapter().sign(encryKey);
    }

    /**
     * 安全解密接口
     */
    public static byte[] atlasDecrypt(byte[] cipherBuff) throws KSException {
        if (!isInitialize() && getkSecurityParameterContext() != null) {
            getkSecurityParameterContext().getLogCallback().onSeucrityError(new KSException(String.format("[KGE]KWSecurity atlasDecrypt dont init [%s]", PerfSnapshot.snapshot()), 10004));
            throw new KSException(10004);
        }
        if (cipherBuff == null) {
            if (getkSecurityParameterContext() != null) {
                getkSecurityParameterContext().getLogCallback().onSeucrityError(new KSException(String.format("[KGE]KWSecurity atlasDecrypt invalid parameter [%s]", PerfSnapshot.snapshot()), 10005));
            }
            return null;
        }
        // Only the adapter call is timed; if decrypt throws, PerfTracker.end is skipped for that
        // call.
        final PerfTimer timer = PerfTracker.begin();
        final byte[] content = getCryptoAdapter().decrypt(cipherBuff, false);
        PerfTracker.end(FalconTag.FUNCTYPE.ADEC, timer);
        return content;
    }


    /**
     * Same pattern as atlasDecrypt: it throws 10004 when not initialized, returns null with a
     * 10005 report on null input, and otherwise times the CryptoAdapter call.
     */
    public static byte[] atlasEncrypt(byte[] byteArray) throws KSException {
        if (!isInitialize()) {
            if (getkSecurityParameterContext() != null) {
                getkSecurityParameterContext().getLogCallback().onSeucrityError(new KSException(String.format("[KGE]KWSecurity atlasEncrypt dont init [%s]", PerfSnapshot.snapshot()), 10004));
            }
            throw new KSException(10004);
        }
        if (byteArray == null) {
            if (getkSecurityParameterContext() != null) {
                getkSecurityParameterContext().getLogCallback().onSeucrityError(new KSException(String.format("[KGE]KWSecurity atlasEncrypt invalid parameter [%s]", PerfSnapshot.snapshot()), 10005));
            }
            return null;
        }
        final PerfTimer timer = PerfTracker.begin();
        final byte[] buffer = getCryptoAdapter().encrypt(byteArray, true);
        PerfTracker.end(FalconTag.FUNCTYPE.AENC, timer);
        return buffer;
    }

    /**
     * 通用加密接口
     */
    public static byte[] uEncrypt(byte[] byteArray) throws KSException {
        // The uninitialized path throws KSException 10004 after notifying the log callback, but
        // only when a context was ever stored.
        if (!isInitialize()) {
            if (getkSecurityParameterContext() != null) {
                getkSecurityParameterContext().getLogCallback().onSeucrityError(new KSException(String.format("[KGE]KWSecurity uEncrypt dont init [%s]", PerfSnapshot.snapshot()), 10004));
            }
            throw new KSException(10004);
        }
        if (byteArray == null) {
            if (getkSecurityParameterContext() != null) {
                getkSecurityParameterContext().getLogCallback().onSeucrityError(new KSException(String.format("[KGE]KWSecurity uEncrypt invalid parameter [%s]", PerfSnapshot.snapshot()), 10005));
            }
            return null;
        }
        final PerfTimer timer = PerfTracker.begin();
        final byte[] buffer = getCryptoAdapter().uEncrypt(byteArray, false);
        PerfTracker.end(FalconTag.FUNCTYPE.UENC, timer);
        return buffer;
    }

    /**
     * Mirrors uEncrypt step for step; only the adapter method and the perf tag differ.
     */
    public static byte[] uDecrypt(byte[] byteArray) throws KSException {
        if (!isInitialize()) {
            if (getkSecurityParameterContext() != null) {
                getkSecurityParameterContext().getLogCallback().onSeucrityError(new KSException(String.format("[KGE]KWSecurity uDecrypt dont init [%s]", PerfSnapshot.snapshot()), 10004));
            }
            throw new KSException(10004);
        }
        if (byteArray == null) {
            if (getkSecurityParameterContext() != null) {
                getkSecurityParameterContext().getLogCallback().onSeucrityError(new KSException(String.format("[KGE]KWSecurity uDecrypt invalid parameter [%s]", PerfSnapshot.snapshot()), 10005));
            }
            return null;
        }
        final PerfTimer timer = PerfTracker.begin();
        final byte[] buffer = getCryptoAdapter().uDecrypt(byteArray, false);
        PerfTracker.end(FalconTag.FUNCTYPE.UDEC, timer);
        return buffer;
    }

    /**
     * 获取环境值
     */
    public static String checkEnv(String svalue) throws KSException {
        if (!isInitialize()) {
            if (getkSecurityParameterContext() != null) {
                getkSecurityParameterContext().getLogCallback().onSeucrityError(new KSException(String.format("[KGE]KWSecurity checkEnv dont init [%s]", PerfSnapshot.snapshot()), 10004));
            }
            throw new KSException(10004);
        }
        // Null or empty input yields an empty string, never null, so callers can compare results
        // without a null check.
        if (svalue == null || svalue.length() == 0) {
            if (getkSecurityParameterContext() != null) {
                getkSecurityParameterContext().getLogCallback().onSeucrityError(new KSException(String.format("[KGE]KWSecurity checkEnv invalid parameter [%s]", PerfSnapshot.snapshot()), 10005));
            }
            return "";
        }

        final PerfTimer timer = PerfTracker.begin();
        final String res = getEnvAdapter().checkEnv(svalue);
        PerfTracker.end(FalconTag.FUNCTYPE.ENV, timer);
        return res;
    }

    /**
     * KWEGID 环境风险接口，根据传入的类型获取环境风险结果
     */
    public static boolean detectEnvironment(ENV env) throws KSException {
        if (!isInitialize()) {
            if (getkSecurityParameterContext() != null) {
                getkSecurityParameterContext().getLogCallback().onSeucrityError(new KSException(String.format("[KGE]KWSecurity detectEnvironment dont init [%s]", PerfSnapshot.snapshot()), 10004));
            }
            throw new KSException(10004);
        }
        // When canRun(1) returns 0, every env type is reported as not detected, before env is even
        // checked.
        if (ExceptionProxy.canRun(1) == 0) {
            return false;
        }
        ExceptionProxy.tMethod(1, 0);

        if (env == null) {
            return false;
        }
        ExceptionProxy.tMethod(1, 1);

        // Each case returns true only on a positive result; any other path falls through to return
        // false.
        switch (env) {
            case ROOT: {
                String res = getEnvAdapter().checkEnv(ROOT_RESULT);
                if (res != null && !TextUtils.isEmpty(res) && res.equals(ROOT_RESULT)) {
                    return true;
                }
                // Second source for ROOT only: a reflective call into the engine proxy, where the
                // string "1" means rooted. A failure inside ReflectProxy is not caught here and
                // reaches the caller.
                String ret = (String) ReflectProxy.on("com.kuaishou.dfp.env.Proxy.EngineProxy").call("getrooted", new Object[]{getkSecurityParameterContext().getContext()}).get();
                if (("1").equals(ret)) {
                    return true;
                }
            }
            break;
            case MALWARE: {
                String res = getEnvAdapter().checkEnv(MALWARE_RESULT);
                if (res != null && !TextUtils.isEmpty(res) && res.equals(MALWARE_RESULT)) {
                    return true;
                }
            }
            break;
            case HOOK: {
                String res = getEnvAdapter().checkEnv(HOOK_RESULT);

                if (res != null && !TextUtils.isEmpty(res) && res.equals(HOOK_RESULT)) {
                    return true;
                }
            }
            break;
            case EMULATOR: {
                String res = getEnvAdapter().checkEnv(EMULATOR_RESULT);
                if (res != null && !TextUtils.isEmpty(res) && res.equals(EMULATOR_RESULT)) {
                    return true;
                }
            }
            break;
            case ANTIDEBUG: {
                getEnvAdapter().checkEnv(ANTIDEBUG_RESULT);
            }
            break;
            default:
                break;

        }
        return false;
    }


    /**
     * 根据外部指定参数获取安全值
     */
    public static String getSecurityValue(int del) throws KSException {
        if (!isInitialize()) {
            if (getkSecurityParameterContext() != null) {
                getkSecurityParameterContext().getLogCallback().onSeucrityError(new KSException(String.format("[KGE]KWSecurity getSecurityValue dont init [%s]", PerfSnapshot.snapshot()), 10004));
            }
            throw new KSException(10004);
        }
        // The int argument goes to the adapter unchecked; unlike the other entry points there is
        // no invalid-parameter branch.
        final PerfTimer timer = PerfTracker.begin();
        final String res = getSecurityValueAdapter().getSecurityValue(del);
        PerfTracker.end(FalconTag.FUNCTYPE.GETSVALUE, timer);
        return res;
    }

    /**
     * 回调接口， 业务可设置回调函数,获取设备信息
     */
    public static void getEGidByCallback(String svalue, ISecurityDfpCallback cb) {
        try {
            // This method does not call isInitialize, so it never blocks; it only needs a stored
            // context. Without one the callback gets code 101.
            if (getkSecurityParameterContext() == null) {
                if (cb != null) {
                    cb.onFailed(101, "[KGE]-100");
                }
            } else if (getkSecurityParameterContext().getWithFeature() != KSecurityContext.Feature.ALL
                    && getkSecurityParameterContext().getWithFeature() != KSecurityContext.Feature.DFP) {
                if (cb != null) {
                    cb.onFailed(-100, "UnSupport");
                }
            } else {
                // Any Throwable from here on, such as ClassNotFoundException when the class is
                // absent or InvocationTargetException from an invoked method, reaches the catch
                // and becomes onFailed(-100, message).
                Class<?> clazz = Class.forName("com.kuaishou.dfp.KWEGIDDFP");
                Object object = clazz.getMethod("instance").invoke(null);
                // wrap the caller's callback in a proxy of the dfp callback interface
                Class c = Class.forName("com.kuaishou.dfp.ResponseDfpCallback");
                Method init = clazz.getDeclaredMethod("getEGidByCallback"
                        , Context.class, String.class, c);
                init.setAccessible(true);
                DfpCallbackHandler handler = new DfpCallbackHandler(cb);
                // The proxy implements the callback interface found by reflection, and
                // DfpCallbackHandler forwards its invocations to the caller's cb.
                Object o = Proxy.newProxyInstance(KSecurity.class.getClassLoader(), new Class[]{c}, handler);
                init.invoke(object, getkSecurityParameterContext().getContext(), svalue, o);
                // init runs after the callback is registered, with the stored did as its third
                // argument.
                clazz.getDeclaredMethod("init", Context.class, String.class, String.class)
                        .invoke(object, getkSecurityParameterContext().getContext(), svalue
                                , getkSecurityParameterContext().getDid());
            }
        } catch (Throwable throwable) {
            // A null cb makes every failure silent, because each error branch checks cb before
            // using it.
            if (cb != null) {
                cb.onFailed(-100, throwable.toString());
            }
        }
    }

    /**
     * Calls init on the same singleton reflectively with both strings as given; every error is
     * swallowed, so a caller cannot tell success from failure.
     */
    private static void initDfp(String svalue, String sValue) {
        try {
            Class<?> clazz = Class.forName("com.kuaishou.dfp.KWEGIDDFP");
            Method instance = clazz.getMethod("instance");
            Object object = instance.invoke(null);
            Method initSvalue = clazz.getDeclaredMethod("init"
                    , Context.class, String.class, String.class);
            initSvalue.invoke(object, getkSecurityParameterContext().getContext(), svalue
                    , sValue);
        } catch (Throwable throwable) {

        }
    }

    /**
     * Both the buffer and the ClientRpcPack are required; if either is null the method reports
     * 10005 and returns null.
     */
    public static byte[] asymmetricDecrypt(byte[] decryBuff, ClientRpcPack security_request) throws KSException {
        if (!isInitialize()) {
            if (getkSecurityParameterContext() != null) {
                getkSecurityParameterContext().getLogCallback().onSeucrityError(new KSException(String.format("[KGE]KWSecurity asymmetricDecrypt dont init [%s]", PerfSnapshot.snapshot()), 10004));
            }
            throw new KSException(10004);
        }
        if (decryBuff == null || security_request == null) {
            if (getkSecurityParameterContext() != null) {
                getkSecurityParameterContext().getLogCallback().onSeucrityError(new KSException(String.format("[KGE]KWSecurity asymmetricDecrypt invalid parameter [%s]", PerfSnapshot.snapshot()), 10005));
            }
            return null;
        }
        final PerfTimer timer = PerfTracker.begin();
        final byte[] content = getAsymmetricAdapter().decrypt(decryBuff, security_request, false);
        PerfTracker.end(FalconTag.FUNCTYPE.ASMDEC, timer);
        return content;
    }

    /**
     * Same guards as asymmetricDecrypt; the adapter is called with true here and false there.
     */
    public static byte[] asymmetricEncrypt(byte[] encryBuff, ClientRpcPack sec_pack0) throws KSException {
        if (!isInitialize()) {
            if (getkSecurityParameterContext() != null) {
                getkSecurityParameterContext().getLogCallback().onSeucrityError(new KSException(String.format("[KGE]KWSecurity asymmetricEncrypt dont init [%s]", PerfSnapshot.snapshot()), 10004));
            }
            throw new KSException(10004);
        }
        if (encryBuff == null || sec_pack0 == null) {
            if (getkSecurityParameterContext() != null) {
                getkSecurityParameterContext().getLogCallback().onSeucrityError(new KSException(String.format("[KGE]KWSecurity asymmetricEncrypt invalid parameter [%s]", PerfSnapshot.snapshot()), 10005));
            }
            return null;
        }
        final PerfTimer timer = PerfTracker.begin();
        final byte[] buffer = getAsymmetricAdapter().encrypt(encryBuff, sec_pack0, true);
        PerfTracker.end(FalconTag.FUNCTYPE.ASMENC, timer);
        return buffer;
    }

    /**
     * Each getter fetches a singleton keyed by the stored Context, so it throws
     * NullPointerException if no initSecurity call has stored a context yet.
     */
    private static CryptoAdapter getCryptoAdapter() {
        return CryptoAdapter.getInstance(getkSecurityParameterContext().getContext());
    }

    private static SignAdapter getSignAdapter() {
        return SignAdapter.getInstance(getkSecurityParameterContext().getContext());
    }

    private static EnvAdapter getEnvAdapter() {
        return EnvAdapter.getInstance(getkSecurityParameterContext().getContext());
    }

    private static SecurityValueAdapter getSecurityValueAdapter() {
        return SecurityValueAdapter.getInstance(getkSecurityParameterContext().getContext());
    }

    private static AsymmetricAdapter getAsymmetricAdapter() {
        return AsymmetricAdapter.getInstance(getkSecurityParameterContext().getContext());
    }

    /**
     * 获取初始上下文
     */
    public static KSecurityContext getkSecurityParameterContext() {
        // Returns null until the first initSecurity call; later calls replace it only while init
        // has not succeeded.
        return parameterContext;
    }

    private static void setParameterContext(KSecurityContext kSecurityParameterContext) {
        parameterContext = kSecurityParameterContext;
    }

    /**
     * Reflects only what setmIsInitSecuritySDKAsync last wrote; initSecurity never sets it from
     * the chosen mode.
     */
    public static boolean isAsync() {
        return asyncInitMode;
    }


    /**
     * Blocks until some initSecurity call opens loadingCondition, then until initDoneCondition
     * opens. If init never began and loading is false, the caller waits until some thread calls
     * Initialize.
     */
    public static boolean isInitialize() {
        if (!initialized) {
            if (!loading) {
                loadingCondition.block();
            }
            // block returns at once while the condition stays open, so after the first completion
            // later callers do not wait again.
            initDoneCondition.block();
        }
        // Reached when the finished attempt did not set initialized, or when another thread set it
        // while this one waited.
        if (!initialized) {//init first time failed,try again with context
            initLock.lock();
            if (!retryStarted) {
                retryStarted = true;
                // Closing both conditions first makes threads that arrive during the retry wait
                // again instead of passing straight through.
                loadingCondition.close();
                initDoneCondition.close();
                // The retrying thread does not wait again afterwards: in ASYNC mode it returns the
                // flag as it stands, and the retry's outcome shows only on later calls.
                retryInit();
            }
            initLock.unlock();
        }
        return initialized;
    }

    /**
     * The only writer of initialized in this class; setting it to true makes every guard pass
     * without waiting.
     */
    public static void setIsInitialize(boolean isInitialize) {
        KSecurity.initialized = isInitialize;
    }

    public static long getAppStartTime() {
        return appStartTime;
    }

    public static void setAppStartTime(long mStartTime) {
        KSecurity.appStartTime = mStartTime;
    }

    public static void setmIsInitSecuritySDKAsync(boolean mIsInitSecuritySDKAsync) {
        KSecurity.asyncInitMode = mIsInitSecuritySDKAsync;
    }

    /**
     * Reads the flag directly, unlike isInitialize, so it neither blocks nor starts a retry.
     */
    public static boolean isIsInitialize() {
        return initialized;
    }

    public static long getInitTime() {
        return initTime;
    }

    public static void setInitTime(long mInitSDKTime) {
        KSecurity.initTime = mInitSDKTime;
    }

    /**
     * getAppTime and getAppStartTime read the same field, and setAppTime and setAppStartTime both
     * write it.
     */
    public static long getAppTime() {
        return appStartTime;
    }

    public enum ENV {ROOT, MALWARE, HOOK, EMULATOR, ANTIDEBUG}

    /**
     * Throws NullPointerException if no context was stored. A null Context returns the empty
     * string, and any reflective failure is printed and also yields "".
     */
    public static String getOAID() {
        String oaid = "";
        Context context = getkSecurityParameterContext().getContext();
        if (null == context) {
            return oaid;
        }
        try {
            oaid = (String) ReflectProxy.on("com.kuaishou.dfp.KWEGIDDFP").call("getOAID", new Object[]{context}).get();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return oaid;
    }

    public static String getAAID() {
        String aaid = "";
        Context context = getkSecurityParameterContext().getContext();
        if (null == context) {
            return aaid;
        }
        try {
            aaid = (String) ReflectProxy.on("com.kuaishou.dfp.KWEGIDDFP").call("getAAID", new Object[]{context}).get();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return aaid;
    }

    public static String getVAID() {
        String aaid = "";
        Context context = getkSecurityParameterContext().getContext();
        if (null == context) {
            return aaid;
        }
        try {
            aaid = (String) ReflectProxy.on("com.kuaishou.dfp.KWEGIDDFP").call("getVAID", new Object[]{context}).get();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return aaid;
    }

    /**
     * Exposes the same condition isInitialize waits on, so outside code that opens or closes it
     * changes when those callers wake.
     */
    public static ConditionVariable getmKSecurityCV() {
        return initDoneCondition;
    }

    /**
     * Writing false while no load runs makes the next isInitialize wait on loadingCondition until
     * initSecurity opens it.
     */
    public static void setIsLoadding(boolean mIsLoadding) {
        KSecurity.loading = mIsLoadding;
    }

    public static void setAppTime(long mStartTime) {
        KSecurity.appStartTime = mStartTime;
    }

    /**
     * data is serialised before the call, so a null data throws NullPointerException here; the
     * engine receives the JSON text and Boolean true as its last argument.
     */
    public static void sendReportLog(Context context, String eid, String sessionId, JSONObject data) {
        ReflectProxy.on("com.kuaishou.dfp.env.Proxy.EngineProxy").call("sendTraceInfoOut",
                new Object[]{context, eid, sessionId, data.toString(), Boolean.valueOf(true)});
    }
}
