/*
 * Type with no fields or methods; an instance carries only its type.
 */
package com.valtalix.android.kinder.model.holder;

public class EmptyConfig {
}
