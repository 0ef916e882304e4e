/*
 * Default IHttpCommonParams implementation that forwards each value to the matching
 * HttpCommonParamUtils getter, so the values are recomputed on every call rather than stored.
 */
package com.valtalix.android.kinder.camera.net.common.impl;

import com.valtalix.android.kinder.camera.net.common.HttpCommonParamUtils;
import com.valtalix.android.kinder.camera.net.common.IHttpCommonParams;

public class HttpCommonParamsImpl implements IHttpCommonParams {
    @Override
    public String paramPF() {
        return HttpCommonParamUtils.getPF();
    }

    @Override
    public String paramVerName() {
        return HttpCommonParamUtils.getVerName();
    }

    @Override
    public String paramVerCode() {
        return HttpCommonParamUtils.getVerCode();
    }

    @Override
    public String paramChannel() {
        return HttpCommonParamUtils.getChannel();
    }

    @Override
    public String paramDeviceId() {
        return HttpCommonParamUtils.getDeviceId();
    }

    @Override
    public String paramDevice() {
        return HttpCommonParamUtils.getDevice();
    }

    @Override
    public String paramOS() {
        return HttpCommonParamUtils.getOS();
    }

    @Override
    public String paramUMId() {
        // Returning an empty string means the interceptor sends umid as a parameter with an empty
        // value rather than omitting it.
        return "";
    }


}
