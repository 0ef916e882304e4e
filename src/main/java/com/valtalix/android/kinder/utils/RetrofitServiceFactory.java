/*
 * Object factory for AppConfig: it builds a RequestParamsProvider when asked for
 * ApiConfig.ApiParams and returns null for every other class.
 */
package com.valtalix.android.kinder.utils;

import com.allarex.retrofit.ApiConfig;
import com.valtalix.android.kinder.retrofit.RequestParamsProvider;
import com.velbeno.utility.AppConfig;

public class RetrofitServiceFactory implements AppConfig.ObjectFactory {

    @Override
    public <T> T create(Class<T> klass) {

        Object result = null;

        if (klass == ApiConfig.ApiParams.class) {
            result = new RequestParamsProvider();
        }

        return (T) result;
    }
}
