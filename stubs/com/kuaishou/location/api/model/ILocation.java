// Stand-in for the location library's ILocation: a fix's coordinates as the text sent with requests.
package com.kuaishou.location.api.model;

public interface ILocation {
  String getLatitudeString();

  String getLongitudeString();
}
