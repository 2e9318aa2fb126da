package com.lorvaria.app.mvp.presenter;

import car.network.NetworkApiImpl;
import car.network.mvp.BaseResponse;
import car.network.mvp.ResponseParser;
import car.network.observer.BaseObserver1;
import com.lorvaria.app.api.ApiService;
import com.lorvaria.app.bean.BannerData;
import com.lorvaria.app.bean.FollowData;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.NewsChannel;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.base.BasePresenter;
import com.lorvaria.app.ui.bean.HomeFollowBean;
import com.lorvaria.app.uinew.mine.bean.MessageBean;
import com.lorvaria.app.uinew.mine.bean.MessageSetBean;
import java.util.List;

/**
 * Presenter that sends each API request and reports the result to the attached view as a numeric
 * code plus payload. Success and failure codes come in pairs per request (147/148, 141/142,
 * 144/145, 140/157), so a view can tell a data page from an error message by code alone.
 */
public class ApiPresenter extends BasePresenter<ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiPresenter {


    // ==================== 问答接口 ====================

    @Override
    public void getQuestionList(String topics, String name, int pageIndex) {
        // Attachment is re-checked first. If either the model or the view is gone, nothing is sent
        // and the view gets no callback at all.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            // The URL index is set on the shared NetworkApiImpl singleton before getService is
            // called. The call below must stay after this line, or the request may use whichever
            // index another method set last.
            NetworkApiImpl.getInstance().setUrlIndex(7);
            BaseObserver1<BaseResponse<PageResponse<NewsBean>>> observer =
                    new BaseObserver1<BaseResponse<PageResponse<NewsBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<PageResponse<NewsBean>> t) {
                            // The view can detach while the request is in flight, so attachment is
                            // checked again when the response arrives. A detached view gets no
                            // callback.
                            checkAttachView();
                            if (isAttachedView()) {
                                // A token-invalid response is checked before success, so an
                                // expired session always goes to tokenInValid and never reaches
                                // onData.
                                if (ResponseParser.isTokenInvalid(t)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(t)) {
                                    iView.onData(147, ResponseParser.getData(t));
                                } else {
                                    // A server-side rejection reuses the same code (148) as a
                                    // transport failure in onFail. The view receives a message
                                    // string in both cases.
                                    iView.onData(148, ResponseParser.getMsg(t));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorCode, String errorMsg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.onData(148, errorMsg);
                            }
                        }
                    };
            // Page size is fixed at 20 here. Only pageIndex comes from the caller.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getQuestionList(topics, name, pageIndex, 20), observer);
        }
    }

    @Override
    public void getAnswerListByApp(String askid, String uid, String order, int pageIndex) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            // Uses URL index 7, like almost every request in this class.
            NetworkApiImpl.getInstance().setUrlIndex(7);
            BaseObserver1<BaseResponse<PageResponse<NewsBean>>> observer =
                    new BaseObserver1<BaseResponse<PageResponse<NewsBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<PageResponse<NewsBean>> t) {
                            checkAttachView();
                            if (isAttachedView()) {
                                // Token invalidation is checked before the success test, as in
                                // every handler here.
                                if (ResponseParser.isTokenInvalid(t)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(t)) {
                                    // Answers are delivered with the same codes (147/148) as
                                    // questions. A view that issues both requests cannot tell the
                                    // two results apart by code.
                                    iView.onData(147, ResponseParser.getData(t));
                                } else {
                                    iView.onData(148, ResponseParser.getMsg(t));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorCode, String errorMsg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.onData(148, errorMsg);
                            }
                        }
                    };
            // Same fixed page size of 20 as the question list. The order argument is passed
            // through unchanged.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getAnswerListByApp(askid, uid, order, pageIndex, 20), observer);
        }
    }


    // ==================== 消息中心接口 ====================

    @Override
    public void getUnreadcount(UserDetail userDetail, String updateTime) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            // URL index 7 must be set before the service is resolved below.
            NetworkApiImpl.getInstance().setUrlIndex(7);

            BaseObserver1<BaseResponse<String>> observer =
                    new BaseObserver1<BaseResponse<String>>() {
                        @Override
                        protected void onSuccess(BaseResponse<String> t) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(t)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(t)) {
                                    iView.onData(97, ResponseParser.getData(t));
                                } else {
                                    // Message-center errors go through showError with type 0
                                    // rather than a paired onData failure code.
                                    iView.showError(0, ResponseParser.getMsg(t));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorCode, String errorMsg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0, errorMsg);
                            }
                        }
                    };
            // userDetail must not be null. getUid() is called on it directly, and a null value
            // would throw a NullPointerException before any request is sent.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getUnreadcount(userDetail.getUid(), updateTime), observer);
        }
    }

    @Override
    public void getUserNotify(UserDetail userDetail, String category, int pageIndex) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);

            BaseObserver1<BaseResponse<PageResponse<MessageBean>>> observer =
                    new BaseObserver1<BaseResponse<PageResponse<MessageBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<PageResponse<MessageBean>> t) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(t)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(t)) {
                                    // Notification pages are reported under code 135.
                                    iView.onData(135, ResponseParser.getData(t));
                                } else {
                                    // A server rejection here goes to showError, but a transport
                                    // failure below goes to onData with 136. A view must handle
                                    // both paths to see every error.
                                    iView.showError(0, ResponseParser.getMsg(t));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorCode, String errorMsg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.onData(136, errorMsg);
                            }
                        }
                    };
            // Fixed page size of 20. userDetail must be non-null because its uid is read directly.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getUserNotify(userDetail.getUid(), category, pageIndex, 20), observer);
        }
    }

    @Override
    public void getSubscriptionConfig(UserDetail userDetail) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);

            BaseObserver1<BaseResponse<MessageSetBean>> observer =
                    new BaseObserver1<BaseResponse<MessageSetBean>>() {
                        @Override
                        protected void onSuccess(BaseResponse<MessageSetBean> t) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(t)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(t)) {
                                    iView.onData(137, ResponseParser.getData(t));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(t));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorCode, String errorMsg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0, errorMsg);
                            }
                        }
                    };
            // userDetail must be non-null, since getUid() is dereferenced here.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getSubscriptionConfig(userDetail.getUid()), observer);
        }
    }

    @Override
    public void updateSubscriptionConfig(int pushCommentArticle, int pushReplyComment, boolean pushCommentOrZan) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);

            BaseObserver1<BaseResponse<Object>> observer =
                    new BaseObserver1<BaseResponse<Object>>() {
                        @Override
                        protected void onSuccess(BaseResponse<Object> t) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(t)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(t)) {
                                    // The payload is untyped (Object), so the view should treat
                                    // the 138 code itself as the success signal rather than rely
                                    // on the data.
                                    iView.onData(138, ResponseParser.getData(t));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(t));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorCode, String errorMsg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0, errorMsg);
                            }
                        }
                    };
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).updateSubscriptionConfig(pushCommentArticle, pushReplyComment, pushCommentOrZan), observer);
        }
    }


    // ==================== 新闻模块 ====================

    @Override
    public void getHomeChannelList() {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            // Channel list request. It takes no user or paging parameters.
            NetworkApiImpl.getInstance().setUrlIndex(7);

            BaseObserver1<BaseResponse<List<NewsChannel>>> observer =
                    new BaseObserver1<BaseResponse<List<NewsChannel>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<List<NewsChannel>> t) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(t)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(t)) {
                                    iView.onData(139, ResponseParser.getData(t));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(t));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorCode, String errorMsg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0, errorMsg);
                            }
                        }
                    };
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getHomeChannelList(), observer);
        }
    }

    @Override
    public void getAppFocus() {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);

            BaseObserver1<BaseResponse<List<BannerData>>> observer =
                    new BaseObserver1<BaseResponse<List<BannerData>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<List<BannerData>> t) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(t)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(t)) {
                                    // Code 171 is shared with getMineFocus, so the view cannot
                                    // tell by code which of the two banner lists arrived.
                                    iView.onData(171, ResponseParser.getData(t));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(t));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorCode, String errorMsg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0, errorMsg);
                            }
                        }
                    };
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getAppFocus(), observer);
        }
    }

    @Override
    public void getMineFocus() {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            // Unlike every other method in this class, this one switches the shared client to URL
            // index 4. Any request issued afterwards without its own setUrlIndex call would also
            // go to index 4.
            NetworkApiImpl.getInstance().setUrlIndex(4);

            BaseObserver1<BaseResponse<List<BannerData>>> observer =
                    new BaseObserver1<BaseResponse<List<BannerData>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<List<BannerData>> t) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(t)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(t)) {
                                    // Same code (171) as getAppFocus. Only the URL index differs
                                    // between the two requests.
                                    iView.onData(171, ResponseParser.getData(t));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(t));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorCode, String errorMsg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0, errorMsg);
                            }
                        }
                    };
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getMineFocus(), observer);
        }
    }

    @Override
    public void getHomeNewsList(String showType, String isTop, String context, int page) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);

            BaseObserver1<BaseResponse<PageResponse<NewsBean>>> observer =
                    new BaseObserver1<BaseResponse<PageResponse<NewsBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<PageResponse<NewsBean>> t) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(t)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(t)) {
                                    iView.onData(141, ResponseParser.getData(t));
                                } else {
                                    // Failure code 142 is used both for server rejections and for
                                    // network failures in onFail.
                                    iView.onData(142, ResponseParser.getMsg(t));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorCode, String errorMsg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.onData(142, errorMsg);
                            }
                        }
                    };
            // Page size is fixed at 20. The showType, isTop and context strings are passed through
            // unchanged.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getHomeNewsList(showType, isTop, context, page, 20), observer);
        }
    }

    @Override
    public void getUserFollowList(String context, int page, int size) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            // This is the only list request in the class whose page size comes from the caller
            // instead of being fixed at 20.
            NetworkApiImpl.getInstance().setUrlIndex(7);

            BaseObserver1<BaseResponse<HomeFollowBean>> observer =
                    new BaseObserver1<BaseResponse<HomeFollowBean>>() {
                        @Override
                        protected void onSuccess(BaseResponse<HomeFollowBean> t) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(t)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(t)) {
                                    iView.onData(140, ResponseParser.getData(t));
                                } else {
                                    // 157 is the failure code paired with success code 140 for
                                    // this request.
                                    iView.onData(157, ResponseParser.getMsg(t));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorCode, String errorMsg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.onData(157, errorMsg);
                            }
                        }
                    };
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getUserFollowList(context, page, size), observer);
        }
    }

    @Override
    public void getNewsListByFollowAuthor(String authorid, int page) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            // Shares codes 141/142 with getHomeNewsList. A view running both requests at once
            // cannot tell which one a result belongs to.
            NetworkApiImpl.getInstance().setUrlIndex(7);

            BaseObserver1<BaseResponse<PageResponse<NewsBean>>> observer =
                    new BaseObserver1<BaseResponse<PageResponse<NewsBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<PageResponse<NewsBean>> t) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(t)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(t)) {
                                    iView.onData(141, ResponseParser.getData(t));
                                } else {
                                    iView.onData(142, ResponseParser.getMsg(t));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorCode, String errorMsg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.onData(142, errorMsg);
                            }
                        }
                    };
            // Fixed page size of 20, like the other news list requests.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getNewsListByFollowAuthor(authorid, page, 20), observer);
        }
    }

    @Override
    public void createLike(UserDetail userDetail, String context, String type) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            // This is the only request here that shows a loading indicator. Every callback path
            // below must hide it again.
            iView.showLoading("加载中...");
            NetworkApiImpl.getInstance().setUrlIndex(7);

            BaseObserver1<BaseResponse<FollowData>> observer =
                    new BaseObserver1<BaseResponse<FollowData>>() {
                        @Override
                        protected void onSuccess(BaseResponse<FollowData> t) {
                            checkAttachView();
                            if (isAttachedView()) {
                                // hideLoading runs before the response branches, so the indicator
                                // is cleared on the token-invalid, success and rejection paths
                                // alike.
                                iView.hideLoading();
                                if (ResponseParser.isTokenInvalid(t)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(t)) {
                                    iView.onData(143, ResponseParser.getData(t));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(t));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorCode, String errorMsg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                // The indicator is also hidden on transport failure. It stays
                                // visible only if the view detached before any response arrived.
                                iView.hideLoading();
                                iView.showError(0, errorMsg);
                            }
                        }
                    };
            // userDetail must be non-null, since its uid is read directly.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).createLike(userDetail.getUid(), context, type), observer);
        }
    }


    @Override
    public void getArticleDetail(String id, String channelId) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);

            BaseObserver1<BaseResponse<NewsBean>> observer =
                    new BaseObserver1<BaseResponse<NewsBean>>() {
                        @Override
                        protected void onSuccess(BaseResponse<NewsBean> t) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(t)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(t)) {
                                    // Detail results use the 144/145 pair, while
                                    // getArticleDetailOther reports success as 89 and errors
                                    // through showError.
                                    iView.onData(144, ResponseParser.getData(t));
                                } else {
                                    iView.onData(145, ResponseParser.getMsg(t));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorCode, String errorMsg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.onData(145, errorMsg);
                            }
                        }
                    };
            // The platform string "Android" and a trailing 0 are always sent with the id and
            // channel.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getArticleDetail(id, channelId, "Android", 0), observer);
        }
    }


    @Override
    public void getArticleDetailOther(String id, String channelId) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);

            BaseObserver1<BaseResponse<NewsBean>> observer =
                    new BaseObserver1<BaseResponse<NewsBean>>() {
                        @Override
                        protected void onSuccess(BaseResponse<NewsBean> t) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(t)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(t)) {
                                    // Code 89 keeps this result apart from getArticleDetail's 144,
                                    // even though both deliver a NewsBean.
                                    iView.onData(89, ResponseParser.getData(t));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(t));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorCode, String errorMsg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0, errorMsg);
                            }
                        }
                    };
            // Same fixed platform arguments as getArticleDetail.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getArticleDetailOther(id, channelId, "Android", 0), observer);
        }
    }

    /**
     * This is a log request and returns nothing to the view on success. Only token invalidation
     * and errors produce callbacks.
     */
    @Override
    public void browserLog(String id, String channelId) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);

            BaseObserver1<BaseResponse<Object>> observer =
                    new BaseObserver1<BaseResponse<Object>>() {
                        @Override
                        protected void onSuccess(BaseResponse<Object> t) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(t)) {
                                    iView.tokenInValid();
                                } else if (!ResponseParser.isSuccess(t)) {
                                    iView.showError(0, ResponseParser.getMsg(t));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorCode, String errorMsg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0, errorMsg);
                            }
                        }
                    };
            // Same fixed "Android" and 0 arguments as the article detail requests.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).browserLog(id, channelId, "Android", 0), observer);
        }
    }

}
