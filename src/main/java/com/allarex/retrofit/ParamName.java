/*
 * Runtime-retained parameter annotation whose value ParamBodyConverterFactory uses as the single
 * JSON key around the argument in the request body.
 */
package com.allarex.retrofit;

import android.support.annotation.NonNull;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 声明请求参数在请求体中的key，由请求体转换器读取
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ParamName {
    @NonNull
    String value();
}
