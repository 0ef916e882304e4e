// Stand-in for the editor SDK's face smoothing filter (not in the first commit; renderers are not rebuilt).
package com.kwai.video.editorsdk2.facesmooth;

public class FaceSmooth {
}
