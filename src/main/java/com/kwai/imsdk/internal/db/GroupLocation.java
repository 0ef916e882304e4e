/*
 * A plain serializable value with public fields for a place name, its id, and its latitude and
 * longitude.
 */
package com.kwai.imsdk.internal.db;

import java.io.Serializable;

/**
 * Where a group is: a place of interest and its coordinates. Stored as JSON by
 * GroupLocationConverter.
 */
public class GroupLocation implements Serializable {
    public String mPoi;
    public long mPoiId;
    public double mLatitude;
    public double mLongitude;
}
