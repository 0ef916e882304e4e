// Stand-in for the long-connection client's push token (outside library): a push channel's type and token.
package com.kwai.chat.kwailink.data;

public class PushToken {
    private final int type;
    private final String token;

    public PushToken(int type, String token) {
        this.type = type;
        this.token = token;
    }

    public int getType() {
        return type;
    }

    public String getToken() {
        return token;
    }
}
