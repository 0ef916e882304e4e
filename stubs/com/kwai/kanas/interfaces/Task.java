// Stand-in for the Kanas analytics SDK's Task event: an action with its details, session and status.
package com.kwai.kanas.interfaces;

public final class Task {

  public final String action;
  public final String details;
  public final String sessionId;
  public final int status;
  public final boolean realtime;

  private Task(Builder b) {
    action = b.action;
    details = b.details;
    sessionId = b.sessionId;
    status = b.status;
    realtime = b.realtime;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public String toString() {
    return action + " session=" + sessionId + " status=" + status + " " + details;
  }

  public static final class Builder {
    private String action;
    private String details;
    private String sessionId;
    private int status;
    private boolean realtime;

    public Builder action(String action) {
      this.action = action;
      return this;
    }

    public Builder details(String details) {
      this.details = details;
      return this;
    }

    public Builder sessionId(String sessionId) {
      this.sessionId = sessionId;
      return this;
    }

    public Builder status(int status) {
      this.status = status;
      return this;
    }

    public Builder realtime(boolean realtime) {
      this.realtime = realtime;
      return this;
    }

    public Task build() {
      return new Task(this);
    }
  }
}
