/*
 * Carries one int field, vipType, which is zero when no value is set.
 */
package com.valtalix.android.kinder.pay;

import java.io.Serializable;

public class PayStatusRequest implements Serializable {

    public int vipType;
}
