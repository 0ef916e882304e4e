/*
 * Writes bitmaps to files and pulls a still frame from a video; both methods print failures and
 * return instead of throwing.
 */
package com.valtalix.android.kinder.camera.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils
{
    /**
     * Compresses at quality 100, then recycles the bitmap, so callers must not draw it after a
     * successful save. If an exception occurs before recycling, the bitmap is left intact, and the
     * same File is returned whether or not the write succeeded.
     */
    public static File saveBitmap(Bitmap bitmap, File bitmapFile, Bitmap.CompressFormat format)
    {
        try
        {
            if(!bitmapFile.exists())
            {
                bitmapFile.createNewFile();
            }
            BufferedOutputStream bufo = new BufferedOutputStream(new FileOutputStream(bitmapFile));
            bitmap.compress(format, 100, bufo);
            bufo.flush();
            bufo.close();

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            System.gc();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bitmapFile;
    }

    /**
     * Returns null when the source cannot be opened or yields no frame; the retriever is released
     * in the finally block on every path.
     */
    public static Bitmap extractVideoFrame(String videoFile) {
        Bitmap result = null;

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(videoFile);
            result = mmr.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }catch (RuntimeException e2){
            e2.printStackTrace();
        } finally {
            try{
                mmr.release();
            }catch(Exception e){
                e.printStackTrace();
            }

        }
        return result;
    }
}
