// Stand-in for the payment gateway's GatewayPayConfigResponse: a gateway reply; nothing reads its fields here.
package com.velbeno.gateway.pay.response;

import java.io.Serializable;

public class GatewayPayConfigResponse implements Serializable {
}
