/*
 * Gives the payment gateway SDK the app's identity, device details, user credentials and location
 * through the GatewayPayInitParams interface. Most values are read from static fields of the
 * application class or from its current user object on each call, and none are cached. App id, app
 * name, country code and language are fixed literals. The network, signing and device-description
 * values are delegated to the library defaults, and this object is passed to them as the argument.
 */
package com.valtalix.android.kinder.pay;

import android.content.Context;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.map.MapProviderFactory;
import com.velbeno.gateway.pay.core.GatewayPayInitParams;
import com.velbeno.gateway.pay.core.GatewayPayInitParamsDefaults;
import com.velbeno.gifshow.webview.util.UrlWhitelist;
import com.velbeno.retrofit.RetrofitConfig;
import com.velbeno.retrofit.RetrofitConfigDefaults;
import com.velbeno.retrofit.RetrofitParams;

import java.util.ArrayList;
import java.util.List;

public class PayGatewayConfig implements GatewayPayInitParams {
    @Override
    public String getSecurity() {
        // Returns an empty string when the current user holds no token object; otherwise the
        // token's ssecurity field is returned as is.
        return KwaiApp.ME.token == null ? "" : KwaiApp.ME.token.ssecurity;
    }

    @Override
    public boolean isAllowedUrl(String url) {
        // URL checks defer entirely to the webview whitelist, so the gateway accepts exactly the
        // URLs that the whitelist accepts.
        return UrlWhitelist.isAllowed(url);
    }

    @Override
    public List<String> getHostList() {
        // Builds a new, empty, mutable list on each call, so no extra hosts are supplied.
        return new ArrayList<>();
    }

    @Override
    public Context getContext() {
        // Uses the application-wide context, not an activity, so the SDK holds nothing tied to a
        // single screen's lifetime.
        return KwaiApp.getAppContext();
    }

    @Override
    public int getAppId() {
        return 1000;
    }

    @Override
    public String getAppName() {
        return "kinder-android";
    }

    @Override
    public String getAppVersion() {
        return KwaiApp.VERSION;
    }

    @Override
    public String getRelease() {
        return KwaiApp.RELEASE;
    }

    @Override
    public String getManufacturer() {
        return KwaiApp.MANUFACTURER;
    }

    @Override
    public String getDeviceId() {
        return KwaiApp.DEVICE_ID;
    }

    @Override
    public String getChannel() {
        return KwaiApp.CHANNEL;
    }

    @Override
    public String getCountryCode() {
        // Fixed value that does not change with the device locale; getLanguage below is fixed in
        // the same way.
        return "cn";
    }

    @Override
    public String getLatitude() {
        // Queried fresh on every call: "0" when there is no last location, otherwise the double's
        // string form, so 31.23 becomes "31.23".
        com.kuaishou.location.provider.api.LocationInfo location = MapProviderFactory.getLocationProvider().getLastLocation();
        return location == null ? "0" : String.valueOf(location.getLatitude());
    }

    @Override
    public String getLongitude() {
        // Performs the same lookup as getLatitude, separately, with the same "0" fallback.
        com.kuaishou.location.provider.api.LocationInfo location = MapProviderFactory.getLocationProvider().getLastLocation();
        return location == null ? "0" : String.valueOf(location.getLongitude());
    }

    @Override
    public String getUserId() {
        // Unlike getSecurity, neither user-based getter checks anything for null before reading
        // from the current user.
        return KwaiApp.ME.getId();
    }

    @Override
    public String getToken() {
        return KwaiApp.ME.getToken();
    }

    @Override
    public String getLanguage() {
        return "zh-cn";
    }

    @Override
    public RetrofitParams getRetrofitParams() {
        // From here on, each value comes from the gateway library defaults, with this object
        // passed as the argument.
        return GatewayPayInitParamsDefaults.getRetrofitParams(this);
    }

    @Override
    public RetrofitConfig.Signer getSigner() {
        return GatewayPayInitParamsDefaults.getSigner(this);
    }

    @Override
    public String getOsName() {
        return GatewayPayInitParamsDefaults.getOsName(this);
    }

    @Override
    public String getDeviceModel() {
        return GatewayPayInitParamsDefaults.getDeviceModel(this);
    }

    @Override
    public String getNetworkType() {
        return GatewayPayInitParamsDefaults.getNetworkType(this);
    }

    @Override
    public String getVersionCode() {
        return GatewayPayInitParamsDefaults.getVersionCode(this);
    }

    @Override
    public String getUserAgent() {
        return GatewayPayInitParamsDefaults.getUserAgent(this);
    }

    @Override
    public String getAcceptLanguage() {
        return GatewayPayInitParamsDefaults.getAcceptLanguage(this);
    }

    @Override
    public boolean isDebugMode() {
        // Debug mode comes from the Retrofit defaults instead of the gateway defaults.
        return RetrofitConfigDefaults.isDebugMode(this);
    }
}
