/*
 * Decodes an emoji image from the bundled asset new_emoji/<name>.png. It returns null when the
 * asset cannot be opened or decoded, and the stream is closed in every case.
 */
package com.valtalix.android.kinder.message.emoji;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valtalix.android.kinder.KwaiApp;
import com.velbeno.utility.Log;
import com.velbeno.utility.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;

public final class EmojiBitmapLoader {

    public static Bitmap loadEmojiBitmap(String resName, boolean isForce) {
        Bitmap bitmap = null;
        InputStream inputStream = null;

        try {
            inputStream = KwaiApp.getAppContext().getAssets().open("new_emoji/" + resName + ".png");
            // decodeStream returns null rather than throwing when the bytes are not an image.
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            Log.error("EmotionDownloadHelper", "getEmotionBitmap->" + resName, e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
        return bitmap;
    }

}
