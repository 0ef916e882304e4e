/*
 * Exercises PayStore's two steps against a stub server. payWithGateway sends the order to
 * payAndSign and reports the outcome through a PayCallback, leaving the store marked as paying.
 * startPayCheck asks getSignStatus and posts a PayEvent on EventBus, showing the alert text when
 * unpaid and setting the user's vip type when signed. The server's answer to the status check is
 * the only thing that changes between runs.
 */
package com.valtalix.android.kinder.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.TestApiServer;
import com.velbeno.gateway.pay.api.PayCallback;
import com.velbeno.gateway.pay.params.PayResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Paying for a vip: the order goes to the payment gateway, then the app asks the server whether it was paid. */
@RunWith(RobolectricTestRunner.class)
public class PayStoreTest {

    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    /**
     * The dispatcher runs on the server's thread and events may be posted off the test thread, so
     * both lists are copy-on-write.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<Object> events = new CopyOnWriteArrayList<>();

    /**
     * Records only the success flag, and only while the test is registered on the default
     * EventBus.
     */
    @Subscribe
    public void onPayEvent(PayEvent event) {
        events.add(event.success);
    }

    private MockWebServer serve(String signedStatus) throws Exception {
        return TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.contains("/vip/")) { // not the start-up requests that may come first
                    requests.add(path + " " + request.getBody().readUtf8());
                }
                if (path.endsWith("/vip/payAndSign")) {
                    return new MockResponse().setBody("{\"result\":0,\"payConfig\":\"{}\"}");
                }
                if (path.endsWith("/vip/getSignStatus")) {
                    // signedStatus is echoed as given, and signedAlert is the text the unpaid
                    // check must toast.
                    return new MockResponse().setBody("{\"result\":0,\"signedStatus\":\"" + signedStatus + "\",\"signedAlert\":\"Not paid\"}");
                }
                return new MockResponse().setBody("{\"result\":0}");
            }
        });
    }

    /**
     * Up to 200 rounds of 25 ms of real time plus 100 ms of main-looper time. That is about 5 s of
     * wall time and 20 s of looper time. It returns quietly on timeout, so the assertion that
     * follows reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void aGatewayPaymentWithNoPaymentServiceEndsUnpaid() throws Exception {
        Robolectric.buildActivity(android.app.Activity.class).setup();
        PayInfoItem item = new PayInfoItem();
        item.itemId = "month";
        List<String> outcome = new CopyOnWriteArrayList<>();
        MockWebServer server = serve("NOTSIGNED");
        try {
            PayStore.getInstance().payWithGateway(item, 2, "vip_deail", new PayCallback() {
                @Override
                public void onPaySuccess(PayResult result) {
                    outcome.add("paid");
                }

                @Override
                public void onPayFailure(PayResult result) {
                    outcome.add("unpaid");
                }

                @Override
                public void onPayCancel(PayResult result) {
                    outcome.add("cancelled");
                }

                @Override
                public void onPayUnknown(PayResult result) {
                    outcome.add("unknown");
                }
            });
            waitFor(() -> !outcome.isEmpty());

            assertEquals("[unpaid]", outcome.toString());
            // The order must be the first vip request, carry the item id and name ALIPAY as the
            // provider.
            assertTrue(requests.get(0), requests.get(0).startsWith("/kinder-server/api/v1/vip/payAndSign")
                    && requests.get(0).contains("\"provider\":\"ALIPAY\"") && requests.get(0).contains("\"month\""));
            // A failed payment still leaves the store in its paying state. The finally block
            // clears it so later tests start idle.
            assertTrue(PayStore.getInstance().isPaying());
        } finally {
            server.shutdown();
            PayStore.getInstance().finishPaying();
        }
    }

    @Test
    public void theOrderCheckReportsUnpaidOrMakesTheUserAVip() throws Exception {
        Robolectric.buildActivity(android.app.Activity.class).setup();
        EventBus.getDefault().register(this);
        MockWebServer server = serve("NOTSIGNED");
        try {
            PayStore.getInstance().startPayCheck(2);
            // The NOTSIGNED answer gives a false event and a toast with the server's alert.
            waitFor(() -> !events.isEmpty());
            assertEquals("[false]", events.toString());
            assertTrue(requests.get(0).startsWith("/kinder-server/api/v1/vip/getSignStatus"));
            assertEquals("Not paid", ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        } finally {
            server.shutdown();
        }

        // events keeps the first result, so the second check waits for a second entry.
        server = serve("SIGNED");
        try {
            PayStore.getInstance().startPayCheck(2);
            waitFor(() -> events.size() > 1);
            assertEquals("[false, true]", events.toString());
            // A signed order sets the user's vip type to the type passed to startPayCheck.
            assertEquals(2, KwaiApp.ME.getVipType());
        } finally {
            server.shutdown();
            EventBus.getDefault().unregister(this);
        }
    }
}
