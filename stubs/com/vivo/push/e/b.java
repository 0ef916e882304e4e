// Stand-in for the Vivo push SDK's obfuscated notification message: its id and its content.
package com.vivo.push.e;

import java.io.Serializable;

public class b implements Serializable {

  private final long msgId;
  private final String content;

  public b(long msgId, String content) {
    this.msgId = msgId;
    this.content = content;
  }

  /** The message's content (the payload). */
  public String o() {
    return content;
  }

  public long q() {
    return msgId;
  }
}
