/*
 * Builds a date sticker package on disk, registers its folder as a downloaded sticker under id
 * date1, then asks StickerRenderService to show that id in a RelativeLayout. The test passes when
 * exactly one child view has been added to that layout.
 */
package com.valtalix.android.kinder.camera.manager.lifecycle.sticker;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.RelativeLayout;

import com.valtalix.android.kinder.camera.manager.data.DownloadDao;
import com.valtalix.android.kinder.camera.manager.download.DownloadType;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StickerRenderServiceTest {
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    /**
     * Creates the parent folders first because Files.write does not create missing directories.
     */
    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** A date sticker that maps the tens digits of month and day finds their number images and is shown. */
    @Test
    public void dateStickerWithTensDigitsIsShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "date_sticker");
        // The date block gives 25 fps and 50 frames, matching fr 25 and op 50 in data.json, so the
        // animation lasts 2 seconds; mapping names one image for each of the four month and day
        // digits.
        write(new File(dir, "params.txt"), "{\"date\":{\"fps\":25,\"frameCount\":50,\"animation\":\"data.json\","
                + "\"images\":\"images\",\"numbers\":\"numbers\",\"position\":{\"size\":[0.5,0.2],\"center\":[0.5,0.5]},"
                + "\"mapping\":{\"monthFirst\":\"img_0.png\",\"monthSecond\":\"img_1.png\",\"dayFirst\":\"img_2.png\",\"daySecond\":\"img_3.png\"}}}");
        // A minimal Lottie animation with no layers and no assets.
        write(new File(dir, "date/data.json"), "{\"v\":\"5.1.0\",\"fr\":25,\"ip\":0,\"op\":50,\"w\":100,\"h\":100,\"layers\":[],\"assets\":[]}");
        new File(dir, "date/images").mkdirs();
        // Writes 14 number files, 0.png to 13.png, each holding the text png.
        for (int i = 0; i < 14; i++) {
            write(new File(dir, "date/numbers/" + i + ".png"), "png");
        }
        // Registers the folder so that a lookup of date1 as a sticker finds this path.
        new DownloadDao().addDownloadRealmModule("date1", "http://127.0.0.1/date1.zip", DownloadType.TYPE_STICKER, dir.getPath());

        StickerRenderService service = new StickerRenderService();
        RelativeLayout parent = new RelativeLayout(app);
        // The parent is attached before the show call, so the effect has a layout to be added to;
        // the assertion counts that layout's children.
        service.attachViewParent(parent);
        service.showLottieRenderEffect(app, "date1");

        assertEquals(1, parent.getChildCount());
    }
}
