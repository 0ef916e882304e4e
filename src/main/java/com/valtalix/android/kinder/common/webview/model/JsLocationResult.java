package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The city the user picked to roam to: the roam type and the city's code, province and name.
 */
public class JsLocationResult implements Serializable {
    @SerializedName("result")
    public int result = 1;

    @SerializedName("roamType")
    public int roamType;

    @SerializedName("roamCode")
    public String roamCode;

    @SerializedName("roamProv")
    public String roamProv;

    @SerializedName("roamCity")
    public String roamCity;

    public JsLocationResult(int roamType, String roamCode, String roamProv, String roamCity) {
        this.roamType = roamType;
        this.roamCode = roamCode;
        this.roamProv = roamProv;
        this.roamCity = roamCity;
    }
}
