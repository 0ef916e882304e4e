// Stand-in for the retrofit helper library's ResponseMapper: a reply's data, for Observable.map.
package com.allarex.retrofit.mapper;

import com.allarex.retrofit.model.ApiResponse;

import io.reactivex.functions.Function;

public class ResponseMapper<T> implements Function<ApiResponse<T>, T> {

  @Override
  public T apply(ApiResponse<T> response) {
    return response.getData();
  }
}
