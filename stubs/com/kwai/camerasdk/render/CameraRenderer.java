// Stand-in for the camera SDK's render target (not in the first commit; renderers are not rebuilt): the view frames would be drawn on.
package com.kwai.camerasdk.render;

import android.view.View;

import com.kwai.camerasdk.models.DisplayLayout;

public interface CameraRenderer {
    View getView();

    DisplayLayout getDisplayLayout();

    void setDisplayLayout(DisplayLayout displayLayout);

    /** Called before a picture is taken from the preview. */
    void beforeCapture();

    /** Called after a picture was taken from the preview. */
    void afterCapture();

    /** Releases the view's drawing resources. */
    void release();
}
