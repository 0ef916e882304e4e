/*
 * The values are set once and only read. connect's onAction passes them back into connect,
 * replacing the user id, service token and ssecurity while keeping the old sid.
 */
package com.kwai.imsdk;

/**
 * Fresh login credentials that the app hands back through ActionCallback.onAction after the
 * server refused the old service token.
 */
public class Action {
    private final String ssecurity;
    private final String serviceToken;
    private final String userId;

    public Action(String ssecurity, String serviceToken, String userId) {
        this.ssecurity = ssecurity;
        this.serviceToken = serviceToken;
        this.userId = userId;
    }

    public String getSSecurity() {
        return ssecurity;
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public String getUserId() {
        return userId;
    }
}
