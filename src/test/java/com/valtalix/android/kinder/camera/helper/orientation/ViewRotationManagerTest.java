/*
 * Checks that a ViewRotationManager created for a FragmentActivity is no longer registered on the
 * default EventBus once that activity has gone through pause, stop and destroy. Only the end state
 * is checked, so the test passes whether or not create registered the manager.
 */
package com.valtalix.android.kinder.camera.helper.orientation;

import static org.junit.Assert.assertFalse;

import android.support.v4.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ViewRotationManagerTest {
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    /** A manager made for an activity leaves the event bus when that activity is destroyed. */
    @Test
    public void destroyedActivityReleasesItsManager() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The manager is created after setup, so it belongs to an activity that has already
        // reached resume.
        ViewRotationManager manager = ViewRotationManager.create(controller.get());

        controller.pause().stop().destroy();

        assertFalse(EventBus.getDefault().isRegistered(manager));
    }
}
