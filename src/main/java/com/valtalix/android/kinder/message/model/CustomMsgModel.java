/*
 * A generic envelope for custom chat messages. It holds a type code, a title and a data payload
 * whose class depends on the type, as CustomMsgDeserializer picks it.
 */
package com.valtalix.android.kinder.message.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomMsgModel<T> implements Serializable {

    /**
     * These codes are the case labels in CustomMsgDeserializer, so each value must stay distinct.
     */
    public static final int TYPE_CARD = 1001;
    public static final int TYPE_SUPER_LIKE = 1002;
    public static final int TYPE_INTERACTIVE_MSG = 1004; // 交互消息
    public static final int TYPE_GIF = 10000;
    public static final int TYPE_SAY_HI = 1005;

    @SerializedName("type")
    public int type;

    @SerializedName("title")
    public String title;

    @SerializedName("data")
    public T data;

    public int getIntType() {
        return type;
    }

}
