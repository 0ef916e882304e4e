package com.valtalix.android.kinder.storage.preference;

public class FrequencyGate {
}
