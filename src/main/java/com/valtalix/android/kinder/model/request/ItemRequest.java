/*
 * Gson request body with a single itemId string field.
 */
package com.valtalix.android.kinder.model.request;

import com.google.gson.annotations.SerializedName;

public class ItemRequest {
    @SerializedName("itemId")
    public String itemId;
}
