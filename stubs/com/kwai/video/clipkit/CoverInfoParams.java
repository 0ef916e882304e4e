// Stand-in for the clip kit's cover parameters (not in the first commit): where to write the cover and at what time.
package com.kwai.video.clipkit;

public class CoverInfoParams {

    public final String coverPath;
    /** Position of the cover frame, in seconds. */
    public final double time;

    public CoverInfoParams(String coverPath, double time) {
        this.coverPath = coverPath;
        this.time = time;
    }
}
