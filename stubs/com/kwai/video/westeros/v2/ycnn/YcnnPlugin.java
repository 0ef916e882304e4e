// Stand-in for the Westeros face-model plugin (not in the first commit; the engine is not rebuilt).
package com.kwai.video.westeros.v2.ycnn;

public class YcnnPlugin {

    public void release() {
    }
}
