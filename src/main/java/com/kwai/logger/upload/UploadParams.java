/*
 * A plain mutable holder of strings that describe one log upload. The fields are public and
 * nothing checks them, so any of them may be null until a caller sets it.
 */
package com.kwai.logger.upload;

/**
 * Who uploads which logs for which task: the app, device and account, the task, and the log
 * folder to pack.
 */
public class UploadParams {
  public String bizId;
  public String processName;
  public String appVersion;
  public String deviceId;
  public String sessionToken;
  public String accountId;
  public String brand;
  public String model;
  public String romName;
  public String taskId;
  public String extraInfo;
  public String logDir;
}
