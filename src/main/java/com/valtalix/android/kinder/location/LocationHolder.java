/*
 * Keeps one provider at a time in a singleton; start and getLastLocation synchronize on the
 * holder.
 */
package com.valtalix.android.kinder.location;

import com.kuaishou.location.provider.api.LocationInfo;
import com.kuaishou.location.provider.api.LocationProvider;
import com.valtalix.android.kinder.map.MapProviderFactory;

/**
 * Keeps the device's location up to date through the first available location provider
 * (MapProviderFactory) once started, and hands out the latest fix.
 */
public class LocationHolder {
    private static final LocationHolder INSTANCE = new LocationHolder();

    private LocationProvider provider;

    public static LocationHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        LocationProvider current = MapProviderFactory.getLocationProvider();
        // A provider that the factory has swapped out is stopped before the new one starts.
        if (provider != null && provider != current) {
            provider.stopLocation();
        }
        provider = current;
        // Runs even when the provider is unchanged, so every start or requestLocation asks it
        // again.
        provider.startLocation();
    }

    /** Asks for a fresh fix. */
    public void requestLocation() {
        start();
    }

    /** The latest fix, or null before the first one. */
    public synchronized LocationInfo getLastLocation() {
        // No provider exists until start has run, so this gives null.
        return provider == null ? null : provider.getLocation();
    }

    public LocationInfo getLocation() {
        return getLastLocation();
    }
}
