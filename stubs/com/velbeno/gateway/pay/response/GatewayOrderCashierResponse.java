// Stand-in for the payment gateway's GatewayOrderCashierResponse: a gateway reply; nothing reads its fields here.
package com.velbeno.gateway.pay.response;

import java.io.Serializable;

public class GatewayOrderCashierResponse implements Serializable {
}
