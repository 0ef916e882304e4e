/*
 * Plays a numbered PNG sequence as the background of an ImageView. Each new index from the base
 * class's time-driven draw is decoded on a private HandlerThread and then posted back to the
 * view's thread, with mLastBitmap carrying the result between the two threads. The constructor
 * validates the config and starts that thread, and release recycles bitmaps and stops it.
 */
package com.valtalix.android.kinder.camera.manager.lifecycle.sticker;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.ImageView;

import com.valtalix.android.kinder.camera.exception.AssertException;
import com.valtalix.android.kinder.camera.model.FrameListEffectConfig;
import com.valtalix.android.kinder.camera.model.StickerPositionConfig;
import com.valtalix.android.kinder.camera.util.Assertions;
import com.valtalix.android.kinder.camera.widget.bitmap.BitmapDecoder;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class FrameListRenderItem extends RenderItem<FrameListEffectConfig, ImageView> {

    private static final String TAG = "FrameListRenderItem";

    private String mRenderPicturePath;

    private String mRenderPictureName;

    private Map<String, Bitmap> mBitmaps = new HashMap<>();

    private Bitmap mLastBitmap;

    private HandlerThread mHandlerThread;

    private Handler mHandler;

    /**
     * Frame rate and frame count are checked against zero, and the image directory is checked
     * against the frame count. The loader thread is started only after these checks, so a check
     * that throws leaves no thread running.
     */
    public FrameListRenderItem(String dirPath, FrameListEffectConfig config, ImageView imageView, StickerPositionConfig stickerPositionConfig) throws AssertException {
        super(dirPath, config, imageView, stickerPositionConfig);
        mFPS = config.getFps();
        Assertions.assertNotSame(mFPS, 0);

        mFrameCount = config.getImageCount();
        Assertions.assertNotSame(mFrameCount, 0);

        mRenderPicturePath = mDirPath + "/" + config.getImageDir();
        Assertions.assertDirHasFiles(mRenderPicturePath, mFrameCount);

        mRenderPictureName = config.getImageDir();
        Assertions.assertNotEmpty(mRenderPictureName);

        mStartTime = config.getStartTime();
        mCompleteIndex = config.getCompleteIndex();

        mHandlerThread = new HandlerThread("load bitmap");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }


    @Override
    public boolean preLoadResource() {
        return true;
    }

    @Override
    public void init() {
        // Frames are drawn as the background, so any foreground image is cleared first.
        mRenderView.setImageResource(0);
        super.init();
    }


    @Override
    public void draw(int index) {
        if (index < mFrameCount) {
            // The file name is the directory name plus a three-digit zero-padded index. For
            // example, index 7 with directory "snow" gives snow/snow_007.png, which is decoded
            // toward mRenderWidth by mRenderHeight.
            mHandler.post(() -> {
                mLastBitmap = BitmapDecoder.decodeSampledBitmap(
                        String.format(mRenderPicturePath + "/" + mRenderPictureName + "_%03d.png", index),
                        mRenderWidth,
                        mRenderHeight);
                mRenderView.post(() -> {
                    // The bitmap may be null after a failed decode, or already recycled by release
                    // before this runs on the view's thread.
                    if (mLastBitmap != null && !mLastBitmap.isRecycled()) {
                        mRenderView.setBackground(new BitmapDrawable(mLastBitmap));
                    }
                });
            });
        } else {
            // Past the last frame the background is cleared rather than held on the final image.
            mRenderView.setBackgroundResource(0);
        }
    }

    @Override
    protected int calculatePictureIndex(long now, long completeTotalTime) {
        // A start of -1 makes the sequence end at completeTotalTime. For example, 50 frames at 25
        // fps last 2000 ms, so a completeTotalTime of 5000 gives a start of 3.0 s, and now = 3500
        // gives (3500 - 3000) / 1000 * 25 = 12.5, truncated to frame 12.
        double startTime = mStartTime;
        //表示最后一帧播放结束
        if (startTime == -1) {
            //计算开始播:(完成时间 - 播放总时长) / 1000
            startTime = ((completeTotalTime - mFrameCount * 1000.0f / mFPS) / 1000.0f);
        }
        double frame = (now - startTime * 1000) / 1000 * mFPS;
        return (int) frame;
    }

    @Override
    public void release() {
        synchronized (mBitmaps) {
            Collection<Bitmap> bitmaps = mBitmaps.values();
            for (Bitmap bitmap : bitmaps) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            mBitmaps.clear();
        }
        // The background is cleared before mLastBitmap is recycled, so the view stops referencing
        // it first.
        mRenderView.setBackgroundResource(0);

        if (mLastBitmap != null && !mLastBitmap.isRecycled()) {
            mLastBitmap.recycle();
            mLastBitmap = null;
        }

        if (mHandlerThread != null) {
            mHandlerThread.quitSafely();
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onShowEnd() {
        super.onShowEnd();
        mRenderView.setBackgroundResource(0);
    }
}
