/*
 * Turns a resource id into download URLs by matching the id's type against URL templates from a
 * server config, with a built-in template as the last resort. A config arrives as JSON through
 * applyConfig or from preferences through loadConfig. Both parse it in applyRules, which replaces
 * the version, default rule, per-type rules and backups together, and then rebuild the set of
 * hosts those templates point to. getUrls asks getUrl, getBackupUrls and getDefaultUrl in turn.
 * Each builds its URL through buildUrl, which picks a template, fills in the id and size, and adds
 * kpn to download URLs.
 */
package com.kwai.imsdk.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.kwai.chat.sdk.utils.SpUtils;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.config.HardCodeResourceRule;
import com.kwai.imsdk.internal.config.ResourceConfig;
import com.kwai.imsdk.internal.config.ResourceRule;
import com.kwai.imsdk.internal.config.RulesData;
import com.kwai.imsdk.internal.util.CollectionUtils;
import com.kwai.imsdk.internal.util.FileTypeUtil;
import com.kwai.imsdk.internal.util.Optional;
import com.kwai.imsdk.internal.uri.KsUri;
import com.kwai.imsdk.msg.ChatMessage;
import com.valtalix.android.kinder.retrofit.ApiHost;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 资源管理
 */
public class ResourceManager {
    /**
     * Per-type primary rules from the last applied config. While null, getUrl goes straight to the
     * default rule.
     */
    private List<ResourceRule> rules;
    private ResourceRule defaultRule;
    /**
     * Built once in the constructor, so its templates keep the image host that was configured at
     * that moment.
     */
    private ResourceRule hardCodeRule;
    /**
     * Starts at 0, so applyConfig accepts the first config only if its version is 1 or more. A
     * config with version 0 is never applied.
     */
    private int version = 0;
    private Gson gson = new Gson();
    private Context context;
    private SharedPreferences preferences;
    private boolean useWebp = true;
    /**
     * host is unique key
     */
    private List<String> hosts = new ArrayList<>();
    /**
     * 按类型索引的备用规则
     */
    private Map<Integer, List<ResourceRule>> backupRules;

    /**
     * Test and production configs live in separate preference files, so switching environment
     * never reuses the other's rules.
     */
    public ResourceManager(Context context) {
        this.context = context;
        // Created before any config is loaded, so getDefaultUrl always has a rule to build from.
        this.hardCodeRule = new HardCodeResourceRule();
        this.preferences = SpUtils.getPreferences(this.context,
                KwaiIMManagerInternal.getInstance().isTestEnv() ? "staging_im_resource_config" : "im_resource_config",
                Context.MODE_PRIVATE);
    }


    /**
     * init
     */
    public void loadConfig() {
        //1.get sp
        String configJson = preferences.getString("key_im_resource_config", "");
        // An empty string means nothing has been saved yet, and the hard-coded rule stays the
        // fallback. Malformed JSON is logged and the previous rules are kept.
        if (!configJson.isEmpty()) {
            try {
                // applyConfig saves a config only after it passes the version check, so the stored
                // one is applied here without a second check.
                ResourceConfig resourceConfig = gson.fromJson(configJson, ResourceConfig.class);
                applyRules(resourceConfig);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        // Takes the same lock as the host rebuild in applyConfig, so this empty check cannot
        // interleave with its clear and refill.
        synchronized (this) {
            // Fills only an empty list, so a repeated load does not append the hosts twice.
            if (hosts != null && hosts.isEmpty()) {
                hosts.addAll(collectHosts());
            }
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void applyConfig(String json) {
        // A null or empty json changes nothing, and unlike a rejected version it also leaves the
        // hosts untouched.
        if(TextUtils.isEmpty(json)){
            return;
        }
        try {
            ResourceConfig config = gson.fromJson(json, ResourceConfig.class);
            // Only a strictly newer version replaces the rules and is persisted. Equal or older
            // versions are ignored, but the hosts are rebuilt either way.
            if(config != null && config.version > this.version){
                applyRules(config);
                // Saved only after applyRules returns, so a config whose inner data fails to parse
                // is neither applied nor stored.
                preferences.edit().putString("key_im_resource_config", json).apply();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        synchronized (this) {
            // Clear and refill run under one lock, so loadConfig never sees the list half rebuilt.
            hosts.clear();
            hosts.addAll(collectHosts());
        }
    }

    /**
     * Order is the primary rule, then the backups for the type, then the default. When no type
     * rule matches, the default appears both first and last.
     */
    public List<String> getUrls(KsUri uri, Point point) {
        // Duplicates are kept. For example, a uri whose type has a rule and two backups gives four
        // URLs: primary, backup one, backup two, default.
        List<String> urls = new ArrayList<>();
        urls.add(getUrl(uri, point));
        urls.addAll(getBackupUrls(uri, point));
        urls.add(getDefaultUrl(uri, point));
        return urls;
    }

    public List<String> getUrls(KsUri uri) {
        return getUrls(uri, null);
    }

    public String getUrl(KsUri uri, Point point) {
        String url = null;
        if(rules != null){
            for(ResourceRule resourceRule : rules){
                // The first rule whose type equals the uri index wins.
                if (resourceRule.mType == uri.getIndex()) {
                    url = buildUrl(resourceRule, uri, point);
                    break;
                }
            }
        }
        if (null == url) {
           //2.get 默认规则
           url = getDefaultUrl(uri, point);
        }
        return url;
    }

    /**
     * The set drops repeated hosts. The hard-coded rule's hosts are always included, even after a
     * server default replaces it. Scale templates are not read here.
     */
    private HashSet<String> collectHosts() {
        HashSet<String> hostSet = new HashSet<>();
        addHosts(hardCodeRule, hostSet);
        addHosts(defaultRule, hostSet);
        if(rules != null){
            for(ResourceRule resourceRule : rules){
                addHosts(resourceRule, hostSet);
            }
        }
        if(backupRules != null){
            for(List<ResourceRule> list : backupRules.values()){
                if(list != null){
                    for(ResourceRule resourceRule : list){
                        addHosts(resourceRule, hostSet);
                    }
                }
            }
        }
        return hostSet;
    }

    private void addHosts(ResourceRule rule, HashSet<String> hostSet) {
        if(rule != null){
            addHost(rule.mUrl, hostSet);
            addHost(rule.mWebpUrl, hostSet);
            addHost(rule.mWebpScaleUrl, hostSet);
        }
    }

    /**
     * URLs with no host part add nothing.
     */
    private void addHost(String urlString, HashSet<String> hostSet) {
        String host = Uri.parse(urlString).getHost();
        if (host != null) {
            hostSet.add(host);
        }
    }

    public int getVersion(){
        return this.version;
    }

    private List<String> getBackupUrls(KsUri uri, Point point) {
        List<String> list;
        // A null map and a missing key both give an empty list, so getUrls then adds only the
        // primary and default URLs.
        if (backupRules == null || !backupRules.containsKey(uri.getIndex())) {
            return Collections.emptyList();
        }
        List<ResourceRule> ruleList = backupRules.get(uri.getIndex());
        if (ruleList == null || ruleList.isEmpty()) {
            return Collections.emptyList();
        }
        list = new ArrayList<>();
        for (ResourceRule resourceRule : ruleList) {
            // Even inside the list keyed by this index, each backup rule is still filtered by its
            // own type.
            if (resourceRule.mType == uri.getIndex()) {
                String url = buildUrl(resourceRule, uri, point);
                list.add(url);
            }
        }
        return list;
    }

    private String getDefaultUrl(KsUri uri, Point point) {
        // The built-in rule is used until an applied config supplies a default rule.
        return buildUrl(defaultRule == null ? hardCodeRule : defaultRule, uri, point);
    }

    /**
     * A non-null point selects the big-image template and fills in {w} and {h}. For example,
     * Point(300, 200) gives w=300 and h=200. WebP is used only for non-GIF images while useWebp is
     * on.
     */
    private String buildUrl(@NonNull ResourceRule rule, KsUri uri, Point point) {
        boolean bigImage = point != null;
        // The GIF check runs on the uri's scope, the same value that later replaces {RESOURCE_ID}.
        boolean useWebp = FileTypeUtil.isNonGifImage(uri.getScope()) && this.useWebp;
        // Example with the hard-coded rule, no point and scope abc: the image host plus
        // /rest/v2/app/download?resourceId=abc, which appendKpn then extends with a kpn parameter.
        String url = rule.getUrl(useWebp, bigImage).replace("{RESOURCE_ID}", uri.getScope());
        if (bigImage) {
            url = url.replace("{w}", String.valueOf(point.x)).replace("{h}", String.valueOf(point.y));
        }
        return appendKpn(url);
    }

    /**
     * Only download URLs containing "download?resourceId=" get the kpn parameter. If rebuilding
     * fails, the input is returned unchanged.
     */
    private String appendKpn(String url) {
        if (url != null && !url.contains("download?resourceId=")) {
            return url;
        }

        try {
            Uri uri = Uri.parse(url);
            // Rebuilds the URL with the same scheme, authority, path and query, then appends kpn
            // last.
            Uri.Builder builder = new Uri.Builder();
            builder.scheme(uri.getScheme());
            // Builder fields are copied one by one because the kpn parameter can only be appended
            // through a builder.
            builder.encodedAuthority(uri.getAuthority());
            builder.path(uri.getPath());

            // Android keeps the parameter names in query order, but getQueryParameter returns only
            // the first value of a repeated name.
            Set<String> set = uri.getQueryParameterNames();
            if (!CollectionUtils.isEmpty(set)) {
                for (String name : set) {
                    builder.appendQueryParameter(name, uri.getQueryParameter(name));
                }
            }
            // The parameter goes after all existing ones, so with the hard-coded rule a sized URL
            // ends in &w=…&h=…&kpn=….
            builder.appendQueryParameter("kpn", KwaiIMManagerInternal.getInstance().getPlatformToken());
            url = builder.toString();

        } catch (Exception e) {
        }

        return url;
    }

    /**
     * mData is itself a JSON string and is parsed a second time. A JsonSyntaxException from this
     * step reaches the callers' catch blocks.
     */
    private void applyRules(ResourceConfig resourceConfig) {
        // Parsed before any field is assigned, so a syntax error leaves the old version and rules
        // in place.
        RulesData rulesData = gson.fromJson(resourceConfig.mData, RulesData.class);
        this.version = resourceConfig.version;
        // All three fields are replaced as a whole. A new config without backupRules removes the
        // earlier backups instead of keeping them.
        this.defaultRule = rulesData.mDefaultRule;
        this.rules = rulesData.mRules;
        this.backupRules = rulesData.mBackupRules;
    }

    /**
     * A path starting with "/" or the platform separator, or a file-scheme URL, counts as local.
     * An empty string does not.
     */
    public static boolean isLocalPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // 不带协议头的本地路径
        if(url.startsWith("/") || url.startsWith(File.separator)) {
            return true;
        }

        // 协议头是 file 的url
        String scheme = Uri.parse(url).getScheme();
        return "file".equalsIgnoreCase(scheme);
    }

    /**
     * An empty name gives "". Otherwise the name is looked up as a string resource in the app's
     * package.
     */
    String resolveName(ChatMessage message) {
        // Only the name is read from the message. A name that is set but unknown to the app's
        // resources reaches getStringResource unchanged.
        return TextUtils.isEmpty(message.getName()) ? "" : getStringResource(context, message.getName());
    }

    public static  String getStringResource(Context context, String name){
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException to the caller.
        return context.getResources().getString(
                context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    @NonNull
    public static String getImageHost() {
        // The configured host wins. Without one, the environment's base URL is used.
        return Optional.fromNullable(MessageSDKClient.getConfig().fileResourceHost).or(getBaseUrl());
    }

    @NonNull
    public static String getSiteHost() {
        // The configured upload domain wins. Without one, it falls back to the same base URL as
        // getImageHost.
        return Optional.fromNullable(MessageSDKClient.getConfig().ktpUploadDomain).or(getBaseUrl());
    }

    private static String getBaseUrl() {
        // Sent to the kinder.api.host setting like the other API hosts, without the "/" that its callers add themselves.
        return ApiHost.resolve(KwaiIMManagerInternal.getInstance().isTestEnv() ? "http://test-server.example" : "https://media-server.example").replaceFirst("/$", "");
    }
}
