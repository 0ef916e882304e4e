/*
 * Mutable pair of a name and the object it refers to.
 */
package com.smile.binder.core;

public class BindingTarget {
    public String name;
    public Object target;
}
