/*
 * Empty class with no fields, constants or methods.
 */
package com.valtalix.android.kinder.publish.events;

public class MomentEventConstants {
}
