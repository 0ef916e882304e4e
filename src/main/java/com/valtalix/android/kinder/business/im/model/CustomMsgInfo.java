/*
 * Gson envelope for a custom chat message: a string type tag, a payload of generic type T, and
 * shared extra metadata. getIntType maps the tag to an int code that callers can switch on.
 */
package com.valtalix.android.kinder.business.im.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomMsgInfo<T> implements Serializable {

    private static final long serialVersionUID = 543106659726727566L;

    public static final int TYPE_SHARE_VIDEO_CARD = 1000;
    public static final int TYPE_TASK_CARD = 1001;


    public static final String SHARE_VIDEO_CARD = "SHARE_VIDEO_CARD";
    public static final String TASK_CARD = "TASK_CARD";



    @SerializedName("type")
    public String type;
    @SerializedName("data")
    public T data;
    @SerializedName("extra")
    public CommonMsgExtra extra;


    /**
     * Maps the "type" string to its int code. For example, "TASK_CARD" gives 1001. Any
     * unrecognized string falls through to -100. A switch on a String throws NullPointerException
     * when type is null.
     */
    public int getIntType() {
        int msgType = -100;
        switch (type) {
            case SHARE_VIDEO_CARD:
                msgType = TYPE_SHARE_VIDEO_CARD;
                break;
            case TASK_CARD:
                msgType = TYPE_TASK_CARD;
                break;

            default:
        }
        return msgType;
    }


}
