// Stand-in for the editor SDK's face smoothing factory (not in the first commit; renderers are not rebuilt).
package com.kwai.video.editorsdk2.facesmooth;

public class FaceSmoothFactory {

    public static FaceSmooth create() {
        return new FaceSmooth();
    }
}
