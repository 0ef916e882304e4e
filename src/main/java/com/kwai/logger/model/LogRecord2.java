/*
 * Immutable generic log record pairing a payload with level, tag, description, creation time and
 * sequence number; only the payload, level and tag have getters.
 */
package com.kwai.logger.model;

public class LogRecord2<T> {
  private final int level;
  private final String tag;
  private final String description;
  private final long createdAt;
  private final long sequence;
  private final T payload;

  public LogRecord2(T payload, int level, String tag, String description, long createdAt, long sequence) {
    this.payload = payload;
    this.level = level;
    this.tag = tag;
    this.description = description;
    this.createdAt = createdAt;
    this.sequence = sequence;
  }

  public T getPayload() {
    return payload;
  }

  public int getLevel() {
    return level;
  }

  public String getTag() {
    return tag;
  }
}
