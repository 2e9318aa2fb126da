package com.lorvaria.app.mvp.presenter;

import car.network.NetworkApiImpl;
import car.network.mvp.BaseResponse;
import car.network.mvp.ResponseParser;
import car.network.observer.BaseObserver1;
import com.lorvaria.app.api.ApiService;
import com.lorvaria.app.bean.CarSeries1Bean;
import com.lorvaria.app.bean.FollowData;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.base.BasePresenter;
import com.lorvaria.app.uinew.car.bean.CarSeriesConfigBean;
import com.lorvaria.app.uinew.car.bean.CarSeriesGalleyBean;
import com.lorvaria.app.uinew.car.bean.CarSeriesKouBeiBean;
import com.lorvaria.app.uinew.car.bean.CarSeriesSaleBean;
import com.lorvaria.app.uinew.mine.bean.AuthorInfo;
import com.lorvaria.app.uinew.mine.bean.FansBean;
import com.lorvaria.app.uinew.mine.bean.FansSearchBean;
import com.lorvaria.app.uinew.topic.bean.NewsTopicBean;
import java.util.HashMap;

/**
 * Presenter for the author, follow, collect and car-series screens. Every request follows one
 * pattern: confirm model and view are attached, select a base URL with setUrlIndex, then register
 * the call with addSubscriptor. Results reach the view only through onData codes or showError, so
 * screens must switch on the same codes used here.
 */
public class ApiPresenter extends BasePresenter<ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiPresenter {

    @Override
    public void getTaFollowList(String uid, String sessionId, String type, int pageIndex) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            // The URL index is set on the shared NetworkApiImpl instance before getService builds
            // the call. Changing the order would let the request go to whichever base URL was
            // selected last.
            NetworkApiImpl.getInstance().setUrlIndex(7);

            // Only types "1", "4" and "5" send a request. Any other type, including "2", returns
            // without a callback, so the view gets neither data nor an error.
            switch (type) {
                case "1":
                    // The page size is fixed at 20 for every follow list. A caller can treat a
                    // page with fewer than 20 items as the last one.
                    addSubscriptor(NetworkApiImpl.getService(ApiService.class).getFollowSeriesList(uid, sessionId,
                            type, pageIndex, 20), new BaseObserver1<BaseResponse<PageResponse<CarSeries1Bean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<PageResponse<CarSeries1Bean>> response) {
                            // The view can detach while the request is in flight, so attachment is
                            // checked again on the callback thread before iView is touched.
                            checkAttachView();
                            if (isAttachedView()) {
                                // A token failure is tested before success, so an expired session
                                // always goes to tokenInValid and never to showError.
                                if (ResponseParser.isTokenInvalid(response)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(response)) {
                                    // Series, user and topic lists all report code 68 with
                                    // different item types. The receiving screen must already know
                                    // which type it asked for before it casts the data.
                                    iView.onData(68, ResponseParser.getData(response));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(response));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorCode, String errorMsg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                // A transport failure reports code 69 with the message through
                                // onData, not showError. This lets the list screen end its own
                                // paging state.
                                iView.onData(69, errorMsg);
                            }
                        }
                    });
                    break;
                case "4":
                    addSubscriptor(NetworkApiImpl.getService(ApiService.class).getFollowUserList(uid, sessionId,
                            type, pageIndex, 20), new BaseObserver1<BaseResponse<PageResponse<FansBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<PageResponse<FansBean>> response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(response)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(response)) {
                                    iView.onData(68, ResponseParser.getData(response));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(response));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorCode, String errorMsg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.onData(69, errorMsg);
                            }
                        }
                    });
                    break;
                // Topic follows use type "5", the same value createFollow maps to topicId.
                case "5":
                    addSubscriptor(NetworkApiImpl.getService(ApiService.class).getFollowTopicList(uid, sessionId,
                            type, pageIndex, 20), new BaseObserver1<BaseResponse<PageResponse<NewsTopicBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<PageResponse<NewsTopicBean>> response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(response)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(response)) {
                                    iView.onData(68, ResponseParser.getData(response));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(response));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorCode, String errorMsg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.onData(69, errorMsg);
                            }
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Lists one author's articles, filtered by status, 20 per page. Success uses code 125 and a
     * transport failure uses code 126.
     */
    @Override
    public void getAuthorNewsList(String uid, String sessionId, int status, int pageIndex) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);

            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getAuthorNewsList(uid,
                    sessionId, status, pageIndex, 20), new BaseObserver1<BaseResponse<PageResponse<NewsBean>>>() {
                @Override
                protected void onSuccess(BaseResponse<PageResponse<NewsBean>> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else if (ResponseParser.isSuccess(response)) {
                            iView.onData(125, ResponseParser.getData(response));
                        } else {
                            iView.showError(0, ResponseParser.getMsg(response));
                        }
                    }
                }

                @Override
                protected void onFail(String errorCode, String errorMsg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.onData(126, errorMsg);
                    }
                }
            });
        }
    }

    /**
     * Only the uid of userDetail is sent, so a null userDetail fails before any request starts.
     * Failures of every kind go to showError, with no separate failure code.
     */
    @Override
    public void updateUserTop(UserDetail userDetail, String newsId) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);

            addSubscriptor(NetworkApiImpl.getService(ApiService.class).updateUserTop(userDetail.getUid(),
                    newsId), new BaseObserver1<BaseResponse<Object>>() {
                @Override
                protected void onSuccess(BaseResponse<Object> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else if (ResponseParser.isSuccess(response)) {
                            iView.onData(127, ResponseParser.getData(response));
                        } else {
                            iView.showError(0, ResponseParser.getMsg(response));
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
            });
        }
    }

    /**
     * Search uses base URL index 5. Its responses are read with isOk and getItems, not the token
     * and success checks, so an invalid token shows up here as an ordinary error message.
     */
    @Override
    public void getTaSearch(HashMap<String, Object> hashMap) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            // Loading starts before the request, and both callbacks hide it, but only while the
            // view is still attached.
            iView.showLoading("加载中...");

            NetworkApiImpl.getInstance().setUrlIndex(5);

            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getTaSearch(hashMap), new BaseObserver1<BaseResponse<FansSearchBean>>() {
                @Override
                protected void onSuccess(BaseResponse<FansSearchBean> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.hideLoading();
                        if (ResponseParser.isOk(response)) {
                            // Search results share code 68 with the follow lists, so one screen
                            // should not expect both at the same time.
                            iView.onData(68, ResponseParser.getItems(response));
                        } else {
                            iView.showError(0, ResponseParser.getErrMsg(response));
                        }
                    }
                }

                @Override
                protected void onFail(String errorCode, String errorMsg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.hideLoading();
                        iView.showError(0, errorMsg);
                    }
                }
            });
        }
    }

    /**
     * Builds the follow request body: uid and followType are always sent, plus one id key chosen
     * by type. For example, type "4" with id "9" sends uid, followType=4 and authorId=9. An
     * unlisted type sends no id key at all.
     */
    @Override
    public void createFollow(UserDetail userDetail, String type, String id) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("uid", userDetail.getUid());
            hashMap.put("followType", type);
            switch (type) {
                case "1":
                    hashMap.put("seriesId", id);
                    break;
                case "2":
                    hashMap.put("modelId", id);
                    break;
                case "4":
                    hashMap.put("authorId", id);
                    break;
                case "5":
                    hashMap.put("topicId", id);
                    break;
            }

            iView.showLoading("加载中...");
            NetworkApiImpl.getInstance().setUrlIndex(7);

            // On success the FollowData is sent with code 70. Every failure hides loading and
            // shows the message.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).createFollow(hashMap), new BaseObserver1<BaseResponse<FollowData>>() {
                @Override
                protected void onSuccess(BaseResponse<FollowData> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.hideLoading();
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else if (ResponseParser.isSuccess(response)) {
                            iView.onData(70, ResponseParser.getData(response));
                        } else {
                            iView.showError(0, ResponseParser.getMsg(response));
                        }
                    }
                }

                @Override
                protected void onFail(String errorCode, String errorMsg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.hideLoading();
                        iView.showError(0, errorMsg);
                    }
                }
            });
        }
    }

    /**
     * Collects an article for the user. It reuses FollowData and reports success with code 123.
     */
    @Override
    public void createCollect(UserDetail userDetail, String newsId) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            iView.showLoading("加载中...");
            NetworkApiImpl.getInstance().setUrlIndex(7);

            addSubscriptor(NetworkApiImpl.getService(ApiService.class).createCollect(userDetail.getUid(),
                    newsId), new BaseObserver1<BaseResponse<FollowData>>() {
                @Override
                protected void onSuccess(BaseResponse<FollowData> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.hideLoading();
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else if (ResponseParser.isSuccess(response)) {
                            iView.onData(123, ResponseParser.getData(response));
                        } else {
                            iView.showError(0, ResponseParser.getMsg(response));
                        }
                    }
                }

                @Override
                protected void onFail(String errorCode, String errorMsg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.hideLoading();
                        iView.showError(0, errorMsg);
                    }
                }
            });
        }
    }

    /**
     * The token is passed straight through to getAuthorDetail. Author info arrives with code 71.
     */
    @Override
    public void getAuthorDetail(String uid, String token) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);

            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getAuthorDetail(uid, token), new BaseObserver1<BaseResponse<AuthorInfo>>() {
                @Override
                protected void onSuccess(BaseResponse<AuthorInfo> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else if (ResponseParser.isSuccess(response)) {
                            iView.onData(71, ResponseParser.getData(response));
                        } else {
                            iView.showError(0, ResponseParser.getMsg(response));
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
            });
        }
    }

    /**
     * Gallery, config and sale data all use base URL index 3 and the isOk/getItems response form.
     */
    @Override
    public void getCarSeriesGallery(String id) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(3);

            // The gallery result is delivered with code 74.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getCarSeriesGallery(id), new BaseObserver1<BaseResponse<CarSeriesGalleyBean>>() {
                @Override
                protected void onSuccess(BaseResponse<CarSeriesGalleyBean> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isOk(response)) {
                            iView.onData(74, ResponseParser.getItems(response));
                        } else {
                            iView.showError(0, ResponseParser.getErrMsg(response));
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
            });
        }
    }

    @Override
    public void getCarSeriesConfig(String id) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(3);

            // The config items are delivered with code 75.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getCarSeriesConfig(id), new BaseObserver1<BaseResponse<PageResponse<CarSeriesConfigBean>>>() {
                @Override
                protected void onSuccess(BaseResponse<PageResponse<CarSeriesConfigBean>> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isOk(response)) {
                            iView.onData(75, ResponseParser.getItems(response));
                        } else {
                            iView.showError(0, ResponseParser.getErrMsg(response));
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
            });
        }
    }

    /**
     * Series info uses index 7 and the token/success checks like the follow calls, but it takes
     * the error text from getErrMsg, not getMsg.
     */
    @Override
    public void getCarSeriesInfo(String id, String modelId) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);

            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getCarSeriesInfo(id, modelId), new BaseObserver1<BaseResponse<CarSeries1Bean>>() {
                @Override
                protected void onSuccess(BaseResponse<CarSeries1Bean> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else if (ResponseParser.isSuccess(response)) {
                            // The series info is delivered with code 72.
                            iView.onData(72, ResponseParser.getData(response));
                        } else {
                            iView.showError(0, ResponseParser.getErrMsg(response));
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
            });
        }
    }

    /**
     * Sends uid, session id and username from detail along with the type and ids. Only the status
     * field reaches the view, with code 73, not the item data.
     */
    @Override
    public void getFollowStatus(UserDetail detail, String type, String modelId, String authorId) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(5);

            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getFollowStatus(detail.getUid(),
                    detail.getSessionID(), detail.getUsername(), type, modelId, authorId), new BaseObserver1<BaseResponse<String>>() {
                @Override
                protected void onSuccess(BaseResponse<String> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isOk(response)) {
                            iView.onData(73, ResponseParser.getStatus(response));
                        } else {
                            iView.showError(0, ResponseParser.getErrMsg(response));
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
            });
        }
    }

    /**
     * Sale listings are delivered with code 76.
     */
    @Override
    public void getCarSeriesSale(String id) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(3);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getCarSeriesSale(id), new BaseObserver1<BaseResponse<PageResponse<CarSeriesSaleBean>>>() {
                @Override
                protected void onSuccess(BaseResponse<PageResponse<CarSeriesSaleBean>> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isOk(response)) {
                            iView.onData(76, ResponseParser.getItems(response));
                        } else {
                            iView.showError(0, ResponseParser.getErrMsg(response));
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
            });
        }
    }

    /**
     * The word-of-mouth score uses base URL index 5 and is delivered with code 77.
     */
    @Override
    public void getSeriesKBScore(String id) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(5);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getSeriesKBScore(id), new BaseObserver1<BaseResponse<CarSeriesKouBeiBean>>() {
                @Override
                protected void onSuccess(BaseResponse<CarSeriesKouBeiBean> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isOk(response)) {
                            iView.onData(77, ResponseParser.getItems(response));
                        } else {
                            iView.showError(0, ResponseParser.getErrMsg(response));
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
            });
        }
    }

}
