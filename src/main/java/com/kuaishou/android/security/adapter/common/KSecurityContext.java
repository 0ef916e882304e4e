/*
 * Holds the configuration and mutable status used by the security SDK's setup. This covers the
 * Android context, appkey, wbKey, product name, did, feature and init mode choices, the log and
 * tracking callbacks, and the session ids, egid and load-status strings that are filled in later.
 * Each instance gets a random UUID session id at creation, and retry session ids are derived from
 * it. Building an instance also sets KSecurity's global async-init flag from the mode, so the most
 * recently constructed context decides that flag.
 */
package com.kuaishou.android.security.adapter.common;

import android.content.Context;
import android.support.annotation.NonNull;

import com.kuaishou.android.security.KSecurity;
import com.kuaishou.android.security.adapter.common.behavior.track.KSecurityTrack;
import com.kuaishou.android.security.ku.klog.KSecuritySdkILog;

import java.util.UUID;

public class KSecurityContext {

    /**
     * A fresh random UUID for each instance. setKgSessionId replaces it, and later
     * updateRetrySessionId calls build on the replaced value.
     */
    private String kgSessionId = UUID.randomUUID().toString();
    private Context context;
    private String appkey;
    private String wbKey;
    private String productName;
    private String did;
    /**
     * Both status strings start empty rather than null, so they can be read before the load steps
     * set them. egid, by contrast, stays null until setEgid is called.
     */
    private String loadSoStatus = "";
    private String prepareSoStatus = "";
    private String egid;
    private Mode initMode;
    private KSecuritySdkILog logCallback;
    private Feature withFeature;
    private KSecurityTrack.IKSecurityTrackCallback trackerDelegate;
    /**
     * Stays empty until updateRetrySessionId runs; hasRetryInit is a separate flag that callers
     * set themselves.
     */
    private String retrySessionId = "";
    private boolean hasRetryInit = false;

    public KSecurityContext(@NonNull Context context,
                            @NonNull String appkey,
                            @NonNull String wbKey,
                            @NonNull String productName,
                            String did,
                            @NonNull Feature withFeature,
                            @NonNull KSecuritySdkILog logCallback,
                            @NonNull Mode initMode,
                            KSecurityTrack.IKSecurityTrackCallback trackCallback) {
        this.context = context;
        this.appkey = appkey;
        this.wbKey = wbKey;
        this.productName = productName;
        this.did = did;
        this.withFeature = withFeature;
        this.logCallback = logCallback;
        this.initMode = initMode;
        // Static side effect of construction: ASYNC sets the flag to true and SYNC sets it to
        // false.
        KSecurity.setmIsInitSecuritySDKAsync(initMode == Mode.ASYNC ? true : false);
        this.trackerDelegate = trackCallback;
    }

    public boolean isHasRetryInit() {
        return hasRetryInit;
    }

    public void setHasRetryInit(boolean hasRetryInit) {
        this.hasRetryInit = hasRetryInit;
    }

    public String getRetrySessionId() {
        return this.retrySessionId;
    }

    /**
     * Each call appends a new UUID to the current session id. For example, session "s1" gives
     * "s1+<new uuid>", so repeated retries share the prefix but differ in the suffix.
     */
    public void updateRetrySessionId() {
        this.retrySessionId = this.kgSessionId + "+" + UUID.randomUUID().toString();
    }

    public String getPrepareSoStatus() {
        return this.prepareSoStatus;
    }

    public void setPrepareSoStatus(String prepareSoStatus) {
        this.prepareSoStatus = prepareSoStatus;
    }

    public String getLoadSoStatus() {
        return this.loadSoStatus;
    }

    public void setLoadSoStatus(String loadSoStatus) {
        this.loadSoStatus = loadSoStatus;
    }

    public String getEgid() {
        return this.egid;
    }

    public void setEgid(String egid) {
        this.egid = egid;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getWbKey() {
        return wbKey;
    }

    public void setWbKey(String wbKey) {
        this.wbKey = wbKey;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Mode getInitMode() {
        return initMode;
    }

    /**
     * Only changes this field. The KSecurity async flag set by the constructor keeps its value.
     */
    public void setInitMode(Mode initMode) {
        this.initMode = initMode;
    }

    public KSecuritySdkILog getLogCallback() {
        return logCallback;
    }

    public void setLogCallback(KSecuritySdkILog logCallback) {
        this.logCallback = logCallback;
    }

    public Feature getWithFeature() {
        return this.withFeature;
    }

    public void setWithFeature(Feature withFeature) {
        this.withFeature = withFeature;
    }

    public String getDid() {
        return this.did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getKgSessionId() {
        return kgSessionId;
    }

    public void setKgSessionId(String kgSessionId) {
        this.kgSessionId = kgSessionId;
    }

    public KSecurityTrack.IKSecurityTrackCallback getTrackerDelegate() {
        return this.trackerDelegate;
    }

    public void setTrackerDelegate(KSecurityTrack.IKSecurityTrackCallback trackerDelegate) {
        this.trackerDelegate = trackerDelegate;
    }

    /**
     * getIntValue gives 0 for SYNC and 1 for ASYNC.
     */
    public enum Mode {
        SYNC(0),
        ASYNC(1);

        private final int value;

        Mode(int value) {
            this.value = value;
        }

        public int getIntValue() {
            return value;
        }
    }

    /**
     * ALL maps to 3 while its ordinal() is 2, so code passing the value on should use getIntValue
     * rather than ordinal().
     */
    public enum Feature {
        GUARD(0),
        DFP(1),
        ALL(3);

        private final int value;

        Feature(int value) {
            this.value = value;
        }

        public int getIntValue() {
            return value;
        }
    }
}
