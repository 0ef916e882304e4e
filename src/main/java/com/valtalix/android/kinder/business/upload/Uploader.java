/*
 * Contract for an upload job: upload returns an Observable of the server's response, and cancel
 * stops it.
 */
package com.valtalix.android.kinder.business.upload;

import com.allarex.retrofit.model.ApiResponse;
import com.allarex.retrofit.multipart.MultipartParams;

import io.reactivex.Observable;

public interface Uploader<T, U> {
    Observable<ApiResponse<T>> upload(U uploadNewInfo, MultipartParams MultipartParams);

    void cancel();
}
