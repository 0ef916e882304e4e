package com.valtalix.android.kinder.camera.manager.data;

import com.valtalix.android.kinder.camera.manager.data.model.MVTemplateSelectedConfig;
import com.valtalix.android.kinder.storage.cache.CacheManager;

/**
 * Per-template filter and makeup intensities, keyed by the bare template ID with no type prefix.
 */
public class MvTempSelectedDao {
    /**
     * About 21.15 days in milliseconds. Every update restarts it from the current time.
     */
    private static final long CACHE_EXPIRED_DURATION = 1827387392L;

    /**
     * True once any value was saved, even when only the makeup value was.
     */
    public boolean hasAdjustLookupIntensity(String templateId) {
        MVTemplateSelectedConfig selectedConfig = CacheManager.getInstance().get(templateId, MVTemplateSelectedConfig.class);
        return selectedConfig != null;
    }

    public float getLookupIntensity(String templateId, float value) {
        MVTemplateSelectedConfig selectedConfig = CacheManager.getInstance().get(templateId, MVTemplateSelectedConfig.class);
        // The fallback applies only when no record exists. A record created by
        // updateMakeupIntensity still returns its stored filter.
        return null != selectedConfig ? selectedConfig.getFilter() : value;
    }

    public float getMakeupIntensity(String templateId, float value) {
        MVTemplateSelectedConfig selectedConfig = CacheManager.getInstance().get(templateId, MVTemplateSelectedConfig.class);
        return null != selectedConfig ? selectedConfig.getMakeup() : value;
    }

    /**
     * Read-modify-write, so the record's makeup value is kept.
     */
    public void updateLookupIntensity(String id, float filter) {
        MVTemplateSelectedConfig selectedConfig = CacheManager.getInstance().get(id, MVTemplateSelectedConfig.class);
        if (selectedConfig == null) {
            selectedConfig = new MVTemplateSelectedConfig();
            selectedConfig.setId(id);
            selectedConfig.setFilter(filter);
        } else {
            selectedConfig.setFilter(filter);
        }
        CacheManager.getInstance().put(id, selectedConfig, MVTemplateSelectedConfig.class, System.currentTimeMillis() + CACHE_EXPIRED_DURATION);
    }

    /**
     * Read-modify-write, so the record's filter value is kept.
     */
    public void updateMakeupIntensity(String id, float makeup) {
        MVTemplateSelectedConfig selectedConfig = CacheManager.getInstance().get(id, MVTemplateSelectedConfig.class);
        if (selectedConfig == null) {
            selectedConfig = new MVTemplateSelectedConfig();
            selectedConfig.setId(id);
            selectedConfig.setMakeup(makeup);
        } else {
            selectedConfig.setMakeup(makeup);
        }
        CacheManager.getInstance().put(id, selectedConfig, MVTemplateSelectedConfig.class, System.currentTimeMillis() + CACHE_EXPIRED_DURATION);
    }


}
