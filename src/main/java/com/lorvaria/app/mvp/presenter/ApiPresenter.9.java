package com.lorvaria.app.mvp.presenter;

import car.network.NetworkApiImpl;
import car.network.mvp.BaseResponse;
import car.network.mvp.ResponseParser;
import car.network.observer.BaseObserver1;
import com.lorvaria.app.api.ApiService;
import com.lorvaria.app.bean.CreateCommentBean;
import com.lorvaria.app.bean.FollowData;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.NewsComment;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.base.BasePresenter;
import com.lorvaria.app.ui.bean.DanmuBean;
import com.lorvaria.app.ui.bean.NewsReportBean;
import com.lorvaria.app.ui.bean.RanksBean;
import com.lorvaria.app.ui.bean.SearchHomeBean;
import com.lorvaria.app.uinew.mine.bean.MessageReplyBean;
import java.util.List;

/**
 * Presenter that issues each ApiService request and reports the result to the attached view.
 * Results go through iView.onData with an integer code that tells the view which request answered
 * and whether it succeeded. Most pairs are a success code and a failure code, such as 151/152,
 * 160/161 and 181/182. Any other failure goes through showError with code 0.
 */
public class ApiPresenter extends BasePresenter<ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiPresenter {

    @Override
    public void getSharePoster(String shareId) {
        // The model and view are checked before anything is sent. If either is not attached, the
        // method does nothing and no callback ever reaches the view.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            // setUrlIndex is set on the shared NetworkApiImpl instance right before getService, so
            // the service built here uses index 7. Every method in this class sets the index
            // itself because another caller may have switched it since. Do not move this below
            // getService.
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class)
                            .getSharePoster(shareId)
                    , new BaseObserver1<BaseResponse<String>>() {
                        @Override
                        protected void onSuccess(BaseResponse<String> datas) {
                            // The request may finish after the screen has gone, so attachment is
                            // checked again before touching iView. This check repeats in every
                            // callback in this class.
                            checkAttachView();
                            if (isAttachedView()) {
                                // Token expiry is tested before isSuccess and returns early. The
                                // view then gets only tokenInValid and never a data or error code
                                // for this request.
                                if (ResponseParser.isTokenInvalid(datas)) {
                                    iView.tokenInValid();
                                    return;
                                }
                                if (ResponseParser.isSuccess(datas)) {
                                    // 181 carries the poster payload. 182 carries a message
                                    // string, both for a non-success response and for a transport
                                    // failure, so the view cannot tell them apart by code.
                                    iView.onData(181, ResponseParser.getData(datas));
                                } else {
                                    iView.onData(182, ResponseParser.getMsg(datas));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String code, String msg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.onData(182, msg);
                            }
                        }
                    });
        }

    }


    /**
     * Asks for 20 items per page. lastId and page are passed through unchanged, so the caller owns
     * the paging cursor.
     */
    @Override
    public void getVideoList(String lastId, String type, int page) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class)
                            .getVideoList(lastId, type,page, 20)
                    , new BaseObserver1<BaseResponse<PageResponse<NewsBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<PageResponse<NewsBean>> datas) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(datas)) {
                                    iView.tokenInValid();
                                    return;
                                }
                                if (ResponseParser.isSuccess(datas)) {
                                    iView.onData(147, ResponseParser.getData(datas));
                                } else {
                                    // A non-success response goes to showError, while a transport
                                    // failure below uses 148. The view must handle both paths for
                                    // this request.
                                    iView.showError(0, ResponseParser.getMsg(datas));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String code, String msg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                // 148 is the failure code paired with success code 147.
                                iView.onData(148, msg);
                            }
                        }
                    });
        }
    }

    @Override
    public void getCommentListDetailByNotify(String replyId, String cId) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class)
                            .getCommentListDetailByNotify(replyId, cId)
                    , new BaseObserver1<BaseResponse<MessageReplyBean>>() {
                        @Override
                        protected void onSuccess(BaseResponse<MessageReplyBean> datas) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(datas)) {
                                    iView.tokenInValid();
                                    return;
                                }
                                if (ResponseParser.isSuccess(datas)) {
                                    // 187 delivers the MessageReplyBean for the notified reply.
                                    iView.onData(187, ResponseParser.getData(datas));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(datas));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String code, String msg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0, msg);
                            }
                        }
                    });
        }
    }


    /**
     * The page size of 20 is fixed here. timeline and pageIndex come from the caller and are sent
     * as given.
     */
    @Override
    public void getCommentList(String docId, int cType, String timeline, int pageIndex) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class)
                            .getCommentList(docId, cType, timeline, pageIndex, 20)
                    , new BaseObserver1<BaseResponse<PageResponse<NewsComment>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<PageResponse<NewsComment>> datas) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(datas)) {
                                    iView.tokenInValid();
                                    return;
                                }
                                if (ResponseParser.isSuccess(datas)) {
                                    // Both getCommentList and getReplyListByReplyId report on
                                    // 151/152. A view that issues both cannot tell the responses
                                    // apart by code alone.
                                    iView.onData(151, ResponseParser.getData(datas));
                                } else {
                                    iView.onData(152, ResponseParser.getMsg(datas));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String code, String msg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.onData(152, msg);
                            }
                        }
                    });
        }
    }

    /**
     * Same response codes as getCommentList, with the page size also fixed at 20.
     */
    @Override
    public void getReplyListByReplyId(String id, int type, int replyId, String timeline, int pageIndex) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class)
                            .getReplyListByReplyId(id, type, replyId, timeline, pageIndex, 20)
                    , new BaseObserver1<BaseResponse<PageResponse<NewsComment>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<PageResponse<NewsComment>> datas) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(datas)) {
                                    iView.tokenInValid();
                                    return;
                                }
                                if (ResponseParser.isSuccess(datas)) {
                                    iView.onData(151, ResponseParser.getData(datas));
                                } else {
                                    iView.onData(152, ResponseParser.getMsg(datas));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String code, String msg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.onData(152, msg);
                            }
                        }
                    });
        }
    }

    /**
     * Shows a loading indicator that every callback path hides again. userDetail is dereferenced
     * for getUid before the request is built, so it must not be null. The literal "2" is passed as
     * a fixed argument to createComment.
     */
    @Override
    public void createComment(UserDetail userDetail, int id, int type, int replyId, int replyType, String content, String code) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            // Shown before the request. Each callback hides it only while the view is still
            // attached.
            iView.showLoading("加载中...");
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class)
                            .createComment(userDetail.getUid(), id, type, replyId, replyType, "2", content, code)
                    , new BaseObserver1<BaseResponse<PageResponse<CreateCommentBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<PageResponse<CreateCommentBean>> datas) {
                            checkAttachView();
                            if (isAttachedView()) {
                                // hideLoading runs before the token check. This way the indicator
                                // is also dismissed when the response only reports an expired
                                // token.
                                iView.hideLoading();
                                if (ResponseParser.isTokenInvalid(datas)) {
                                    iView.tokenInValid();
                                    return;
                                }
                                if (ResponseParser.isSuccess(datas)) {
                                    // 153 delivers the created comment page.
                                    iView.onData(153, ResponseParser.getData(datas));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(datas));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String code, String msg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.hideLoading();
                                iView.showError(0, msg);
                            }
                        }
                    });
        }
    }

    /**
     * Same loading pattern as createComment: showLoading here, hideLoading in both callbacks. op
     * is passed through to the server unchanged.
     */
    @Override
    public void updateCommentDigg(String id, int type, int op) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            iView.showLoading("加载中...");
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class)
                            .updateCommentDigg(id, type, op)
                    , new BaseObserver1<BaseResponse<FollowData>>() {
                        @Override
                        protected void onSuccess(BaseResponse<FollowData> datas) {
                            checkAttachView();
                            if (isAttachedView()) {
                                // The loading indicator is hidden first so that it clears on every
                                // response outcome.
                                iView.hideLoading();
                                if (ResponseParser.isTokenInvalid(datas)) {
                                    iView.tokenInValid();
                                    return;
                                }
                                if (ResponseParser.isSuccess(datas)) {
                                    // 154 delivers the FollowData returned for the digg update.
                                    iView.onData(154, ResponseParser.getData(datas));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(datas));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String code, String msg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.hideLoading();
                                iView.showError(0, msg);
                            }
                        }
                    });
        }
    }

    /**
     * Loads the selectable report entries for docid and delivers them on 158.
     */
    @Override
    public void getReportList(int docid) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class)
                            .getReportList(docid)
                    , new BaseObserver1<BaseResponse<List<NewsReportBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<List<NewsReportBean>> datas) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(datas)) {
                                    iView.tokenInValid();
                                    return;
                                }
                                if (ResponseParser.isSuccess(datas)) {
                                    iView.onData(158, ResponseParser.getData(datas));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(datas));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String code, String msg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0, msg);
                            }
                        }
                    });
        }
    }

    /**
     * Submits a report. A successful response is delivered on 159 with whatever data the server
     * returned, which may be empty.
     */
    @Override
    public void reportContent(String targetId, String targetType, String reasonId, String reason, String mobile, String remark) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class)
                            .reportContent(targetId, targetType, reasonId, reason, mobile, remark)
                    , new BaseObserver1<BaseResponse<Object>>() {
                        @Override
                        protected void onSuccess(BaseResponse<Object> datas) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(datas)) {
                                    iView.tokenInValid();
                                    return;
                                }
                                if (ResponseParser.isSuccess(datas)) {
                                    iView.onData(159, ResponseParser.getData(datas));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(datas));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String code, String msg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0, msg);
                            }
                        }
                    });
        }
    }

    /**
     * Search is the only request here that uses URL index 8. The page size is fixed at 20.
     */
    @Override
    public void search(String query, String kkey, String type, int page) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            // Index 8 differs from the 7 used elsewhere, so the next caller must set its own index
            // again.
            NetworkApiImpl.getInstance().setUrlIndex(8);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class)
                            .search(query, kkey, type, page, 20)
                    , new BaseObserver1<BaseResponse<SearchHomeBean>>() {
                        @Override
                        protected void onSuccess(BaseResponse<SearchHomeBean> datas) {
                            checkAttachView();
                            if (isAttachedView()) {
                                // Unlike the other responses, this one has no token-expiry check.
                                // Every non-success response, expired token included, is reported
                                // on 161 with the server message.
                                if (ResponseParser.isSuccess(datas)) {
                                    iView.onData(160, ResponseParser.getData(datas));
                                } else {
                                    iView.onData(161, ResponseParser.getMsg(datas));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String code, String msg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.onData(161, msg);
                            }
                        }
                    });
        }
    }

    /**
     * Loads the rank list and delivers it on 168.
     */
    @Override
    public void getRanks() {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class)
                            .getRanks()
                    , new BaseObserver1<BaseResponse<List<RanksBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<List<RanksBean>> datas) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(datas)) {
                                    iView.tokenInValid();
                                    return;
                                }
                                if (ResponseParser.isSuccess(datas)) {
                                    iView.onData(168, ResponseParser.getData(datas));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(datas));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String code, String msg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0, msg);
                            }
                        }
                    });
        }
    }

    /**
     * Feedback history for the given page. No page size is sent with this call. Results arrive on
     * 188.
     */
    @Override
    public void getFeedbackList(int page) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class)
                            .getFeedbackList(page)
                    , new BaseObserver1<BaseResponse<List<NewsReportBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<List<NewsReportBean>> datas) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(datas)) {
                                    iView.tokenInValid();
                                    return;
                                }
                                if (ResponseParser.isSuccess(datas)) {
                                    iView.onData(188, ResponseParser.getData(datas));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(datas));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String code, String msg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0, msg);
                            }
                        }
                    });
        }
    }

    /**
     * Submits feedback. files is passed as a single string exactly as the caller built it. Success
     * is reported on 189.
     */
    @Override
    public void feedbackContent(String content, String contact, String files, String title, String appType, String type) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class)
                            .feedbackContent(content, contact, files, title, appType, type)
                    , new BaseObserver1<BaseResponse<Object>>() {
                        @Override
                        protected void onSuccess(BaseResponse<Object> datas) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(datas)) {
                                    iView.tokenInValid();
                                    return;
                                }
                                if (ResponseParser.isSuccess(datas)) {
                                    iView.onData(189, ResponseParser.getData(datas));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(datas));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String code, String msg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0, msg);
                            }
                        }
                    });
        }
    }

    /**
     * Sends a danmu for the given item. notifyId and newsId are forwarded unchanged. The created
     * DanmuBean arrives on 170.
     */
    @Override
    public void createDanmu(String id, String content, String newsId, String notifyId) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            // fixed font size 16 and white colour
            addSubscriptor(NetworkApiImpl.getService(ApiService.class)
                            .createDanmu(id, content, newsId, "16", "FFFFFF", notifyId)
                    , new BaseObserver1<BaseResponse<DanmuBean>>() {
                        @Override
                        protected void onSuccess(BaseResponse<DanmuBean> datas) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(datas)) {
                                    iView.tokenInValid();
                                    return;
                                }
                                if (ResponseParser.isSuccess(datas)) {
                                    // 170 is separate from the list code 169, so the view can add
                                    // the sent danmu without reloading the list.
                                    iView.onData(170, ResponseParser.getData(datas));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(datas));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String code, String msg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0, msg);
                            }
                        }
                    });
        }
    }

    /**
     * Loads the danmu page for the item and delivers it on 169. No page or size parameters are
     * sent.
     */
    @Override
    public void getDanmakuList(String id, String newsId) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class)
                            .getDanmakuList(id, newsId)
                    , new BaseObserver1<BaseResponse<PageResponse<DanmuBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<PageResponse<DanmuBean>> datas) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(datas)) {
                                    iView.tokenInValid();
                                    return;
                                }
                                if (ResponseParser.isSuccess(datas)) {
                                    iView.onData(169, ResponseParser.getData(datas));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(datas));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String code, String msg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0, msg);
                            }
                        }
                    });
        }
    }
}
