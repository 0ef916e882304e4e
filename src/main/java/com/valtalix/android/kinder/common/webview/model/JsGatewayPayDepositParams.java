package com.valtalix.android.kinder.common.webview.model;

public class JsGatewayPayDepositParams {
}
