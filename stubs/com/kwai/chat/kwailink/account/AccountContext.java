// Stand-in for the long-connection client's key store (outside library): the user's service token and the session and security keys.
package com.kwai.chat.kwailink.account;

public class AccountContext {
    private static final AccountContext INSTANCE = new AccountContext();
    private volatile long userId;
    private volatile byte[] serviceToken;
    private volatile byte[] sessionKey;
    private volatile byte[] securityKey;

    public static AccountContext getInstance() {
        return INSTANCE;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public byte[] getServiceToken() {
        return serviceToken;
    }

    public void setServiceToken(byte[] serviceToken) {
        this.serviceToken = serviceToken;
    }

    public byte[] getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
    }

    public boolean hasSessionKey() {
        return sessionKey != null && sessionKey.length > 0;
    }

    public byte[] getSecurityKey() {
        return securityKey;
    }

    public void setSecurityKey(byte[] securityKey) {
        this.securityKey = securityKey;
    }

    public void clear() {
        userId = 0;
        serviceToken = null;
        sessionKey = null;
        securityKey = null;
    }
}
