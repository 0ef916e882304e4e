/*
 * Declares the comment server's Retrofit calls: two cursor-paged GET lists and three POSTs whose
 * JSON body is a map the caller builds. Every path starts with "/", so Retrofit resolves it from
 * the host root rather than under any path segment in the base URL.
 */
package com.valtalix.android.kinder.retrofit.service;

import com.allarex.retrofit.model.ApiResponse;
import com.valtalix.android.kinder.comment.model.CommentDetailList;
import com.valtalix.android.kinder.comment.model.CommentListItem;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 评论相关接口
 */
public interface CommentApiService {

    /**
     * Retrofit leaves a null cursor or llsid out of the query string rather than sending it.
     */
    @GET("/comment-server/api/v1/comments")
    Observable<ApiResponse<CommentListItem>> getCommentInfoList(@Query("itemId") String itemId, @Query("cursor") String cursor, @Query("llsid") String llsid);

    @GET("/comment-server/api/v1/comment/detail")
    Observable<ApiResponse<CommentDetailList>> getCommentDetailList(@Query("itemId") String itemId, @Query("cursor") String cursor, @Query("cmtId") String cmtId);

    @POST("/comment-server/api/v1/comment/like")
    Observable<ApiResponse<Object>> commentLike(@Body Map<String, Object> paramMap);

    @POST("/comment-server/api/v1/comment/unlike")
    Observable<ApiResponse<Object>> commentCancelLike(@Body Map<String, Object> paramMap);

    @POST("/comment-server/api/v1/comment/deleteKinderComment")
    Observable<ApiResponse<Object>> deleteComment(@Body Map<String, Object> paramMap);
}
