package com.velbeno.image;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

/**
 * Callbacks for one image load. ImageHelper posts every call to the main thread.
 */
public interface ImageListener {

    /**
     * drawable加载的进度
     *
     * @param progress 0f - 1f
     */
    void onProgress(float progress);

    /**
     * 加载完成时调用
     *
     * @param drawable null或是图片drawable
     */
    void onDrawableReady(@Nullable Drawable drawable);
}
