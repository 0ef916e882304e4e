/*
 * Lists the available color filters, each pairing a lookup string with a FilterItemInfo that holds
 * a numeric feature id, a default intensity, a filter type code and a resource file name. Lookups
 * work two ways: by string through a linear scan of values(), and by feature id through a static
 * bidirectional map. The static block fills that map once when the enum class loads. filter_none
 * has feature id 0, is kept out of the map, and so maps to 0 one way and to null the other.
 */
package com.valtalix.android.kinder.camera.theme;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

public enum FilterBaseInfo {
    filter_none("filter_none", new FilterItemInfo(0, 0.75f, -1, "")),

    filter_shaonv2("filter_shaonv2", new FilterItemInfo(12003, 0.5f, 7, "shaonv2.png")),

    filter_senxi6("filter_senxi6", new FilterItemInfo(12009, 0.5f, 2, "senxi6_v2.png")),

    filter_qiaokeli8("filter_qiaokeli8", new FilterItemInfo(12011, 0.5f, 2, "qiaokeli8_v2.png")),

    filter_wenyi9("filter_wenyi9", new FilterItemInfo(12012, 0.6f, 2, "wenyi9_v2.png")),

    filter_PARI_03("filter_PARI_03", new FilterItemInfo(12018, 0.35f, 8, "PARI_03.jpg")),

    filter_byum1("filter_byum1", new FilterItemInfo(12021, 0.4f, 2, "byum1.png")),

    filter_vuef1("filter_vuef1", new FilterItemInfo(12023, 0.5f, 2, "vuef1.png")),

    filter_yishan_luoji("filter_yishan_luoji", new FilterItemInfo(12027, 0.65f, 9, "yishan_luoji.png")),

    filter_vueb2("filter_vueb2", new FilterItemInfo(12030, 1f, 2, "vueb2.jpg")),

    /**
     * The constant's Java name differs from its lookup string "filter_old_time", and
     * fromFilterName matches only the string.
     */
    filter_time("filter_old_time", new FilterItemInfo(12029, 0.4f, 2, "oneday.png")),
    ;

    @NonNull
    public String mFilterName;
    @NonNull
    public FilterItemInfo mFilterItemInfo;

    FilterBaseInfo(@NonNull String filterName, @NonNull FilterItemInfo filterItemInfo) {
        mFilterName = Preconditions.checkNotNull(filterName);
        mFilterItemInfo = Preconditions.checkNotNull(filterItemInfo);
    }

    /**
     * Unknown strings fall back to filter_none rather than null, e.g. "filter_abc" returns
     * filter_none.
     */
    public static FilterBaseInfo fromFilterName(@NonNull String filterName) {
        for (FilterBaseInfo filterBaseInfo : FilterBaseInfo.values()) {
            if (filterBaseInfo.mFilterName.equals(filterName))
                return filterBaseInfo;
        }
        return filter_none;
    }

    @Override
    public String toString() {
        return "FilterBaseInfo{" +
                "mFilterName='" + mFilterName + '\'' +
                ", mFilterItemInfo=" + mFilterItemInfo +
                '}';
    }

    /**
     * featureId and enhanceFilterParam are not final, and enhanceFilterParam starts null. Each
     * enum constant holds a single instance, so any change to it is seen everywhere. The id map
     * captures featureId at class load, so changing it later leaves the map stale.
     */
    public static class FilterItemInfo {
        public int featureId;
        public final float defaultIntensity;
        public final int colorFilterType;
        @NonNull
        public final String filterResources;
        public EditorSdk2.EnhanceFilterParam enhanceFilterParam;

        public FilterItemInfo(int featureId, float defaultIntensity, int colorFilterType, @NonNull String filterResources) {
            this.featureId = featureId;
            this.defaultIntensity = defaultIntensity;
            this.colorFilterType = colorFilterType;
            this.filterResources = Preconditions.checkNotNull(filterResources);
        }

        @Override
        public String toString() {
            return "FilterItemInfo{" +
                    "mFeatureId=" + featureId +
                    ", mDefaultIntensity=" + defaultIntensity +
                    ", mColorFilterType=" + colorFilterType +
                    ", mFilterResources=" + filterResources +
                    ", mEnhanceFilterParam=" + enhanceFilterParam +
                    '}';
        }
    }

    /**
     * Feature ids must stay unique across constants, because a second put with the same key
     * replaces the earlier constant's entry. The ids currently range from 12003 to 12030, with
     * none repeated.
     */
    private static final BiMap<Integer, FilterBaseInfo> FEATURE_ID_FILTER_BASE_INFO_BI_MAP = HashBiMap.create();

    /**
     * Calling this again re-puts identical key/value pairs, which leaves the map unchanged.
     */
    public static void initFeatureIdFilterBaseInfoBiMap() {
        for (int i = 0; i < FilterBaseInfo.values().length; i++) {
            FilterBaseInfo basicFilterBaseInfo = FilterBaseInfo.values()[i];
            // Id 0 is skipped, so filter_none is never a map entry.
            if (basicFilterBaseInfo.mFilterItemInfo.featureId != 0) {
                FEATURE_ID_FILTER_BASE_INFO_BI_MAP.put(basicFilterBaseInfo.mFilterItemInfo.featureId, basicFilterBaseInfo);
            }
        }
    }

    public static int getFeatureIdFromFilterBaseInfo(FilterBaseInfo filterBaseInfo) {
        // The inverse view looks the constant up as a key, so any constant not in the map, such as
        // filter_none, yields 0.
        Integer integer = FEATURE_ID_FILTER_BASE_INFO_BI_MAP.inverse().get(filterBaseInfo);
        return integer == null ? 0 : integer;
    }

    public static FilterBaseInfo getFilterBaseInfoFromFeatureId(final int featureId) {
        // Id 0 returns null explicitly, and an id with no entry, e.g. 99, also returns null from
        // the map; callers must handle null rather than expect filter_none.
        if (featureId == 0) {
            return null;
        } else {
            return FEATURE_ID_FILTER_BASE_INFO_BI_MAP.get(featureId);
        }
    }

    static {
        // Static initializers run in textual order, so the map field declared above is already
        // created when this block fills it. If the block were placed before that field, the map
        // would still be null here.
        initFeatureIdFilterBaseInfoBiMap();
    }
}
