// Stand-in for the file-upload SDK's token answer: the token and the servers ("host:port") that take it.
package com.ks.ksapi;

import java.util.List;

public class RickonTokenResponse {
    public String mToken;
    public List<String> mServers;
    public int mFragIndex;
}
