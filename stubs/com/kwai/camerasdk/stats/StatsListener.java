// SKELETON
package com.kwai.camerasdk.stats;

public interface StatsListener {
}
