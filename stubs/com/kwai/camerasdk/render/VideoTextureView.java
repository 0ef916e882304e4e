// Stand-in for the camera SDK's texture preview view (not in the first commit; renderers are not rebuilt): a TextureView that draws nothing.
package com.kwai.camerasdk.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import com.kwai.camerasdk.models.DisplayLayout;

public class VideoTextureView extends TextureView implements CameraRenderer {

    private DisplayLayout displayLayout = DisplayLayout.FIX_WIDTH_HEIGHT;

    public VideoTextureView(Context context) {
        super(context);
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public DisplayLayout getDisplayLayout() {
        return displayLayout;
    }

    @Override
    public void setDisplayLayout(DisplayLayout displayLayout) {
        this.displayLayout = displayLayout;
    }

    @Override
    public void beforeCapture() {
    }

    @Override
    public void afterCapture() {
    }

    /** Releases the view's drawing resources; there are none here. */
    @Override
    public void release() {
    }
}
