package com.kwai.imsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import com.kwai.chat.kwailink.account.AccountContext;
import com.kwai.chat.kwailink.base.AppContext;
import com.kwai.chat.kwailink.config.ClientConfig;
import com.kwai.chat.kwailink.service.KwaiLinkService;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.TestUser;
import com.valtalix.android.kinder.account.TokenInfo;
import com.valtalix.android.kinder.login.LoginTest;
import com.valtalix.android.kinder.message.MessageManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.net.Socket;

/** The app's login state reaches the IM SDK: once a user is logged in, the link connects to the link server setting. */
@RunWith(RobolectricTestRunner.class)
public class IMLoginSyncTest {
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    @Test
    public void loggedInUserConnectsTheLink() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            // The host binds the link service the way the system would.
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KwaiLinkService.class),
                    Robolectric.setupService(KwaiLinkService.class).onBind(null));
            AppContext.attach(app);
            AppContext.getContext().getSharedPreferences(ClientConfig.PREFS, Context.MODE_PRIVATE).edit()
                    .putString(ClientConfig.KEY_HOST, "127.0.0.1").putInt(ClientConfig.KEY_PORT, server.getLocalPort()).commit();
            TokenInfo token = new TokenInfo();
            token.userId = "42";
            token.token = "st-1";
            token.ssecurity = "c2VjcmV0LWtleS0xMjM0NQ==";
            KwaiApp.ME.saveToken(token);
            server.setSoTimeout(10000);

            MessageManager.getInstance().syncLoginState();

            // The link binds its service and connects off the main thread; the main looper runs meanwhile.
            FutureTask<Boolean> connected = new FutureTask<>(() -> {
                try (Socket link = server.accept()) {
                    return link.isConnected();
                }
            });
            new Thread(connected).start();
            for (int i = 0; i < 100 && !connected.isDone(); i++) {
                LoginTest.runFor(100);
            }
            assertTrue(connected.get(1, TimeUnit.SECONDS));
            // The link holds the user's own credentials: the token it sends and the key it encrypts with.
            assertArrayEquals("st-1".getBytes(), AccountContext.getInstance().getServiceToken());
            assertArrayEquals(android.util.Base64.decode(token.ssecurity, android.util.Base64.DEFAULT),
                    AccountContext.getInstance().getSecurityKey());
        } finally {
            TestUser.logOut();
        }
    }
}
