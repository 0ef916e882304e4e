/*
 * Gson request body listing upload tokens, each paired with an integer index, serialized under the
 * JSON keys "tokens", "token" and "index".
 */
package com.valtalix.android.kinder.business.upload;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UploadFinishRequest {

    @SerializedName("tokens")
    public List<TokenMap> tokenMaps;

    public static class TokenMap implements Serializable {
        @SerializedName("token")
        public String token;
        @SerializedName("index")
        public int index;
    }
}
