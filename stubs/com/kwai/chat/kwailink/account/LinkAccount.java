// Stand-in for the long-connection client's account (outside library): the user, device and product the link logs in for.
package com.kwai.chat.kwailink.account;

import android.text.TextUtils;

public class LinkAccount {
    private static final LinkAccount INSTANCE = new LinkAccount();
    private volatile String uid;
    private volatile String did;
    private volatile String productId;

    public static LinkAccount getInstance() {
        return INSTANCE;
    }

    public void init(String uid, String did, String productId) {
        this.uid = uid;
        this.did = did;
        this.productId = productId;
        AccountContext.getInstance().setUserId(getUserId());
    }

    public long getUserId() {
        try {
            return TextUtils.isEmpty(uid) ? 0 : Long.parseLong(uid);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getDeviceId() {
        return did;
    }

    public String getProductId() {
        return productId;
    }

    public boolean hasUserId() {
        return !TextUtils.isEmpty(uid);
    }

    public boolean hasServiceToken() {
        return AccountContext.getInstance().getServiceToken() != null;
    }
}
