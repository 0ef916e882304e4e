/*
 * Shared image constants and helpers. loadImageToBitmap decodes a bitmap from an asset or a file
 * path, downscaling by a power of two to fit maxSize. loadImageToRGBA copies that bitmap's pixels
 * into a direct buffer inside a KSImage. The nested value types carry images, rectangles and
 * points between the Java API and native code.
 */
package com.kwai.kscnnrenderlib;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;

public class YCNNComm
{
    public static final int KSY_COLOR_BGRA = 0;
    public static final int KSY_COLOR_RGBA = 1;
    public static final int KSY_COLOR_NV12 = 2;
    public static final int KSY_COLOR_NV21 = 3;
    public static final int KSY_COLOR_YUV420P = 4;
    public static final int KSY_COLOR_Y = 5;
    public static final int KSY_COLOR_YUVA444 = 6;

    public static String YCNNGetMainVersion()
    {
        return "2.0.2";
    }

    /**
     * Decodes in two passes. With a positive maxSize, the first pass reads only the bounds to
     * choose a sample size; the second pass decodes the pixels. It returns null when an asset
     * cannot be opened or the file does not exist.
     */
    public static Bitmap loadImageToBitmap(AssetManager assetManager,
                                           String filename_or_asset, int maxSize, boolean isFromAsset)
    {
        InputStream inputStream = null;
        Bitmap bitmap = null;

        int sampleSize = 1;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();

        // A maxSize of zero or less skips sizing, so sampleSize stays 1 and the image decodes at
        // full size.
        if(maxSize > 0)//just get width and height for size
        {
            bitmapOptions.inJustDecodeBounds = true;
            if(isFromAsset)
            {
                try
                {
                    inputStream = assetManager.open(filename_or_asset);
                    BitmapFactory.decodeStream(inputStream,null, bitmapOptions);
                } catch (IOException e) {
                    e.printStackTrace();
                    return bitmap;
                }
            }
            else
            {
                File file = new File(filename_or_asset);
                if(file.exists())
                {
                    BitmapFactory.decodeFile(filename_or_asset, bitmapOptions);
                }
            }

            int w = bitmapOptions.outWidth;
            int h = bitmapOptions.outHeight;
            // Doubles the sample until both sides fit. For 3000x2000 with maxSize 1024: 2 gives
            // 1500, still too wide, and 4 gives 750x500, so the sample is 4.
            while(w/sampleSize > maxSize || h/sampleSize > maxSize)
                sampleSize *= 2;
        }

        // A fresh Options object drops the bounds-only flag and the out fields from the first
        // pass.
        bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = false;//now really load image
        bitmapOptions.inSampleSize = sampleSize;

        if(isFromAsset)
        {
            try
            {
                inputStream = assetManager.open(filename_or_asset);
                bitmap = BitmapFactory.decodeStream(inputStream,null, bitmapOptions);
            } catch (IOException e) {
                e.printStackTrace();
                bitmap = null;
            }
        }
        else
        {
            File file = new File(filename_or_asset);
            if(file.exists())
            {
                bitmap = BitmapFactory.decodeFile(filename_or_asset, bitmapOptions);
            }
            else
            {
                bitmap = null;
            }
        }

        return bitmap;
    }

    /**
     * Returns 1 on success and 0 when no bitmap was decoded, leaving image unchanged in that case.
     */
    public static int  loadImageToRGBA(AssetManager assetManager, String filename_or_asset,
                                       int maxSize, boolean isFromAsset, KSImage image)
    {
        Bitmap bitmap = loadImageToBitmap(assetManager, filename_or_asset, maxSize, isFromAsset);
        if(bitmap == null)
            return 0;

        // The buffer is sized to the bitmap's byte count, so it holds every pixel row.
        ByteBuffer buffer = ByteBuffer.allocateDirect(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);

        image.buffer = buffer;
        image.width = bitmap.getWidth();
        image.height = bitmap.getHeight();
        image.channel = 4;

        return 1;
    }


    /**
     * Image data as exchanged with native code; range marks a sub-rectangle, as addKSImage sets it
     * to the offset and size.
     */
    public static class KSImage
    {
        public int width = 0;
        public int height = 0;
        public int channel = 0;         //1: single, 3: rgb, 4: rgba
        public ByteBuffer buffer = null;

        public KSRect range = new KSRect();

        /**
         * Null or empty input is ignored and keeps the previous buffer. Otherwise the bytes are
         * copied from position 0, the source is rewound, and the copy is flipped ready to read.
         */
        public void setData(ByteBuffer buffer_img)
        {
            if (buffer_img == null || buffer_img.capacity() < 1) return;
            buffer = ByteBuffer.allocateDirect(buffer_img.capacity());
            buffer_img.rewind();//copy from the beginning
            buffer.put(buffer_img);
            buffer_img.rewind();
            buffer.flip();
        }
    }

    public static class KSRect implements Serializable
    {
        public int left = 0; //x
        public int top = 0;  //y
        public int width = 0;//width
        public int height = 0;//height
    }

    public static class KSRectf implements Serializable
    {
        public float left = 0.0f; //x
        public float top = 0.0f;  //y
        public float width = 0.0f;//width
        public float height = 0.0f;//height
    }

    public static class KSVec2f implements Serializable
    {
        public float x = 0;
        public float y = 0;
    }

    public static class KSPtInfo implements Serializable
    {
        public float xPos = 0;
        public float yPos = 0;
        public float zPos = 0;
        public int valid = 0;
    }
}
