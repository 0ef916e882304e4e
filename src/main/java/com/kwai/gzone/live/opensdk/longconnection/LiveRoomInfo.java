/*
 * Read-only description of a live room, which the dispatcher turns into connect parameters and
 * uses to choose its connector.
 */
package com.kwai.gzone.live.opensdk.longconnection;

import com.kwai.gzone.live.opensdk.model.Race;

import java.util.List;

public interface LiveRoomInfo {
  String getLiveStreamId();

  boolean isAnchor();

  boolean isPrivate();

  String getUserId();

  String getSessionId();

  boolean isReplay();

  String getRoomId();

  List<String> getSessionTags();

  Race getRace();
}
