/*
 * Declares the app server's Retrofit calls, grouped by banner comments into social actions,
 * matching, blacklist, square, messages, settings, payment, music and moment features. Each method
 * maps one endpoint to an RxJava Observable of ApiResponse wrapping a typed model; getStickerData
 * is the one method that uses BaseResponse instead. Arguments travel three ways: @Query values in
 * the URL, @Field values in a form-encoded body, or a @Body object serialized by the configured
 * converter. Paths are written both with and without a leading slash; Retrofit resolves the first
 * from the host root and the second beneath the base URL's path. doGet and doPost let callers
 * reach endpoints not declared here.
 */
package com.valtalix.android.kinder.retrofit.service;

import com.google.gson.JsonObject;
import com.allarex.retrofit.model.ActionResponse;
import com.allarex.retrofit.model.ApiResponse;
import com.valtalix.android.kinder.camera.net.response.BaseResponse;
import com.valtalix.android.kinder.camera.net.response.data.StickerData;
import com.valtalix.android.kinder.comment.model.CommentItem;
import com.valtalix.android.kinder.home.request.ActionRequest;
import com.valtalix.android.kinder.home.response.FollowActResponse;
import com.valtalix.android.kinder.home.response.HomeResponse;
import com.valtalix.android.kinder.home.response.MatchResponse;
import com.valtalix.android.kinder.home.response.ShareResponse;
import com.valtalix.android.kinder.home.response.SquareNewResponse;
import com.valtalix.android.kinder.message.model.MatchListResponse;
import com.valtalix.android.kinder.message.recentlike.model.LikeMeCountResponse;
import com.valtalix.android.kinder.message.recentlike.model.LikeMeListResponse;
import com.valtalix.android.kinder.model.FeedItem;
import com.valtalix.android.kinder.model.RoamCityInfo;
import com.valtalix.android.kinder.model.request.ItemRequest;
import com.valtalix.android.kinder.model.request.LogRequest;
import com.valtalix.android.kinder.model.request.SourceDataRequest;
import com.valtalix.android.kinder.model.request.UserRequest;
import com.valtalix.android.kinder.model.response.AbtestResponse;
import com.valtalix.android.kinder.model.response.AdvancePrivacyResponse;
import com.valtalix.android.kinder.model.response.BalanceResponse;
import com.valtalix.android.kinder.model.response.CommonResponse;
import com.valtalix.android.kinder.model.response.ConfigResponse;
import com.valtalix.android.kinder.model.response.DeMatchResponse;
import com.valtalix.android.kinder.model.response.HitResponse;
import com.valtalix.android.kinder.model.response.CommentResponse;
import com.valtalix.android.kinder.model.response.MomentDetailResponse;
import com.valtalix.android.kinder.model.response.MomentResponse;
import com.valtalix.android.kinder.model.response.MsgListResponse;
import com.valtalix.android.kinder.model.response.PassResponse;
import com.valtalix.android.kinder.model.response.ProfileResponse;
import com.valtalix.android.kinder.model.response.RelationListResponse;
import com.valtalix.android.kinder.model.response.SetRoamResponse;
import com.valtalix.android.kinder.model.response.SongAlbumResponse;
import com.valtalix.android.kinder.model.response.SongAutoResponse;
import com.valtalix.android.kinder.model.response.SongListResponse;
import com.valtalix.android.kinder.model.response.SongSearchResponse;
import com.valtalix.android.kinder.model.response.SquareResponse;
import com.valtalix.android.kinder.model.response.WXFollowResponse;
import com.valtalix.android.kinder.moments.request.KwaiSyncRequest;
import com.valtalix.android.kinder.pay.PayListResponse;
import com.valtalix.android.kinder.pay.PayPrepareRequest;
import com.valtalix.android.kinder.pay.PayPrepareResponse;
import com.valtalix.android.kinder.pay.PayResultResponse;
import com.valtalix.android.kinder.pay.PayStatusRequest;
import com.valtalix.android.kinder.publish.fragment.model.PhotoMovieData;
import com.valtalix.android.kinder.publish.request.CheckTextRequest;
import com.valtalix.android.kinder.publish.request.PublishMomentRequest;
import com.valtalix.android.kinder.retrofit.response.IMResponse;
import com.valtalix.android.kinder.setting.data.bean.request.SettingRequest;
import com.valtalix.android.kinder.setting.data.bean.response.GuideResponse;
import com.valtalix.android.kinder.setting.data.bean.response.SettingResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * KinderApi接口
 */
public interface KinderApiService {

    /************************************互动 plusaction/***************************************/
    /**
     * 设置备注名
     */
    @FormUrlEncoded
    @POST("kinder-server/api/v1/setMemoName")
    Observable<ApiResponse<ActionResponse>> setMemoName(@Field("uid") String tid,
                                                      @Field("memo") String memo);

    /**
     * 关注
     */
    @FormUrlEncoded
    @POST("kinder-server/api/v1/friend/follow")
    Observable<ApiResponse<FollowActResponse>> follow(@Field("uid") String tid,
                                              @Field("from") String from,
                                              @Field("pos") int pos,
                                              @Field("itemId") String itemId,
                                              @Field("llsid") String llsid);

    /**
     * 取消关注
     */
    @FormUrlEncoded
    @POST("kinder-server/api/v1/friend/unfollow")
    Observable<ApiResponse<FollowActResponse>> unfollow(@Field("uid") String uid);

    /**
     * 获取微信关注状态
     */
    @GET("kinder-server/api/v1/wechat/qrCode")
    Observable<ApiResponse<WXFollowResponse>> wechatState();

    /**
     * 获取关系列表
     */
    @GET("kinder-server/api/v1/friend/getRelationList")
    Observable<ApiResponse<RelationListResponse>> getRelationList(@Query("cursor") String cursor, @Query("type") int type);

    /**
     * 获取已取消匹配列表
     */
    @GET("kinder-server/api/v1/dematchedList")
    Observable<ApiResponse<DeMatchResponse>> dematchList();

    /**
     * 日志上报
     */
    @POST("kinder-server/api/v1/reportLog")
    Observable<ApiResponse<ActionResponse>> reportLog(@Body LogRequest request);

    /**
     * 删除动态
     */
    @POST("/kinder-server/api/v1/moment/delete")
    Observable<ApiResponse<ActionResponse>> deleteMoment(@Body ItemRequest itemRequest);

    /**
     * 获取高级隐私设置
     */
    @GET("/kinder-server/api/v1/vip/getAdvancePrivacy")
    Observable<ApiResponse<AdvancePrivacyResponse>> getAdvancePrivacy();

    /**
     * The three privacy choices go as strings in the query of a GET rather than in a body, and
     * Retrofit omits any argument that is null. The data is read as Object, so callers get no
     * typed fields back, only the ApiResponse wrapper.
     */
    @GET("/kinder-server/api/v1/vip/advancePrivacySet")
    Observable<ApiResponse<Object>> setAdvancePrivacy(@Query("hideAge") String hideAge, @Query("hideLoc") String hideLoc, @Query("likeVisible") String likeVisible);

    /**
     * 设置后端push数据
     */
    @GET("kinder-server/api/v1/system/pushSetting")
    Observable<ApiResponse<Object>> setPush(@Query("push") int push);

    /**
     * 是否可编辑
     */
    @GET("kinder-server/api/v1/editable")
    Observable<ApiResponse<ActionResponse>> editable();

    /**
     * 设置后端私密数据
     */
    @GET("kinder-server/api/v1/system/sharePrivacySetting")
    Observable<ApiResponse<Object>> setPrivacy(@Query("shareFlag") int shareFlag);

    /**
     * 请求模块数据
     *
     * @param priority 请求头中的优先级
     */
    @GET("kinder-server/api/system/checkMF")
    Observable<ApiResponse<ConfigResponse>> updateConfig(@Header("priority") int priority);

    /**
     * 举报账号
     */
    @POST("kinder-server/api/v1/report")
    Observable<ApiResponse<ActionResponse>> complain(@Body ActionRequest actionRequest);

    /**
     * 是否可发送图片接口
     */
    @GET("kinder-server/api/v1/picturable")
    Observable<ApiResponse<IMResponse>> enablePic(@Query("targetUid") String targetUid);

    /**
     * 获取动态（Square）列表
     */
    @GET("kinder-server/api/v1/square/reco")
    Observable<ApiResponse<SquareResponse>> squareReco(@Query("cursor") String cursor,
                                                     @Query("autoLoad") int autoLoad);

    /**
     * 获取关注动态（Square）列表
     */
    @GET("kinder-server/api/v1/square/getFollowFeeds")
    Observable<ApiResponse<SquareResponse>> squareFollow(@Query("cursor") String cursor,
                                                       @Query("autoLoad") int autoLoad);

    /**
     * 点赞动态，上报动态的itemId
     */
    @GET("kinder-server/api/v1/square/like")
    Observable<ApiResponse<ActionResponse>> squareLike(@Query("itemId") String uid,
                                                     @Query("llsid") String llsid,
                                                     @Query("from") String from,
                                                     @Query("tab") int tab,
                                                     @Query("scene") String scene);

    /**
     * 取消点赞时，上报动态的itemId
     */
    @GET("kinder-server/api/v1/square/unLike")
    Observable<ApiResponse<ActionResponse>> squareUnlike(@Query("itemId") String uid);

    /**
     * 获取Square标签配置
     */
    @GET("/kinder-server/api/v1/square/tabFlags")
    Observable<ApiResponse<SquareNewResponse>> squareNew();

    /**
     * 获取动态信息
     */
    @GET("/kinder-server/api/v1/square/detail")
    Observable<ApiResponse<MomentDetailResponse>> squareDetail(@Query("itemId") String uid);

    /**
     * 活动判断
     */
    @GET("kinder-server/api/v1/spring20/from")
    Observable<ApiResponse<HitResponse>> isSpringUser(@Query("taskToken") String token, @Query("from") int from);

    /**
     * 获得个人信息
     */
    @GET("kinder-server/api/v1/profile/getProfile")
    Observable<ApiResponse<ProfileResponse>> getProfile(@Query("cursor") String cursor,
                                                      @Query("uid") String uid,
                                                      @Query("itemId") String feedId,
                                                      @Query("llsid") String llsid,
                                                      @Query("from") String from);


    /**
     * 更新个人信息
     */
    @POST("kinder-server/api/v1/editProfile")
    Observable<ApiResponse<FeedItem>> completeUserInfo(@Body UserRequest actionRequest);

    /**
     * 下载贴纸列表
     */
    @GET("kinder-server/api/v1/stickers")
    Observable<BaseResponse<StickerData>> getStickerData();

    /**
     * 全匹配列表
     */
    @GET("kinder-server/api/v1/allMatchList")
    Observable<ApiResponse<MatchListResponse>> allMatchList(@Query("cursor") String cursor,
                                                          @Query("pageCnt") int pageCnt,
                                                          @Query("type") int type);

    /**
     * 设备信息上报
     */
    @POST("kinder-server/api/v1/risk/report")
    Observable<ApiResponse<Object>> reportDeviceInfo(@Body SourceDataRequest actionRequest);

    /**
     * 应用列表上报
     */
    @POST("kinder-server/api/v1/risk/applist")
    Observable<ApiResponse<ActionResponse>> reportApp(@Body SourceDataRequest actionRequest);


    /************************************ match/converse ************************************/

    /**
     * 获取新匹配列表
     */
    @GET("kinder-server/api/v2/newMatchList")
    Observable<ApiResponse<MatchListResponse>> newMatchList();

    /**
     * 开撩
     *
     * @param targetUid  对象uid
     * @param gender     性别
     * @param matchState 匹配状态
     */
    @GET("kinder-server/api/v1/converse")
    Observable<ApiResponse<ActionRequest>> goMatch(@Query("targetUid") String targetUid,
                                                 @Query("gender") String gender,
                                                 @Query("matchState") int matchState);

    /**
     * 重新匹配
     *
     * @param tid 匹配的对象
     */
    @GET("kinder-server/api/v1/reMatch")
    Observable<ApiResponse<ActionResponse>> matchAgain(@Query("tid") String tid);

    /************************************ plusaction/unblack ************************************/

    /**
     * 动作上报
     */
    @POST("kinder-server/api/v1/action")
    Observable<ApiResponse<MatchResponse>> doAction(@Body ActionRequest actionRequest);

    /**
     * 加入黑名单
     */
    @FormUrlEncoded
    @POST("kinder-server/api/v1/black")
    Observable<ApiResponse<ActionResponse>> addBlack(@Field("uid") String uid,
                                                   @Field("from") String from);

    /**
     * Several uids share the single uids query parameter, so the caller must combine them into one
     * string before the call, as getHomeFeed also expects. The data is a bare List of FeedItem,
     * with no cursor or more flag next to it in the data type.
     */
    @GET("/kinder-server/api/v1/feed/batchCard")
    Observable<ApiResponse<List<FeedItem>>> batchCard(@Query("uids") String uids);

    /**
     * 黑名单解除
     */
    @FormUrlEncoded
    @POST("kinder-server/api/v1/unBlack")
    Observable<ApiResponse<ActionResponse>> removeBlack(@Field("uid") String uid);

    /**
     * 黑名单列表
     */
    @GET("/kinder-server/api/v1/blackList")
    Observable<ApiResponse<MatchListResponse>> blackList(@Query("cursor") String cursor);

    /**
     * 在线匹配列表
     */
    @GET("/kinder-server/api/v1/onlineMatchList")
    Observable<ApiResponse<HomeResponse>> onlineList();

    /**
     * 首页刷新
     *
     * @param ids uid列表
     */
    @GET("kinder-server/api/v1/feed/reco")
    Observable<ApiResponse<HomeResponse>> getHomeFeed(@Query("uids") String ids);

    /**
     * 获取单个卡片信息
     *
     * @param uid uid
     */
    @GET("kinder-server/api/v1/feed/detail")
    Observable<ApiResponse<FeedItem>> getSingleCard(@Query("uid") String uid,
                                                  @Query("matchExpired") boolean matchExpired);

    /**
     * Takes no arguments and reads its data as Object, so callers get nothing typed back and can
     * use only the ApiResponse wrapper. The leading slash makes it resolve from the host root.
     */
    @GET("/kinder-server/api/v1/square/clearMsgUnread")
    Observable<ApiResponse<Object>> clearMsgUnread();

    /**
     * 广场消息列表
     *
     * @param cursor   页码
     * @param pageSize 每页条数
     */
    @GET("/kinder-server/api/v1/square/getMsgList")
    Observable<ApiResponse<MsgListResponse>> getMsgList(@Query("cursor") int cursor,
                                                      @Query("pageSize") int pageSize);


    /**
     * 删除广场消息
     *
     * @param msgId 消息id
     */
    @GET("/kinder-server/api/v1/square/delMsg")
    Observable<ApiResponse<Object>> delMsg(@Query("msgId") long msgId);

    /**
     * The converter serializes the PublishMomentRequest as the request body. The reply is an
     * ActionResponse, not a FeedItem or a moment model, so the published item itself does not come
     * back from this call.
     */
    @POST("/kinder-server/api/v1/moment/publish")
    Observable<ApiResponse<ActionResponse>> publishMoment(@Body PublishMomentRequest request);

    /**
     * The comment's fields go as the body in a HashMap of strings, so every value must already be
     * a string and no key name is checked at compile time. Because the parameter is declared as
     * HashMap rather than Map, a caller must pass a HashMap or a subclass of it. The reply is the
     * created CommentItem.
     */
    @POST("/kinder-server/api/v1/square/comment")
    Observable<ApiResponse<CommentItem>> postComment(@Body HashMap<String, String> request);

    /*************************************广场模块******************************************/

    @POST("/kinder-server/api/v1/moment/sensitive/check")
    Observable<ApiResponse<ActionResponse>> check(@Body CheckTextRequest request);

    /**********************************消息模块********************************/
    /**
     * 通用配置
     */
    @GET("kinder-server/api/v1/system/commonConfig")
    Observable<ApiResponse<CommonResponse>> commonConfig();

    /**********************************设置模块********************************/
    /**
     * 设置默认配置
     */
    @GET("kinder-server/api/v1/system/configs")
    Observable<ApiResponse<SettingResponse>> configs();

    /**
     * 设置配置
     */
    @POST("kinder-server/api/v1/system/setting")
    Observable<ApiResponse<Object>> setting(@Body SettingRequest request);

    /**
     * 上报通知设置的状态
     */
    @GET("kinder-server/api/v1/system/notificationStatus")
    Observable<ApiResponse<ActionResponse>> reportNotifySate(@Query("notify") boolean notify);

    /**
     * 引导
     */
    @GET("kinder-server/api/v1/feed/guideList")
    Observable<ApiResponse<GuideResponse>> guideList();

    /**
     * 获取ABTest配置
     */
    @GET("kinder-server/api/v1/feed/abtest")
    Observable<ApiResponse<AbtestResponse>> getAbTest();

    /**
     * 分享个人名片
     */
    @GET("kinder-server/api/v1/share/user")
    Observable<ApiResponse<ShareResponse>> shareCard(@Query("uid") String uid);

    /**
     * 分享匹配名片
     */
    @GET("kinder-server/api/v1/share/match")
    Observable<ApiResponse<ShareResponse>> shareMatch(@Query("uid") String uid);

    /**
     * 分享口令解析
     */
    @GET("/kinder-server/api/v1/share/tokenParse")
    Observable<ApiResponse<PassResponse>> passParse(@Query("tk") String token);

    /**
     * A bare GET with no parameters whose reply is an ActionResponse; the leading slash makes it
     * resolve from the host root.
     */
    @GET("/kinder-server/api/v1/socialBanVerify")
    Observable<ApiResponse<ActionResponse>> socialBanVerify();

    @POST("kinder-server/api/v1/deMatch")
    Observable<ApiResponse<ActionResponse>> dematch(@Body ActionRequest itemId);

    /**
     * 获取会员商品列表
     */
    @POST("/kinder-server/api/v1/vip/product")
    Observable<ApiResponse<PayListResponse>> getPayList();

    /**
     * 钱包余额
     */
    @GET("/kinder-server/api/v1/wallet/getBalance")
    Observable<ApiResponse<BalanceResponse>> getBalance();

    /**
     * Posts a PayStatusRequest body to vip/getSignStatus and reads a PayResultResponse. It sits
     * beside preparePay and preparePaySign, which both take a PayPrepareRequest and yield a
     * PayPrepareResponse.
     */
    @POST("/kinder-server/api/v1/vip/getSignStatus")
    Observable<ApiResponse<PayResultResponse>> payResult(@Body PayStatusRequest request);

    /**
     * 获取喜欢我的数量
     */
    @GET("/kinder-server/api/v1/likedMe/count")
    Observable<ApiResponse<LikeMeCountResponse>> getLikeMeCount(@Query("clearRecent") boolean clearRecent);

    /**
     * Paged by cursor, and Retrofit drops a null cursor from the query. getLikeMeCount above is
     * the separate count call, and it takes the clearRecent flag that this list call lacks.
     */
    @GET("/kinder-server/api/v1/likedMe/list")
    Observable<ApiResponse<LikeMeListResponse>> getLikeMeList(@Query("cursor") String cursor);

    /**
     * Reads the roam setting as RoamCityInfo. setRoam below sends roamType, roamCode, roamProv and
     * roamCity as query parameters on a GET; Retrofit leaves out any of the three strings that is
     * null, while the int roamType is always sent.
     */
    @GET("/kinder-server/api/v1/vip/getRoamLocation")
    Observable<ApiResponse<RoamCityInfo>> getRoamCity();

    /**
     * 设置漫游
     */
    @GET("/kinder-server/api/v1/vip/setRoam")
    Observable<ApiResponse<SetRoamResponse>> setRoam(@Query("roamType") int roamType,
                                                   @Query("roamCode") String roamCode,
                                                   @Query("roamProv") String roamProv,
                                                   @Query("roamCity") String roamCity);

    /**
     * 获取热门搜索和歌单分类
     */
    @GET("/kinder-server/api/v1/music/hotQueryAndCategories")
    Observable<ApiResponse<SongListResponse>> albumList();

    /**
     * 获取排行榜歌曲
     */
    @GET("/kinder-server/api/v1/music/getRankList")
    Observable<ApiResponse<SongAlbumResponse>> songList(@Query("cursor") String cursor, @Query("categoryId") String categoryId);

    /**
     * 获取自动推荐音乐
     */
    @GET("/kinder-server/api/v1/music/getAutomaticMusic")
    Observable<ApiResponse<SongAutoResponse>> getRandomMusic();

    /**
     * 音乐搜索
     */
    @GET("/kinder-server/api/v1/music/search")
    Observable<ApiResponse<SongSearchResponse>> songSearch(@Query("cursor") String cursor, @Query("name") String name);

    /**
     * Returns the same SongAlbumResponse type as songList and songFavorList, but it takes no
     * cursor, so it has no way to ask for a later page.
     */
    @GET("/kinder-server/api/v1/music/getFeedRecoMusic")
    Observable<ApiResponse<SongAlbumResponse>> songRecoList();

    /**
     * cnt is an int, so it is always sent, while Retrofit leaves a null cursor out of the query.
     */
    @GET("/kinder-server/api/v1/music/getFavorList")
    Observable<ApiResponse<SongAlbumResponse>> songFavorList(@Query("cursor") String cursor, @Query("cnt") int cnt);

    /**
     * 设置为我的音乐
     */
    @FormUrlEncoded
    @POST("/kinder-server/api/v1/updateMusicId")
    Observable<ApiResponse<ActionResponse>> songSetMine(@Field("musicId") String musicId);

    @FormUrlEncoded
    @POST("/kinder-server/api/v1/music/favor")
    Observable<ApiResponse<ActionResponse>> songFavor(@Field("musicId") String musicId, @Field("action") int action, @Field("source") String source);


    /**
     * The purchase goes as a GET with type, uid and subType in the query string; the Java
     * parameter targetUid is sent under the name uid. Both ints are always sent, so a caller must
     * supply a subType value even when it does not use one.
     */
    @GET("/kinder-server/api/v1/consume/purchase")
    Observable<ApiResponse<ActionResponse>> purchaseItem(@Query("type") int type, @Query("uid") String targetUid, @Query("subType") int subType);

    /**
     * The uid query parameter is filled from targetUid. The reply uses MomentDetailResponse, the
     * same type squareDetail returns for an itemId.
     */
    @GET("/kinder-server/api/v1/dialogMoment")
    Observable<ApiResponse<MomentDetailResponse>> latestMoment(@Query("uid") String targetUid);

    /**
     * Takes the same PayPrepareRequest body and yields the same PayPrepareResponse as preparePay
     * below; only the path differs, so the caller chooses the endpoint.
     */
    @POST("/kinder-server/api/v1/vip/payAndSign")
    Observable<ApiResponse<PayPrepareResponse>> preparePaySign(@Body PayPrepareRequest request);

    /**
     * Posts to vip/sign instead of vip/payAndSign; payResult is the call that posts to
     * vip/getSignStatus.
     */
    @POST("/kinder-server/api/v1/vip/sign")
    Observable<ApiResponse<PayPrepareResponse>> preparePay(@Body PayPrepareRequest request);

    @POST("/kinder-server/api/v1/ks/bind")
    Observable<ApiResponse<ActionResponse>> kwaiBind();

    /**
     * Unlike kwaiBind and kwaiUnBind, this ks call sends a body: a KwaiSyncRequest serialized by
     * the converter.
     */
    @POST("/kinder-server/api/v1/ks/sync")
    Observable<ApiResponse<ActionResponse>> kwaiSync(@Body KwaiSyncRequest request);

    /**
     * Its path is updateKsProfile, outside the ks/ prefix of the calls around it. It sends an
     * empty body and reads back an ActionResponse.
     */
    @POST("/kinder-server/api/v1/updateKsProfile")
    Observable<ApiResponse<ActionResponse>> updateKwaiProfile();

    /**
     * Counterpart of kwaiBind on ks/unbind: a POST with an empty body and an ActionResponse reply.
     */
    @POST("/kinder-server/api/v1/ks/unbind")
    Observable<ApiResponse<ActionResponse>> kwaiUnBind();

    /**
     * A user's synced kwai works, a page of count; uid "0" means the current user, refresh 1 starts
     * again from the first page.
     */
    @GET("/kinder-server/api/v1/ks/list")
    Observable<ApiResponse<MomentResponse>> kwaiList(@Query("uid") String uid,
                                                     @Query("cursor") String cursor,
                                                     @Query("refresh") int refresh,
                                                     @Query("count") int count);

    /**
     * A page of moments from cursor: uid empty for the feed, "0" for the current user's own, else
     * that user's. offset is how many the list already shows; refresh 1 starts again.
     */
    @GET("/kinder-server/api/v1/moment/list")
    Observable<ApiResponse<MomentResponse>> momentList(@Query("uid") String uid,
                                                       @Query("cursor") String cursor,
                                                       @Query("refresh") int refresh,
                                                       @Query("offset") int offset);

    /**
     * A moment's comments, a page from cursor.
     */
    @GET("/kinder-server/api/v1/square/comments")
    Observable<ApiResponse<CommentResponse>> getComment(@Query("itemId") String itemId,
                                                        @Query("cursor") String cursor);

    /**
     * Has the same path, method and return type as KwaiShanApiService.getKuaiShanList, so either
     * interface reaches the same endpoint. With no leading slash, the path resolves under the base
     * URL's path.
     */
    @POST("kinder-server/api/v1/photoMovie")
    Observable<ApiResponse<PhotoMovieData>> getKuaiShanList();

    /**
     * The path is inserted as given because encoded is true, so slashes and existing percent
     * escapes stay untouched. A path starting with "/" resolves from the host root; otherwise it
     * resolves under the base URL. Body and reply are raw Gson JsonObject, leaving field names and
     * types to the caller. Example: doPost("kinder-server/api/v1/action", obj) posts obj to that
     * path under the base URL.
     */
    @POST("{path}")
    Observable<ApiResponse<JsonObject>> doPost(@Path(value = "path", encoded = true) String path, @Body JsonObject params);

    /**
     * Handles the path the same way doPost does. Each map entry becomes one query parameter, with
     * its value turned into a string. Retrofit rejects a null map, key or value, so an optional
     * entry must be left out of the map rather than set to null. Example: path
     * "kinder-server/api/v1/feed/detail" with uid mapped to "42" requests that path with uid=42 in
     * the query.
     */
    @GET("{path}")
    Observable<ApiResponse<JsonObject>> doGet(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, Object> params);
}
