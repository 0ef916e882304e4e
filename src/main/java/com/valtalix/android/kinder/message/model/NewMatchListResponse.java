/*
 * Gson maps the JSON array "userInfos" onto mUsers, a list of User, in a Serializable object.
 */
package com.valtalix.android.kinder.message.model;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.model.User;

import java.io.Serializable;
import java.util.List;

public class NewMatchListResponse implements Serializable {

    @SerializedName("userInfos")
    public List<User> mUsers;
}
