/*
 * Base for a timed sticker layer bound to one View, with a frame rate, frame count and start time
 * set by subclasses. Callers preload, then call init, then drive it with draw(now,
 * completeTotalTime). The subclass maps that time to a frame index and renders one index, while
 * this class shows or hides the view and skips redrawing an unchanged index. onShowBegin and
 * onShowEnd bracket a showing.
 */
package com.valtalix.android.kinder.camera.manager.lifecycle.sticker;

import android.support.annotation.CallSuper;
import android.support.annotation.WorkerThread;
import android.view.View;

import com.valtalix.android.kinder.camera.exception.AssertException;
import com.valtalix.android.kinder.camera.model.StickerPositionConfig;

public abstract class RenderItem<T, E extends View> {

    protected T mConfig;

    protected boolean mInit;

    protected double mFPS;

    protected int mFrameCount;

    protected int mCompleteIndex;

    /**
     * Start time in seconds; -1 tells subclasses to derive it so the last frame ends at
     * completeTotalTime.
     */
    protected double mStartTime;

    protected String mDirPath;

    protected String mId;

    protected E mRenderView;

    protected StickerPositionConfig mStickerPositionConfig;

    protected int mDrawIndex;

    protected int mRenderWidth;

    protected int mRenderHeight;

    public RenderItem(String dirPath, T config, E renderView, StickerPositionConfig stickerPositionConfig) throws AssertException {
        this.mConfig = config;
        this.mDirPath = dirPath;
        this.mRenderView = renderView;
        this.mStickerPositionConfig = stickerPositionConfig;

        // Render size is half the configured sticker size, truncated. For example, a size of {401,
        // 300} gives 200 by 150.
        mRenderWidth = (int) (stickerPositionConfig.getSize()[0] / 2.0f);
        mRenderHeight = (int) (stickerPositionConfig.getSize()[1] / 2.0f);
    }

    /**
     * 根据时间计算帧序号, 序号为负时隐藏视图, 序号变化时重新绘制
     */
    public final void draw(long now, long completeTotalTime) {
        int index = calculatePictureIndex(now, completeTotalTime);
        if (index >= 0) {
            if (!mRenderView.isShown()) {
                mRenderView.setVisibility(View.VISIBLE);
            }
            // mDrawIndex starts at 0, so frame 0 is drawn by onShowBegin rather than here. After
            // that, each index renders once until it changes, so ticks giving 12, 12, 13 call
            // draw(int) only for 12 and 13.
            if (mDrawIndex != index) {
                draw(index);
                mDrawIndex = index;
            }
        } else {
            if (mRenderView.isShown()) {
                mRenderView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 预加载 必须在子线程中进行
     */
    @WorkerThread
    public abstract boolean preLoadResource();

    @CallSuper
    public void init() {
        mInit = true;
    }

    @CallSuper
    public void onShowBegin() {
        mRenderView.setVisibility(View.VISIBLE);
        // Frame 0 is drawn directly and recorded, so the first tick that also yields 0 does not
        // redraw it.
        draw(0);
        mDrawIndex = 0;
    }

    @CallSuper
    public void onShowEnd() {
        mRenderView.setVisibility(View.INVISIBLE);
    }

    public abstract void draw(int index);

    public abstract void release();

    public final double fps() {
        return mFPS;
    }

    public final int frameCount() {
        return mFrameCount;
    }

    protected abstract int calculatePictureIndex(long now, long completeTotalTime);

    public final View renderView() {
        return mRenderView;
    }

    public final boolean isInit() {
        return mInit;
    }

    public final StickerPositionConfig positionConfig() {
        return mStickerPositionConfig;
    }
}
