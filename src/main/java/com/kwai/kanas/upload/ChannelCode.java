/*
 * Integer codes stamped into each uploaded event to mark the channel it came from.
 */
package com.kwai.kanas.upload;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ChannelCode {
  int NONE = 0;
  int REAL_TIME = 1;
  int HIGH_FREQ = 2;
  int NORMAL = 3;
}
