/*
 * Exercises the API client end to end against a mock server. serve saves a token, calls
 * LoginTest.onWifi and scripts the server. passToken logins always answer with new tokens, and
 * feed detail requests take the scripted replies in order; each of these is recorded in requests.
 * fetchCard runs getSingleCard through ResultUnwrapper and collects whichever comes out, the item
 * or the error. One test checks that result 5 leads to a token refresh and a retry; the other
 * checks that result 7 comes out as a KwaiException without a retry.
 */
package com.valtalix.android.kinder.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.allarex.retrofit.model.KwaiException;
import com.allarex.retrofit.rx.ResultUnwrapper;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.TestApiServer;
import com.valtalix.android.kinder.account.TokenInfo;
import com.valtalix.android.kinder.login.LoginTest;
import com.valtalix.android.kinder.model.FeedItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The API request pipeline: common parameters and cookies, token refresh on expiry, error unwrapping. */
@RunWith(RobolectricTestRunner.class)
public class RequestPipelineTest {
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    /**
     * Holds only passToken and feed detail requests, in arrival order. JUnit makes a new instance
     * per test, so each test starts with an empty list.
     */
    private final List<RecordedRequest> requests = new ArrayList<>();

    /**
     * The saved token is user 42 with st-old and pass-1, which the assertions then look for in the
     * requests. The replies are copied into a mutable list so remove(0) hands them out in order; a
     * feed request beyond the scripted ones throws inside the dispatcher.
     */
    private MockWebServer serve(String... cardReplies) throws Exception {
        TokenInfo token = new TokenInfo();
        token.userId = "42";
        token.token = "st-old";
        token.passToken = "pass-1";
        KwaiApp.ME.saveToken(token);
        LoginTest.onWifi();
        List<String> replies = new ArrayList<>(java.util.Arrays.asList(cardReplies));
        return TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/pass/kinder/login/passToken")) {
                    requests.add(request);
                    // The login reply carries pass-2 and st-new; st-new is the token the retried
                    // request and the saved state must show.
                    return new MockResponse().setBody("{\"result\":1,\"userId\":\"42\",\"passToken\":\"pass-2\",\"kinder.api_st\":\"st-new\"}");
                } else if (path.startsWith("/kinder-server/api/v1/feed/detail")) {
                    requests.add(request);
                    return new MockResponse().setBody(replies.remove(0));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    /**
     * Success and error both land in out, so a test can cast the first element to whichever type
     * it expects. The poll gives up after 60 × 50 ms, about 3 s.
     */
    private static List<Object> fetchCard() throws InterruptedException {
        List<Object> out = new ArrayList<>();
        KwaiApp.getKinderService().getSingleCard("42", false).map(new ResultUnwrapper<FeedItem>())
                .subscribe(out::add, out::add);
        for (int i = 0; i < 60 && out.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return out;
    }

    @Test
    public void expiredTokenIsRefreshedAndTheRequestRetried() throws Exception {
        // Expected trace: the feed request with st-old gets result 5, the passToken login sends
        // pass-1 and gets st-new, and the feed request retried with st-new gets Ann. That is three
        // requests in total.
        MockWebServer server = serve("{\"result\":5,\"error_msg\":\"token expired\"}",
                "{\"result\":0,\"userInfo\":{\"id\":\"42\",\"nickName\":\"Ann\"}}");
        try {
            List<Object> out = fetchCard();

            assertEquals("Ann", ((FeedItem) out.get(0)).userInfo.name);
            assertEquals(3, requests.size());
            assertTrue(requests.get(0).getPath(), requests.get(0).getPath().contains("kinder.api_st=st-old"));
            assertTrue(requests.get(0).getPath(), requests.get(0).getPath().contains("__clientSign="));
            assertTrue(requests.get(1).getHeader("Cookie"), requests.get(1).getHeader("Cookie").contains("passToken=pass-1"));
            assertTrue(requests.get(2).getPath(), requests.get(2).getPath().contains("kinder.api_st=st-new"));
            assertEquals("st-new", KwaiApp.ME.getToken());
        } finally {
            server.shutdown();
            // Logging out in finally clears the saved token for the next test.
            KwaiApp.ME.logout("test");
        }
    }

    @Test
    public void serverErrorArrivesAsKwaiExceptionWithoutRetry() throws Exception {
        // Only one reply is scripted, so any retry would fail inside the dispatcher; the test also
        // expects exactly one recorded request and an unchanged token.
        MockWebServer server = serve("{\"result\":7,\"error_msg\":\"no such user\"}");
        try {
            List<Object> out = fetchCard();

            KwaiException error = (KwaiException) out.get(0);
            assertEquals(7, error.getErrorCode());
            assertEquals("no such user", error.getErrorMessage());
            assertEquals(1, requests.size());
            assertEquals("st-old", KwaiApp.ME.getToken());
        } finally {
            server.shutdown();
            KwaiApp.ME.logout("test");
        }
    }
}
