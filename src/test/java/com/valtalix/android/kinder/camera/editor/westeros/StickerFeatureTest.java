/*
 * Builds an edit-type engine service through WesterosFactory, with a fresh FaceMagicAdjustInfo, a
 * null third argument and a null camera renderer. It then creates a StickerFeature on it, releases
 * the feature at once and checks that the host's faceMagicListeners list is empty. Any listener
 * the feature registers on construction must therefore be removed by release.
 */
package com.valtalix.android.kinder.camera.editor.westeros;

import static org.junit.Assert.assertTrue;

import com.kwai.camerasdk.render.CameraRenderer;
import com.valtalix.android.kinder.camera.editor.protocol.WesterosConfig;
import com.valtalix.android.kinder.camera.editor.protocol.WesterosType;
import com.valtalix.android.kinder.camera.editor.westeros.feature.StickerFeature;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickerFeatureTest {
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    @Test
    public void releasedFeatureNoLongerListensToTheEngine() {
        WesterosService2 host = WesterosFactory.create(RuntimeEnvironment.getApplication(),
                WesterosConfig.newBuilder().setWesterosType(WesterosType.EditWesteros).build(),
                new FaceMagicAdjustInfo(), null, (CameraRenderer) null);

        // The feature is never kept, so release is its only call after construction.
        new StickerFeature(host).release();

        assertTrue(host.faceMagicListeners.isEmpty());
    }
}
