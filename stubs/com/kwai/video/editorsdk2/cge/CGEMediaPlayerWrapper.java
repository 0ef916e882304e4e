// Stand-in for the editor SDK's CGE media player (not in the first commit; renderers are not rebuilt): keeps its file.
package com.kwai.video.editorsdk2.cge;

import org.wysaid.nativePort.CGEMediaPlayerInterface;

public class CGEMediaPlayerWrapper implements CGEMediaPlayerInterface {

    private final String filePath;

    public CGEMediaPlayerWrapper(String filePath) {
        this.filePath = filePath;
    }
}
