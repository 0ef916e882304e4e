/*
 * Carries a default-instance flag that Java serialization skips because the field is transient.
 */
package com.valtalix.android.kinder.model.response;

public class ResponseDefaults {
    public transient boolean isDefault = true;
}
