/*
 * Builds gateway settings from a fixed host, the application SID with an "_st" suffix and a new
 * PayGatewayConfig, then initializes the shared GatewayPayManager with them.
 */
package com.valtalix.android.kinder.pay;

import com.valtalix.android.kinder.KwaiApp;
import com.velbeno.gateway.pay.core.GatewayPayManager;
import com.velbeno.gateway.pay.core.GatewayPaySettings;

public class PayGatewayInitializer {

    static boolean initialized = false;

    // Configures the payment gateway SDK only once per process.
    public static void initialize() {
        if (initialized) {
            return;
        }
        GatewayPaySettings config = GatewayPaySettings.newBuilder().setHost("gw-test.paygateway.example")
                .setSid(KwaiApp.SID + "_st")
                .setInitParams(new PayGatewayConfig())
                .build();
        GatewayPayManager.getInstance().init(config);
        GatewayPayManager.getInstance().setDebugMode(false);
        // Set last, so if init throws, the flag stays false and a later call tries again.
        initialized = true;
    }
}
