package com.valtalix.android.kinder.location;

public class LocationHolder {
}
