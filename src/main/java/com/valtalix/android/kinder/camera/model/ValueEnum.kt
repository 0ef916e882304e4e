/*
 * Lets a type expose one typed value through the value property.
 */
package com.valtalix.android.kinder.camera.model

interface ValueEnum<T> {
    val value: T
}
