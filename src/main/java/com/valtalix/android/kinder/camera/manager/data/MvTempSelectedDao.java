/*
 * Keeps one MVTemplateSelectedConfig per template id in CacheManager, holding the chosen filter
 * (lookup) and makeup intensities. Each update reads the record, changes one field and writes it
 * back with a fresh expiry, and the getters fall back to the caller's value when the record is
 * missing or the field still holds the sentinel.
 */
package com.valtalix.android.kinder.camera.manager.data;

import com.valtalix.android.kinder.camera.manager.data.model.MVTemplateSelectedConfig;
import com.valtalix.android.kinder.storage.cache.CacheManager;

public class MvTempSelectedDao {
    /**
     * Added to the current time in milliseconds on every write, so each update pushes the expiry
     * forward.
     */
    private static final long CACHE_EXPIRED_DURATION = 1827387392L;

    /**
     * The value a record holds for the intensity that no update has set yet.
     */
    private static final float UNSET = -1f;

    /**
     * True once the filter value was saved. A record that holds only the makeup value does not
     * count.
     */
    public boolean hasAdjustLookupIntensity(String templateId) {
        MVTemplateSelectedConfig selectedConfig = CacheManager.getInstance().get(templateId, MVTemplateSelectedConfig.class);
        return selectedConfig != null && selectedConfig.getFilter() != UNSET;
    }

    public float getLookupIntensity(String templateId, float value) {
        MVTemplateSelectedConfig selectedConfig = CacheManager.getInstance().get(templateId, MVTemplateSelectedConfig.class);
        // The fallback applies when no record exists or its filter was never set.
        return null != selectedConfig && selectedConfig.getFilter() != UNSET ? selectedConfig.getFilter() : value;
    }

    /**
     * Mirrors getLookupIntensity for the makeup field; a stored -1 cannot be told apart from unset
     * and yields the fallback.
     */
    public float getMakeupIntensity(String templateId, float value) {
        MVTemplateSelectedConfig selectedConfig = CacheManager.getInstance().get(templateId, MVTemplateSelectedConfig.class);
        return null != selectedConfig && selectedConfig.getMakeup() != UNSET ? selectedConfig.getMakeup() : value;
    }

    /**
     * A new record marks makeup as unset so makeup reads keep their fallback; for example,
     * updateLookupIntensity("t", 0.5f) then getMakeupIntensity("t", 0.7f) returns 0.7f while
     * getLookupIntensity returns 0.5f.
     */
    public void updateLookupIntensity(String id, float filter) {
        MVTemplateSelectedConfig selectedConfig = CacheManager.getInstance().get(id, MVTemplateSelectedConfig.class);
        if (selectedConfig == null) {
            selectedConfig = new MVTemplateSelectedConfig();
            selectedConfig.setId(id);
            selectedConfig.setFilter(filter);
            selectedConfig.setMakeup(UNSET);
        } else {
            selectedConfig.setFilter(filter);
        }
        CacheManager.getInstance().put(id, selectedConfig, MVTemplateSelectedConfig.class, System.currentTimeMillis() + CACHE_EXPIRED_DURATION);
    }

    /**
     * Same read-modify-write as the filter update with the roles swapped, so a makeup-only record
     * leaves hasAdjustLookupIntensity false.
     */
    public void updateMakeupIntensity(String id, float makeup) {
        MVTemplateSelectedConfig selectedConfig = CacheManager.getInstance().get(id, MVTemplateSelectedConfig.class);
        if (selectedConfig == null) {
            selectedConfig = new MVTemplateSelectedConfig();
            selectedConfig.setId(id);
            selectedConfig.setMakeup(makeup);
            selectedConfig.setFilter(UNSET);
        } else {
            selectedConfig.setMakeup(makeup);
        }
        CacheManager.getInstance().put(id, selectedConfig, MVTemplateSelectedConfig.class, System.currentTimeMillis() + CACHE_EXPIRED_DURATION);
    }


}
