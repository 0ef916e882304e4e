/*
 * Gson-mapped token reply for one upload item; the token list starts empty rather than null when
 * the object is built with its default constructor.
 */
package com.valtalix.android.kinder.business.publish.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The tokens the server hands out for one upload, one a file, and the item they belong to.
 */
public class UploadTokensResponse implements Serializable {
    @SerializedName("itemId")
    public String itemId;
    @SerializedName("tokens")
    public List<TokenInfo> tokenInfos = new ArrayList<>();
}
