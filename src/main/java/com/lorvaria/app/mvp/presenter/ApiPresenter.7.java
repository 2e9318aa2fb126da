package com.lorvaria.app.mvp.presenter;

import car.network.NetworkApiImpl;
import car.network.mvp.BaseResponse;
import car.network.mvp.ResponseParser;
import car.network.observer.BaseObserver1;
import com.lorvaria.app.api.ApiService;
import com.lorvaria.app.bean.FollowData;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.base.BasePresenter;
import com.lorvaria.app.uinew.rim.bean.CarRimBean;
import com.lorvaria.app.uinew.rim.bean.CarRimFollowBean;
import com.lorvaria.app.uinew.rim.bean.CarRimMemberBean;
import com.lorvaria.app.uinew.rim.bean.CarRimSeriesData;
import com.lorvaria.app.uinew.topic.bean.NewsTopicBean;
import java.util.List;

/**
 * Every request method follows one pattern: it checks both model and view are attached, points the
 * shared client at URL index 7, and subscribes an observer that routes the result to the view by
 * request code. Success, business error and transport failure each go to a fixed view call per
 * method, so a view must tell responses apart by the integer code, not by the payload type.
 */
public class ApiPresenter extends BasePresenter<ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiPresenter {
    @Override
    public void selectCommunitySeries(String content) {
        // Both checks run before the guard below, so when model or view is missing the method
        // returns without sending anything and without telling the view.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            // The index is set on the shared NetworkApiImpl instance before getService is called,
            // so the order of these two steps matters. Moving this line after getService, or
            // letting another presenter change the index between the two calls, could send the
            // request to a different base URL.
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).selectCommunitySeries(content),
                    new BaseObserver1<BaseResponse<CarRimSeriesData>>() {
                        @Override
                        protected void onSuccess(BaseResponse<CarRimSeriesData> Response) {
                            // The view can be detached while the request is in flight, so
                            // attachment is checked again when the response arrives rather than
                            // relying on the check made before sending.
                            checkAttachView();
                            if (isAttachedView()) {
                                // The token check comes before the success check, so an
                                // invalid-token response always ends in tokenInValid even if it
                                // would also count as a success.
                                if (ResponseParser.isTokenInvalid(Response)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(Response)) {
                                    // Code 128 carries the series data, and code 129 carries a
                                    // message string from both the business-error branch and the
                                    // transport-failure branch. A view receiving 129 cannot tell
                                    // which of the two happened.
                                    iView.onData(128, ResponseParser.getData(Response));
                                } else {
                                    iView.onData(129, ResponseParser.getMsg(Response));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorType, String message) {
                            checkAttachView();
                            if (isAttachedView()) {
                                // Unlike most methods here, a transport failure goes through
                                // onData with code 129 rather than showError.
                                iView.onData(129, message);
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void getCommunityListByUser(String type) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getCommunityListByUser(type),
                    new BaseObserver1<BaseResponse<CarRimFollowBean>>() {
                        @Override
                        protected void onSuccess(BaseResponse<CarRimFollowBean> Response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(Response)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(Response)) {
                                    // Code 146 is also used by getRecommendCommunityList with a
                                    // different payload type (PageResponse of CarRimBean rather
                                    // than CarRimFollowBean), so a view handling 146 must check
                                    // the payload type before casting.
                                    iView.onData(146, ResponseParser.getData(Response));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(Response));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorType, String message) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0, message);
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void getContentListByUserCommunity(String type, String communityId, int page) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            // Page size is fixed at 20 for every paged request in this class. A caller that moves
            // to the next page only when a full page comes back depends on this value.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getContentListByUserCommunity(type, communityId, page, 20),
                    new BaseObserver1<BaseResponse<PageResponse<NewsBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<PageResponse<NewsBean>> Response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(Response)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(Response)) {
                                    // Code 147 is shared by every NewsBean content list in this
                                    // class, so a view that shows two of these lists at once
                                    // cannot tell from the code which request answered.
                                    iView.onData(147, ResponseParser.getData(Response));
                                } else {
                                    // A business error goes to showError with code 0, but a
                                    // transport failure below goes to onData with code 148. The
                                    // two failures reach the view by different paths.
                                    iView.showError(0, ResponseParser.getMsg(Response));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorType, String message) {
                            checkAttachView();
                            if (isAttachedView()) {
                                // A transport failure here is reported as request code 148 with
                                // the raw failure message, not through showError.
                                iView.onData(148, message);
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void getRecommendCommunityList(String type) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getRecommendCommunityList(type),
                    new BaseObserver1<BaseResponse<PageResponse<CarRimBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<PageResponse<CarRimBean>> Response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(Response)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(Response)) {
                                    // This method shares code 146 with getCommunityListByUser, but
                                    // the payload is a PageResponse of CarRimBean.
                                    iView.onData(146, ResponseParser.getData(Response));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(Response));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorType, String message) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0, message);
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void getContentListBySquareCommunity(String language, String type, int page) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getContentListBySquareCommunity(language, type, page, 20),
                    new BaseObserver1<BaseResponse<PageResponse<NewsBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<PageResponse<NewsBean>> Response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(Response)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(Response)) {
                                    iView.onData(147, ResponseParser.getData(Response));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(Response));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorType, String message) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.onData(148, message);
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void getCommunityInfo(String type, String communityId) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getCommunityInfo(type, communityId),
                    new BaseObserver1<BaseResponse<CarRimBean>>() {
                        @Override
                        protected void onSuccess(BaseResponse<CarRimBean> Response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(Response)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(Response)) {
                                    // Code 149 carries a single CarRimBean. Both failure paths use
                                    // showError with code 0.
                                    iView.onData(149, ResponseParser.getData(Response));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(Response));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorType, String message) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0, message);
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void getCommunityMemberList(String type, String communityId, int page) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getCommunityMemberList(type, communityId, page, 20),
                    new BaseObserver1<BaseResponse<CarRimMemberBean>>() {
                        @Override
                        protected void onSuccess(BaseResponse<CarRimMemberBean> Response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(Response)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(Response)) {
                                    // Code 155 carries a CarRimMemberBean for the requested page
                                    // of 20 members.
                                    iView.onData(155, ResponseParser.getData(Response));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(Response));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorType, String message) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0, message);
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void joinCommunity(String type, String communityId) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).joinCommunity(type, communityId),
                    new BaseObserver1<BaseResponse<FollowData>>() {
                        @Override
                        protected void onSuccess(BaseResponse<FollowData> Response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(Response)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(Response)) {
                                    // Code 150 carries the FollowData returned by the join
                                    // request. The view receives no separate signal for a
                                    // duplicate join beyond whatever the server returns in that
                                    // data or message.
                                    iView.onData(150, ResponseParser.getData(Response));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(Response));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorType, String message) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0, message);
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void getContentListByTopic(String language, String id, int page) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            // The page number is passed through as given. Paging starts wherever the caller begins
            // counting, and no check stops a zero or negative page from being sent.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getContentListByTopic(language, id, page, 20),
                    new BaseObserver1<BaseResponse<PageResponse<NewsBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<PageResponse<NewsBean>> Response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(Response)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(Response)) {
                                    iView.onData(147, ResponseParser.getData(Response));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(Response));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorType, String message) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.onData(148, message);
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void getContentListByQA(String language, String type, int page) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            // The language, type and page are passed through to the server unchanged, with the
            // fixed page size of 20.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getContentListByQA(language, type, page, 20),
                    new BaseObserver1<BaseResponse<PageResponse<NewsBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<PageResponse<NewsBean>> Response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(Response)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(Response)) {
                                    iView.onData(147, ResponseParser.getData(Response));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(Response));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorType, String message) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.onData(148, message);
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void getContentListByCommunity(String language, String type, String id, int page) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            // Same pattern as the other content lists: results arrive as code 147, and a transport
            // failure arrives as 148.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getContentListByCommunity(language, type, id, page, 20),
                    new BaseObserver1<BaseResponse<PageResponse<NewsBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<PageResponse<NewsBean>> Response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(Response)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(Response)) {
                                    iView.onData(147, ResponseParser.getData(Response));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(Response));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorType, String message) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.onData(148, message);
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void getTopicListByTop10() {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            // This request takes no arguments and returns a plain List rather than a PageResponse,
            // so it has no paging.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getTopicListByTop10(),
                    new BaseObserver1<BaseResponse<List<NewsTopicBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<List<NewsTopicBean>> Response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(Response)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(Response)) {
                                    // Code 132 is shared by the top-10 list (a plain List), the
                                    // hot, search and topic-content lists (PageResponse of
                                    // NewsTopicBean), and getContentListByTopicId (PageResponse of
                                    // NewsBean). A view handling 132 must branch on the payload
                                    // type.
                                    iView.onData(132, ResponseParser.getData(Response));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(Response));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorType, String message) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0, message);
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void getHotTopic(int page) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            // Only getHotTopic shows a loading indicator. Both the success and failure callbacks
            // hide it, but hiding happens only while the view is still attached.
            iView.showLoading("加载中...");
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getHotTopic(page, 20),
                    new BaseObserver1<BaseResponse<PageResponse<NewsTopicBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<PageResponse<NewsTopicBean>> Response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                // Loading is hidden before the outcome is dispatched, so
                                // tokenInValid, onData and showError all run with the indicator
                                // already gone.
                                iView.hideLoading();
                                if (ResponseParser.isTokenInvalid(Response)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(Response)) {
                                    iView.onData(132, ResponseParser.getData(Response));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(Response));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorType, String message) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.hideLoading();
                                // A transport failure here is reported as code 133, while a
                                // business error goes to showError. This differs from the topic
                                // search below, which uses showError for both.
                                iView.onData(133, message);
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void selectTopic(String content, int page) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            // The search content and page number are passed through unchanged. An empty content
            // string is still sent to the server.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).selectTopic(content, page, 20),
                    new BaseObserver1<BaseResponse<PageResponse<NewsTopicBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<PageResponse<NewsTopicBean>> Response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(Response)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(Response)) {
                                    iView.onData(132, ResponseParser.getData(Response));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(Response));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorType, String message) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0, message);
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void getTopicInfo(String type, String id) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getTopicInfo(type, id),
                    new BaseObserver1<BaseResponse<NewsTopicBean>>() {
                        @Override
                        protected void onSuccess(BaseResponse<NewsTopicBean> Response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(Response)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(Response)) {
                                    // Code 134 carries a single NewsTopicBean for the requested
                                    // type and id.
                                    iView.onData(134, ResponseParser.getData(Response));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(Response));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorType, String message) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0, message);
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void getContentListByTopicId(String language, String id, String type, int page) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getContentListByTopicId(language, id, type, page, 20),
                    new BaseObserver1<BaseResponse<PageResponse<NewsBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<PageResponse<NewsBean>> Response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(Response)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(Response)) {
                                    // This NewsBean content list reports through code 132 and
                                    // fails with 133, the same codes used by the topic lists, not
                                    // 147 and 148 like the other NewsBean lists. A view reusing a
                                    // 147 handler will not receive these results.
                                    iView.onData(132, ResponseParser.getData(Response));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(Response));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorType, String message) {
                            checkAttachView();
                            if (isAttachedView()) {
                                // A transport failure is sent as code 133 with the raw message,
                                // while a business error takes the showError path.
                                iView.onData(133, message);
                            }
                        }
                    }
            );
        }
    }
}
