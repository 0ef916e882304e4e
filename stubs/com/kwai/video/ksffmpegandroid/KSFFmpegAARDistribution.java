// Stand-in for the FFmpeg library distribution (not in the first commit): loads the FFmpeg library through the caller's loader.
package com.kwai.video.ksffmpegandroid;

public class KSFFmpegAARDistribution {

    private static final String FFMPEG_LIBRARY = "ffmpeg";

    /** Loads one native library by name. */
    public interface SoLoader {
        void loadLibrary(String libraryName);
    }

    /** Loads FFmpeg built for this ABI at {@code fullVersionName}. */
    public static void checkAbiAndLoadFFmpeg(String fullVersionName, SoLoader loader) {
        loader.loadLibrary(FFMPEG_LIBRARY);
    }

    /** Loads FFmpeg at {@code versionName} (empty for any). */
    public static void checkVersionAndLoadFFmpeg(String versionName, SoLoader loader) {
        loader.loadLibrary(FFMPEG_LIBRARY);
    }
}
