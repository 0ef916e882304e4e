// Stand-in for the long-connection client's result codes (outside library).
package com.kwai.chat.kwailink.client;

public class LinkResultCode {
    public static final int SUCCESS = 0;
    public static final int TIMEOUT = -1001;
    public static final int NOT_CONNECTED = -1002;
    public static final int SERVICE_UNAVAILABLE = -1003;
    public static final int CANCELED = -1004;

    public static boolean isSuccess(int code) {
        return code == SUCCESS;
    }
}
