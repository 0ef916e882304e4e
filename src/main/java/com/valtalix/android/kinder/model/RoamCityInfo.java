/*
 * Records which city the user appears in. equals and hashCode compare only roamCode and roamType,
 * so the province and city names play no part in matching.
 */
package com.valtalix.android.kinder.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * The city the user shows up in. roamType 1 is the device's own location, 0 a city picked by
 * the user (roaming).
 */
public class RoamCityInfo implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public String roamCode;
    public String roamProv;
    public String roamCity;
    public int roamType;

    public RoamCityInfo() {
    }

    public RoamCityInfo(String roamCode, String roamProv, String roamCity, int roamType) {
        this.roamCode = roamCode;
        this.roamProv = roamProv;
        this.roamCity = roamCity;
        this.roamType = roamType;
    }

    public boolean isRoamCity() {
        // Roaming also needs a code: type 0 with an empty code does not count as roaming.
        return roamType == 0 && !TextUtils.isEmpty(roamCode);
    }

    @Override
    public RoamCityInfo clone() {
        // Builds a new object through the constructor instead of Object.clone. The String fields
        // are shared, and Strings are immutable.
        return new RoamCityInfo(roamCode, roamProv, roamCity, roamType);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoamCityInfo)) {
            return false;
        }
        RoamCityInfo other = (RoamCityInfo) o;
        // TextUtils.equals treats two nulls as equal.
        return roamType == other.roamType && TextUtils.equals(roamCode, other.roamCode);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals: a null code with type 1 hashes to 1.
        return (roamCode != null ? roamCode.hashCode() : 0) * 31 + roamType;
    }
}
