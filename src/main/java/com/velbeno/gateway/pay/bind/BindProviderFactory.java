/*
 * Maps a provider name to its bind provider: "wechat" and "alipay" are accepted, any other name
 * throws IllegalArgumentException, and a null name throws NullPointerException from the string
 * switch.
 */
package com.velbeno.gateway.pay.bind;

import com.velbeno.gateway.pay.activity.PayActivityBase;

public final class BindProviderFactory {

    public static BindProvider create(PayActivityBase activity, String provider) {
        switch (provider) {
            case "wechat":
                return new WechatBindProvider(activity);
            case "alipay":
                return new AlipayBindProvider(activity);
            default:
                throw new IllegalArgumentException("no such provider");
        }
    }
}
