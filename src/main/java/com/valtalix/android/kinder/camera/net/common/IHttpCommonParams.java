/*
 * Supplies the string values that HttpCommonInterceptor attaches to each request's query, with one
 * method per parameter.
 */
package com.valtalix.android.kinder.camera.net.common;

public interface IHttpCommonParams {

    String paramPF();

    String paramVerName();

    String paramVerCode();

    String paramChannel();

    String paramDeviceId();

    String paramDevice();

    String paramOS();

    String paramUMId();
}
