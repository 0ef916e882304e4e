/*
 * Supplies the values the API layer attaches to each request: query values, device and locale
 * headers, token form fields, an empty cookie map, a parameter hash and the request signature.
 * getHeaders may add dpbs, and buildUrl treats a non-empty dpbs among the params it receives as
 * the switch to sign through the security SDK instead of HMAC. Each method reads current app state
 * such as the user token, so results change between calls as that state changes.
 */
package com.valtalix.android.kinder.retrofit;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import com.allarex.retrofit.ApiConfig;
import com.kuaishou.android.security.KSecurity;
import com.kuaishou.location.api.model.ILocation;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.map.MapProviderFactory;
import com.valtalix.android.kinder.utils.HmacSigner;
import com.valtalix.android.kinder.utils.TimeRandomId;
import com.velbeno.utility.AppGlobals;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.utils.NetworkUtils;
import com.velbeno.utility.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestParamsProvider implements ApiConfig.ApiParams {


    public RequestParamsProvider() {
    }

    @NonNull
    @Override
    public Map<String, String> getQueryParams() {
        // Header-style names sent as query values. X-REQUESTID is milliseconds since boot, so two
        // requests made in the same millisecond share it.
        Map<String, String> params = new HashMap<>();
        params.put("User-Agent", "kinder-android");
        params.put("Accept-Language", HandlerUtils.getLanguage());
        String reqId = String.valueOf(SystemClock.elapsedRealtime());
        params.put("X-REQUESTID", reqId);
        params.put("Connection", "keep-alive");
        return params;
    }

    @NonNull
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> params = new HashMap<>();
        params.put("app", KwaiApp.NAME);
        params.put("ve", KwaiApp.VERSION);
        params.put("fr", "ANDROID");
        params.put("md", KwaiApp.MODEL);
        params.put("os", SystemUtils.getOsVersion());
        params.put("oc", KwaiApp.MANUFACTURER);
        params.put("isp", SystemUtils.getCarrierName(KwaiApp.getAppContext()));
        ILocation mLocation = MapProviderFactory.getLocationProvider().getLocation();
        if (mLocation != null) {
            // NO_WRAP: a header value may hold no newline. When no location is known, lat and lon
            // are omitted rather than sent empty.
            params.put("lat", Base64.encodeToString(mLocation.getLatitudeString().getBytes(), Base64.NO_WRAP));
            params.put("lon", Base64.encodeToString(mLocation.getLongitudeString().getBytes(), Base64.NO_WRAP));
        } else {
            LogManager.logInfo("KwaiParams_http", "location empty");
        }
        String lan = HandlerUtils.getLanguage();
        params.put("lan", lan);

        params.put("cc", SystemUtils.getCountryCode(KwaiApp.getAppContext()));
        params.put("did", KwaiApp.DEVICE_ID);
        params.put("globalid", KwaiApp.GLOBAL_ID);
        // globalid and egid carry the same value.
        params.put("egid", KwaiApp.GLOBAL_ID);
        params.put("mi", RequestHelper.getDeviceId());
        params.put("nt", NetworkUtils.getNetworkTypeName(KwaiApp.getAppContext()));
        // Width then height joined by an asterisk, e.g. 1080*2340.
        params.put("sr", KwaiApp.getScreenWidth() + "*" + KwaiApp.getScreenHeight());
        params.put("ch", KwaiApp.CHANNEL);
        // Empty string when no Wi-Fi name is available.
        params.put("ss", getSsParam());
        params.put("kpn", KwaiApp.PRODUCT);
        params.put("kpf", "ANDROID_PHONE");

        params.put("debug", AppGlobals.debug ? "true" : "false");

        // dpbs is sent only with a non-empty security sign, and buildUrl uses its presence to
        // choose the signing path.
        if (!TextUtils.isEmpty(KwaiApp.SECURITY_SIGN)) {
            params.put("dpbs", KwaiApp.SECURITY_SIGN);
        }

        return params;
    }

    private String getSsParam() {
        String ssParam = "";
        String _ssParam = NetworkUtils.getWifiSsid(KwaiApp.getAppContext());
        if (!TextUtils.isEmpty(_ssParam)) {
            // Android reports a UTF-8 SSID wrapped in double quotes; the quotes are stripped
            // before encoding, so "HomeNet" becomes HomeNet and is then Base64-encoded without
            // line breaks.
            if (_ssParam.startsWith("\"") && _ssParam.endsWith("\"")) {
                _ssParam = _ssParam.substring(1, _ssParam.length() - 1);
            }
            ssParam = Base64.encodeToString(_ssParam.getBytes(), Base64.NO_WRAP);
        }
        return ssParam;
    }

    @NonNull
    @Override
    public Map<String, String> getCookies() {
        HashMap<String, String> shortCookieMap = new HashMap<>();
        return shortCookieMap;
    }

    @NonNull
    @Override
    public Map<String, String> getFormFields() {
        Map<String, String> formField = new HashMap<>();
        // The token goes under sidStateKey, the same name TokenCookieJar uses for its cookie; the
        // log line records only whether the token is present, never its value.
        formField.put(sidStateKey, KwaiApp.ME.getToken());
        formField.put("userId", KwaiApp.ME.getTokenUser());
        LogManager.logInfo("KwaiParams_http", "token->" + (TextUtils.isEmpty(KwaiApp.ME.getToken()) ? "empty" : "present"));
        return formField;
    }

    @Override
    public String encodeParam(String param) {
        // Returns null for a null or empty param; otherwise md5(md5(param) + secret), where secret
        // is the user's token security, or a fixed fallback when that is empty.
        String encodeStr = null;
        if (!TextUtils.isEmpty(param)) {
            String tokenSecurity = "YOUR_DEFAULT_TOKEN_SECURITY";
            if (!TextUtils.isEmpty(KwaiApp.ME.getTokenSecurity())) {
                tokenSecurity = KwaiApp.ME.getTokenSecurity();
            }
            String key = com.velbeno.utility.Md5Utils.md5(
                    com.velbeno.utility.Md5Utils.md5(param) + tokenSecurity);
            encodeStr = key;
        }
        return encodeStr;
    }

    /**
     * SID followed by "_st"; used as the name of both the token form field and the token cookie.
     */
    public static final String sidStateKey = KwaiApp.SID + "_st";

    @Override
    public String buildUrl(String httpMethod, String url, Map<String, String> params) {
        // The signed text is the upper-cased method plus the sorted params; the url argument is
        // overwritten below and does not enter it.
        StringBuilder paramUrl = new StringBuilder();
        paramUrl.append(httpMethod.toUpperCase());
        //拼接param
        List<String> paramList = new ArrayList<>();
        boolean isUseSecuritySdk = false;
        if (params != null) {
            // A non-empty dpbs selects the security SDK path and is then removed from the caller's
            // map, so it is not signed. An empty dpbs stays in the map and is signed like any
            // other param.
            if (params.containsKey("dpbs")) {
                String dpbs = params.get("dpbs");
                if (!TextUtils.isEmpty(dpbs)) {
                    isUseSecuritySdk = true;
                }
            }
            if (isUseSecuritySdk) {
                params.remove("dpbs");
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                // Keys starting with two underscores are dropped and a null value becomes empty,
                // e.g. {b=2, a=1, __t=9, c=null} gives a=1, b=2 and c=.
                if (key != null && !key.startsWith("__")) {
                    String conditionStr = entry.getKey() + "=" + (entry.getValue() == null ? "" : entry.getValue());
                    paramList.add(conditionStr);
                }
            }
        }
        //字典排序
        try {
            // Sorts whole key=value strings, so '=' (0x3D) sorts before letters and '_', and "a=1"
            // comes before "a_b=2". For method get, the example above gives GET&a=1&b=2&c=.
            Collections.sort(paramList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no params the signed text is the method alone.
        if (paramList != null && paramList.size() > 0) {
            paramUrl.append("&").append(TextUtils.join("&", paramList));
        }


        url = paramUrl.toString();
        TimeRandomId idSession = TimeRandomId.create();
        // A fresh TimeRandomId is appended, so the signature differs even between identical
        // requests.
        String content = url + "&" + idSession.toString();
        byte[] hashSha256 = null;

        // The same secret choice as in encodeParam.
        String tokenSecurity = "YOUR_DEFAULT_TOKEN_SECURITY";
        if (!TextUtils.isEmpty(KwaiApp.ME.getTokenSecurity())) {
            tokenSecurity = KwaiApp.ME.getTokenSecurity();
        }

        /*
        核心操作
        */
        if (isUseSecuritySdk) {
            try {
                // The KSecurity signature string is taken as UTF-8 bytes. On failure the error is
                // logged and the HMAC signature is used instead.
                hashSha256 = KSecurity.atlasSign(content).getBytes("UTF-8");
            } catch (Exception e) {
                LogManager.logError("KwaiParams_http", "useSecuritySdkSign->" + e);
                hashSha256 = HmacSigner.hmacSha256(tokenSecurity.getBytes(), content.getBytes());
            }
        } else {
            hashSha256 = HmacSigner.hmacSha256(tokenSecurity.getBytes(), content.getBytes());
        }

        // The id bytes come first and the signature bytes follow, so the encoded length covers
        // both.
        byte[] idSessionBytes = idSession.toBytes();
        byte[] request = new byte[idSessionBytes.length + hashSha256.length];
        System.arraycopy(idSessionBytes, 0, request, 0, idSessionBytes.length);
        System.arraycopy(hashSha256, 0, request, idSessionBytes.length, hashSha256.length);
        return HmacSigner.base64UrlEncode(request);


    }
}
