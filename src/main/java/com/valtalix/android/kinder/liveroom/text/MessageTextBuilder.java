/*
 * Collects the inputs that LiveMessageSpanBuilder.buildText uses to build a message's text. Each
 * setter stores one value and returns this, so calls chain in any order. Nothing is checked, and
 * unset fields keep Java defaults: null, false or 0. resources, message, data and isAnchorSide are
 * visible only inside this package, while textSize and extra are public.
 */
package com.valtalix.android.kinder.liveroom.text;

import android.content.res.Resources;

import com.kwai.gzone.live.opensdk.model.message.QLiveMessage;

/**
 * 使用builder的方式生成文本
 */
public class MessageTextBuilder {
    Resources resources;
    QLiveMessage message;
    Object data;
    boolean isAnchorSide;
    public int textSize;
    public LiveMessageView.MessageExtra extra;

    public MessageTextBuilder() {
    }

    public MessageTextBuilder setResources(Resources resources) {
        this.resources = resources;
        return this;
    }

    public MessageTextBuilder setMessage(QLiveMessage message) {
        this.message = message;
        return this;
    }

    public MessageTextBuilder setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public MessageTextBuilder setAnchorSide(boolean anchorSide) {
        isAnchorSide = anchorSide;
        return this;
    }

    public MessageTextBuilder setExtra(LiveMessageView.MessageExtra extra) {
        this.extra = extra;
        return this;
    }

    public MessageTextBuilder setData(Object data) {
        this.data = data;
        return this;
    }
}
