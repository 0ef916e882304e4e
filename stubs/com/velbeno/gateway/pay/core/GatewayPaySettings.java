// Stand-in for the payment gateway's GatewayPaySettings: the gateway host, the session id and the app's params.
package com.velbeno.gateway.pay.core;

public final class GatewayPaySettings {

  public final String host;
  public final String sid;
  public final GatewayPayInitParams initParams;

  private GatewayPaySettings(Builder b) {
    host = b.host;
    sid = b.sid;
    initParams = b.initParams;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static final class Builder {
    private String host;
    private String sid;
    private GatewayPayInitParams initParams;

    public Builder setHost(String host) {
      this.host = host;
      return this;
    }

    public Builder setSid(String sid) {
      this.sid = sid;
      return this;
    }

    public Builder setInitParams(GatewayPayInitParams initParams) {
      this.initParams = initParams;
      return this;
    }

    public GatewayPaySettings build() {
      return new GatewayPaySettings(this);
    }
  }
}
