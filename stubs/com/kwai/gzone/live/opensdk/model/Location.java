// Stand-in for the live SDK model class Location: where the watching user is.
package com.kwai.gzone.live.opensdk.model;

import java.io.Serializable;

public class Location implements Serializable {

    public double mLatitude;
    public double mLongitude;
    public String mCountry;
    public String mProvince;
    public String mCity;
    public String mAddress;
    public String mStreet;
}
