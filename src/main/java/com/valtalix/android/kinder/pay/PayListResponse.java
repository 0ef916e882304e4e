/*
 * Carries two lists of PayInfoItem objects, productList and nProductList.
 */
package com.valtalix.android.kinder.pay;

import java.io.Serializable;
import java.util.List;

public class PayListResponse implements Serializable {

    public List<PayInfoItem> productList;
    public List<PayInfoItem> nProductList;
}
