// Stand-in for the location library's LocationInfo: a fix's coordinates and the parts of its address.
package com.kuaishou.location.provider.api;

import com.kuaishou.location.api.model.ILocation;
import com.kuaishou.map.location.api.MapLocation;

import java.io.Serializable;

public class LocationInfo implements ILocation, MapLocation, Serializable {

  public double mLatitude;
  public double mLongitude;
  public String mAddress;
  public String mCountry;
  public String mProvince;
  public String mCity;
  public String mStreet;

  public LocationInfo(double latitude, double longitude, String address) {
    mLatitude = latitude;
    mLongitude = longitude;
    mAddress = address;
  }

  @Override
  public double getLatitude() {
    return mLatitude;
  }

  @Override
  public double getLongitude() {
    return mLongitude;
  }

  @Override
  public String getAddress() {
    return mAddress;
  }

  @Override
  public String getLatitudeString() {
    return String.valueOf(mLatitude);
  }

  @Override
  public String getLongitudeString() {
    return String.valueOf(mLongitude);
  }
}
