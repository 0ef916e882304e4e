/*
 * A light record of one message's ids, times, type, status, content, extra data and flags. Two
 * instances are equal when their conversation ids match, whatever their other fields hold.
 */
package com.valtalix.android.kinder.message.model;

import com.velbeno.utility.StringUtils;

public class MessageMeta {

  public long seqId;
  public long timestamp;
  public long expireTime;
  public String conversationId;
  public int msgType;
  public int status;
  public String content;
  public String extra;
  public int flags;


  public MessageMeta(long seqId, String conversationId, long timestamp, long expireTime, int msgType) {
    this.seqId = seqId;
    this.conversationId = conversationId;
    this.timestamp = timestamp;
    this.expireTime = expireTime;
    this.msgType = msgType;
  }

  /**
   * Copies type, status, flags, conversation id, extra and content only; seqId, timestamp and
   * expireTime stay 0 in the copy.
   */
  public MessageMeta(MessageMeta meta) {
    this.msgType = meta.msgType;
    this.status = meta.status;
    this.flags = meta.flags;
    this.conversationId = meta.conversationId;
    this.extra = meta.extra;
    this.content = meta.content;
  }

  @Override
  public boolean equals(Object o) {
    if (o == null || !(o instanceof MessageMeta)) {
      return false;
    }
    MessageMeta message = (MessageMeta) o;

    // Only the conversation id is compared, so two messages with different seqIds in one
    // conversation are equal.
    return StringUtils.isEqual((CharSequence) conversationId, (CharSequence) message.conversationId);
  }

}
