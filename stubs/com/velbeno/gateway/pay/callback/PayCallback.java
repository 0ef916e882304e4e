// Stand-in for the payment gateway's callback.PayCallback: the PayCallback of its api package.
package com.velbeno.gateway.pay.callback;

public interface PayCallback extends com.velbeno.gateway.pay.api.PayCallback {
}
