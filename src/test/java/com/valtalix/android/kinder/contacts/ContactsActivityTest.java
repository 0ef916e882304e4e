package com.valtalix.android.kinder.contacts;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.TestApiServer;
import com.valtalix.android.kinder.TestUser;
import com.valtalix.android.kinder.login.LoginTest;
import com.valtalix.android.kinder.moments.MomentsTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The contacts page lists the user's relations from the server. */
@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    @Test
    public void showsTheRelationList() throws Exception {
        TestUser.logIn("42", "st-1");
        List<String> asked = new ArrayList<>();
        MockWebServer server = TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                asked.add(request.getPath());
                if (request.getPath().startsWith("/kinder-server/api/v1/friend/getRelationList")) {
                    return new MockResponse().setBody("{\"result\":0,\"nextCursor\":\"-1\",\"totalCnt\":1,"
                            + "\"feedInfos\":[{\"userInfo\":{\"id\":\"5\",\"nickName\":\"Dee\"}}]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        try {
            Activity activity = Robolectric.buildActivity(ContactsActivity.class).setup().get();
            LoginTest.runFor(1500);

            assertTrue(asked.toString(), asked.stream().anyMatch(p -> p.startsWith("/kinder-server/api/v1/friend/getRelationList?cursor=")
                    && p.contains("type=2")));
            assertNotNull(MomentsTest.findText(activity.getWindow().getDecorView(), "Dee"));
        } finally {
            server.shutdown();
            KwaiApp.ME.logout("test");
        }
    }
}
