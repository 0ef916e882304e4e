package com.velbeno.gifshow.webview;

public abstract class WebBridgeNames {

    public static String getBridgeName(JsBridge bridge) {
        // Always returns "kinder", whatever bridge is passed, including null.
        return "kinder";
    }

}
