/*
 * Message holding only a summary string: the constructor decodes SummaryContent when bytes are
 * present, and getText and getSummary both return that summary, or "" if there is none.
 */
package com.kwai.imsdk.msg;

import com.kuaishou.proto.im.message.SummaryContent;
import com.kwai.chat.components.log.MyLog;
import com.kwai.imsdk.internal.data.KwaiMessageBase;

public class SummaryMsg extends ChatMessage {

  private SummaryContent content;

  public SummaryMsg(KwaiMessageBase messageBase) {
    super(messageBase);
    // Decoding here, rather than waiting for a later handleContent call, makes the text available
    // right after construction.
    if (messageBase.getContentBytes() != null) {
      handleContent(messageBase.getContentBytes());
    }
  }

  @Override
  public String getText() {
    return getSummary();
  }

  @Override
  public String getSummary() {
    return content != null ? content.summary : "";
  }

  @Override
  public void handleContent(byte[] content) {
    try {
      this.content = SummaryContent.parseFrom(content);
    } catch (Exception e) {
      MyLog.error(e);
    }
  }
}
