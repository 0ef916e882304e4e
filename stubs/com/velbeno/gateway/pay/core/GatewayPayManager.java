// Stand-in for the payment gateway's core.GatewayPayManager: the gateway front of its api package.
package com.velbeno.gateway.pay.core;

public class GatewayPayManager extends com.velbeno.gateway.pay.api.GatewayPayManager {
}
