/*
 * Generic class with no members, typed by T.
 */
package com.smile.gifmaker.mvps.utils;

public class TypedHolder<T> {
}
