// Stand-in for the camera SDK's GL preview view (not in the first commit; renderers are not rebuilt): a SurfaceView that draws nothing.
package com.kwai.camerasdk.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

import com.kwai.camerasdk.models.DisplayLayout;

public class VideoSurfaceView extends SurfaceView implements CameraRenderer {

    private DisplayLayout displayLayout = DisplayLayout.FIX_WIDTH_HEIGHT;

    public VideoSurfaceView(Context context) {
        super(context);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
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
