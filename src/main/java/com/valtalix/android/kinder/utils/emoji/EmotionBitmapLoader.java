/*
 * Decodes an emoji PNG from the app assets at new_emoji/<emotionName>.png and returns it. It
 * returns null when the asset cannot be opened (the IOException is logged), and the stream is
 * closed in finally on every path.
 */
package com.valtalix.android.kinder.utils.emoji;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valtalix.android.kinder.KwaiApp;
import com.velbeno.utility.Log;
import com.velbeno.utility.io.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

public final class EmotionBitmapLoader {

    public static Bitmap loadEmotionBitmap(String emotionName, boolean isAnimate) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            inputStream = KwaiApp.getAppContext().getAssets().open("new_emoji/" + emotionName + ".png");
            // BitmapFactory.decodeStream returns null for data it cannot decode, so callers must
            // handle null here too.
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            Log.error("EmotionDownloadHelper", "getEmotionBitmap->" + emotionName, e);
        } finally {
            StreamUtils.closeQuietly(inputStream);
        }
        return bitmap;
    }

}
