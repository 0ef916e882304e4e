/*
 * Types whose validate runs after Gson deserializes them.
 */
package com.valtalix.android.kinder.retrofit.gson;

public interface Validatable {
    void validate();
}
