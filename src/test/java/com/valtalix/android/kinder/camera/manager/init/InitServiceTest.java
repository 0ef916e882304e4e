/*
 * Checks that starting the application under Robolectric, with no other set-up, leaves a download
 * directory inside the folder StorageUtils reports as the app's external files folder.
 */
package com.valtalix.android.kinder.camera.manager.init;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valtalix.android.kinder.camera.util.StorageUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class InitServiceTest {
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    /** The application's start gives the download manager its folder inside the app's files folder. */
    @Test
    public void applicationStartMakesTheDownloadFolderInTheFilesFolder() {
        // Robolectric has already created and started the application before the test runs, so the
        // folder must exist by now.
        Application app = RuntimeEnvironment.getApplication();

        // isDirectory is false both when the path is missing and when it is a plain file.
        assertTrue(new File(StorageUtils.getExternalFilesDirPath(app), "download").isDirectory());
    }
}
