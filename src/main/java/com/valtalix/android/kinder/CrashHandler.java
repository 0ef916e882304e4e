/*
 * Captures the default uncaught-exception handler present at construction and passes every
 * uncaught exception straight to it, so the normal crash flow still runs.
 */
package com.valtalix.android.kinder;

public class CrashHandler implements Thread.UncaughtExceptionHandler {


    private Thread.UncaughtExceptionHandler mDefaultHandler;// 系统默认的UncaughtException处理类

    public CrashHandler() {
        // 获取系统默认的UncaughtException处理器
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // 走原崩溃流程
        mDefaultHandler.uncaughtException(thread, e);
    }

}
