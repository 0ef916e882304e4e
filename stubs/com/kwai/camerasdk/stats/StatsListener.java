// Stand-in for the camera SDK's stats listener (not in the first commit): receives debug text and session stats.
package com.kwai.camerasdk.stats;

import com.kwai.camerasdk.models.SessionSegmentStats;

public interface StatsListener {
    void onDebugInfo(String debugInfo);

    void onSessionSegmentStats(SessionSegmentStats stats);

    void onReportJsonStats(String json);
}
