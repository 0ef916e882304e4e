/*
 * String tags naming the kind of upload: a regular log batch, a heartbeat or startup.
 */
package com.kwai.kanas.upload;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface UploadType {
  String UPLOAD_LOG = "uploadLog";
  String HEARTBEAT = "heartbeat";
  String STARTUP = "startup";
}
