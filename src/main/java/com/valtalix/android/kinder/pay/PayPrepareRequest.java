/*
 * Plain serializable holder of three public strings: itemId, source and provider.
 */
package com.valtalix.android.kinder.pay;

import java.io.Serializable;

public class PayPrepareRequest implements Serializable {

    public String itemId;
    public String source;
    public String provider;

}
