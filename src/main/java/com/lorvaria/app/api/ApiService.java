/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Retrofit builds the implementation at
 * runtime, turning each method's annotations into a request and its generic return type into the
 * parsed reply. Calls return RxJava Observables, and with Retrofit's RxJava adapter the request is
 * sent when the Observable is subscribed, so subscribing twice sends it twice. Query and form
 * endpoints carry plain values, a few take maps built by the caller, and one multipart call takes
 * prepared RequestBody parts. Paths starting with a slash resolve from the base URL's host root,
 * while the few without one resolve against the base URL's path.
 */
package com.lorvaria.app.api;

import car.network.mvp.BaseResponse;

import com.lorvaria.app.bean.AuthIndentityBean;
import com.lorvaria.app.bean.BannerData;
import com.lorvaria.app.bean.BannerList;
import com.lorvaria.app.bean.CarBrandBean;
import com.lorvaria.app.bean.CarRelativeSeriesBean;
import com.lorvaria.app.bean.CarSeries1Bean;
import com.lorvaria.app.bean.CarSeriesBean;
import com.lorvaria.app.bean.CreateCommentBean;
import com.lorvaria.app.bean.FollowData;
import com.lorvaria.app.bean.FunDataBean;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.NewsChannel;
import com.lorvaria.app.bean.NewsComment;
import com.lorvaria.app.bean.NewsManageBean;
import com.lorvaria.app.bean.SelectionBean;
import com.lorvaria.app.bean.UpdateInfo;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.ui.bean.AuthorBgBean;
import com.lorvaria.app.ui.bean.AuthorDataBean;
import com.lorvaria.app.ui.bean.DanmuBean;
import com.lorvaria.app.ui.bean.HomeFollowBean;
import com.lorvaria.app.ui.bean.MarqueeBean;
import com.lorvaria.app.ui.bean.NewsReportBean;
import com.lorvaria.app.ui.bean.RanksBean;
import com.lorvaria.app.ui.bean.SearchHomeBean;
import com.lorvaria.app.uinew.brand.bean.BrandBean;
import com.lorvaria.app.uinew.brand.bean.BrandCollideBean;
import com.lorvaria.app.uinew.brand.bean.BrandCommentBean;
import com.lorvaria.app.uinew.brand.bean.BrandStoryBean;
import com.lorvaria.app.uinew.brand.bean.NewCarBean;
import com.lorvaria.app.uinew.car.bean.CarAgentBean;
import com.lorvaria.app.uinew.car.bean.CarBuyCalculationBean;
import com.lorvaria.app.uinew.car.bean.CarBuyWithoutLossBean;
import com.lorvaria.app.uinew.car.bean.CarDealer1Bean;
import com.lorvaria.app.uinew.car.bean.CarDealerData;
import com.lorvaria.app.uinew.car.bean.CarDealerItem;
import com.lorvaria.app.uinew.car.bean.CarDealerPriceBean;
import com.lorvaria.app.uinew.car.bean.CarExamplePictureBean;
import com.lorvaria.app.uinew.car.bean.CarHardcoreConditionBean;
import com.lorvaria.app.uinew.car.bean.CarHardcoreCrossBean;
import com.lorvaria.app.uinew.car.bean.CarLowerPriceBean;
import com.lorvaria.app.uinew.car.bean.CarModelColorBean;
import com.lorvaria.app.uinew.car.bean.CarModelData;
import com.lorvaria.app.uinew.car.bean.CarModelParamBean;
import com.lorvaria.app.uinew.car.bean.CarOfficialMaintainBean;
import com.lorvaria.app.uinew.car.bean.CarSaleConditionBean;
import com.lorvaria.app.uinew.car.bean.CarSaleContrastBean;
import com.lorvaria.app.uinew.car.bean.CarSaleHistoryChartBean;
import com.lorvaria.app.uinew.car.bean.CarSalePercentBean;
import com.lorvaria.app.uinew.car.bean.CarSalePercentConfigBean;
import com.lorvaria.app.uinew.car.bean.CarSaleQueryBean;
import com.lorvaria.app.uinew.car.bean.CarSaleQuerySingleBean;
import com.lorvaria.app.uinew.car.bean.CarSaleTimeBean;
import com.lorvaria.app.uinew.car.bean.CarSearchBean;
import com.lorvaria.app.uinew.car.bean.CarSelectionData;
import com.lorvaria.app.uinew.car.bean.CarSeries1Data;
import com.lorvaria.app.uinew.car.bean.CarSeriesConfigBean;
import com.lorvaria.app.uinew.car.bean.CarSeriesContrastBean;
import com.lorvaria.app.uinew.car.bean.CarSeriesData;
import com.lorvaria.app.uinew.car.bean.CarSeriesGalleyBean;
import com.lorvaria.app.uinew.car.bean.CarSeriesKouBeiBean;
import com.lorvaria.app.uinew.car.bean.CarSeriesNCAPBean;
import com.lorvaria.app.uinew.car.bean.CarSeriesParamBean;
import com.lorvaria.app.uinew.car.bean.CarSeriesPictureBean;
import com.lorvaria.app.uinew.car.bean.CarSeriesSaleBean;
import com.lorvaria.app.uinew.car.bean.CarShootBean;
import com.lorvaria.app.uinew.car.bean.CarShootPictureBean;
import com.lorvaria.app.uinew.car.bean.CarTransactionPriceBean;
import com.lorvaria.app.uinew.car.bean.CarUseCostBean;
import com.lorvaria.app.uinew.car.bean.CostCalculationBean;
import com.lorvaria.app.uinew.mine.bean.AuthorInfo;
import com.lorvaria.app.uinew.mine.bean.FansBean;
import com.lorvaria.app.uinew.mine.bean.FansSearchBean;
import com.lorvaria.app.uinew.mine.bean.MessageBean;
import com.lorvaria.app.uinew.mine.bean.MessageReplyBean;
import com.lorvaria.app.uinew.mine.bean.MessageSetBean;
import com.lorvaria.app.uinew.mine.bean.PassBindBean;
import com.lorvaria.app.uinew.mine.bean.UserBindBean;
import com.lorvaria.app.uinew.mine.bean.UserBlackBean;
import com.lorvaria.app.uinew.rim.bean.CarRimBean;
import com.lorvaria.app.uinew.rim.bean.CarRimFollowBean;
import com.lorvaria.app.uinew.rim.bean.CarRimMemberBean;
import com.lorvaria.app.uinew.rim.bean.CarRimSeriesData;
import com.lorvaria.app.uinew.topic.bean.NewsTopicBean;
import com.lorvaria.app.uinew.user.bean.LoginSSOBean;
import com.lorvaria.app.uinew.user.bean.UserThirdBean;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {

    /**
     * Fetches a fixed JSON file rather than a parameterised endpoint, so no argument can vary the
     * result; whatever the file holds at request time is parsed into a BannerList inside
     * BaseResponse. Because the method takes nothing, repeated calls build identical requests, and
     * any reuse of an earlier reply depends on how the underlying HTTP client caches, not on this
     * interface. If the file's shape stops matching BannerList, the failure reaches the subscriber
     * as an error on the returned Observable rather than as an exception thrown at the call site.
     */
    @GET("/json/getAdvList.json")
    Observable<BaseResponse<BannerList>> getActivityList();

    /**
     * 获取首页频道列表
     */
    @GET("/api/app/getHomeChannelList")
    Observable<BaseResponse<List<NewsChannel>>> getHomeChannelList();

    /**
     * 获取文字广告
     */
    @GET("/json/searchText.json ")
    Observable<BaseResponse<List<MarqueeBean>>> searchText();

    /**
     * 搜索
     */
    @GET("/search/")
    Observable<BaseResponse<SearchHomeBean>> search(@Query("uid") String uid, @Query("stype") String stype, @Query("content") String content,
                                                    @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);


    /**
     * 获取首页顶部焦点图
     */
    @GET("/api/app/getAppFocus")
    Observable<BaseResponse<List<BannerData>>> getAppFocus();
    /**
     * 获取首页顶部焦点图
     */
    @GET("/index2022/app_focus_lunbo.htm")
    Observable<BaseResponse<List<BannerData>>> getMineFocus();

    /**
     * 获取首页列表
     *
     * @param uid       用户uid
     * @param tag       标签
     * @param tagValue  标签id
     * @param pagesSize 每页显示个数
     */
    @GET("/api/app/list")
    Observable<BaseResponse<PageResponse<NewsBean>>> getHomeNewsList(@Query("uid") String uid, @Query("Tag") String tag, @Query("tagValue") String tagValue,
                                                                     @Query("pageIndex") int pageIndex, @Query("pageSize") int pagesSize);


    /**
     * 获取资讯详情
     */
    @GET("/api/content/getContentInfo")
    Observable<BaseResponse<NewsBean>> getArticleDetail(@Query("uid") String uid, @Query("id") String id, @Query("platform") String platform, @Query("product") int s);


    /**
     * Takes exactly the same four query parameters as getArticleDetail and returns the same
     * NewsBean type, differing only in path, so the arguments gathered for one can be passed
     * unchanged to the other. The int s is sent under the query name product; as a primitive it is
     * always present in the URL, whereas Retrofit leaves a null uid, id or platform out of the
     * query string entirely instead of sending an empty value. For example, uid null, id "42",
     * platform "android" and s 1 yield the query ?id=42&platform=android&product=1.
     */
    @GET("/api/content/getContentOtherInfo")
    Observable<BaseResponse<NewsBean>> getArticleDetailOther(@Query("uid") String uid, @Query("id") String id, @Query("platform") String platform, @Query("product") int s);

    /**
     * 文章收藏
     *
     * @param articleId 文章id
     */
    @FormUrlEncoded
    @POST("/api/collect/create")
    Observable<BaseResponse<FollowData>> createCollect(@Field("uid") String uid, @Field("articleId") String articleId);


    /**
     * 删除收藏
     *
     * @param articleId 文章id
     */
    @DELETE("/api/collect/delete")
    Observable<BaseResponse<Object>> deleteCollect(@Query("uid") String uid, @Query("ids") String articleId);

    /**
     * 文章点赞
     *
     * @param articleId 文章id
     * @param authorId  作者id
     */
    @FormUrlEncoded
    @POST("/api/like/create")
    Observable<BaseResponse<FollowData>> createLike(@Field("uid") String uid, @Field("articleId") String articleId, @Field("authorId") String authorId);

    @FormUrlEncoded
    @POST("/api/follow/create")
    Observable<BaseResponse<FollowData>> createFollow(@FieldMap Map<String, Object> map);

    /**
     * 短信验证码
     *
     * @param smsType 类型，1 注册验证，2重置密码 3 .修改密码
     */
    @FormUrlEncoded
    @POST("/api/user/getcode")
    Observable<BaseResponse<UserThirdBean>> getMobileCode(@Field("mobile") String mobile, @Field("smsType") String smsType);

    /**
     * 用户登录
     *
     * @param mobile     手机号
     * @param password   密码
     * @param logintype  操作类型，1 微信登录，2QQ登录 3 短信登录登录 4 密码登录
     * @param nickname   账号
     * @param UID        微信或qq openid
     * @param mobilecode 验证码
     */
    @FormUrlEncoded
    @POST("/api/user/login")
    Observable<BaseResponse<UserDetail>> login(@Field("mobile") String mobile, @Field("password") String password, @Field("logintype") String logintype,
                                               @Field("nickname") String nickname, @Field("UID") String UID, @Field("mobilecode") String mobilecode,
                                               @Field("token") String token, @Field("deviceToken") String deviceToken, @Field("platform") String platform);

    /**
     * 退出登录
     *
     * @param cid 设备token
     */
    @FormUrlEncoded
    @POST("/api/user/logout")
    Observable<BaseResponse<Object>> loginOut(@Field("uid") String uid, @Field("deviceToken") String cid);


    /**
     * 修改用户资料
     *
     * @param type 字段名
     */
    @FormUrlEncoded
    @PUT("/api/user/update")
    Observable<BaseResponse<Object>> updateUserInfo(@Field("uid") String uid, @Field("type") String type, @Field("value") String value);

    /**
     * 修改用户资料set背景封面图
     */
    @FormUrlEncoded
    @PUT("/api/user/updateBackground")
    Observable<BaseResponse<Object>> updateBackground(@Field("uid") String uid, @Field("backgroundPath") String value);

    /**
     * Posts a comment as a form with eight fields. The four int fields fid, tid, posttid and
     * replyId are primitives, so they are always sent, and a caller without a real value still has
     * to pass some number such as 0. The String fields uid, source, title and message are dropped
     * from the body by Retrofit when null. Form encoding percent-escapes the message, so line
     * breaks and non-ASCII text reach the server as written. The names tid and replyId match the
     * query names used by getCommentList and getReplyListByReplyId.
     */
    @FormUrlEncoded
    @POST("/api/comment/create")
    Observable<BaseResponse<CreateCommentBean>> createComment(@Field("uid") String uid, @Field("fid") int fid, @Field("tid") int tid, @Field("posttid") int posttid,
                                                              @Field("replyId") int replyId, @Field("source") String source, @Field("title") String title, @Field("message") String message);

    /**
     * Sends the comment id pid and a diggType code, both primitive ints and therefore always
     * present in the form body. The reply is parsed as FollowData, the same type used by
     * createLike, createFollow, createCollect, joinCommunity and createBlack, so code that reads
     * results for those calls can read this one the same way. No article or author id is passed,
     * so the comment is identified by pid alone. The meaning of each diggType value is not fixed
     * by this interface and has to match what the server accepts.
     */
    @FormUrlEncoded
    @POST("/api/comment/updateCommentDigg")
    Observable<BaseResponse<FollowData>> updateCommentDigg(@Field("uid") String uid, @Field("pid") int pid, @Field("diggType") int diggType);


    /**
     * 版本更新
     */
    @GET("/app/json/update_android.json")
    Observable<BaseResponse<UpdateInfo>> onUpdate();

    /**
     * 获取用户基本信息
     *
     * @param uid 用户id
     */
    @GET("/api/user/getUser")
    Observable<BaseResponse<UserDetail>> getUserInfo(@Query("uid") String uid);

    /**
     * 用户身份证验证
     */
    @FormUrlEncoded
    @POST("/api/user/getIdcardResult")
    Observable<BaseResponse<AuthIndentityBean>> getIdcardResult(@Field("uid") String uid);

    /**
     * 查看浏览记录
     */
    @GET("/api/browse/getList")
    Observable<BaseResponse<PageResponse<NewsBean>>> getScanHistory(@Query("uid") String uid, @Query("newsType") int newsType, @Query("pageIndex") int pageIndex, @Query("pagesSize") int pagesSize);

    /**
     * 删除浏览记录
     */
    @DELETE("/api/browse/delete")
    Observable<BaseResponse<Object>> deleteScanHistory(@Query("uid") String uid, @Query("ids") String ids);

    /**
     * 获取文章收藏列表
     */
    @GET("/api/collect/getList")
    Observable<BaseResponse<PageResponse<NewsBean>>> getCollectList(@Query("uid") String uid, @Query("newsType") int newsType, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 获取文章评论列表
     */
    @GET("/api/comment/getCommentList")
    Observable<BaseResponse<PageResponse<NewsComment>>> getCommentList(@Query("uid") String uid, @Query("tid") int tid, @Query("orderType") String orderType, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 获取评论的子评论列表
     */
    @GET("/api/comment/getReplyListByReplyId")
    Observable<BaseResponse<PageResponse<NewsComment>>> getReplyListByReplyId(@Query("uid") String uid, @Query("tid") int tid, @Query("replyId") int replyId, @Query("orderType") String orderType, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);


    /**
     * 创作者入驻绑定删除绑定验证码
     */
    @FormUrlEncoded
    @POST("/api/user/updateUserBind")
    Observable<BaseResponse<Object>> updateUserBind(@Field("uid") String uid, @Field("bindtype") String bindtype,
                                                    @Field("binduid") String binduid, @Field("bindname") String bindname);

    /**
     * 获取用户绑定账号
     */
    @FormUrlEncoded
    @POST("/api/user/getUserBindAccount")
    Observable<BaseResponse<List<UserBindBean>>> getUserBindAccount(@Field("uid") String uid);


    /**
     * Posts uid, mobile, code and smsType as form fields and expects no typed data back, so the
     * outcome arrives only through the BaseResponse wrapper or as an error on the Observable.
     * smsType travels as a String under the same field name that getMobileCode uses, so the value
     * chosen when requesting a code there can be passed again here. changePhone below takes the
     * same uid, mobile and code but no smsType. Any null argument is left out of the form body
     * rather than sent as an empty value.
     */
    @FormUrlEncoded
    @POST("/api/user/verifyMobile")
    Observable<BaseResponse<Object>> verifyMobile(@Field("uid") String uid, @Field("mobile") String mobile, @Field("code") String code, @Field("smsType") String smsType);

    /**
     * 修改手机号，验证手机号
     */
    @FormUrlEncoded
    @POST("/api/user/changePhone")
    Observable<BaseResponse<Object>> changePhone(@Field("uid") String uid, @Field("mobile") String mobile, @Field("code") String code);


    /**
     * Sends uid, mobile, a verification code and the new password as form fields of a POST, with
     * no typed data in the reply. This is the uid-based password change. updatePassword further
     * down takes an accountId with old and new passwords and uses PUT, and the two findPassword
     * overloads reset by account or by mobile instead, so callers must pick the method that
     * matches the identifiers they have. The parameter order here is uid, mobile, code, password,
     * unlike verifyMobile, where smsType follows code. A null field is omitted from the body.
     */
    @FormUrlEncoded
    @POST("/api/user/changePassword")
    Observable<BaseResponse<Object>> changePassword(@Field("uid") String uid, @Field("mobile") String mobile, @Field("code") String code
            , @Field("password") String password);


    /**
     * 获取信息列表
     */
    @GET("/api/app/getNewsListByFollowAuthor")
    Observable<BaseResponse<PageResponse<NewsBean>>> getNewsListByFollowAuthor(@Query("uid") String uid, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 获取关注话题列表
     */
    @GET("/api/follow/getFollowList")
    Observable<BaseResponse<PageResponse<NewsTopicBean>>> getFollowTopicList(@Query("uid") String uid, @Query("authorId") String authorId, @Query("followType") String followType, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 获取关注用户列表
     */
    @GET("/api/follow/getFollowList")
    Observable<BaseResponse<PageResponse<FansBean>>> getFollowUserList(@Query("uid") String uid, @Query("authorId") String authorId, @Query("followType") String followType, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 获取关注车系列表
     */
    @GET("/api/follow/getFollowList")
    Observable<BaseResponse<PageResponse<CarSeries1Bean>>> getFollowSeriesList(@Query("uid") String uid, @Query("authorId") String authorId, @Query("followType") String followType, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 获取粉丝列表
     */
    @GET("/api/follow/getFansList")
    Observable<BaseResponse<PageResponse<FansBean>>> getTaFansList(@Query("uid") String uid, @Query("authorId") String authorId, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 搜索用户
     */
    @GET("/getTaSearch.aspx")
    Observable<BaseResponse<FansSearchBean>> getTaSearch(@QueryMap Map<String, Object> requestBodyMap);

    /**
     * 获取个人页面 榜单接口
     */
    @GET("/api/ranks/getRanks")
    Observable<BaseResponse<List<RanksBean>>> getRanks();


    /**
     * 获取用户信息
     */
    @GET("/api/user/getHomePage")
    Observable<BaseResponse<AuthorInfo>> getAuthorDetail(@Query("uid") String uid, @Query("authorid") String authorid);

    /**
     * 获取作者资讯列表
     *
     * @param newsType 获取类型 searchType 0：投稿 1：专栏 2：帖子 3：资讯 4：视频 参数传递的是0，1，2,3,4 ,5,6。 的 逗号
     */
    @GET("/api/content/getWorksList")
    Observable<BaseResponse<PageResponse<NewsBean>>> getAuthorNewsList(@Query("uid") String uid, @Query("authorId") String authorId, @Query("newsType") int newsType, @Query("pageIndex") int pageIndex, @Query("pagesSize") int pagesSize);

    /**
     * 获取用户背景图
     */
    @GET("/app/json/userpage_bg_option.json")
    Observable<AuthorBgBean> userBgOption();


    /**
     * 举报内容
     *
     * @param uid            用户id
     * @param contentId      文章id
     * @param authorId       作者id
     * @param reportId       反馈项id
     * @param pId            父评论id
     */
    @FormUrlEncoded
    @POST("/api/report/reportContent")
    Observable<BaseResponse<Object>> reportContent(@Field("uid") String uid, @Field("contentId") String contentId, @Field("authorId") String authorId, @Field("reportId") String reportId, @Field("pId") String pId, @Field("reportContent") String reportContent);

    /**
     * 获取配置反馈资源接口
     */
    @GET("/api/report/getReportList")
    Observable<BaseResponse<List<NewsReportBean>>> getReportList(@Query("newsType") int newsType);

    /**
     * 发表反馈
     * uid	用户ID
     ContentId	文章ID
     reportId  反馈选项ID
     pId 是 父评论id （如果是登录到帖子管理）
     持续评论id (如果是登录到评论管理 持续跟踪该条评论)
     ReportContent  举报内容 （选择其他时需要填写此参数）
     Imgurl  图片多个逗号分隔 （选择其他时需要填写此参数）
     */
    @FormUrlEncoded
    @POST("/api/report/feedbackContent")
    Observable<BaseResponse<Object>> feedbackContent(@Field("uid") String uid, @Field("contentId") String contentId, @Field("reportId") String reportId, @Field("pId") String pId, @Field("reportContent") String reportContent, @Field("reportImage") String imgurl);

    /**
     * 反馈记录
     */
    @GET("/api/report/getFeedbackList")
    Observable<BaseResponse<List<NewsReportBean>>> getFeedbackList(@Query("newsType") int newsType);


    /**
     * 用户反馈评论详情
     */
    @GET("/api/comment/getCommentListDetailByNotify")
    Observable<BaseResponse<MessageReplyBean>> getCommentListDetailByNotify(@Query("uid") String uid, @Query("pid") String pid);

    /**
     * 拉黑/取消拉黑
     *
     * @param uid   用户id
     * @param toUid 用户id
     */
    @FormUrlEncoded
    @POST("/api/blacklist/create")
    Observable<BaseResponse<FollowData>> createBlack(@Field("uid") String uid, @Field("toUid") String toUid);

    /**
     * 黑名单列表
     */
    @GET("/api/blacklist/getList")
    Observable<BaseResponse<PageResponse<UserBlackBean>>> getBlackList(@Query("uid") String uid, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 创作者中心 帖子管理
     *
     * @param uid        用户id
     * @param newsType   帖子类型
     * @param status     帖子状态:  1：草稿 2：然仓 3：待审核 4: 已发布 5: 审核未通烟
     */
    @GET("/api/writingcenter/getWritingCenterList")
    Observable<BaseResponse<PageResponse<NewsManageBean>>> managerNewsList(@Query("uid") String uid, @Query("newsType") String newsType, @Query("status") String status, @Query("title") String title, @Query("pageIndex") int pageIndex, @Query("pageSize") int pagesSize);

    /**
     * 创作者中心 草稿列表
     *
     * @param uid        用户id
     * @param newsType   帖子类型
     */
    @GET("/api/writingcenter/getDraftList")
    Observable<BaseResponse<PageResponse<NewsManageBean>>> managerNewsDraftList(@Query("uid") String uid, @Query("newsType") String newsType, @Query("pageIndex") int pageIndex, @Query("pageSize") int pagesSize);

    /**
     * 创作者中心 删除帖子
     *
     * @param uid       用户id
     * @param contentId 文章id
     */
    @DELETE("/api/writingcenter/deleteContent")
    Observable<BaseResponse<Object>> managerNewsDelete(@Query("uid") String uid, @Query("contentId") String contentId);


    /**
     * 创作者中心 删除草稿
     *
     * @param uid        用户id
     * @param contentIds 帖子id 多个用逗号
     */
    @DELETE("/api/writingcenter/deleteDraftContent")
    Observable<BaseResponse<Object>> managerNewsDraftDelete(@Query("uid") String uid, @Query("contentIds") String contentIds);

    /**
     * 创作者中心 数据总览
     *
     * @param uid        用户id
     */
    @GET("/api/writingcenter/getAuthorData")
    Observable<BaseResponse<AuthorDataBean>> getAuthorData(@Query("uid") String uid);


    /**
     * 创作者中心 评论管理
     *
     * @param uid        用户id
     */
    @GET("/api/writingcenter/getCommentList")
    Observable<BaseResponse<PageResponse<NewsComment>>> getCommentList(@Query("uid") String uid, @Query("title") String title, @Query("pageIndex") int pageIndex, @Query("pageSize") int pagesSize);

    /**
     * 创作者中心 删除评论
     *
     * @param uid        用户id
     * @param commentIds 评论id 多个逗号
     */
    @DELETE("/api/writingcenter/deleteComment")
    Observable<BaseResponse<Object>> managerCommentDelete(@Query("uid") String uid, @Query("commentIds") String commentIds);


    /**
     * 获取图片神评车系图 列表
     *
     * @param uid       用户id
     * @param status    1：已发布 2：待审核 3：审核未通过 4：草稿
     */
    @GET("/imgtitle/UserChexingContentList.aspx")
    Observable<BaseResponse<PageResponse<CarShootBean>>> managerCarShootList(@Query("uid") String uid, @Query("m") String m, @Query("pageindex") int pageIndex, @Query("pagesize") int pageSize, @Query("state") String status);


    /**
     * 删除图片神评车系图
     */
    @POST("/ImgTitle/userChexingContentDelete.aspx")
    Observable<BaseResponse<Object>> managerCarShootDelete(@Body JsonObject requestBodyMap);


    /**
     * 根据话题id获取内容列表
     *
     * @param uid        用户id
     * @param topicId    话题id
     */
    @GET("/api/topic/app/getContentListByTopicId")
    Observable<BaseResponse<PageResponse<NewsBean>>> getContentListByTopicId(@Query("uid") String uid, @Query("topicId") String topicId, @Query("orderby") String orderby, @Query("pageIndex") int pageIndex, @Query("pageSize") int pagesSize);


    /**
     * 创作者身份证识别
     */
    @Multipart
    @POST("/api/user/ocrIdcard")
    Observable<BaseResponse<Object>> ocrIdCard(@PartMap Map<String, RequestBody> requestBodyMap, @Part("uid") RequestBody uid);

    /**
     * 创建专题
     */
    @FormUrlEncoded
    @POST("/api/community/create")
    Observable<BaseResponse<Object>> createCommunity(@Field("uid") String uid, @Field("nickname") String nickname, @Field("title") String title, @Field("intro") String intro, @Field("cover") String cover, @Field("backdrop") String backdrop, @Field("type") int type);


    /**
     * 首页获取关注列表 获取文章列表 带分页
     *
     * @param uid       用户id
     * @param pageSize  每页显示个数
     */
    @GET("/api/app/getUserFollowList")
    Observable<BaseResponse<HomeFollowBean>> getUserFollowList(@Query("uid") String uid, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 经销商询价获取验证码
     */
    @FormUrlEncoded
    @POST("/api/dealer/getCode")
    Observable<BaseResponse<Object>> getDealerCode(@Field("mobile") String mobile, @Field("product") int product);


    /**
     * 获取视频列表
     *
     * @param uid       用户id
     * @param pageSize  每页显示个数
     */
    @GET("/api/app/getVideoList")
    Observable<BaseResponse<PageResponse<NewsBean>>> getVideoList(@Query("uid") String uid, @Query("newsType") String title, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 问答列表及搜索功能
     */
    @GET("/api/qa/getQuestionList")
    Observable<BaseResponse<PageResponse<NewsBean>>> getQuestionList(@Query("uid") String uid, @Query("orderby") String title, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 回答列表
     */
    @GET("/api/qa/getAnswerListByApp")
    Observable<BaseResponse<PageResponse<NewsBean>>> getAnswerListByApp(@Query("uid") String uid, @Query("questionId") String questionId, @Query("orderType") String title, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);


    /**
     * 加入专题
     *
     * @param communityId id
     * @param uid         用户id
     */
    @FormUrlEncoded
    @POST("/api/community/joinCommunity")
    Observable<BaseResponse<FollowData>> joinCommunity(@Field("uid") String uid, @Field("communityId") String communityId);

    /**
     * 根据社区id获取内容列表
     *
     * @param uid         用户id
     * @param communityId id
     * @param pageSize    每页显示个数
     */
    @GET("/api/community/getContentListByCommunity")
    Observable<BaseResponse<PageResponse<NewsBean>>> getContentListByCommunity(@Query("uid") String uid, @Query("communityId") String communityId,
                                                                               @Query("newsType") String newsType, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 专题首页圈子
     */
    @GET("/api/community/getRecommendCommunityList")
    Observable<BaseResponse<PageResponse<CarRimBean>>> getRecommendCommunityList(@Query("uid") String uid);

    /**
     * 专题首页话题
     *
     * @param pageSize 每页显示个数
     */
    @GET("api/topic/hotTopic")
    Observable<BaseResponse<PageResponse<NewsTopicBean>>> getHotTopic(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);


    /**
     * 专题首页话题获取热门话题
     */
    @GET("api/topic/getTopicListByTop10")
    Observable<BaseResponse<List<NewsTopicBean>>> getTopicListByTop10();

    /**
     * 专题首页话题搜索话题
     */
    @GET("/api/topic/selectTopic")
    Observable<BaseResponse<PageResponse<NewsTopicBean>>> selectTopic(@Query("Title") String Title, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 话题信息
     */
    @GET("/api/topic/getTopicInfo")
    Observable<BaseResponse<NewsTopicBean>> getTopicInfo(@Query("uid") String uid, @Query("topicId") String topicId);

    /**
     * Lists content under /api/community/ sorted by the orderby string, and is not the
     * topic-scoped list. getContentListByTopicId takes a topicId and calls /api/topic/app/, while
     * this method takes no topic id at all. It shares its four parameters with the three sibling
     * listings that follow, so swapping one of those paths for another keeps the call compiling
     * and only changes which server list comes back. pageIndex and pageSize are primitives and
     * always sent. A null orderby or uid is left out of the query.
     */
    @GET("/api/community/getContentListByTopic")
    Observable<BaseResponse<PageResponse<NewsBean>>> getContentListByTopic(@Query("uid") String uid, @Query("orderby") String orderby, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * Has the same uid, orderby, pageIndex and pageSize signature as the listings around it,
     * differing only in the final path segment getContentListBySquareCommunity. Each reply is one
     * page wrapped in PageResponse<NewsBean>, so paging works as in the other
     * PageResponse<NewsBean> calls: the caller changes pageIndex and keeps pageSize fixed between
     * requests, for example pageIndex 1 and then 2 with pageSize 20. Changing pageSize between
     * pages would make the blocks returned for neighbouring indexes no longer line up.
     */
    @GET("/api/community/getContentListBySquareCommunity")
    Observable<BaseResponse<PageResponse<NewsBean>>> getContentListBySquareCommunity(@Query("uid") String uid, @Query("orderby") String orderby, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * Reads the community listing whose path ends in getContentListByQA. The Java parameter name
     * orderby and the query name agree here, whereas getQuestionList, which calls
     * /api/qa/getQuestionList with the same four parameter types, takes its sort value through a
     * parameter named title and sends it as orderby. Both return PageResponse<NewsBean>. A null
     * orderby drops the sort key from the URL, leaving the ordering to the server's default.
     */
    @GET("/api/community/getContentListByQA")
    Observable<BaseResponse<PageResponse<NewsBean>>> getContentListByQA(@Query("uid") String uid, @Query("orderby") String orderby, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * This is the fourth community listing with the identical signature, reading the path
     * getContentListByUserCommunity. It takes no separate target id: uid is the only identifying
     * value sent. getContentListByCommunity, by contrast, also takes a communityId and a newsType
     * to narrow the list to one community. As in the sibling calls, pageIndex and pageSize are
     * always present because they are primitives, and the reply is parsed as
     * PageResponse<NewsBean>.
     */
    @GET("/api/community/getContentListByUserCommunity")
    Observable<BaseResponse<PageResponse<NewsBean>>> getContentListByUserCommunity(@Query("uid") String uid, @Query("orderby") String orderby, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 专题首页查车品品选择
     */
    @GET("/api/community/selectCommunityBrand")
    Observable<BaseResponse<List<CarRimBean>>> selectCommunityBrand();

    /**
     * 专题首页查车品品根据品牌id查询对应车系
     */
    @GET("/api/community/selectCommunitySeries")
    Observable<BaseResponse<CarRimSeriesData>> selectCommunitySeries(@Query("communityId") String orderby);

    /**
     * 专题搜索
     */
    @GET("/api/community/selectCommunity")
    Observable<BaseResponse<PageResponse<CarRimBean>>> selectCommunity(@Query("uid") String uid, @Query("communityType") String communityType, @Query("title") String title, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 专题成员列表
     */
    @GET("/api/community/getCommunityMemberList")
    Observable<BaseResponse<CarRimMemberBean>> getCommunityMemberList(@Query("uid") String uid, @Query("communityId") String communityId, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 专题圈主信息和专题信息图
     */
    @GET("/api/community/getCommunityInfo")
    Observable<BaseResponse<CarRimBean>> getCommunityInfo(@Query("uid") String uid, @Query("communityId") String communityId);

    /**
     * 获取用户关注列表
     */
    @GET("/api/community/GetCommunityListByUser")
    Observable<BaseResponse<CarRimFollowBean>> getCommunityListByUser(@Query("uid") String uid);


    /**
     * 发送弹幕
     */
    @FormUrlEncoded
    @POST("/api/Danmaku/create")
    Observable<BaseResponse<DanmuBean>> createDanmu(@Field("uid") String uid, @Field("contentId") String contentId, @Field("message") String message
            , @Field("size") String size, @Field("color") String color, @Field("position") String position);

    /**
     * 获取历史弹幕
     */
    @GET("/api/Danmaku/getDanmakuList")
    Observable<BaseResponse<PageResponse<DanmuBean>>> getDanmakuList(@Query("uid") String uid, @Query("contentId") String contentId);

    /**
     * 获取新车
     */
    @GET("/api/brand/getNewCarsList")
    Observable<BaseResponse<List<NewCarBean>>> getNewCarsList(@Query("uid") String uid, @Query("brandId") String brandId);

    /**
     * 获取品牌信息
     */
    @GET("/api/brand/getBrandInfo")
    Observable<BaseResponse<BrandBean>> getBrandInfo(@Query("uid") String uid, @Query("brandId") String brandId, @Query("type") int type);


    /**
     * 热门活动
     */
    @GET("/api/brand/getBrandActivityList")
    Observable<BaseResponse<PageResponse<NewsBean>>> getBrandActivityList(@Query("uid") String uid, @Query("brandId") String brandId, @Query("pageIndex") int pageIndex, @Query("pagesSize") int pageSize);

    /**
     * 召回征集
     */
    @GET("/api/brand/getBrandRecallCollectList")
    Observable<BaseResponse<PageResponse<NewsBean>>> getBrandRecallCollectList(@Query("uid") String uid, @Query("brandId") String brandId, @Query("seriesId") String seriesId
            , @Query("officialTime") String officialTime, @Query("title") String title, @Query("pageIndex") int pageIndex, @Query("pagesSize") int pageSize);

    /**
     * 品牌热点
     */
    @GET("/api/brand/getBrandHotList")
    Observable<BaseResponse<PageResponse<NewsBean>>> getBrandHotList(@Query("uid") String uid, @Query("brandId") String brandId, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 车主活跃频道
     */
    @GET("/api/brand/getBrandHotCommentCarouselList")
    Observable<BaseResponse<List<BrandCommentBean>>> getBrandHotCommentCarouselList(@Query("uid") String uid, @Query("brandId") String brandId, @Query("top") int top);

    /**
     * 车主活跃频道列表
     */
    @GET("/api/brand/getBrandHotCommentFocusList")
    Observable<BaseResponse<PageResponse<BrandCommentBean>>> getBrandHotCommentFocusList(@Query("uid") String uid, @Query("brandId") String brandId, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 获取品牌专栏/视频/问答/图文
     */
    @GET("/api/brand/getBrandContentList")
    Observable<BaseResponse<PageResponse<NewsBean>>> getBrandContentList(@Query("uid") String uid, @Query("brandId") String brandId, @Query("newsType") int newsType, @Query("orderby") String orderby, @Query("title") String title, @Query("pageIndex") int pageIndex, @Query("pagesSize") int pagesSize);

    /**
     * 品牌社区内容列表
     */
    @GET("/api/brand/getBrandCommunityContentList")
    Observable<BaseResponse<PageResponse<NewsBean>>> getBrandCommunityContentList(@Query("uid") String uid, @Query("brandId") String brandId, @Query("orderby") String orderby, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 根据品牌获取内容列表
     */
    @GET("/api/brand/getContentListByBrand")
    Observable<BaseResponse<PageResponse<NewsBean>>> getContentListByBrand(@Query("uid") String uid, @Query("brandId") String brandId, @Query("newsType") int newsType, @Query("pageIndex") int pageIndex, @Query("pagesSize") int pagesSize);

    /**
     * 品牌NCAP对比
     */
    @GET("/api/brand/getBrandNCAPList")
    Observable<BaseResponse<List<BrandCollideBean>>> getBrandNCAPList(@Query("uid") String uid, @Query("brandId") String brandId, @Query("type") int type);

    /**
     * 品牌幕后故事
     */
    @GET("/api/brand/getBrandStoryList")
    Observable<BaseResponse<PageResponse<BrandStoryBean>>> getBrandStoryList(@Query("uid") String uid, @Query("brandId") String brandId);

    /**
     * 品牌焦点图
     */
    @GET("/api/brand/getBrandHomeCarouselByRecommend")
    Observable<BaseResponse<List<BannerData>>> getBrandHomeCarouselByRecommend();

    /**
     * 品牌专题
     */
    @GET("/api/brand/getBrandHomeCommunityList")
    Observable<BaseResponse<PageResponse<CarRimBean>>> getBrandHomeCommunityList(@Query("uid") String uid, @Query("brandId") String brandId, @Query("type") int type
            , @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 相关文章
     */
    @GET("/api/content/getRelatedContentList")
    Observable<BaseResponse<List<NewsBean>>> getRelatedContentList(@Query("contentId") String contentId);

    /**
     * 相关车系
     */
    @GET("/api/content/getRelatedSeriesList")
    Observable<BaseResponse<List<CarRelativeSeriesBean>>> getRelatedSeriesList(@Query("contentId") String contentId);

    /**
     * 获取获取热门品牌
     */
    @GET("/api/brand/getHotBrandList")
    Observable<BaseResponse<PageResponse<BrandBean>>> getHotBrandList(@Query("uid") String uid, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /*-------------------------------------------车达人-------------------------------------------*/
    /**
     * 车系 请求停售数据 数据源
     */
    @GET("/json/series_list_category/{brand_id}.json")
    Observable<BaseResponse<CarSeries1Data>> getSeries1List(@Path("brand_id") String brand_id);

    /**
     * 车系信息
     */
    @GET("/api/serie/getSeriesInfo")
    Observable<BaseResponse<CarSeries1Bean>> getCarSeriesInfo(@Query("uid") String uid, @Query("seriesId") String series_id);

    /**
     * 根据ID 取车系详情
     */
    @GET("/json/series/series_param/{series_id}.json")
    Observable<BaseResponse<CarSeriesParamBean>> getSeriesParam(@Path("series_id") String series_id);

    /**
     * 根据ID 取车系详情图片
     */
    @GET("/json/series/series_pic/{series_id}.json")
    Observable<BaseResponse<CarSeriesGalleyBean>> getCarSeriesGallery(@Path("series_id") String series_id);


    /**
     * 根据ID 取车型实拍图片
     */
    @GET("/json/model_img/{model_id}.json")
    Observable<BaseResponse<List<CarShootPictureBean>>> getModelImg(@Path("model_id") String model_id);

    /**
     * 提取车型颜色
     */
    @GET("/getModelColor.aspx")
    Observable<BaseResponse<List<CarModelColorBean>>> getModelColor(@Query("model_id") String model_id);

    /**
     * 取车型参数
     */
    @GET("/json/series/model_param/{model_id}.json")
    Observable<BaseResponse<CarModelParamBean>> getModelParam(@Path("model_id") String model_id);

    /**
     * 车300购车计算
     */
    @GET("/getCostCalculation.aspx")
    Observable<BaseResponse<CostCalculationBean>> getCostCalculation(@Query("uid") String uid, @Query("m") String m, @Query("modelId") String modelId, @Query("area") String area, @Query("mileage") String mileage);

    /**
     * 购车计算推荐车辆
     */
    @GET("/getCostCalculationRecommend.aspx")
    Observable<BaseResponse<List<CarSeriesBean>>> getCostCalculationRecommend(@Query("uid") String uid, @Query("m") String m);

    /**
     * 购车计算参数
     */
    @GET("/getBuyCarCalculateParameters.aspx")
    Observable<BaseResponse<CarBuyCalculationBean>> getBuyCarCalculateParameters(@Query("modelId") String modelId);


    /**
     * 车系成交价
     */
    @GET("/getSeriesCJJList.aspx")
    Observable<BaseResponse<CarTransactionPriceBean>> getSeriesCJJList(@Query("uid") String uid, @Query("series_id") String seriesId, @Query("model_id") String modelId);

    /**
     * 车系-基础配置
     */
    @GET("/json/series/standard/{series_id}.json")
    Observable<BaseResponse<PageResponse<CarSeriesConfigBean>>> getCarSeriesConfig(@Path("series_id") String series_id);

    /**
     * 品牌首字母
     */
    @GET("/json/brand/brand_list.json")
    Observable<BaseResponse<PageResponse<CarBrandBean>>> getBrandList();

    /**
     * 热门品牌数据
     */
    @GET("/json/home/hotbrand.json")
    Observable<BaseResponse<List<CarBrandBean>>> getHotBrandList();

    /**
     * 车系对比
     */
    @GET("/getSerieContrastM_V2.aspx")
    Observable<BaseResponse<CarSeriesContrastBean>> getSeriesContrastM(@Query("seriesId") String seriesId);

    /**
     * 车系推荐
     */
    @GET("getSeriesRecommendBySeriesIdM.aspx")
    Observable<BaseResponse<List<CarSeriesBean>>> getSeriesRecommendBySeriesIdM(@Query("seriesId") String seriesId);

    /**
     * 热门车型
     */
    @GET("/json/home/hotseries/hotseries.json")
    Observable<BaseResponse<List<CarSeriesBean>>> getHotSeriesList();

    /**
     * Builds the URL by substituting brand_id into the file name, so brand_id "12" requests
     * /json/series/series_list/12.json. Retrofit percent-encodes the path value, including any
     * slash, and a null id makes the request fail with an IllegalArgumentException instead of
     * reaching the server. The reply is CarSeriesData. getSeries1List reads series_list_category
     * for the same id into a different bean, and getCarSaleSeriesList reads the saleSearch file
     * into this same CarSeriesData type, so matching types do not mean the files hold the same
     * data.
     */
    @GET("/json/series/series_list/{brand_id}.json")
    Observable<BaseResponse<CarSeriesData>> getSeriesList(@Path("brand_id") String brand_id);

    /**
     * 车系-车型
     */
    @GET("/json/series/model_list/{series_id}.json")
    Observable<BaseResponse<CarModelData>> getModelList(@Path("series_id") String series_id);

    /**
     * 车系-同级车对比
     */
    @GET("/json/series/sales/{series_id}.json")
    Observable<BaseResponse<PageResponse<CarSeriesSaleBean>>> getCarSeriesSale(@Path("series_id") String series_id);

    /**
     * 车系口碑评分
     */
    @GET("/getSeriesKBScore.aspx")
    Observable<BaseResponse<CarSeriesKouBeiBean>> getSeriesKBScore(@Query("series_id") String series_id);

    /**
     * 口碑经销商
     */
    @GET("/getSeriesKBDealer.aspx")
    Observable<BaseResponse<PageResponse<CarAgentBean>>> getSeriesKBDealer(@Query("model_id") String model_id, @Query("cityname") String cityname);

    /**
     * 车系保养
     */
    @GET("/getSeriesBYReference.aspx")
    Observable<BaseResponse<CarOfficialMaintainBean>> getSeriesBYReference(@Query("uid") String uid, @Query("model_id") String model_id);

    /**
     * 评价 对比
     */
    @GET("/getSeriesNCAP.aspx")
    Observable<BaseResponse<List<CarSeriesNCAPBean>>> getSeriesNCAP(@Query("seriesId") String seriesId);

    /**
     * 评测 图片
     */
    @GET("/json/series/series_gallery/{series_id}.json")
    Observable<BaseResponse<PageResponse<CarSeriesPictureBean>>> getSeriesPicture(@Path("series_id") String series_id);

    /**
     * 获取筛选参数
     */
    @GET("/json/zdyxc.json")
    Observable<BaseResponse<CarSelectionData>> getCarSelectionList();

    /**
     * 自定义选车结果
     * 参数:{"userid":"","model_id":"","discharge_range_E":"","Engine_mode":3}
     */
    @GET("/selectCarSearch/")
    Observable<BaseResponse<PageResponse<CarSeriesBean>>> getCarSelectionResult(@QueryMap Map<String, Object> requestBodyMap);


    /**
     * 经销商列表
     */
    @GET("/json/dealer/dealerList/{dealer_id}.json")
    Observable<BaseResponse<CarDealerData>> getDealerDetailList(@Path("dealer_id") String dealer_id);

    /**
     * 车系地区经销商
     */
    @GET("/json/dealer/series_dealer_area/{series_id}_{city_code}.json")
    Observable<BaseResponse<CarDealerItem>> getSeriesDealerList(@Path("series_id") String series_id, @Path("city_code") String city_code);

    /**
     * 故障选项
     */
    @GET("/json/fault_option.json")
    Observable<BaseResponse<List<String>>> getFaultList();

    /**
     * 示例图
     */
    @GET("/json/example_pczq.json")
    Observable<BaseResponse<List<CarExamplePictureBean>>> getExamplePicture();

    /**
     * 图库买车
     */
    @GET("/buyCar/")
    Observable<BaseResponse<PageResponse<CarBuyWithoutLossBean>>> getBuyingAcarIsNotLostPage(@QueryMap Map<String, Object> requestBodyMap);


    /**
     * Fetches a static list of SelectionBean from home_pzxc.json with no parameters, so its
     * content changes only when the server file does. getSelectionList below returns the same
     * element type from xc_pzxc.json. Because only the file name separates the two, calling one in
     * place of the other changes which list is shown without any type error. The payload is a
     * plain List inside BaseResponse rather than a PageResponse, so the whole list arrives in one
     * reply.
     */
    @GET("/json/home_pzxc.json")
    Observable<BaseResponse<List<SelectionBean>>> getHotSelectionList();

    /**
     * Counterpart of getHotSelectionList that reads xc_pzxc.json. Like it, the call has no inputs
     * and no pageIndex, so there is nothing to advance and every subscription fetches the whole
     * list again. An empty array in the file yields an empty list rather than an error, as long as
     * the JSON still parses. A shape mismatch with SelectionBean surfaces as an error on the
     * Observable.
     */
    @GET("/json/xc_pzxc.json")
    Observable<BaseResponse<List<SelectionBean>>> getSelectionList();

    /**
     * 提车质检点单
     */
    @GET("/getYPYYResult.aspx")
    Observable<BaseResponse<List<CarHardcoreCrossBean>>> getCarHardcoreCross(@QueryMap Map<String, Object> requestBodyMap);

    /**
     * 提车质检点单
     */
    @GET("/getYPYYParameters.aspx")
    Observable<BaseResponse<List<CarHardcoreConditionBean>>> getCarHardcoreCondition();

    /**
     * 车300用车成本
     */
    @GET("/getChe300UseCost.aspx")
    Observable<BaseResponse<CarUseCostBean>> getCar300UseCost(@Query("modelId") String modelId, @Query("area") String area, @Query("mileage") String mileage);

    /**
     * 页面搜索
     */
    @GET("/pointoutSearch/")
    Observable<BaseResponse<List<CarSearchBean>>> getCarSearch(@Query("keyword") String keyword);

    /**
     * 车系搜索结果
     */
    @GET("/SearchCar/")
    Observable<BaseResponse<PageResponse<CarSeriesBean>>> getCarSearchResult(@Query("k") String keyword, @Query("p") int pageIndex, @Query("n") int pageSize);


    /*-------------------------------------------新销量查询-------------------------------------------*/

    /**
     * 条件获取
     */
    @GET("/salesSearch/")
    Observable<BaseResponse<CarSalePercentConfigBean>> getCarSalePercentConfig(@Query("Stype") String stype, @Query("brandGroup") String brandGroup, @Query("vendorGroup") String vendorGroup, @Query("seriesGroup") String seriesGroup, @Query("country") String country, @Query("type") String type, @Query("level") String level);


    /**
     * 条件获取
     */
    @GET("/json/sales_configuration.json")
    Observable<BaseResponse<List<CarSaleConditionBean>>> getCarSaleCondition();

    /**
     * 销量排行
     */
    @GET("/salesSearch/")
    Observable<BaseResponse<PageResponse<CarSeriesBean>>> getCarSaleRanking(@Query("Stype") String stype, @QueryMap Map<String, Object> requestBodyMap);


    /**
     * 同级车占比
     */
    @GET("/salesSearch/")
    Observable<BaseResponse<CarSalePercentBean>> getCarSalePercent(@Query("Stype") String stype, @Query("startDate") String startDate, @Query("endDate") String endDate, @QueryMap Map<String, Object> requestBodyMap);

    /**
     * 历史销量
     */
    @GET("/salesSearch/")
    Observable<BaseResponse<CarSaleHistoryChartBean>> getCarSaleHistory(@Query("Stype") String stype, @Query("seriesId") String id);

    /**
     * 时间条件获取
     */
    @GET("/salesSearch/")
    Observable<BaseResponse<CarSaleTimeBean>> getCarSaleTimeCondition(@Query("Stype") String stype);

    /**
     * 多品牌车系对比
     */
    @GET("/salesSearch/")
    Observable<BaseResponse<CarSaleContrastBean>> getCarQueryContrast(@Query("Stype") String stype, @Query("startDate") String startDate, @Query("endDate") String endDate, @QueryMap Map<String, Object> requestBodyMap);


    /**
     * 品牌查询、车系查询、车型/车款查询
     */
    @GET("/salesSearch/")
    Observable<BaseResponse<CarSaleQuerySingleBean>> getCarQuerySingle(@Query("Stype") String stype, @Query("type") String type, @Query("startDate") String startDate, @Query("endDate") String endDate);

    /**
     * 月份获取
     */
    @GET("/salesSearch/")
    Observable<BaseResponse<CarSaleQueryBean>> getCarQueryRough(@Query("Stype") String stype, @Query("Date") String model_id);

    //##############################################榜单#######################################################

    /**
     * 销量查询品牌列表
     */
    @GET("/json/saleSearch/brand/brand_list.json")
    Observable<BaseResponse<PageResponse<CarBrandBean>>> getCarSaleBrandList();

    /**
     * 销量查询车系列表
     */
    @GET("/json/saleSearch/series/series_list/{brand_id}.json")
    Observable<BaseResponse<CarSeriesData>> getCarSaleSeriesList(@Path("brand_id") String brand_id);

    /**
     * 功能列表
     */
    @GET("/app/json/functionList1.json")
    Observable<BaseResponse<List<FunDataBean>>> getFunctionList1();

    /**
     * 用户中心功能列表
     */
    @GET("/app/json/functionListUsercenter.json")
    Observable<BaseResponse<List<FunDataBean>>> getFunctionList2();

    //##############################################关注留资#######################################################

    /**
     * 品牌，车系关注
     */
    @GET("/getFollowStatus.aspx")
    Observable<BaseResponse<String>> getFollowStatus(@Query("uid") String uid, @Query("m") String m, @Query("username") String username, @Query("modelId") String modelId
            , @Query("seriesId") String seriesId, @Query("followType") String followType);

    /**
     * 获取留资价格信息
     */
    @GET("/api/dealer/getLowestTransactionPriceByModelIDAndCity")
    Observable<BaseResponse<CarLowerPriceBean>> getLowerPrice(@Query("modelId") String uid, @Query("cityName") String m);

    /**
     * 经销商询价参数
     */
    @GET("/api/dealer/getDealerXunParamInfo")
    Observable<BaseResponse<CarDealerPriceBean>> getDealerXunParamInfo(@Query("dealerId") String username, @Query("seriesId") String modelId
            , @Query("modelId") String seriesId, @Query("cityName") String followType);


    /**
     * 经销商报价列表
     */
    @GET("/api/dealer/getDealerListByModelIDAndCity")
    Observable<BaseResponse<List<CarDealer1Bean>>> getDealerPriceList(@Query("modelId") String modelID, @Query("cityName") String cityName);

    /**
     * 提交询价
     */
    @FormUrlEncoded
    @POST("/api/dealer/createXunJia")
    Observable<BaseResponse<CarLowerPriceBean>> createXunJia(@Field("uid") String uid
            , @Field("m") String m, @Field("modelId") String modelId, @Field("modelName") String modelName, @Field("name") String name
            , @Field("mobile") String mobile, @Field("mobilecode") String mobilecode, @Field("dealer") String dealer, @Field("provinceName") String provinceName
            , @Field("provinceCode") String provinceCode, @Field("cityName") String city, @Field("cityCode") String cityCode, @Field("sourceProduct") int sourceProduct, @Field("platform") String platform);

    /**
     * 扫码登录
     */
    @FormUrlEncoded
    @POST("/api/user/setQRCodeInfo")
    Observable<BaseResponse<Object>> setQRCodeInfo(@Field("uuid") String uuid, @Field("uid") String uid, @Field("token") String token);


    /**
     * 获取消息角标
     */
    @GET("/api/notify/getUnreadcount")
    Observable<BaseResponse<String>> getUnreadcount(@Query("touserid") String touserid, @Query("notifyType") String notifyType);

    /**
     * 消息列表
     */
    @GET("/api/notify/getUserNotify")
    Observable<BaseResponse<PageResponse<MessageBean>>> getUserNotify(@Query("touserid") String touserid, @Query("notifyType") String notifyType
            , @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 获取消息配置
     */
    @GET("/api/notify/getSubscriptionConfig")
    Observable<BaseResponse<MessageSetBean>> getSubscriptionConfig(@Query("userid") String userid);

    /**
     * 修改消息配置
     */
    @FormUrlEncoded
    @POST("/api/notify/updateSubscriptionConfig")
    Observable<BaseResponse<Object>> updateSubscriptionConfig(@Field("id") int id, @Field("code") int code, @Field("value") boolean value);

    /**
     * 账号登录
     */
    @FormUrlEncoded
    @POST("/api/sso/account")
    Observable<BaseResponse<LoginSSOBean>> loginSSO(@Field("account") String account, @Field("code") String code, @Field("password") String password, @Field("type") int type
            , @Field("regFrom") String regFrom, @Field("product") int product);

    /**
     * SSO产品登录
     */
    @FormUrlEncoded
    @POST("/api/sso/login")
    Observable<BaseResponse<LoginSSOBean>> loginSSOProduct(@Field("accountToken") String accountToken, @Field("mobile") String mobile, @Field("bindFrom") String code
            , @Field("product") int product);
    /**
     * SSO绑定用户
     */
    @FormUrlEncoded
    @POST("/api/sso/BindUser")
    Observable<BaseResponse<LoginSSOBean>> loginBindUser(@Field("accountToken") String accountToken, @Field("uid") String mobile, @Field("bindFrom") String code
            , @Field("product") int product);

    /**
     * 获取 绑定账号
     */
    @GET("/api/sso/getAccountBindInfo")
    Observable<BaseResponse<PassBindBean>> getAccountBindInfo(@Query("uid") String uid, @Query("accountId") String accountId);

    /**
     * 获取SSO验证码
     */
    @FormUrlEncoded
    @POST("/api/sso/getCode")
    Observable<BaseResponse<Object>> getSSOCode(@Field("mobile") String mobile, @Field("product") int product, @Field("type") int codeType);


    /**
     * 设置密码
     */
    @FormUrlEncoded
    @POST("/api/sso/setPassword")
    Observable<BaseResponse<Object>> setPassword(@Field("accountId") String accountId, @Field("password") String password);
    /**
     * 修改密码
     */
    @FormUrlEncoded
    @PUT("/api/sso/updatePassword")
    Observable<BaseResponse<Object>> updatePassword(@Field("accountId") String accountId, @Field("oldPassword") String oldPassword, @Field("newPassword") String newPassword);

    /**
     * 账号解绑
     */
    @PUT("/api/sso/unBindAccount")
    Observable<BaseResponse<Object>> unBindAccount(@Query("uid") String uid, @Query("accountId") String accountId, @Query("bindUid") String bindId);

    /**
     * 找回密码
     */
    @FormUrlEncoded
    @POST("/api/sso/findPassword")
    Observable<BaseResponse<LoginSSOBean>> findPassword(@Field("account") String account, @Field("code") String code, @Field("password") String password
            , @Field("regFrom") String regFrom, @Field("product") int product);

    /**
     * 删除用户
     */
    @DELETE("/api/user/deleteUser")
    Observable<BaseResponse<Object>> deleteUser(@Query("uid") String uid, @Query("mobilecode") String mobilecode);

    /**
     * Overloads the SSO findPassword above by parameter count. Three Strings pick this one, while
     * five arguments ending in an int product pick the other, and the choice is fixed at compile
     * time. This version posts mobile, code and password to /api/user/retrievePassword and parses
     * the reply as UserDetail, the same type login and getUserInfo return. The SSO overload
     * returns LoginSSOBean, so code handling the result must match the overload it called. Passing
     * a null code leaves that field out of the form body.
     */
    @FormUrlEncoded
    @POST("/api/user/retrievePassword")
    Observable<BaseResponse<UserDetail>> findPassword(@Field("mobile") String mobile, @Field("code") String code, @Field("password") String password);

    /**
     * Asks for the share poster of one content id and receives the payload as a plain String
     * inside BaseResponse, so any structure behind it is left to the caller to interpret. A null
     * contentId is dropped from the query string, so the request goes out with no id at all. No
     * uid, platform or product is sent, unlike getArticleDetail, so the request is identical for
     * every user.
     */
    @GET("/api/content/getSharePoster")
    Observable<BaseResponse<String>> getSharePoster(@Query("contentId") String contentId);

    /**
     * 内容置顶
     */
    @PUT("/api/content/updateUserTop")
    Observable<BaseResponse<Object>> updateUserTop(@Query("uid") String uid, @Query("contentId") String contentId);

    /**
     * Sends the same four query parameters as getArticleDetail and getArticleDetailOther,
     * including the int s under the name product, but its reply payload is typed Object, so the
     * caller gets no typed data back. All values travel in the URL and are percent-encoded there.
     * For uid "7", id "42", platform "android" and s 2, the request ends in
     * ?uid=7&id=42&platform=android&product=2. Each subscription sends one such request.
     */
    @GET("/api/browse/browserLog")
    Observable<BaseResponse<Object>> browserLog(@Query("uid") String uid, @Query("id") String id, @Query("platform") String platform, @Query("product") int s);
}
