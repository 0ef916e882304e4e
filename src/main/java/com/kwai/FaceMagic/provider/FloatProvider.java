/*
 * Single-method source of a float, read through get().
 */
package com.kwai.FaceMagic.provider;

public interface FloatProvider {

    float get();
}
