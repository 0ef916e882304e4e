/*
 * Retrofit interface for system settings, comments, follows, blocking, messages, client logs, the
 * user profile and place search. Each method returns an RxJava Observable of ApiResponse wrapping
 * a typed payload. Retrofit builds each request from the annotations: form fields, query
 * parameters, a JSON body from a JsonObject or list, or multipart parts for the profile update.
 * Paths have no leading slash, so they resolve under the base URL's path. ResponseCheckConsumer
 * can turn a nonzero ApiResponse result into an error. blockFriend sends a form field, while
 * unBlockFriend sends a JSON body. locationSearch and locationRecommend share one path and differ
 * only in whether the query parameter is sent.
 */
package com.valtalix.android.kinder.retrofit.service;

import com.google.gson.JsonObject;
import com.valtalix.android.kinder.location.LocationResponse;
import com.valtalix.android.kinder.model.LogItem;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.model.response.MsgListResponse;
import com.valtalix.android.kinder.model.response.UploadLogResponse;
import com.allarex.retrofit.ParamName;
import com.velbeno.retrofit.model.ActionResponse;
import com.velbeno.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface KwaiApiService {

    @FormUrlEncoded
    @POST("system/appinfo")
    Observable<ApiResponse<ActionResponse>> appInfo(@Field("info") String info);

    /**
     * The three ints become form fields; for example, arguments (1, 0, 1) send
     * push=1&mate=0&chat=1.
     */
    @FormUrlEncoded
    @POST("feed-server/api/v1/system/setting")
    Observable<ApiResponse<ActionResponse>> systemSetting(@Field("push") int push,
                                                 @Field("mate") int mate,
                                                 @Field("chat") int chat);

    /**
     * 评论
     */
    @POST("comment-server/api/v1/comment")
    Observable<ApiResponse<JsonObject>> comment(@Body JsonObject jsonObject);

    /**
     * 删除评论
     */
    @POST("comment-server/api/v1/comment/delete")
    Observable<ApiResponse<ActionResponse>> deleteComment(@Body JsonObject jsonObject);


    /**
     * 评论点赞
     */
    @POST("comment-server/api/v1/comment/like")
    Observable<ApiResponse<ActionResponse>> likeComment(@Body JsonObject jsonObject);

    /**
     * 取消评论点赞
     */
    @POST("comment-server/api/v1/comment/unlike")
    Observable<ApiResponse<ActionResponse>> unlikeComment(@Body JsonObject jsonObject);

    /**
     * 通知曝光的评论
     */
    @POST("comment-server/api/v1/comment/expose")
    Observable<ApiResponse<ActionResponse>> exposeComment(@Body JsonObject jsonObject);

    /**
     * Takes a JsonObject as the JSON request body, like the other JsonObject-body calls here.
     */
    @POST("feed-server/api/v1/follow")
    Observable<ApiResponse<ActionResponse>> follow(@Body JsonObject jsonObject);

    /**
     * Like follow, sends the JsonObject as the JSON request body, so the Retrofit converter must
     * be able to serialize JsonObject.
     */
    @POST("feed-server/api/v1/unfollow")
    Observable<ApiResponse<ActionResponse>> unFollow(@Body JsonObject jsonObject);

    /**
     * 拉黑
     */
    @FormUrlEncoded
    @POST("feed-server/api/v1/defriend")
    Observable<ApiResponse<ActionResponse>> blockFriend(@Field("uid") long uid);

    /**
     * 取消拉黑
     */
    @POST("feed-server/api/v1/undefriend")
    Observable<ApiResponse<ActionResponse>> unBlockFriend(@Body JsonObject jsonObject);

    /**
     * 消息列表
     */
    @GET("feed-server/api/v1/msg/list")
    Observable<ApiResponse<MsgListResponse>> allMessages(@Query("cursor") String cursor, @Query("type") int type);


    /**
     * 上传客户端日志
     */
    @POST("log-server/api/v1/log/clientEvent")
    Observable<ApiResponse<UploadLogResponse>> uploadClientEvent(@ParamName(value = "logInfos") @Body List<LogItem> logInfos);

    /**
     * 更新用户
     */
    @Multipart
    @POST("userinfo-server/api/v1/userInfo")
    Observable<ApiResponse<User>> updateUserInfo(@Part("nickname") String nickname,
                                        @Part MultipartBody.Part avatar,//头像文件
                                        @Part("gender") String gender,
                                        @Part("birthday") String birthday,
                                        @Part("locale") String locale,
                                        @Part("introduction") String introduction,
                                        @Part("school") String school,
                                        @Part("quickPass") boolean quickPass
    );

    /**
     * 获取用户个人信息
     */
    @GET("userinfo-server/api/v1/userInfo")
    Observable<ApiResponse<User>> getUserInfo();

    /**
     * 获取用户未读信息
     */
    @GET("userinfo-server/api/v2/msg/unread")
    Observable<ApiResponse<MsgListResponse>> getUnReadMessage();

    /**
     * 搜索地点
     */
    @GET("feed-server/api/v1/poi/search")
    Observable<ApiResponse<LocationResponse>> locationSearch(@Query("query") String keyword, @Query("cursor") String cursor);

    /**
     * 搜索地点
     */
    @GET("feed-server/api/v1/poi/search")
    Observable<ApiResponse<LocationResponse>> locationRecommend(@Query("cursor") String cursor);


    /**
     * The payload is typed only as Object, so callers must inspect its runtime shape to use it.
     */
    @GET("feed-server/api/v1/system/configs")
    Observable<ApiResponse<Object>> systemConfig();

}
