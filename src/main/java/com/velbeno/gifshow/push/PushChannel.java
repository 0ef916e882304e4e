/*
 * Maps each supported push channel to a fixed string name and integer type, and turns a channel
 * name back into its constant. The string cases in parsePushChannel repeat the mName values, so a
 * new constant also needs a matching case before it can be parsed.
 */
package com.velbeno.gifshow.push;

import android.text.TextUtils;

public enum PushChannel {

    LOCAL("local", -2),

    UNKNOWN("unknown", -1),

    GETUI("getui", 0),

    XIAOMI("xiaomi", 1),

    HUAWEI("huawei", 2),

    MEIZU("meizu", 3),

    JPUSH("jiguang", 5),

    XINGE("XG", 7),

    OPPO("oppo", 8),

    VIVO("vivo", 9);

    public final String mName;
    public final int mType;

    PushChannel(String name, int type) {
        this.mName = name;
        this.mType = type;
    }

    /**
     * Matching is exact and case-sensitive: "xiaomi" gives XIAOMI but "Xiaomi" gives UNKNOWN, and
     * "XG" must be upper case. Null or empty input also gives UNKNOWN. No case covers "local", so
     * LOCAL is never returned here.
     */
    public static PushChannel parsePushChannel(String channel) {
        PushChannel pushChannel;
        if (TextUtils.isEmpty(channel)) {
            pushChannel = UNKNOWN;
        } else {
            switch (channel) {
                case "getui":
                    pushChannel = GETUI;
                    break;
                case "xiaomi":
                    pushChannel = XIAOMI;
                    break;
                case "huawei":
                    pushChannel = HUAWEI;
                    break;
                case "meizu":
                    pushChannel = MEIZU;
                    break;
                case "jiguang":
                    pushChannel = JPUSH;
                    break;
                case "XG":
                    pushChannel = XINGE;
                    break;
                case "oppo":
                    pushChannel = OPPO;
                    break;
                case "vivo":
                    pushChannel = VIVO;
                    break;
                default:
                    pushChannel = UNKNOWN;
            }
        }
        return pushChannel;
    }

}
