/*
 * Binds a MockWebServer, answered by the test's dispatcher, to the host and port parsed from the
 * ApiHost.PROPERTY system property; the caller owns the returned server and must shut it down.
 */
package com.valtalix.android.kinder;

import com.valtalix.android.kinder.retrofit.ApiHost;

import java.io.IOException;
import java.net.InetAddress;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The API server a test plays: a MockWebServer on the host and port of the kinder.api.host
 * setting (surefire's), where every API base URL of the app points. Shut it down after the test.
 */
public final class TestApiServer {
    private TestApiServer() {
    }

    public static MockWebServer start(Dispatcher dispatcher) throws IOException {
        HttpUrl host = HttpUrl.get(System.getProperty(ApiHost.PROPERTY));
        MockWebServer server = new MockWebServer();
        server.setDispatcher(dispatcher);
        // The port is fixed rather than ephemeral, so a server left running blocks the next test's
        // start on the same address.
        server.start(InetAddress.getByName(host.host()), host.port());
        return server;
    }
}
