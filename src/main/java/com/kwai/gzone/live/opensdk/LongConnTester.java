/*
 * Keeps a probe state per "ip:port" string for long-connection addresses, behind a lazily created
 * singleton and a shared executor. A ProbeState starts as WAIT with no probe time recorded, and it
 * becomes stale only once a probe time is set and 30 minutes have passed since then.
 */
package com.kwai.gzone.live.opensdk;

import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.kwai.async.ExtendedThreadPoolExecutor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 用以保存长链域名测试状态。
 */
@Deprecated
public class LongConnTester {
  private static final LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();
  /**
   * Core and maximum sizes are both 3 and the queue is unbounded, so at most three threads run and
   * further tasks wait in taskQueue; threads are daemons and do not keep the process alive.
   */
  private static final ThreadPoolExecutor executor = new ExtendedThreadPoolExecutor(3, 3, 10L, TimeUnit.SECONDS, taskQueue,
      new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable r) {
          Thread thread = new Thread(r, "longconn-test-thread");
          thread.setDaemon(true);
          return thread;
        }
      });

  static {
    // Lets even the three core threads exit after 10 seconds idle, so the pool holds no threads
    // when no probes are running.
    executor.allowCoreThreadTimeOut(true);
  }

  private static LongConnTester instance;
  private Map<String, ProbeState> states = new ConcurrentHashMap<>();
  private int selectedIndex = -1;

  /**
   * Synchronized lazy creation ensures concurrent first callers get the same single instance.
   */
  public synchronized static LongConnTester getInstance() {
    if (instance == null) {
      instance = new LongConnTester();
    }
    return instance;
  }

  private LongConnTester() { }

  /**
   * Returns null for an address that has no recorded state.
   */
  public ProbeState getState(String ipPort) {
    return states.get(ipPort);
  }

  public enum ProbeStatus {
    WAIT, FAST, SLOW, FAIL
  }

  public static class ProbeState {
    private ProbeStatus status = ProbeStatus.WAIT;
    private long lastProbeTime = 0; // in millis, 上次探测时间

    public ProbeStatus getStatus() {
      return status;
    }

    // 30分钟有效, 当前探测时间在上次探测时间的 30 分钟后 也需要重新探测
    private static final long MAX_PROBE_INTERVAL_MILLIS = 30*60*1000; /* 30min */
    /**
     * A zero lastProbeTime means never probed and is never stale; otherwise, with lastProbeTime
     * 1000 and elapsedRealtime 1801000, the gap is exactly 1800000 ms and the state is stale,
     * using the boot-relative clock so wall-clock changes have no effect.
     */
    public boolean isStale() {
      return lastProbeTime != 0
          && SystemClock.elapsedRealtime() - lastProbeTime >= MAX_PROBE_INTERVAL_MILLIS;
    }
  }

  AtomicBoolean initialized = new AtomicBoolean(false);
}
