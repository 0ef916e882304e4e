// Stand-in for android-gpuimage-plus's media player interface (not served here; renderers are not rebuilt).
package org.wysaid.nativePort;

public interface CGEMediaPlayerInterface {
}
