package com.valtalix.android.kinder.retrofit.service;

import com.google.gson.m;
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
import com.valtalix.android.kinder.model.response.MomentDetailResponse;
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

import io.reactivex.q;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.b.a_2;
import retrofit2.b.c_2;
import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.i;
import retrofit2.b.o;
import retrofit2.b.s;
import retrofit2.b.t;
import retrofit2.b.u;

/**
 * KinderApi接口
 */
public interface KinderApiService {

    /************************************互动 plusaction/***************************************/
    /**
     * 设置备注名
     */
    @e
    @o(a = "kinder-server/api/v1/setMemoName")
    q<ApiResponse<ActionResponse>> setMemoName(@c_2(a = "uid") String tid,
                                                      @c_2(a = "memo") String memo);

    /**
     * 关注
     */
    @e
    @o(a = "kinder-server/api/v1/friend/follow")
    q<ApiResponse<FollowActResponse>> follow(@c_2(a = "uid") String tid,
                                              @c_2(a = "from") String from,
                                              @c_2(a = "pos") int pos,
                                              @c_2(a = "itemId") String itemId,
                                              @c_2(a = "llsid") String llsid);

    /**
     * 取消关注
     */
    @e
    @o(a = "kinder-server/api/v1/friend/unfollow")
    q<ApiResponse<FollowActResponse>> unfollow(@c_2(a = "uid") String uid);

    /**
     * 获取微信关注状态
     */
    @f(a = "kinder-server/api/v1/wechat/qrCode")
    q<ApiResponse<WXFollowResponse>> wechatState();

    /**
     * 获取关系列表
     */
    @f(a = "kinder-server/api/v1/friend/getRelationList")
    q<ApiResponse<RelationListResponse>> getRelationList(@t(a = "cursor") String cursor, @t(a = "type") int type);

    /**
     * 获取已取消匹配列表
     */
    @f(a = "kinder-server/api/v1/dematchedList")
    q<ApiResponse<DeMatchResponse>> dematchList();

    /**
     * 日志上报
     */
    @o(a = "kinder-server/api/v1/reportLog")
    q<ApiResponse<ActionResponse>> reportLog(@a_2 LogRequest request);

    /**
     * 删除动态
     */
    @o(a = "/kinder-server/api/v1/moment/delete")
    q<ApiResponse<ActionResponse>> deleteMoment(@a_2 ItemRequest itemRequest);

    /**
     * 获取高级隐私设置
     */
    @f(a = "/kinder-server/api/v1/vip/getAdvancePrivacy")
    q<ApiResponse<AdvancePrivacyResponse>> getAdvancePrivacy();

    /**
     * The three flags are sent as strings, not booleans, so the caller decides their text. A path
     * that starts with a slash resolves from the host root. A path without one, like setPush
     * below, is appended to the base URL's path. The two forms only point to the same place when
     * the base URL has no path.
     */
    @f(a = "/kinder-server/api/v1/vip/advancePrivacySet")
    q<ApiResponse<Object>> setAdvancePrivacy(@t(a = "hideAge") String hideAge, @t(a = "hideLoc") String hideLoc, @t(a = "likeVisible") String likeVisible);

    /**
     * 设置后端push数据
     */
    @f(a = "kinder-server/api/v1/system/pushSetting")
    q<ApiResponse<Object>> setPush(@t(a = "push") int push);

    /**
     * 是否可编辑
     */
    @f(a = "kinder-server/api/v1/editable")
    q<ApiResponse<ActionResponse>> editable();

    /**
     * 设置后端私密数据
     */
    @f(a = "kinder-server/api/v1/system/sharePrivacySetting")
    q<ApiResponse<Object>> setPrivacy(@t(a = "shareFlag") int shareFlag);

    /**
     * 请求模块数据
     *
     * @param priority 请求头中的优先级
     */
    @f(a = "kinder-server/api/system/checkMF")
    q<ApiResponse<ConfigResponse>> updateConfig(@i(a = "priority") int priority);

    /**
     * 举报账号
     */
    @o(a = "kinder-server/api/v1/report")
    q<ApiResponse<ActionResponse>> complain(@a_2 ActionRequest actionRequest);

    /**
     * 是否可发送图片接口
     */
    @f(a = "kinder-server/api/v1/picturable")
    q<ApiResponse<IMResponse>> enablePic(@t(a = "targetUid") String targetUid);

    /**
     * 获取动态（Square）列表
     */
    @f(a = "kinder-server/api/v1/square/reco")
    q<ApiResponse<SquareResponse>> squareReco(@t(a = "cursor") String cursor,
                                                     @t(a = "autoLoad") int autoLoad);

    /**
     * 获取关注动态（Square）列表
     */
    @f(a = "kinder-server/api/v1/square/getFollowFeeds")
    q<ApiResponse<SquareResponse>> squareFollow(@t(a = "cursor") String cursor,
                                                       @t(a = "autoLoad") int autoLoad);

    /**
     * 点赞动态，上报动态的itemId
     */
    @f(a = "kinder-server/api/v1/square/like")
    q<ApiResponse<ActionResponse>> squareLike(@t(a = "itemId") String uid,
                                                     @t(a = "llsid") String llsid,
                                                     @t(a = "from") String from,
                                                     @t(a = "tab") int tab,
                                                     @t(a = "scene") String scene);

    /**
     * 取消点赞时，上报动态的itemId
     */
    @f(a = "kinder-server/api/v1/square/unLike")
    q<ApiResponse<ActionResponse>> squareUnlike(@t(a = "itemId") String uid);

    /**
     * 获取Square标签配置
     */
    @f(a = "/kinder-server/api/v1/square/tabFlags")
    q<ApiResponse<SquareNewResponse>> squareNew();

    /**
     * 获取动态信息
     */
    @f(a = "/kinder-server/api/v1/square/detail")
    q<ApiResponse<MomentDetailResponse>> squareDetail(@t(a = "itemId") String uid);

    /**
     * 活动判断
     */
    @f(a = "kinder-server/api/v1/spring20/from")
    q<ApiResponse<HitResponse>> isSpringUser(@t(a = "taskToken") String token, @t(a = "from") int from);

    /**
     * 获得个人信息
     */
    @f(a = "kinder-server/api/v1/profile/getProfile")
    q<ApiResponse<ProfileResponse>> getProfile(@t(a = "cursor") String cursor,
                                                      @t(a = "uid") String uid,
                                                      @t(a = "itemId") String feedId,
                                                      @t(a = "llsid") String llsid,
                                                      @t(a = "from") String from);


    /**
     * 更新个人信息
     */
    @o(a = "kinder-server/api/v1/editProfile")
    q<ApiResponse<FeedItem>> completeUserInfo(@a_2 UserRequest actionRequest);

    /**
     * 下载贴纸列表
     */
    @f(a = "kinder-server/api/v1/stickers")
    q<BaseResponse<StickerData>> getStickerData();

    /**
     * 全匹配列表
     */
    @f(a = "kinder-server/api/v1/allMatchList")
    q<ApiResponse<MatchListResponse>> allMatchList(@t(a = "cursor") String cursor,
                                                          @t(a = "pageCnt") int pageCnt,
                                                          @t(a = "type") int type);

    /**
     * 设备信息上报
     */
    @o(a = "kinder-server/api/v1/risk/report")
    q<ApiResponse<Object>> reportDeviceInfo(@a_2 SourceDataRequest actionRequest);

    /**
     * 应用列表上报
     */
    @o(a = "kinder-server/api/v1/risk/applist")
    q<ApiResponse<ActionResponse>> reportApp(@a_2 SourceDataRequest actionRequest);


    /************************************ match/converse ************************************/

    /**
     * 获取新匹配列表
     */
    @f(a = "kinder-server/api/v2/newMatchList")
    q<ApiResponse<MatchListResponse>> newMatchList();

    /**
     * 开撩
     *
     * @param targetUid  对象uid
     * @param gender     性别
     * @param matchState 匹配状态
     */
    @f(a = "kinder-server/api/v1/converse")
    q<ApiResponse<ActionRequest>> goMatch(@t(a = "targetUid") String targetUid,
                                                 @t(a = "gender") String gender,
                                                 @t(a = "matchState") int matchState);

    /**
     * 重新匹配
     *
     * @param tid 匹配的对象
     */
    @f(a = "kinder-server/api/v1/reMatch")
    q<ApiResponse<ActionResponse>> matchAgain(@t(a = "tid") String tid);

    /************************************ plusaction/unblack ************************************/

    /**
     * 动作上报
     */
    @o(a = "kinder-server/api/v1/action")
    q<ApiResponse<MatchResponse>> doAction(@a_2 ActionRequest actionRequest);

    /**
     * 加入黑名单
     */
    @e
    @o(a = "kinder-server/api/v1/black")
    q<ApiResponse<ActionResponse>> addBlack(@c_2(a = "uid") String uid,
                                                   @c_2(a = "from") String from);

    /**
     * Several uids travel in one string value, so the caller must join them first. The reply is a
     * plain list of cards, not a wrapper object.
     */
    @f(a = "/kinder-server/api/v1/feed/batchCard")
    q<ApiResponse<List<FeedItem>>> batchCard(@t(a = "uids") String uids);

    /**
     * 黑名单解除
     */
    @e
    @o(a = "kinder-server/api/v1/unBlack")
    q<ApiResponse<ActionResponse>> removeBlack(@c_2(a = "uid") String uid);

    /**
     * 黑名单列表
     */
    @f(a = "/kinder-server/api/v1/blackList")
    q<ApiResponse<MatchListResponse>> blackList(@t(a = "cursor") String cursor);

    /**
     * 在线匹配列表
     */
    @f(a = "/kinder-server/api/v1/onlineMatchList")
    q<ApiResponse<HomeResponse>> onlineList();

    /**
     * 首页刷新
     *
     * @param ids uid列表
     */
    @f(a = "kinder-server/api/v1/feed/reco")
    q<ApiResponse<HomeResponse>> getHomeFeed(@t(a = "uids") String ids);

    /**
     * 获取单个卡片信息
     *
     * @param uid uid
     */
    @f(a = "kinder-server/api/v1/feed/detail")
    q<ApiResponse<FeedItem>> getSingleCard(@t(a = "uid") String uid,
                                                  @t(a = "matchExpired") boolean matchExpired);

    /**
     * Takes no arguments, so the server alone decides whose unread state is cleared.
     */
    @f(a = "/kinder-server/api/v1/square/clearMsgUnread")
    q<ApiResponse<Object>> clearMsgUnread();

    /**
     * 广场消息列表
     *
     * @param cursor   页码
     * @param pageSize 每页条数
     */
    @f(a = "/kinder-server/api/v1/square/getMsgList")
    q<ApiResponse<MsgListResponse>> getMsgList(@t(a = "cursor") int cursor,
                                                      @t(a = "pageSize") int pageSize);


    /**
     * 删除广场消息
     *
     * @param msgId 消息id
     */
    @f(a = "/kinder-server/api/v1/square/delMsg")
    q<ApiResponse<Object>> delMsg(@t(a = "msgId") long msgId);

    /**
     * The whole moment goes as one PublishMomentRequest body. The reply is only an ActionResponse,
     * not the published item.
     */
    @o(a = "/kinder-server/api/v1/moment/publish")
    q<ApiResponse<ActionResponse>> publishMoment(@a_2 PublishMomentRequest request);

    /**
     * The comment fields go in a string-only map, so numbers must be turned into strings first.
     * The reply is a CommentItem.
     */
    @o(a = "/kinder-server/api/v1/square/comment")
    q<ApiResponse<CommentItem>> postComment(@a_2 HashMap<String, String> request);

    /*************************************广场模块******************************************/

    @o(a = "/kinder-server/api/v1/moment/sensitive/check")
    q<ApiResponse<ActionResponse>> check(@a_2 CheckTextRequest request);

    /**********************************消息模块********************************/
    /**
     * 通用配置
     */
    @f(a = "kinder-server/api/v1/system/commonConfig")
    q<ApiResponse<CommonResponse>> commonConfig();

    /**********************************设置模块********************************/
    /**
     * 设置默认配置
     */
    @f(a = "kinder-server/api/v1/system/configs")
    q<ApiResponse<SettingResponse>> configs();

    /**
     * 设置配置
     */
    @o(a = "kinder-server/api/v1/system/setting")
    q<ApiResponse<Object>> setting(@a_2 SettingRequest request);

    /**
     * 上报通知设置的状态
     */
    @f(a = "kinder-server/api/v1/system/notificationStatus")
    q<ApiResponse<ActionResponse>> reportNotifySate(@t(a = "notify") boolean notify);

    /**
     * 引导
     */
    @f(a = "kinder-server/api/v1/feed/guideList")
    q<ApiResponse<GuideResponse>> guideList();

    /**
     * 获取ABTest配置
     */
    @f(a = "kinder-server/api/v1/feed/abtest")
    q<ApiResponse<AbtestResponse>> getAbTest();

    /**
     * 分享个人名片
     */
    @f(a = "kinder-server/api/v1/share/user")
    q<ApiResponse<ShareResponse>> shareCard(@t(a = "uid") String uid);

    /**
     * 分享匹配名片
     */
    @f(a = "kinder-server/api/v1/share/match")
    q<ApiResponse<ShareResponse>> shareMatch(@t(a = "uid") String uid);

    /**
     * 分享口令解析
     */
    @f(a = "/kinder-server/api/v1/share/tokenParse")
    q<ApiResponse<PassResponse>> passParse(@t(a = "tk") String token);

    /**
     * Takes no arguments and returns an ActionResponse, like the other action calls.
     */
    @f(a = "/kinder-server/api/v1/socialBanVerify")
    q<ApiResponse<ActionResponse>> socialBanVerify();

    /**
     * Go by the type: the body is a whole ActionRequest, even though the parameter is named
     * itemId.
     */
    @o(a = "kinder-server/api/v1/deMatch")
    q<ApiResponse<ActionResponse>> dematch(@a_2 ActionRequest itemId);

    /**
     * 获取会员商品列表
     */
    @o(a = "/kinder-server/api/v1/vip/product")
    q<ApiResponse<PayListResponse>> getPayList();

    /**
     * 钱包余额
     */
    @f(a = "/kinder-server/api/v1/wallet/getBalance")
    q<ApiResponse<BalanceResponse>> getBalance();

    /**
     * Despite the name payResult, this posts a PayStatusRequest to getSignStatus.
     */
    @o(a = "/kinder-server/api/v1/vip/getSignStatus")
    q<ApiResponse<PayResultResponse>> payResult(@a_2 PayStatusRequest request);

    /**
     * 获取喜欢我的数量
     */
    @f(a = "/kinder-server/api/v1/likedMe/count")
    q<ApiResponse<LikeMeCountResponse>> getLikeMeCount(@t(a = "clearRecent") boolean clearRecent);

    /**
     * cursor is a string here, unlike getMsgList, whose cursor is an int page number.
     */
    @f(a = "/kinder-server/api/v1/likedMe/list")
    q<ApiResponse<LikeMeListResponse>> getLikeMeList(@t(a = "cursor") String cursor);

    /**
     * Counterpart of setRoam. Takes no arguments.
     */
    @f(a = "/kinder-server/api/v1/vip/getRoamLocation")
    q<ApiResponse<RoamCityInfo>> getRoamCity();

    /**
     * 设置漫游
     */
    @f(a = "/kinder-server/api/v1/vip/setRoam")
    q<ApiResponse<SetRoamResponse>> setRoam(@t(a = "roamType") int roamType,
                                                   @t(a = "roamCode") String roamCode,
                                                   @t(a = "roamProv") String roamProv,
                                                   @t(a = "roamCity") String roamCity);

    /**
     * 获取热门搜索和歌单分类
     */
    @f(a = "/kinder-server/api/v1/music/hotQueryAndCategories")
    q<ApiResponse<SongListResponse>> albumList();

    /**
     * 获取排行榜歌曲
     */
    @f(a = "/kinder-server/api/v1/music/getRankList")
    q<ApiResponse<SongAlbumResponse>> songList(@t(a = "cursor") String cursor, @t(a = "categoryId") String categoryId);

    /**
     * 获取自动推荐音乐
     */
    @f(a = "/kinder-server/api/v1/music/getAutomaticMusic")
    q<ApiResponse<SongAutoResponse>> getRandomMusic();

    /**
     * 音乐搜索
     */
    @f(a = "/kinder-server/api/v1/music/search")
    q<ApiResponse<SongSearchResponse>> songSearch(@t(a = "cursor") String cursor, @t(a = "name") String name);

    /**
     * No cursor, so this list is not paged from the client, unlike songList and songFavorList.
     */
    @f(a = "/kinder-server/api/v1/music/getFeedRecoMusic")
    q<ApiResponse<SongAlbumResponse>> songRecoList();

    /**
     * Paged by a cursor plus a count, where songList takes a category instead.
     */
    @f(a = "/kinder-server/api/v1/music/getFavorList")
    q<ApiResponse<SongAlbumResponse>> songFavorList(@t(a = "cursor") String cursor, @t(a = "cnt") int cnt);

    /**
     * 设置为我的音乐
     */
    @e
    @o(a = "/kinder-server/api/v1/updateMusicId")
    q<ApiResponse<ActionResponse>> songSetMine(@c_2(a = "musicId") String musicId);

    /**
     * One call covers both directions: action selects the change, so there is no separate path for
     * undoing a favor.
     */
    @e
    @o(a = "/kinder-server/api/v1/music/favor")
    q<ApiResponse<ActionResponse>> songFavor(@c_2(a = "musicId") String musicId, @c_2(a = "action") int action, @c_2(a = "source") String source);


    /**
     * The query name is uid even though the parameter is targetUid. type and subType are plain
     * ints.
     */
    @f(a = "/kinder-server/api/v1/consume/purchase")
    q<ApiResponse<ActionResponse>> purchaseItem(@t(a = "type") int type, @t(a = "uid") String targetUid, @t(a = "subType") int subType);

    /**
     * Same reply type as squareDetail, so one model handles a single moment from either call.
     */
    @f(a = "/kinder-server/api/v1/dialogMoment")
    q<ApiResponse<MomentDetailResponse>> latestMoment(@t(a = "uid") String targetUid);

    /**
     * payAndSign and sign share the same request and reply types, and only the path differs. Pick
     * the call by path.
     */
    @o(a = "/kinder-server/api/v1/vip/payAndSign")
    q<ApiResponse<PayPrepareResponse>> preparePaySign(@a_2 PayPrepareRequest request);

    @o(a = "/kinder-server/api/v1/vip/sign")
    q<ApiResponse<PayPrepareResponse>> preparePay(@a_2 PayPrepareRequest request);

    /**
     * bind, updateKsProfile and unbind take no arguments. Only kwaiSync sends a body.
     */
    @o(a = "/kinder-server/api/v1/ks/bind")
    q<ApiResponse<ActionResponse>> kwaiBind();

    @o(a = "/kinder-server/api/v1/ks/sync")
    q<ApiResponse<ActionResponse>> kwaiSync(@a_2 KwaiSyncRequest request);

    @o(a = "/kinder-server/api/v1/updateKsProfile")
    q<ApiResponse<ActionResponse>> updateKwaiProfile();

    @o(a = "/kinder-server/api/v1/ks/unbind")
    q<ApiResponse<ActionResponse>> kwaiUnBind();

    /**
     * Same path and reply type as KwaiShanApiService.getKuaiShanList. Keep the two in step.
     */
    @o(a = "kinder-server/api/v1/photoMovie")
    q<ApiResponse<PhotoMovieData>> getKuaiShanList();

    /**
     * Generic call for endpoints without a typed method. The caller passes the whole path, and the
     * body and the reply data share one type, so nothing is mapped to a model class.
     */
    @o(a = "{path}")
    q<ApiResponse<m>> doPost(@s(a = "path", b = true) String path, @a_2 m params);

    /**
     * Counterpart of doPost. It uses the same caller-supplied path, but the values come from a
     * string map instead of a body.
     */
    @f(a = "{path}")
    q<ApiResponse<m>> doGet(@s(a = "path", b = true) String path, @u Map<String, String> params);
}
