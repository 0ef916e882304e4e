/*
 * Checks that the MV store keeps makeup and lookup intensities apart for each MV id, so a value
 * never saved for that MV reads back as whatever default the caller passes in.
 */
package com.valtalix.android.kinder.camera.manager.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MvTempSelectedDaoTest {
    /**
     * Puts SoLoader in test mode once for the class so that native library loads are skipped on
     * the JVM.
     */
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    /** An MV whose makeup alone was saved keeps the default filter, and the other way round. */
    @Test
    public void intensityNeverSavedReadsAsTheCallersDefault() {
        MvTempSelectedDao dao = new MvTempSelectedDao();
        dao.updateMakeupIntensity("mv-makeup", 0.4f);
        assertEquals(0.8f, dao.getLookupIntensity("mv-makeup", 0.8f), 0f);
        // Only the makeup value was saved for this id, so no lookup adjustment is reported.
        assertFalse(dao.hasAdjustLookupIntensity("mv-makeup"));

        dao.updateLookupIntensity("mv-lookup", 0.3f);
        assertEquals(0.7f, dao.getMakeupIntensity("mv-lookup", 0.7f), 0f);
    }
}
