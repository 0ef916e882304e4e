// SKELETON
package com.kwai.camerasdk.stats;

public class StatsHolder {
}
