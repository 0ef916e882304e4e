/*
 * Resizes a 400x300 bitmap, left half red and right half blue, to width 200 and checks its size
 * and a pixel. The anonymous factory allocates plain Bitmaps released through
 * SimpleBitmapReleaser.
 */
package com.velbeno.image.tools;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResizePostprocessorTest {
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    @Test
    public void aWidthAloneScalesTheBitmapKeepingItsShape() {
        PlatformBitmapFactory factory = new PlatformBitmapFactory() {
            @Override
            public CloseableReference<Bitmap> createBitmapInternal(int width, int height, Bitmap.Config config) {
                return CloseableReference.of(Bitmap.createBitmap(width, height, config), SimpleBitmapReleaser.getInstance());
            }
        };
        int[] colors = new int[400 * 300];
        for (int i = 0; i < colors.length; i++) {
            // i % 400 is the column, so columns 0 to 199 are red and 200 to 399 blue.
            colors[i] = i % 400 < 200 ? Color.RED : Color.BLUE;
        }
        CloseableReference<Bitmap> result = new ResizePostprocessor(200, 0, ResizePostprocessor.ResizeType.USE_MIN_RATIO)
                .process(Bitmap.createBitmap(colors, 400, 300, Bitmap.Config.ARGB_8888), factory);

        // Ratio 200/400 = 0.5, so height 300 × 0.5 = 150; pixel x 150 comes from source x 300,
        // which is blue.
        assertEquals(200, result.get().getWidth());
        assertEquals(150, result.get().getHeight());
        assertEquals(Color.BLUE, result.get().getPixel(150, 75));
    }
}
