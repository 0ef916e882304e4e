/*
 * Picks a location provider in a fixed order of preference and caches each candidate in a static
 * field. getLocationProvider returns getMapProvider when its isAvailable reports true, then
 * googleProvider under the same test. When neither is available, it returns a shared no-op
 * provider. Availability is checked again on every call, so the result can change between calls
 * while the instances are reused.
 */
package com.valtalix.android.kinder.map;

import com.kuaishou.location.provider.api.LocationInfo;
import com.kuaishou.location.provider.api.LocationProvider;
import com.velbeno.plugin.google.map.util.GoogleLocationProvider;
import com.velbeno.plugin.tencent.map.TencentMapLocationProvider;

public class MapProviderFactory {
    private static TencentMapLocationProvider getMapProvider;
    private static GoogleLocationProvider googleProvider;
    private static LocationProvider nullProvider;

    /**
     * Example: if the first provider is unavailable and the second is available, the second is
     * returned, and the first is asked again on the next call. Callers must handle a null
     * location, because the fallback never produces one.
     */
    public static LocationProvider getLocationProvider() {
        if (getMapProvider == null) {
            getMapProvider = new TencentMapLocationProvider();
        }
        if (getMapProvider.isAvailable()) {
            return getMapProvider;
        } else {
            if (googleProvider == null) {
                googleProvider = new GoogleLocationProvider();
            }
            if (googleProvider.isAvailable()) {
                return googleProvider;
            } else {
                // Fallback provider that does nothing and yields no location
                if (nullProvider == null) {
                    nullProvider = new LocationProvider() {
                        @Override
                        public void startLocation() {

                        }

                        @Override
                        public void stopLocation() {

                        }

                        @Override
                        public LocationInfo getLocation() {
                            return null;
                        }
                    };
                }
                return nullProvider;
            }
        }
    }
}
