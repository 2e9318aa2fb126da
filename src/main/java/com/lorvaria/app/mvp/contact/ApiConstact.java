/*
 * Declares the contract for a broad set of app features: a presenter interface with one void
 * method per operation, an empty model interface with its empty implementation, and a view
 * interface that takes every result through a single onData callback keyed by an int flag. Callers
 * hold an IApiPresenter and implement IApiView, and because no method returns a value, results
 * cannot flow back through the calls themselves. Paged methods take the page number as an int,
 * usually last, and most ids are passed as Strings.
 */
package com.lorvaria.app.mvp.contact;

import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.mvp.model.base.IBaseModel;
import com.lorvaria.app.mvp.view.base.IBaseView;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Acts only as a namespace for the nested contract types and has no fields or methods.
 */
public class ApiConstact {

    public interface IApiPresenter {
        void onUpdate();

        void getMobileCode(String phone, String type);

        /**
         * All eight arguments are Strings, installTime included, so their order is checked only by
         * position, not by the compiler.
         */
        void login(String phone, String password, String code, String type, String channelId, String installTime, String deviceCode, String deviceType);

        /**
         * Has the same three String parameters as findSSOPassword below, so the signatures alone
         * do not tell the two apart.
         */
        void findPassword(String phone, String code, String password);

        void findSSOPassword(String phone, String code, String password);

        /**
         * The type is an int here but a String in getMobileCode.
         */
        void getSSOCode(String phone, int type);

        /**
         * Takes the new password twice, as newPwd and newPwd2; changePassword near the end takes
         * the same three values plus a UserDetail.
         */
        void updatePassword(String oldPwd, String newPwd, String newPwd2);

        void setPassword(String phone, String password);

        void getHotSeriesList();

        /**
         * Overloaded: this form takes nothing, while the next adds a String type and an int page
         * index.
         */
        void getHotBrandList();

        void getHotBrandList(String type, int pageIndex);

        void getSeries1List(String brandId);

        /**
         * Shares its exact signature with getArticleDetailOther.
         */
        void getArticleDetail(String nid, String uid);

        void getArticleDetailOther(String nid, String uid);

        void getModelParam(String tid);

        /**
         * The user id is an int here, beside a UserDetail, whereas most methods pass user ids as
         * Strings.
         */
        void getScanHistory(UserDetail userDetail, int userid, int pageIndex);

        void updateUserTop(UserDetail userDetail, String nid);

        void getModelList(String brandId);

        void getDealerPriceList(String cityId, String modelId);

        void getModelColor(String modelId);

        void getModelImg(String modelId);

        void getSelectionList();

        void searchText();

        void getBrandList();

        void getSeriesList(String brandId);

        void browserLog(String targetId, String type);

        void getSubscriptionConfig(UserDetail userDetail);

        /**
         * The first two settings are ints and the third is a boolean, so they cannot all be passed
         * the same way.
         */
        void updateSubscriptionConfig(int subscribeSystemNotice, int subscribeUserNotice, boolean subscribeInteractionNotice);

        void getSeriesPicture(String seriesId);

        void getExamplePicture();

        void userBgOption();

        void getFunctionList1();

        void getFunctionList2();

        void getRanks();

        void getDealerCode(String cityId);

        void getNewCarsList(String brandId, String cityId);

        void getDealerDetailList(String dealerId);

        void getSeriesKBScore(String seriesId);

        void getDealerXunParamInfo(String dealerId, String userId, String modelId, String cityId);

        void getSeriesRecommendBySeriesIdM(String seriesId);

        void getSeriesParam(String seriesId);

        void getSeriesDealerList(String seriesId, String cityId);

        /**
         * Twelve String arguments in a row: swapping any two still compiles, so the argument order
         * must match this declaration exactly.
         */
        void createXunJia(String name, String mobile, String cityId, String brandId, String seriesId, String modelId,
                          String dealerId, String userId, String type, String source, String deviceType, String remark);

        void getBrandRecallCollectList(String brandId, String userId, String cityId, String classX, int pageIndex);

        void getLowerPrice(String modelId, String userId);

        void getSeriesContrastM(String seriesId);

        void getSeriesBYReference(String seriesId, String brandId);

        void getBrandNCAPList(String brandId, String sort);

        void getSeriesNCAP(String seriesId);

        void getFaultList();

        void getBrandInfo(String brandId, String userId);

        void getBrandActivityList(String brandId, String userId, int pageIndex);

        void getAppFocus();

        /**
         * Has an int typeIndex in the middle and the page index at the end; both are ints, so the
         * compiler cannot catch them being swapped.
         */
        void getBrandContentList(String brandId, String column, int typeIndex, String userId, String sort, int pageIndex);

        void getBrandCommunityContentList(String brandId, String userId, String type, int pageIndex);

        void getFollowStatus(UserDetail userDetail, String type, String bid, String userId);

        void getBrandHotList(String brandId, String userId, int pageIndex);

        void getBrandHomeCarouselByRecommend();

        void getBrandHomeCommunityList(String brandId, String userId, int pageIndex);

        void getBrandStoryList(String brandId, String userId);

        void getBrandHotCommentCarouselList(String brandId, String userId);

        void getBrandHotCommentFocusList(String brandId, String userId);

        void getSeriesCJJList(String seriesId, String modelId, String cityId);

        /**
         * Paging here uses curPage, as in search, getVideoList and managerNewsDraftList, instead
         * of the pageIndex name used elsewhere.
         */
        void managerNewsList(String txt_search, String rb_type, String sort, String userId, int curPage);

        void managerNewsDelete(String contentId, String userId);

        void managerNewsDraftDelete(String draftId, String userId);

        void getHomeChannelList();

        void getFeedbackList(int pageIndex);

        void getAnswerListByApp(String nid, String userId, String isQuestion, int pageIndex);

        void getVideoList(String type, String userId, int curPage);

        void getTopicListByTop10();

        void getHotTopic(int pageIndex);

        void getUserFollowList(String userId, int type, int pageIndex);

        void selectCommunity(String catid, String tagid, String title, int pageIndex);

        void selectTopic(String title, int pageIndex);

        void selectCommunityBrand();

        void selectCommunitySeries(String brandid);

        void createCommunity(String catid, String tagid, String img_face, String img_bg, String title, String description, int is_show);

        void feedbackContent(String title, String content, String mobile, String pic, String version_name, String version_code);

        void getMineFocus();

        /**
         * Overloaded with the next method, which drops the int sort argument.
         */
        void getCommentList(String nid, int sort, String userId, int pageIndex);

        void getCommentList(String nid, String userId, int pageIndex);

        /**
         * The comment id is a String, while typeid and replyid are ints.
         */
        void getReplyListByReplyId(String commentId, int typeid, int replyid, String userId, int pageIndex);

        void getAuthorDetail(String uid, String pushUid);

        /**
         * Free-form HashMap arguments, used here and by several car sale, query and selection
         * methods, carry keys the compiler does not check, so a misspelled key still compiles.
         */
        void getTaSearch(HashMap<String, Object> map);

        void getTaFansList(String uid, String userId, int pageIndex);

        void getTaFollowList(String uid, String userId, String type, int pageIndex);

        void getCarSaleBrandList();

        void getHotSelectionList();

        void getCommentListDetailByNotify(String commentid, String userId);

        void getQuestionList(String tid, String keyword, int pageIndex);

        void getContentListByQA(String questionId, String userId, int pageIndex);

        void getCommunityInfo(String tid, String uid);

        void getContentListBySquareCommunity(String tid, String uid, int pageIndex);

        void getRecommendCommunityList(String uid);

        void getCommunityMemberList(String tid, String uid, int pageIndex);

        void getContentListByCommunity(String nid, String uid, String isHot, int pageIndex);

        void getCommunityListByUser(String uid);

        void getTopicInfo(String tid, String uid);

        void getContentListByTopic(String tid, String uid, int pageIndex);

        void managerCarShootList(UserDetail userDetail, int curPage, String identify);

        /**
         * Takes a prebuilt Gson JsonObject, so the caller assembles the request fields rather than
         * naming them in the signature.
         */
        void managerCarShootDelete(JsonObject requestParams);

        void getIdcardResult(UserDetail userDetail);

        /**
         * Takes the brand and series ids as Strings alongside a free-form map.
         */
        void getCarSalePercent(String carBrandId, String carSeriesId, HashMap<String, Object> map);

        //获取汽车销量排行
        void getCarSaleRanking(HashMap<String, Object> map);

        //获取二级品牌
        void getCarSaleSeriesList(String id);

        //获取车型销量占比页面配置信息
        void getCarSalePercentConfig(String brandId, String seriesId, String myDataTyp, String myDate, String name, String modelId);

        void getCarSeriesInfo(String seriesId, String userId);

        void getCarSeriesSale(String seriesId);

        void getCarHardcoreCondition();

        //销量条件
        void getCarSaleCondition();

        //车系配置
        void getCarSeriesConfig(String seriesId);

        //车系购车
        void getBuyCarCalculateParameters(String ids);

        void managerCommentDelete(String commentId, String userId);

        void getContentListByUserCommunity(String nid, String uid, int pageIndex);

        //获取车系图片
        void getCarSeriesGallery(String seriesId);

        //车系销量历史
        void getCarSaleHistory(String brandSeriesId);

        /**
         * From here on, several methods take a UserDetail and also a separate uid or userId; the
         * contract does not say how the two relate.
         */
        void deleteUser(UserDetail userDetail, String uid);

        void deleteScanHistory(UserDetail userDetail, String uid);

        void createCollect(UserDetail userDetail, String contentId);

        /**
         * As in getScanHistory, the user id is an int here.
         */
        void getCollectList(UserDetail userDetail, int userId, int pageIndex);

        void deleteCollect(UserDetail userDetail, String contentId);

        void reportContent(String id, String content, String typeid, String reason, String context, String imgs);

        /**
         * One of three methods here with an explicit pageSize after the page index, the others
         * being getAuthorNewsList and getCarSearchResult.
         */
        void getContentListByBrand(String brandId, String userId, int pageIndex, int pageSize);

        void getSeriesKBDealer(String brandId, String cityId);

        void getReportList(int typeid);

        void search(String txt_search, String userId, String rb_sort, int curPage);

        /**
         * The user id and the three type or reply fields are ints, while title and imgs are
         * Strings.
         */
        void createComment(UserDetail userDetail, int userId, int typeid, int replytypeid, int replyid, String title, String imgs);

        void createFollow(UserDetail userDetail, String nid, String typeid);

        void createLike(UserDetail userDetail, String nid, String typeid);

        void getBlackList(String userId, int pageIndex);

        void createBlack(String usname, String authorId);

        void getNewsListByFollowAuthor(String type, int pageIndex);

        void getUserNotify(UserDetail userDetail, String userId, int pageIndex);

        void getUnreadcount(UserDetail userDetail, String uid);

        void getCarQuerySingle(String brandSeriesId, String modelYear, String classifyName);

        void getCarQueryRough(String brandSeriesId);

        void getCarQueryContrast(String brandSeriesIds, String uid, HashMap<String, Object> map);

        void loginOut(UserDetail userDetail, String uid);

        /**
         * The boolean isFilter is the only argument besides the map, whose keys are unchecked as
         * noted above.
         */
        void getCarSelectionResult(HashMap<String, Object> map, boolean isFilter);

        void getCarSelectionList();

        void getAuthorNewsList(String authorId, String id, int pageIndex, int pageSize);

        void getHomeNewsList(String channelId, String tid, String uid, int pageIndex);

        void getUserInfo(UserDetail userDetail);

        void getActivityList();

        void joinCommunity(String id, String tid);

        void getContentListByTopicId(String id, String uid, String sort, int pageIndex);

        void getDanmakuList(String nid, String uid);

        /**
         * The start time and color are passed as Strings, so any formatting must happen before the
         * call.
         */
        void createDanmu(String nid, String discourse, String timeStart, String color);

        void managerNewsDraftList(String txt_search, String userId, int curPage);

        void getCarSearch(String name);

        void getCarSearchResult(String name, int pageIndex, int pageSize);

        void setQRCodeInfo(String type, String identify, String uid);

        void getSharePoster(String nid);

        void getCarSaleTimeCondition();

        void loginBindUser(String openId, String userName);

        void getRelatedContentList(String contentid);

        void getCarHardcoreCross(HashMap<String, Object> map);

        void getRelatedSeriesList(String contentid);

        void getBuyingAcarIsNotLostPage(HashMap<String, Object> map);

        /**
         * The type is a String and loginType an int, and both are required.
         */
        void loginSSO(String accessToken, String type, String userName, int loginType);

        void loginSSOProduct(String accessToken, String type);

        void getCostCalculation(UserDetail userDetail, String type, String cityId, String modelId);

        void getCostCalculationRecommend(UserDetail userDetail);

        void getAuthorData(String authorId);

        void verifyMobile(UserDetail userDetail, String type, String mobile, String vc);

        /**
         * Takes its fields as OkHttp RequestBody values, a map plus one separate body, rather than
         * plain Strings.
         */
        void ocrIdCard(Map<String, RequestBody> map, RequestBody body);

        //获取统一登陆信息
        void getAccountBindInfo(UserDetail userDetail, String userId);

        void updateBackground(UserDetail userDetail, String img_bg);

        void unBindAccount(String type, String unionId, String userId);

        void updateUserBind(String accessToken, String openId, String userId, String isBlPw);

        /**
         * The comment id is a String, while uid and id_status are ints.
         */
        void updateCommentDigg(String id, int uid, int id_status);

        void changePhone(UserDetail userDetail, String mobile, String verify_code);

        /**
         * The old password is passed as ordpass and the new one twice, as newpass and newpass1.
         */
        void changePassword(UserDetail userDetail, String ordpass, String newpass, String newpass1);

    }

    /**
     * Declares no methods beyond those of IBaseModel.
     */
    public interface IApiModel extends IBaseModel {

    }

    /**
     * An empty class, so it can be instantiated only because IApiModel leaves no abstract method
     * to implement.
     */
    public static class ApiModel implements IApiModel {

    }

    /**
     * One callback for every reply: the int flag tells results apart, and the receiver must cast
     * the Object.
     */
    public interface IApiView extends IBaseView {
        void onData(int flag, Object obj);
    }

}
