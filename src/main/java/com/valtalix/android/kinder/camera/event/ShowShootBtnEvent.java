/*
 * Marker class with no fields, so its type alone is what receivers see.
 */
package com.valtalix.android.kinder.camera.event;

public class ShowShootBtnEvent {
}
