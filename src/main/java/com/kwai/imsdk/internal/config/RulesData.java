/*
 * Gson target for the config's inner data string. Sections missing from the JSON stay null, and
 * the URL lookups treat null rules and backups as empty.
 */
package com.kwai.imsdk.internal.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * The rules of a resource config: the default, one per resource type, and backups by type.
 */
public class RulesData {
    @SerializedName("defaultRule")
    public ResourceRule mDefaultRule;
    @SerializedName("rules")
    public List<ResourceRule> mRules;
    @SerializedName("backupRules")
    public Map<Integer, List<ResourceRule>> mBackupRules;
}
