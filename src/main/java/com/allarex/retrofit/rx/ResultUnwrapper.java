/*
 * Maps an ApiResponse to the data it carries; apply delegates to extract, so a subclass can
 * override extract to inspect the response first.
 */
package com.allarex.retrofit.rx;

import com.allarex.retrofit.model.ApiResponse;

import io.reactivex.functions.Function;

/**
 * 从{@linkplain ApiResponse}中取出数据
 *
 * @param <T> 数据类型
 */
public class ResultUnwrapper<T> implements Function<ApiResponse<T>, T> {

    @Override
    public T apply(ApiResponse<T> response) throws Exception {
        return extract(response);
    }

    public T extract(ApiResponse<T> response) throws Exception {
        return response.getData();
    }
}
