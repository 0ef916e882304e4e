/*
 * Callers register a listener under a request's transaction before sending the request to WeChat.
 * When WeChat opens this activity, the WeChat API reads the intent and calls onResp, which removes
 * the matching entry and reports the outcome to its listener. LISTENERS is static and every access
 * to it is synchronized, so entries outlive any one activity instance. The activity finishes right
 * after handling, whatever the intent holds.
 */
package com.valtalix.android.kinder.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velbeno.plugin.activity.login.WeChatResponse;
import com.velbeno.plugin.activity.login.WeChatResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat hands its answers to login and share requests to this screen. Each answer goes to the
 * listener registered under the request's transaction, once; the screen then closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final Map<String, Entry> LISTENERS = new HashMap<>();

    private static class Entry {
        final int type;
        final String tag;
        final WeChatResponseListener listener;

        Entry(int type, String tag, WeChatResponseListener listener) {
            this.type = type;
            this.tag = tag;
            this.listener = listener;
        }
    }

    public static synchronized void addListener(String transaction, int type, String tag, Object extra,
                                                WeChatResponseListener listener) {
        // A second registration for the same transaction replaces the first.
        LISTENERS.put(transaction, new Entry(type, tag, listener));
    }

    public static synchronized void removeListener(String transaction) {
        LISTENERS.remove(transaction);
    }

    private static synchronized Entry takeListener(String transaction) {
        // Removing on take means a listener hears at most one answer, and a null transaction
        // matches nothing.
        return transaction == null ? null : LISTENERS.remove(transaction);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(getIntent(), this);
        } catch (RuntimeException e) {
            // An intent that is not WeChat's answer carries nothing to hand on.
        }
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Entry entry = takeListener(resp.transaction);
        if (entry == null) {
            return;
        }
        WeChatResponse response = new WeChatResponse();
        // ok is true only for ERR_OK. The raw code, message and response are passed along for the
        // listener to inspect.
        response.ok = resp.errCode == BaseResp.ErrCode.ERR_OK;
        response.handled = true;
        response.errorCode = resp.errCode;
        response.errorMsg = resp.errStr;
        response.response = resp;
        // type and tag are the values given to addListener, handed back unchanged.
        entry.listener.onResponse(entry.type, resp.transaction, entry.tag, response);
    }
}
