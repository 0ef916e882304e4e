/*
 * Runs a one-time hardware encode compatibility test in a service, then ends its own process.
 * onCreate installs a process-wide crash handler. When no result is stored, it schedules the
 * 720x1280 test after 5 seconds; otherwise it exits at once. Each test runs on its own thread,
 * watched by a 20 second timeout thread. Success, failure or timeout stores the result and posts
 * the exit 2 seconds later on the main handler. A too-slow 720 run falls back to a 544x960 test.
 */
package com.valtalix.android.kinder.camera.helper.hardwareEncode;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.support.annotation.Nullable;

import com.kwai.camerasdk.encoder.MediaCodecAvailabilityChecker;

import java.io.File;
import java.io.IOException;

/**
 * 硬编兼容性检测
 */
public class HardwareEncodeTestService extends Service {
    
    /**
     * The Handler is created with the service on the main thread, so the delayed test start and
     * the exits run on the main looper.
     */
    private Handler handler = new Handler();

    static void exitFromService(HardwareEncodeTestService service) {
        service.stopAndExit();
    }

    private static File getEncodeFile() {
        return EncodeSupport.getEncodeFile();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Replaces the handler for every thread in this process. An uncaught throwable during a
        // pending test is stored as incompatible before the process is killed with exit code 1.
        // The 500 ms pause comes before the kill because apply() writes to disk asynchronously.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                ex.printStackTrace();
                if (EncodeConfig2.isTestStopPending()) {
                    EncodeConfig2.setHardwareCompatibility(false); // 系统不兼容，将阻止进行硬编测试
                    EncodeConfig2.setTestStopPending(false);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Process.killProcess(Process.myPid());
                System.exit(1);
            }
        });
        if (EncodeSupport.getHardwareSupport() == null) {
            handler.postDelayed(this::startTests, 5000);
        } else {
            stopAndExit();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void startTests() {
        try {
            // Creates an empty encode.mp4 in the external cache before testing. The encode thread
            // deletes it when done, and a failed create is only logged.
            getEncodeFile().createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        new Encode720Test().start();
    }

    private void stopAndExit() {
        stopSelf();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    private class Encode720Test extends EncodeTest {

        @TargetApi(18)
        @Override
        void runEncodeTest() {
            long begin = System.currentTimeMillis();
            try {
                long duration;
                    duration = MediaCodecAvailabilityChecker.a(720, 1280);
                // A result that arrives after the watchdog fired is dropped, because onTimeout has
                // already stored false and scheduled the exit.
                if (!timedOut) {
                    onSuccess(duration);
                }
            } catch (MediaCodecAvailabilityChecker.EncodeTooSlowException encodeTooSlowException) {
                encodeTooSlowException.printStackTrace();
                // A too-slow run starts a fresh 544x960 test, with its own threads and watchdog,
                // instead of storing a result.
                new Encode540Test().start();
                hardwareEnabled = false;
            } catch (Throwable e) { // can exceptions be thrown from another thread properly?
                e.printStackTrace();
                if (!timedOut) {
                    onFailure(e, System.currentTimeMillis() - begin);
                }
            }
        }

        @Override
        int getWidth() {
            return 720;
        }
    }

    private class Encode540Test extends EncodeTest {

        @TargetApi(18)
        @Override
        void runEncodeTest() {
            long begin = System.currentTimeMillis();
            try {
                long duration;
                // The test runs at 544x960 but records width 540, which EncodeSupport maps back to
                // {540, 960}.
                duration = MediaCodecAvailabilityChecker.a(544, 960);
                if (!timedOut) {
                    onSuccess(duration);
                }
            } catch (Throwable e) { // can exceptions be thrown from another thread properly?
                e.printStackTrace();
                if (!timedOut) {
                    onFailure(e, System.currentTimeMillis() - begin);
                }
            }
        }

        @Override
        int getWidth() {
            return 540;
        }
    }

    private abstract class EncodeTest {
        @TargetApi(18)
        abstract void runEncodeTest();

        abstract int getWidth();

        private boolean started;
        volatile boolean finished;
        volatile boolean timedOut;
        /**
         * Sleeps 20 seconds unless the encode thread interrupts it. Only if the test is still
         * unfinished does it set timedOut and store false.
         */
        private final Thread timeoutThread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(20000); // 20 seconds in total
                } catch (InterruptedException ignored) {
                }
                if (!finished) {
                    timedOut = true;
                    onTimeout(20000);
                }
            }
        };

        

        private final Thread encodeThread = new Thread() {
            @Override
            @TargetApi(18)
            public void run() {
                // The flag is set before the test and cleared after it. A process that dies
                // mid-test therefore leaves it true, and EncodeSupport's static block turns that
                // into a stored false on the next load.
                EncodeConfig2.setTestStopPending(true);

                runEncodeTest();

                finished = true;
                timeoutThread.interrupt();
                EncodeConfig2.setTestStopPending(false);
                File file = getEncodeFile();
                file.delete();
            }
        };

        volatile boolean hardwareEnabled = true;

        /**
         * A Thread can be started only once, so the started guard makes repeated calls do nothing.
         */
        synchronized void start() {
            if (!started) {
                started = true;
                timeoutThread.start();
                encodeThread.start();
            }
        }

        /**
         * Stores true and the tested width (720 or 540), then posts the exit 2 seconds later.
         */
        void onSuccess(long duration) {
            EncodeConfig2.setHardwareCompatibility(true);
            EncodeConfig2.setHardwareResolution(getWidth());
            handler.postDelayed(() -> HardwareEncodeTestService.exitFromService(HardwareEncodeTestService.this), 2000);
        }

        void onFailure(Throwable e, long duration) {
            EncodeConfig2.setHardwareCompatibility(false);
            handler.postDelayed(() -> HardwareEncodeTestService.exitFromService(HardwareEncodeTestService.this), 2000);
        }

        void onTimeout(long duration) {
            EncodeConfig2.setHardwareCompatibility(false);
            handler.postDelayed(() -> HardwareEncodeTestService.exitFromService(HardwareEncodeTestService.this), 2000);
        }
    }
}
