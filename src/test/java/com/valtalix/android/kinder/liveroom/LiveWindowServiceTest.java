/*
 * Starts the floating live window service under Robolectric with the overlay permission granted
 * and checks the whole life of its window. The service must add one view whose height is half its
 * width and report itself running. A click on the view's close button must make the service stop
 * itself, and once the controller destroys it, the running flag clears and the window view is
 * gone. startFloat turns the queued start intent into a created and started service, and views
 * reads what the shadow window manager currently holds.
 */
package com.valtalix.android.kinder.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.valtalix.android.kinder.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** The live window a room hands its stream to when the user leaves it. */
@RunWith(RobolectricTestRunner.class)
public class LiveWindowServiceTest {

    @BeforeClass
    public static void noNativeLibraries() {
        // Keeps SoLoader from loading native libraries, which the JVM test run cannot provide.
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    /**
     * LiveWindowService.startFloat only queues an intent on the application, so the loop drains
     * started services until it reaches the one for LiveWindowService. The loop assumes that
     * intent is there: an empty queue yields null and fails on getComponent.
     */
    private static ServiceController<LiveWindowService> startFloat() {
        LiveWindowService.startFloat("2", "stream-9", 2f);
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!LiveWindowService.class.getName().equals(intent.getComponent().getClassName()));
        // The service is built from the queued intent so it sees the extras passed to startFloat,
        // then taken through onCreate and onStartCommand with flags 0 and start id 1.
        return Robolectric.buildService(LiveWindowService.class, intent).create().startCommand(0, 1);
    }

    private static List<View> views(WindowManager windows) {
        // Reads the shadow's current list of added views, so a later call also reflects removals.
        return ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
    }

    @Test
    public void withOverlayPermissionTheStreamFloatsInAWindowItsCloseButtonEnds() {
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<LiveWindowService> controller = startFloat();
        WindowManager windows = (WindowManager) controller.get().getSystemService(Context.WINDOW_SERVICE);
        List<View> added = views(windows);

        assertEquals(1, added.size());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) added.get(0).getLayoutParams();
        // Integer division, so a width of 601 expects a height of 300.
        assertEquals(params.width / 2, params.height);
        assertTrue(LiveWindowService.isRunning());

        added.get(0).findViewById(R.id.iv_close).performClick();
        // Robolectric only records stopSelf, so the controller must still destroy the service
        // before the running flag and the window are checked.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        assertFalse(LiveWindowService.isRunning());
        // Reads the list again, after destroy, rather than reusing the earlier one.
        assertTrue(views(windows).isEmpty());
    }
}
