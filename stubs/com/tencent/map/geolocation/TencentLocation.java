// Stand-in for the Tencent location SDK's TencentLocation: a fix with its address parts.
package com.tencent.map.geolocation;

public interface TencentLocation {

  int ERROR_OK = 0;
  int ERROR_NETWORK = 1;

  double getLatitude();

  double getLongitude();

  String getAddress();

  String getProvince();

  String getCity();

  String getDistrict();

  String getStreet();

  String getStreetNo();
}
