/*
 * Robolectric tests of sharing, started either from a web page or from WeChat's reply.
 * pageSharingTo opens WebViewActivity on invite.html at the test API host, calls share on the
 * page's "kinder" JavaScript interface, and drains the main looper. The QQ test runs the started
 * QQShareActivity and feeds its result back to the page's activity. The last test calls
 * WXEntryActivity.onResp directly.
 */
package com.valtalix.android.kinder.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.common.webview.DefaultJsBridge;
import com.valtalix.android.kinder.common.webview.WebViewActivity;
import com.valtalix.android.kinder.retrofit.ApiHost;
import com.valtalix.android.kinder.wxapi.WXEntryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    private static WebView pageSharingTo(int platform) {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, WebViewActivity.builder(
                RuntimeEnvironment.getApplication(), System.getProperty(ApiHost.PROPERTY) + "/html/kinder/invite.html")
                .buildIntent()).setup().get();
        // The JSON below calls share as page script would; its callback names the function the app
        // later calls through a javascript: URL.
        WebView web = page.findViewById(R.id.webview);
        ((DefaultJsBridge.DefaultJsInterface) shadowOf(web).getJavascriptInterface("kinder")).share("{\"platform\":"
                + platform + ",\"url\":\"http://127.0.0.1:18631/invite\",\"title\":\"Join me\",\"callback\":\"onShared\"}");
        // Runs the work that share posted to the main thread before the caller checks toasts,
        // started activities or loaded URLs.
        shadowOf(Looper.getMainLooper()).idle();
        return web;
    }

    @Test
    public void sharingFromAPageToWeChatWithoutWeChatSaysItIsNotInstalled() {
        WebView web = pageSharingTo(1);

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pay_wx_not_install),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        // The last URL is still an http one, so no javascript: callback was loaded.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http"));
    }

    @Test
    public void sharingFromAPageToQqGoesThroughTheQqScreenWhichEndsCancelledWithoutQqAndThePageHearsItFailed() {
        WebView web = pageSharingTo(3);
        Intent qq = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QQShareActivity.class.getName(), qq.getComponent().getClassName());
        assertEquals("Join me", qq.getBundleExtra("param").getString("title"));

        QQShareActivity screen = Robolectric.buildActivity(QQShareActivity.class, qq).setup().get();
        // The test calls the focus callback itself; the screen must finish with RESULT_CANCELED
        // once it has focus.
        screen.onWindowFocusChanged(true);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());

        // web.getContext() is the WebViewActivity, which takes the QQ screen's result as the
        // answer to the qq intent.
        shadowOf((Activity) web.getContext()).receiveResult(qq, shadowOf(screen).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:onShared("));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("failed"));
    }

    @Test
    public void weChatsAnswerReachesTheShareThatWaitsForItOnce() {
        List<Boolean> answers = new ArrayList<>();
        // The listener is keyed by the transaction "wx-share1", which is also set on the response
        // below.
        WXEntryActivity.addListener("wx-share1", 1, "share", null,
                (type, tag, transaction, response) -> answers.add(response.ok));
        // Only create runs, and the screen has already finished by then, yet onResp below must
        // still reach the listener.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        assertTrue(entry.isFinishing());

        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.transaction = "wx-share1";
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // The same cancelled response is delivered twice, and the listener must be called once,
        // with ok false.
        entry.onResp(cancelled);
        entry.onResp(cancelled);

        assertEquals("[false]", answers.toString());
    }
}
