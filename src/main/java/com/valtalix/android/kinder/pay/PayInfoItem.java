/*
 * A payment product parsed from JSON by Gson, with display helpers that fill in defaults for
 * missing fields and pick a price unit.
 */
package com.valtalix.android.kinder.pay;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.retrofit.RequestHelper;

import java.io.Serializable;

public class PayInfoItem implements Serializable {

    public String itemId;

    /**
     * Gson maps the JSON key "productType" onto this field.
     */
    @SerializedName("productType")
    public String period;

    @SerializedName("payPriceTip")
    public String payPrice;
    public String payPriceUnit;

    @SerializedName("selected")
    public boolean isSelected;

    public String selectTitle;
    public String selectDesc;
    public String payDesc;

    public String getPeriodDesc() {
        // Writes the default back into the field, so later calls, including productReport, see
        // "1". For example, "12" becomes "12" followed by the month-unit string.
        if (period == null) {
            period = "1";
        }
        return period + ResourceUtils.getString(R.string.pay_info_month_unit);
    }

    public String productReport() {
        // If period is still null because getPeriodDesc has not run, concatenation yields "nullm".
        return period + "m";
    }

    public String getPayPriceDesc() {
        if (TextUtils.isEmpty(payPrice)) {
            // Stores "?" into the field itself, so the placeholder persists.
            payPrice = "?";
        }

        // An explicit unit from the server takes priority over the A/B choice below.
        if (!TextUtils.isEmpty(payPriceUnit)) {
            return payPrice + payPriceUnit;
        }

        // The unit depends on the A/B test value: 2 and 1 each have their own string, and any
        // other value falls through to unit_1. For example, "30" with no unit and payUIType 0
        // gives "30" followed by unit_1.
        if (RequestHelper.getAbTestResponse().payUIType == 2) {
            return payPrice + ResourceUtils.getString(R.string.pay_info_price_unit_2);
        } else if (RequestHelper.getAbTestResponse().payUIType == 1) {
            return payPrice + ResourceUtils.getString(R.string.pay_info_price_unit_3);
        }

        return payPrice + ResourceUtils.getString(R.string.pay_info_price_unit_1);
    }
}
