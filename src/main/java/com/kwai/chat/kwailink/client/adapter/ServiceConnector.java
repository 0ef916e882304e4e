package com.kwai.chat.kwailink.client.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import com.kwai.chat.components.log.MyLog;
import com.kwai.chat.kwailink.KwaiLinkService;
import com.kwai.chat.kwailink.base.AppContext;
import com.kwai.chat.kwailink.client.ConnectionListener;
import com.kwai.chat.kwailink.client.ServiceDeathListener;
import com.kwai.chat.kwailink.debug.LogConfig;

public class ServiceConnector implements ServiceConnection {
    private Context context;//用于绑定远端服务
    private ConnectionListener connectionListener;//用于与远端服务链接状态变化时的监听器
    private ServiceDeathListener deathListener;//用于监听远端服务异常退出的监听器

    /**
     * Pid reported by the connected service; Integer.MIN_VALUE until the first successful
     * connection, and not reset when the service is stopped.
     */
    private volatile int pid = Integer.MIN_VALUE;
    private volatile KwaiLinkService binder;
    /**
     * True from an accepted bindService call until the next onServiceConnected or stop, so
     * connectService2 issues no second bind while one is pending.
     */
    private volatile boolean bound = false;
    /**
     * Monitor that getService waits on, for at most 10 seconds per attempt, and that
     * onServiceConnected notifies after each connection outcome.
     */
    private volatile Object lock = new Object();

    public ServiceConnector(Context context, ConnectionListener connectionListener, ServiceDeathListener deathListener) {
        if (context == null) {
            throw new IllegalArgumentException("Ary you kidding me? KwaiLinkServiceConnector() context is null");
        }
        // Only the application context is kept, so binding does not depend on the lifetime of the
        // component passed in.
        this.context = context.getApplicationContext();
        this.connectionListener = connectionListener;
        this.deathListener = deathListener;
    }

    private boolean isBound() {
        synchronized (this) {
            // A binder counts only while its remote object is still alive; after the service
            // process dies, binder stays non-null but this check fails.
            return hasBinder() && binder.asBinder() != null && binder.asBinder().isBinderAlive();
        }
    }
    
    private boolean hasBinder() {
        return binder != null;
    }
    
    private boolean bindKwaiLinkService() {
        boolean callResult = false;
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context, "com.kwai.chat.kwailink.service.KwaiLinkService"));
            intent.setPackage(context.getPackageName());
            // Flags come from AppContext; any exception is swallowed and reported as false, the
            // same as a refused bind.
            callResult = context.bindService(intent, this, AppContext.getBindFlags());
        } catch (Throwable e) {
        }
        return callResult;
    }

    private void startKwaiLinkService() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context, "com.kwai.chat.kwailink.service.KwaiLinkService"));
            intent.setPackage(context.getPackageName());
            // The service is started before binding so it keeps running independently of this
            // binding; a failure here is ignored and binding is still tried.
            context.startService(intent);
        } catch (Throwable e) {
        }
    }
    
    private boolean connectService2() {
        if (LogConfig.isDebugEnabled()) {
            MyLog.debug("KLClient", "connectService() start tid=" + Thread.currentThread().getId());
        }
        synchronized (this) {
            boolean callResult = true;
            // When a bind is already pending the method returns true without binding again, and
            // the caller simply waits on the lock once more.
            if (!bound) {
                startKwaiLinkService();

                callResult = bindKwaiLinkService();
                if (!callResult) {
                    if (LogConfig.isDebugEnabled()) {
                        MyLog.debug("KLClient", "bindService() first time failed!!");
                    }
                    //此处意思是如果返回失败，这么通过休眠释放cpu给出100毫秒再试一次
                    try {
                        // After a refused bind it sleeps 100 ms, still holding this monitor, then
                        // tries exactly once more.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {}
                    callResult = bindKwaiLinkService();
                    //如果再试一次如果则返回false
                    if (!callResult) {
                        if (LogConfig.isWarnEnabled()) {
                            MyLog.warn("KLClient", "bindService() second time failed too!!");
                        }
                        //返回失败200毫秒后提供连接状况
                        new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (LogConfig.isDebugEnabled()) {
                                    MyLog.debug("KLClient",
                                            "bindService() twice failed , then inform the client by called onServiceConnected()");
                                }
                                ServiceConnector.this.onServiceConnected(new ComponentName(ServiceConnector.this.context,
                                        "com.kwai.chat.kwailink.service.KwaiLinkService"), null);
                            }
                        }, 200);
                        // Returning false makes getService sleep one second instead of waiting on
                        // the lock.
                        return false;
                    }
                }
                if (LogConfig.isDebugEnabled()) {
                    MyLog.debug("KLClient", "bindService() success!!");
                }
                if (callResult){
                    bound = true;
                }
            }
            return callResult;
        }
    }

    private void stopKwaiLinkService() {
        synchronized (this) {
            try {
                bound = false;
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context, "com.kwai.chat.kwailink.service.KwaiLinkService"));
                context.stopService(intent);
            } catch (Exception e) {
            }
            binder = null;
        }
    }
    
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (LogConfig.isDebugEnabled()) {
            MyLog.debug("KLClient", "onServiceConnected tid=" + Thread.currentThread().getId());
        }

        synchronized (this) {
            try {
                // Every callback clears the pending-bind flag, whether or not a bind was pending;
                // an unexpected callback is only logged.
                if (bound) {
                    bound = false;
                } else {
                    if (LogConfig.isWarnEnabled()) {
                        MyLog.warn("KLClient", "Ghost's Call? Nobody binds service but Callback here. WTF!!!");
                    }
                }

                // 已有可用连接时直接返回，不再通知等待者
                if (isBound()) {
                    return;
                }
                binder = KwaiLinkService.Stub.asInterface(service);
                if (isBound()) {
                    // 链接服务死亡回调方法
                    ServiceDeathRecipient deathRecipient = new ServiceDeathRecipient(deathListener);
                    // linkToDeath throws RemoteException if the remote process has already died;
                    // the catch below then stops the service and clears binder.
                    binder.asBinder().linkToDeath(deathRecipient, 0);
                    if (LogConfig.isDebugEnabled()) {
                        MyLog.debug("KLClient", "linkToDeath deathRecipient=" + deathRecipient);
                    }
                    // 获得服务进程pid
                    pid = binder.getPid();
                    if (null != connectionListener) {
                        connectionListener.onKwaiLinkServiceConnected();
                    }
                    if (LogConfig.isWarnEnabled()) {
                        MyLog.warn("KLClient", "onServiceConnected got a available binder servicePid=" + pid);
                    }
                } else {
                    // A binder that is null or already dead is discarded and the service stopped.
                    stopKwaiLinkService();
                }
            } catch (Exception e2) {
                stopKwaiLinkService();
            }
            // Waiters are woken after success and failure alike, so getService rechecks isBound
            // instead of sitting out the full 10 seconds.
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (LogConfig.isDebugEnabled()) {
            MyLog.debug("KLClient", "onServiceDisconnected");
        }
    }

    /**
     * Returns the live binder, or null after every attempt fails; connection callbacks arrive on
     * the main looper, so a caller blocking the main thread here makes each wait run its full 10
     * seconds.
     */
    public KwaiLinkService getService() {
        if (!isBound()) {
            int i = 0;
            while (true) {
                if (isBound()) {
                    break;
                }
                // The counter passes for i = 0 through 4, so at most five bind rounds run, roughly
                // 50 seconds in the worst case when every wait times out.
                if (i++ >= 5) {
                    break;
                }
                try {
                    boolean isStart = connectService2();
                    if (isStart) {
                        synchronized (lock) {
                            try {
                                lock.wait(10000);//等待时间10000毫秒，进行等待
                            } catch (InterruptedException e) {
                            }
                        }
                    } else {
                        // A refused bind pauses one second before the next round, and an exception
                        // pauses five.
                        SystemClock.sleep(1000);
                    }
                } catch (Exception e) {
                    if (LogConfig.isErrorEnabled()) {
                        MyLog.error("KLClient", "connectService() exception  :" + e.getMessage());
                    }
                    SystemClock.sleep(5000);
                }
            }

            if (!isBound()) {
                if (LogConfig.isWarnEnabled()) {
                    //如果偶读循环参数大于5次还是没有进程服务则返回链接失败次数
                    MyLog.warn("KLClient", "service connect failed , connect count=" + i);
                }
                // On final failure the service is stopped and binder cleared, so null is returned.
                stopKwaiLinkService();
            }
        }

        return binder;
    }
}
