/*
 * Base class for startup modules: every lifecycle hook is a no-op for subclasses to override, and
 * helpers let them check the current process or defer work. Deferred work goes to the main looper
 * after a delay, to the calling thread's idle time, or to one executor shared by all modules.
 * postToModulePoolDelayed chains the first and third of these. A static flag, set by InitManager
 * after the create dispatch, tells any thread whether startup has finished.
 */
package com.valtalix.android.kinder.init;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;

import com.kwai.async.ExtendedThreadPoolExecutor;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.base.BaseActivity;
import com.velbeno.utility.Log;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.thread.NamedThreadFactory;
import com.velbeno.utility.utils.ProcessUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class InitModule {

    /**
     * Core size 0 with an unbounded queue and a maximum of 1 means all modules' tasks run one at a
     * time in submission order. The worker thread ends after 10 seconds idle.
     */
    private static final ThreadPoolExecutor moduleExecutor = new ExtendedThreadPoolExecutor(0, 1, 10L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("init-module-pool")) {
        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            super.afterExecute(r, t);
            HandlerUtils.handleAfterExecute(r, t);
        }
    };

    /**
     * Per-instance tag: a subclass named FooInitModule logs under FooInitModule_startup.
     */
    public String logTag = getClass().getSimpleName() + "_startup";

    /** Set once InitManager has run every module's application create. */
    private static volatile boolean initialized;

    /**
     * The flag is volatile, so threads other than the one running the create dispatch see it once
     * it is set.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    static void markInitialized() {
        initialized = true;
    }

    /**
     * 进程检查通过或者获取进程名为空时返回 true
     */
    public static boolean isProcessNameUnknown() {
        // Returns true for the target process and also when the process name cannot be read, so an
        // unreadable name counts as a match.
        return ProcessUtils.isTargetProcess(KwaiApp.getAppContext())
                || TextUtils.isEmpty(ProcessUtils.getProcessName(KwaiApp.getAppContext()));
    }

    /**
     * 是否是主进程或 ":pushservice" 进程
     */
    protected boolean isMainProcess(Context context) {
        String processName = ProcessUtils.getProcessName(context);
        // An empty or null process name makes this return false, the opposite of how
        // isProcessNameUnknown treats it.
        if (!TextUtils.isEmpty(processName)) {
            return processName.equals(context.getPackageName())
                    || processName.equals(context.getPackageName() + ":pushservice");
        }
        return false;
    }

    protected void log(String info) {
        if (info != null) {
            Log.debug(logTag, info);
        }
    }

    public void onHomeActivityCreate(BaseActivity activity) {
    }

    public void onAttachBaseContext(Context context) {
    }

    public void onApplicationCreate2(Application application) {

    }

    public void onAppTerminate() {
    }

    /**
     * App 进入后台时回调
     */
    public void onBackground() {
    }

    /**
     * App 进入前台时回调
     */
    public void onForeground() {
    }

    /**
     * post 到 main looper 两秒延迟执行
     */
    public void postMainDelayedTwoSeconds(Runnable runnable) {
        // A new main-looper Handler is made on each call, so the runnable runs on the main thread
        // even when posted from a worker thread.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, 2000);
    }

    /**
     * post 到 main looper 延迟 ms 毫秒执行
     */
    public void postMainDelayed(Runnable runnable, long ms) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, ms);
    }

    /**
     * 4 秒后提交到 InitModule 线程池执行
     */
    public void postToModulePoolDelayed(Runnable task) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 4000 ms wait happens on the main looper and only then is the task queued. It
                // therefore starts after at least four seconds plus whatever is ahead of it in the
                // shared pool.
                moduleExecutor.submit(task);
            }
        }, 4000);
    }

    /**
     * InitModule 线程执行
     */
    public void runOnModulePool(final Runnable task) {
        moduleExecutor.submit(task);
    }

    /**
     * 当前线程空闲时执行一次
     */
    public void runWhenMainIdle(final Runnable task) {
        // Uses the calling thread's queue, so this must be called on a thread with a Looper.
        // Returning false removes the handler after its first run, so the task runs once.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                task.run();
                return false;
            }
        });
    }
}
