/*
 * Checks that a state change made through CameraStateHolder.open waits for the holder's monitor.
 * While the test thread holds it, another thread's open leaves the state at IdleState. Once the
 * monitor is released and that thread ends, the state reads OpeningState.
 */
package com.kwai.camerasdk.videoCapture;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The camera state: a change waits for whoever holds the holder, as its getters do. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CameraStateHolderTest {

    @Test
    public void aStateChangeWaitsWhileAnotherThreadHoldsTheHolder() throws Exception {
        CameraStateHolder holder = new CameraStateHolder(null);
        Thread opener = new Thread(holder::open);
        synchronized (holder) {
            opener.start();
            // join(500) only bounds the wait: the opener stays blocked on the monitor and is still
            // alive afterwards.
            opener.join(500);
            assertEquals(CameraController.CameraState.IdleState, holder.getState());
        }
        opener.join();
        assertEquals(CameraController.CameraState.OpeningState, holder.getState());
    }
}
