package com.valtalix.android.kinder.business.publish.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One upload token and the servers that take the file sent under it.
 */
public class TokenInfo implements Serializable {
    @SerializedName("token")
    public String token;
    @SerializedName("endpoints")
    public List<String> endpoints;

    /**
     * The servers as "host:port", never null.
     */
    public List<String> getServers() {
        return endpoints == null ? new ArrayList<>() : endpoints;
    }
}
