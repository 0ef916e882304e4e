/*
 * Holds the status strings and flags for one refresh of the inner status page, filled elsewhere
 * and read by HodorInnerStatusViewModel.render.
 */
package com.kwai.hodor.debuginfo.model;

public class HodorDebugInfo {
  public boolean queuePaused;

  /**
   * 队列状态
   */
  public String queueStatus;

  /**
   * 目录管理者状态
   */
  public String dirManagerMediaStatus;

  @Deprecated
  public String hodorStatus;

  /**
   * 线路管理者状态
   */
  public String trafficCoordinatorStatus;

  /**
   * When true, render paints the traffic coordinator text in the failure color.
   */
  public boolean trafficCoordinatorToPausePreload;

  /**
   * 网络流量状态
   */
  public String networkMonitorStatus;
}
