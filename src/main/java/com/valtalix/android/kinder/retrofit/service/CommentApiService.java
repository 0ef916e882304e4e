package com.valtalix.android.kinder.retrofit.service;

import com.allarex.retrofit.model.ApiResponse;
import com.valtalix.android.kinder.comment.model.CommentDetailList;
import com.valtalix.android.kinder.comment.model.CommentListItem;

import io.reactivex.q;

import java.util.HashMap;

import retrofit2.b.a_2;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

/**
 * 评论相关接口
 */
public interface CommentApiService {

    /**
     * All paths here start with a slash, so they resolve from the host root and ignore any path in
     * the base URL.
     */
    @f(a = "/comment-server/api/v1/comments")
    q<ApiResponse<CommentListItem>> getCommentInfoList(@t(a = "itemId") String itemId, @t(a = "cursor") String cursor, @t(a = "llsid") String llsid);

    @f(a = "/comment-server/api/v1/comment/detail")
    q<ApiResponse<CommentDetailList>> getCommentDetailList(@t(a = "itemId") String itemId, @t(a = "cursor") String cursor, @t(a = "cmtId") String cmtId);

    /**
     * Like and unlike take the same string-only map, while deleteComment's map also allows
     * non-string values.
     */
    @o(a = "/comment-server/api/v1/comment/like")
    q<ApiResponse<Object>> commentLike(@a_2 HashMap<String, String> paramMap);

    @o(a = "/comment-server/api/v1/comment/unlike")
    q<ApiResponse<Object>> commentCancelLike(@a_2 HashMap<String, String> paramMap);

    @o(a = "/comment-server/api/v1/comment/deleteKinderComment")
    q<ApiResponse<Object>> deleteComment(@a_2 HashMap<String, Object> paramMap);
}
