/*
 * Holds pending log text as a queue of string chunks plus a running character count, which the
 * owner compares with a size limit. drainTo copies the chunks through a fixed char array into a
 * Writer in full-array pieces, and the owner then clears the buffer.
 */
package com.kwai.chat.components.log;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 日志缓冲区，按块保存字符串并统计总长度
 */
class LogBuffer implements Iterable<String> {

  private ConcurrentLinkedQueue<String> chunks;
  private AtomicInteger totalLength;

  public LogBuffer() {
    this.chunks = new ConcurrentLinkedQueue<String>();
    this.totalLength = new AtomicInteger(0);
  }

  /**
   * Returns the new total length. The queue and the counter are each thread-safe, so appends from
   * several threads take no lock.
   */
  public int append(String chunk) {
    int length = chunk.length();
    chunks.add(chunk);
    return totalLength.addAndGet(length);
  }

  /**
   * 通过char缓冲区将所有日志块写入writer
   */
  public void drainTo(Writer w, char[] buff) throws IOException {
    if (w == null || buff == null || buff.length == 0) {
      return;
    }

    int max = buff.length;

    try {
      int pos = 0;
      for (Iterator<String> it = this.iterator(); it.hasNext();) {
        String chunk = it.next();
        int len = chunk.length();
        int offset = 0;
        int ncpy = 0;
        // Example with an 8192-char array: a 10000-char chunk fills the array once and writes it
        // out, leaving 1808 chars at the start of the array for the next chunk or the final
        // partial write.
        while (len > 0) {
          ncpy = (max > len ? len : max);
          chunk.getChars(offset, (offset + ncpy), buff, pos);
          max = max - ncpy;
          pos += ncpy;
          len = len - ncpy;
          offset = offset + ncpy;
          if (max == 0) { // 满了，写入一次
            w.write(buff, 0, buff.length);
            pos = 0;
            max = buff.length;
          }
        }
      }

      // This writes the partly filled tail; pos is 0 when the text ended exactly on an array
      // boundary.
      if (pos > 0) {
        w.write(buff, 0, pos);
      }

      // 刷新输出流
      w.flush();
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }
  }

  public int size() {
    return totalLength.get();
  }

  public void clear() {
    chunks.clear();
    totalLength.set(0);
  }

  @Override
  public Iterator<String> iterator() {
    return chunks.iterator();
  }
}
