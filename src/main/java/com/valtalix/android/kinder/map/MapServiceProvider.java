/*
 * Picks the map service to use, preferring Tencent, then Google, then a do-nothing MapService.
 * Each service instance is created lazily once and cached in a static field.
 */
package com.valtalix.android.kinder.map;

import com.kuaishou.map.location.api.MapLocation;
import com.kuaishou.map.location.api.MapService;
import com.velbeno.plugin.google.map.util.GoogleMapService;
import com.velbeno.plugin.tencent.map.TencentMapService;

public class MapServiceProvider {

    private static TencentMapService tencentService;
    private static GoogleMapService googleService;
    private static MapService fallbackService;

    // 依次尝试腾讯、谷歌地图服务，都不可用时返回空实现
    public static MapService getMapService() {
        MapService service;
        if (tencentService == null) {
            tencentService = new TencentMapService();
        }
        // Availability is checked again on every call, so the returned service can change between
        // calls; the Google instance is only created once Tencent reports unavailable.
        if (tencentService.isAvailable()) {
            service = tencentService;
        } else {
            if (googleService == null) {
                googleService = new GoogleMapService();
            }
            if (googleService.isAvailable()) {
                service = googleService;
            } else {
                if (fallbackService == null) {
                    // Fallback whose start and stop do nothing and whose getLocation returns null,
                    // so callers must handle a null location.
                    fallbackService = new MapService() {
                        @Override
                        public void start() {

                        }

                        @Override
                        public void stop() {

                        }

                        @Override
                        public MapLocation getLocation() {
                            return null;
                        }
                    };
                }
                service = fallbackService;
            }
        }
        return service;
    }

}
