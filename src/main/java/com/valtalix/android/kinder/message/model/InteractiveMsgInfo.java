/*
 * Payload of an interactive message. It holds a title, a type code and a list of options. Each
 * option has its label text, a sendIm flag and a URL.
 */
package com.valtalix.android.kinder.message.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InteractiveMsgInfo implements Serializable {

    @SerializedName("title")
    public String title;

    @SerializedName("type")
    public int type;

    /**
     * Filled from the JSON key menus, although the field is named options.
     */
    @SerializedName("menus")
    public List<Option> options;

    public static class Option implements Serializable {
        @SerializedName("text")
        public String text;

        @SerializedName("sendIm")
        public boolean sendIm;

        @SerializedName("url")
        public String url;

        /**
         * This is the only constructor, so any option built in code must supply all three values.
         */
        public Option(String text, boolean sendIm, String url) {
            this.text = text;
            this.sendIm = sendIm;
            this.url = url;
        }
    }
}
