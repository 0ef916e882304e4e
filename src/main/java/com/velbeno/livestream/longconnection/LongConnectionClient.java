/*
 * Holds the parameters of one live-room connection, set through chainable methods that each return
 * this. LongConnection reads the package-private fields directly. run sends liveStreamId,
 * accessToken, count and state in CS_ENTER_ROOM. open connects to the server held in
 * serverUriInfo.
 */
package com.velbeno.livestream.longconnection;

/**
 * The parameters of one long connection to a live room: who enters which room, from where, and
 * the server ("host:port") to connect to.
 */
public class LongConnectionClient {

    String liveStreamId;
    String deviceId;
    String accessToken;
    boolean isPrivate;
    String appVersion;
    String userId;
    double latitude;
    double longitude;
    String roomId;
    long lastSequence;
    int networkType;
    boolean replay;
    /**
     * Sent as reconnectCount in the enter-room frame.
     */
    int count;
    /**
     * Sent as lastErrorCode in the enter-room frame.
     */
    int state;
    String sessionId;
    private ConnectionState serverUriInfo;

    public LongConnectionClient liveStreamId(String liveStreamId) {
        this.liveStreamId = liveStreamId;
        return this;
    }

    public LongConnectionClient deviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public LongConnectionClient accessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public LongConnectionClient setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
        return this;
    }

    public LongConnectionClient appVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public LongConnectionClient userId(String userId) {
        this.userId = userId;
        return this;
    }

    public LongConnectionClient latitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public LongConnectionClient longitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public LongConnectionClient roomId(String roomId) {
        this.roomId = roomId;
        return this;
    }

    public LongConnectionClient lastSequence0(long lastSequence) {
        this.lastSequence = lastSequence;
        return this;
    }

    public LongConnectionClient networkType(int networkType) {
        this.networkType = networkType;
        return this;
    }

    public LongConnectionClient replay(boolean replay) {
        this.replay = replay;
        return this;
    }

    public LongConnectionClient count(int count) {
        this.count = count;
        return this;
    }

    public LongConnectionClient state(int state) {
        this.state = state;
        return this;
    }

    public LongConnectionClient sessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    /**
     * Without this, or with a null server string, open fails with "no live server".
     */
    public LongConnectionClient setServerUriInfo(ConnectionState serverUriInfo) {
        this.serverUriInfo = serverUriInfo;
        return this;
    }

    public ConnectionState getServerUriInfo() {
        return serverUriInfo;
    }

    @Override
    public String toString() {
        // Shows only the room id, server and count; the access token and user details are left
        // out.
        return "LongConnectionClient{liveStreamId=" + liveStreamId + ", server="
                + (serverUriInfo != null ? serverUriInfo.getServerUri() : null) + ", count=" + count + "}";
    }

    /**
     * A server to connect to ("host:port") and the tag of how it was chosen.
     */
    public static class ConnectionState {
        private final String serverUri;
        private final String tag;

        public ConnectionState(String serverUri, String tag) {
            this.serverUri = serverUri;
            this.tag = tag;
        }

        public String getServerUri() {
            return serverUri;
        }

        public String getTag() {
            return tag;
        }
    }
}
