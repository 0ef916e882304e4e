/*
 * Base class for packet handlers: setPacket stores the packet and its sub-business id as clientId,
 * which process then uses to reach per-client managers.
 */
package com.kwai.imsdk.internal.readmsg;

import android.support.annotation.RestrictTo;

import com.kwai.chat.kwailink.data.Packet;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class PacketProcessor {
  Packet packet;
  protected int targetType;
  protected String clientId;

  public abstract void process();

  public PacketProcessor setPacket(Packet packet) {
    this.packet = packet;
    // setPacket must be called before process, since every subclass reads packet and clientId
    // there.
    this.clientId = packet.getSubBiz();
    return this;
  }
}
