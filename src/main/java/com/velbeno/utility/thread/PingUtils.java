/*
 * Measures round-trip time to a host by running the system ping binary and averaging the time=
 * values it prints. ping starts the process and arms a DelayedProcessKiller. It then polls with
 * waitForExit, cancels the killer and parses stdout. Killing uses the PID parsed from
 * Process.toString and falls back to Process.destroy.
 */
package com.velbeno.utility.thread;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import com.velbeno.utility.CloseUtils;
import com.velbeno.utility.HandlerHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PingUtils {
    private static final String TAG = "PingUtils";
    private static volatile boolean initialized = false;
    /**
     * Holds a deferred kill for one child process. The flag is volatile so the posted callback
     * sees a cancel made on the pinging thread.
     */
    static class DelayedProcessKiller {
        volatile boolean cancelled;
        final Process process;

        public DelayedProcessKiller(Process process){
            this.process = process;
        }

        void scheduleDestroy(final long delay) {
            Log.e(TAG, "destroyDelay: " + delay);
            HandlerHelper.postDelayed(() -> {
                Log.e(TAG, "run destroyDelay: " + delay + cancelled);
                if (!cancelled) {
                    // The kill is moved from the delayed callback to a pool thread, and any
                    // Throwable it raises is dropped.
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                        try {
                            destroyProcess(process);
                        } catch (Throwable ignored) {
                        }
                    });
                }
            }, delay);
        }

        void cancel() {
            cancelled = true;
        }
    }

    /**
     * Pings the host with the system ping binary and returns the average RTT in ms, or -1 on failure.
     */
    public static long ping(String host, int count, long timeout) {
        final long start = SystemClock.elapsedRealtime();
        long rtt = -1;
        Runtime runtime = Runtime.getRuntime();
        Process p = null;
        try {
            Log.i(TAG, "Ping[" + host + "]");
            // ping would read a host that begins with '-' as an option, so such a host is refused
            // before exec.
            if (host.startsWith("-")) {
                return -1;
            }
            // -w takes whole seconds, so the millisecond timeout is truncated: 3500 becomes 3.
            p = runtime.exec(new String[] {
                    "/system/bin/ping",
                    "-i", "0.2",
                    "-c", String.format(Locale.US, "%d", count),
                    "-w", String.format(Locale.US, "%d", timeout / 1000),
                    host});
            DelayedProcessKiller delayedKiller = new DelayedProcessKiller(p);
            // Fires one second after the polling deadline. It runs only if cancel is not reached
            // first, for example when an interrupt skips it.
            delayedKiller.scheduleDestroy(timeout + 1000);
            int exitValue = waitForExit(p, timeout, TimeUnit.MILLISECONDS);
            delayedKiller.cancel();
            // Any non-zero status, including the -1 that waitForExit returns at its deadline,
            // gives -1 without parsing.
            if (exitValue != 0) {
                return -1;
            }
            rtt = parseAverageRtt(p.getInputStream());

            Log.i(TAG, "Ping[" + host + "]: CmdRtt=" + rtt + "ms, Execute cost: [" +
                    (SystemClock.elapsedRealtime() - start) + "ms]");
            try {
                destroyProcess(p);
            } catch (Throwable t) {
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

        return (rtt > 0) ? rtt : -1;
    }

    /**
     * Adds up the number between " time=" and " ms" on each line, then divides by the count of
     * such lines. For 10.0 and 20.5 this gives 30.5 / 2, cast to 15.
     */
    private static long parseAverageRtt(InputStream inputStream) {
        BufferedReader bufferedReader = null;
        long averageRtt = -1;


        try {
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line;
            float averageRttFloat = 0;
            int lineCounter = 0;
            while ((line = bufferedReader.readLine()) != null) {
                int pos = line.indexOf(" time=");
                if (pos != -1) {
                    line = line.substring(pos + " time=".length());
                    pos = line.indexOf(" ms");
                    line = line.substring(0, pos);
                    lineCounter++;
                    averageRttFloat = averageRttFloat + Float.parseFloat(line);
                }
            }

            // With no matching lines this is 0f / 0, which is NaN. The cast turns it into 0, and
            // ping then maps 0 to -1.
            averageRtt = (long) (averageRttFloat / lineCounter);

        } catch (Exception e) {
            e.printStackTrace();
            averageRtt = -1;
        } finally {
            CloseUtils.closeQuietly(inputStream);
            CloseUtils.closeQuietly(bufferedReader);
        }
        return averageRtt;
    }

    /**
     * Calls exitValue repeatedly; it throws until the process ends. Between tries it sleeps for
     * the remaining time plus 1 ms, capped at 100 ms. Returns the exit status, or -1 once the
     * timeout has passed.
     */
    static  int waitForExit(Process process, long timeout, TimeUnit timeUnit) throws InterruptedException {
        final long startNanos = System.nanoTime();
        long remainingNanos = timeUnit.toNanos(timeout);

        while (true) {
            try {
                return process.exitValue();
            } catch (IllegalThreadStateException ex) {
                if (remainingNanos > 0) {
                    Thread.sleep(Math.min(TimeUnit.NANOSECONDS.toMillis(remainingNanos) + 1, 100));
                }
                remainingNanos = timeUnit.toNanos(timeout) - (System.nanoTime() - startNanos);
                if (remainingNanos <= 0) {
                    return -1;
                }
            }
        }
    }

    /**
     * Kills by PID and returns on success. If no PID was found or killProcess throws, it falls
     * back to Process.destroy.
     */
    public static void destroyProcess(Process p) {
        //找出进程PID号，并杀死它
        int iPid =getProcessId(p);

        if (iPid != 0) {
            try {
                Log.e(TAG, "start kill: " + iPid);
                android.os.Process.killProcess(iPid);
                Log.e(TAG, "kill: " + iPid);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                //do nothing ,wait the p.destory to kill
            }
        }


        try {
            Log.e(TAG, "start destroy: " + iPid);
            p.destroy();
            Log.e(TAG, "destroy: " + iPid);
        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * Takes the text between the first '=' and the first ']' of toString, so "Process[pid=1234]"
     * gives 1234. A failed parse leaves 0.
     */
    public static int getProcessId(Process p) {
        //从 Process.toString() 中解析进程id
        int iPid = 0;
        Log.e(TAG, "getProcessId");
        String pro = p.toString();
        try {
            iPid = Integer.parseInt(pro.substring(pro.indexOf("=") + 1, pro.indexOf("]")));
        } catch (Exception e) {
            //do  nothing
        }
        return iPid;
    }
}
