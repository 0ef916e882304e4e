/*
 * Checks that LogManager.uploadLogs, called with a null first argument and no log server to hand
 * out a task, reports UPLOAD_FAILED through its listener's onFailure. The code is kept in a
 * one-element array because the anonymous listener can only write into effectively final locals.
 */
package com.kwai.logger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.kwai.logger.utils.KwaiLogConstant;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {

    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    /** With no log server to hand out a task, the upload's listener hears of the failure. */
    @Test
    public void anUploadThatGetsNoTaskReportsTheFailure() {
        final int[] failure = new int[1];
        LogManager.uploadLogs(null, new UploadListener() {
            @Override
            public void onProgress(long size, long total) {
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                failure[0] = errorCode;
            }

            @Override
            public void onSuccess() {
            }
        });
        // Runs whatever the upload posted to the main looper before the stored code is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(KwaiLogConstant.Error.UPLOAD_FAILED.getErrCode(), failure[0]);
    }
}
