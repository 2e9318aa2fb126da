package com.lorvaria.app.mvp.presenter;

import car.network.NetworkApiImpl;
import car.network.mvp.BaseResponse;
import car.network.mvp.ResponseParser;
import car.network.observer.BaseObserver1;
import com.lorvaria.app.api.ApiService;
import com.lorvaria.app.bean.BannerList;
import com.lorvaria.app.bean.CarSeriesBean;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.base.BasePresenter;
import com.lorvaria.app.ui.bean.MarqueeBean;
import com.lorvaria.app.uinew.car.bean.CarModelParamBean;
import com.lorvaria.app.uinew.car.bean.CarOfficialMaintainBean;
import com.lorvaria.app.uinew.car.bean.CarSeriesContrastBean;
import com.lorvaria.app.uinew.car.bean.CarSeriesNCAPBean;
import com.lorvaria.app.uinew.car.bean.CarSeriesParamBean;
import com.lorvaria.app.uinew.car.bean.CarSeriesPictureBean;
import com.lorvaria.app.uinew.car.bean.CarTransactionPriceBean;
import com.umeng.analytics.MobclickAgent;
import java.util.List;

/**
 * Presenter that sends one request per method and returns results to the attached view through
 * onData with a numeric code, or through showError. Each method only fires when both model and
 * view are attached, so calls made before attach or after detach are silently dropped.
 */
public class ApiPresenter extends BasePresenter<ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiPresenter {

    /**
     *车系对比参数
     */
    @Override
    public void getSeriesContrastM(String seriesIds) {
        // Both checks run before the guard so that the attach state is current when it is tested.
        // The same pattern repeats in every method below.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            // The URL index is set on the shared NetworkApiImpl instance right before getService
            // is called, so this request goes out with index 5. Other methods in this class use 3
            // or 7, so each method must set its own index rather than rely on the previous call.
            NetworkApiImpl.getInstance().setUrlIndex(5);
            // addSubscriptor ties the request to this presenter, so the observer's callbacks
            // belong to its lifecycle.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getSeriesContrastM(seriesIds),
                    new BaseObserver1<BaseResponse<CarSeriesContrastBean>>() {
                        // The callback can arrive after the screen has gone, so the view is
                        // checked again here before iView is touched. Results that arrive after
                        // detach are simply discarded.
                        @Override
                        protected void onSuccess(BaseResponse<CarSeriesContrastBean> baseResponse) {
                            checkAttachView();
                            if (isAttachedView()) {
                                // This endpoint group uses the isOk/getItems/getErrMsg response
                                // style. The user-scoped methods below use
                                // isTokenInvalid/isSuccess/getData/getMsg instead, so the two
                                // styles must not be swapped when copying a method.
                                if (ResponseParser.isOk(baseResponse)) {
                                    // Code 78 tells the view which request produced this payload.
                                    // Every code in this class is unique to its method, except 87
                                    // and 124, which are shared on purpose by paired methods.
                                    iView.onData(78, ResponseParser.getItems(baseResponse));
                                } else {
                                    // Server-side errors and transport failures both use error
                                    // type 0, so the view cannot tell them apart by type alone.
                                    iView.showError(0, ResponseParser.getErrMsg(baseResponse));
                                }
                            }
                        }

                        // Network or parse failure: the errorCode is dropped and only the message
                        // reaches the view.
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
     * Fetches NCAP data for one series and delivers a list under code 79. Uses URL index 5.
     */
    @Override
    public void getSeriesNCAP(String seriesId) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(5);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getSeriesNCAP(seriesId),
                    new BaseObserver1<BaseResponse<List<CarSeriesNCAPBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<List<CarSeriesNCAPBean>> baseResponse) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isOk(baseResponse)) {
                                    iView.onData(79, ResponseParser.getItems(baseResponse));
                                } else {
                                    iView.showError(0, ResponseParser.getErrMsg(baseResponse));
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
     * Fetches recommended series for a series id and delivers a list under code 80. Uses URL index
     * 5.
     */
    @Override
    public void getSeriesRecommendBySeriesIdM(String seriesId) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(5);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getSeriesRecommendBySeriesIdM(seriesId),
                    new BaseObserver1<BaseResponse<List<CarSeriesBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<List<CarSeriesBean>> baseResponse) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isOk(baseResponse)) {
                                    iView.onData(80, ResponseParser.getItems(baseResponse));
                                } else {
                                    iView.showError(0, ResponseParser.getErrMsg(baseResponse));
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
     * Fetches series pictures as a paged result under code 81. This switches the shared URL index
     * to 3.
     */
    @Override
    public void getSeriesPicture(String series) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(3);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getSeriesPicture(series),
                    new BaseObserver1<BaseResponse<PageResponse<CarSeriesPictureBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<PageResponse<CarSeriesPictureBean>> baseResponse) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isOk(baseResponse)) {
                                    iView.onData(81, ResponseParser.getItems(baseResponse));
                                } else {
                                    iView.showError(0, ResponseParser.getErrMsg(baseResponse));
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
     * Fetches parameters for one model under code 82, using URL index 3.
     */
    @Override
    public void getModelParam(String modelId) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(3);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getModelParam(modelId),
                    new BaseObserver1<BaseResponse<CarModelParamBean>>() {
                        @Override
                        protected void onSuccess(BaseResponse<CarModelParamBean> baseResponse) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isOk(baseResponse)) {
                                    iView.onData(82, ResponseParser.getItems(baseResponse));
                                } else {
                                    iView.showError(0, ResponseParser.getErrMsg(baseResponse));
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
     * Fetches parameters for a whole series under code 83, using URL index 3.
     */
    @Override
    public void getSeriesParam(String series) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(3);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getSeriesParam(series),
                    new BaseObserver1<BaseResponse<CarSeriesParamBean>>() {
                        @Override
                        protected void onSuccess(BaseResponse<CarSeriesParamBean> baseResponse) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isOk(baseResponse)) {
                                    iView.onData(83, ResponseParser.getItems(baseResponse));
                                } else {
                                    iView.showError(0, ResponseParser.getErrMsg(baseResponse));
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
     * Fetches the transaction price list for a series in a city and type, delivered under code 85.
     * All three strings are passed through unchanged, using URL index 5.
     */
    @Override
    public void getSeriesCJJList(String seriesid, String cityid, String type) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(5);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getSeriesCJJList(seriesid, cityid, type),
                    new BaseObserver1<BaseResponse<CarTransactionPriceBean>>() {
                        @Override
                        protected void onSuccess(BaseResponse<CarTransactionPriceBean> baseResponse) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isOk(baseResponse)) {
                                    iView.onData(85, ResponseParser.getItems(baseResponse));
                                } else {
                                    iView.showError(0, ResponseParser.getErrMsg(baseResponse));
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
     * Fetches official maintenance data by reference and series, delivered under code 86, using
     * URL index 5.
     */
    @Override
    public void getSeriesBYReference(String reference, String seriesId) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(5);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getSeriesBYReference(reference, seriesId),
                    new BaseObserver1<BaseResponse<CarOfficialMaintainBean>>() {
                        @Override
                        protected void onSuccess(BaseResponse<CarOfficialMaintainBean> baseResponse) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isOk(baseResponse)) {
                                    iView.onData(86, ResponseParser.getItems(baseResponse));
                                } else {
                                    iView.showError(0, ResponseParser.getErrMsg(baseResponse));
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
     * Loads one page of browsing history for the user. userDetail must be non-null, because getUid
     * is called on it before the request is built.
     */
    @Override
    public void getScanHistory(UserDetail userDetail, int index, int length) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            // index and length are passed through unchanged. The trailing 20 is a fixed argument
            // and does not depend on length.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getScanHistory(userDetail.getUid(), index, length, 20),
                    new BaseObserver1<BaseResponse<PageResponse<NewsBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<PageResponse<NewsBean>> withdrawalsListResponse) {
                            checkAttachView();
                            if (isAttachedView()) {
                                // An invalid token is tested before success, so an expired session
                                // always goes to tokenInValid and never reaches onData or
                                // showError.
                                if (ResponseParser.isTokenInvalid(withdrawalsListResponse)) {
                                    iView.tokenInValid();
                                } else {
                                    if (ResponseParser.isSuccess(withdrawalsListResponse)) {
                                        // Code 87 is shared with getCollectList, so a view using
                                        // both must know which request it made last in order to
                                        // tell the two lists apart.
                                        iView.onData(87, ResponseParser.getData(withdrawalsListResponse));
                                    } else {
                                        iView.showError(0, ResponseParser.getMsg(withdrawalsListResponse));
                                    }
                                }
                            }
                        }

                        // Unlike most methods here, a failure is reported through onData with code
                        // 88 and carries the errorCode, not the message. This lets the list screen
                        // handle a failed page load itself instead of showing a generic error.
                        @Override
                        protected void onFail(String errorCode, String errorMsg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.onData(88, errorCode);
                            }
                        }
                    });
        }
    }

    /**
     * Deletes history entries given as one ids string, which is sent as is. userDetail must be
     * non-null.
     */
    @Override
    public void deleteScanHistory(UserDetail userDetail, String ids) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).deleteScanHistory(userDetail.getUid(), ids),
                    new BaseObserver1<BaseResponse<Object>>() {
                        @Override
                        protected void onSuccess(BaseResponse<Object> withdrawalsListResponse) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(withdrawalsListResponse)) {
                                    iView.tokenInValid();
                                } else {
                                    if (ResponseParser.isSuccess(withdrawalsListResponse)) {
                                        // Code 124 is shared with deleteCollect, and the payload
                                        // is whatever data the server returned for the delete.
                                        iView.onData(124, ResponseParser.getData(withdrawalsListResponse));
                                    } else {
                                        iView.showError(0, ResponseParser.getMsg(withdrawalsListResponse));
                                    }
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
     * Same shape as getScanHistory but for the collect list. It reuses code 87 on success and code
     * 88 on failure, so changing one of these codes means changing both methods.
     */
    @Override
    public void getCollectList(UserDetail userDetail, int index, int length) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getCollectList(userDetail.getUid(), index, length, 20),
                    new BaseObserver1<BaseResponse<PageResponse<NewsBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<PageResponse<NewsBean>> withdrawalsListResponse) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(withdrawalsListResponse)) {
                                    iView.tokenInValid();
                                } else {
                                    if (ResponseParser.isSuccess(withdrawalsListResponse)) {
                                        iView.onData(87, ResponseParser.getData(withdrawalsListResponse));
                                    } else {
                                        iView.showError(0, ResponseParser.getMsg(withdrawalsListResponse));
                                    }
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorCode, String errorMsg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.onData(88, errorCode);
                            }
                        }
                    });
        }
    }

    /**
     * Deletes collected items, mirroring deleteScanHistory and reporting success under the same
     * code 124.
     */
    @Override
    public void deleteCollect(UserDetail userDetail, String ids) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).deleteCollect(userDetail.getUid(), ids),
                    new BaseObserver1<BaseResponse<Object>>() {
                        @Override
                        protected void onSuccess(BaseResponse<Object> withdrawalsListResponse) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(withdrawalsListResponse)) {
                                    iView.tokenInValid();
                                } else {
                                    if (ResponseParser.isSuccess(withdrawalsListResponse)) {
                                        iView.onData(124, ResponseParser.getData(withdrawalsListResponse));
                                    } else {
                                        iView.showError(0, ResponseParser.getMsg(withdrawalsListResponse));
                                    }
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
     * Loads marquee texts with no parameters, under code 90 and URL index 3.
     */
    @Override
    public void searchText() {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(3);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).searchText(),
                    new BaseObserver1<BaseResponse<List<MarqueeBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<List<MarqueeBean>> baseResponse) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isOk(baseResponse)) {
                                    iView.onData(90, ResponseParser.getItems(baseResponse));
                                } else {
                                    iView.showError(0, ResponseParser.getErrMsg(baseResponse));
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
     * Loads the activity banner list under code 91, using URL index 3.
     */
    @Override
    public void getActivityList() {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(3);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getActivityList(),
                    new BaseObserver1<BaseResponse<BannerList>>() {
                        @Override
                        protected void onSuccess(BaseResponse<BannerList> baseResponse) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isOk(baseResponse)) {
                                    iView.onData(91, ResponseParser.getItems(baseResponse));
                                } else {
                                    iView.showError(0, ResponseParser.getErrMsg(baseResponse));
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
     * Deletes the user account. The token is sent alongside the uid, and userDetail must be
     * non-null.
     */
    @Override
    public void deleteUser(UserDetail userDetail, String token) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).deleteUser(userDetail.getUid(), token),
                    new BaseObserver1<BaseResponse<Object>>() {
                        @Override
                        protected void onSuccess(BaseResponse<Object> withdrawalsListResponse) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(withdrawalsListResponse)) {
                                    iView.tokenInValid();
                                } else {
                                    if (ResponseParser.isSuccess(withdrawalsListResponse)) {
                                        //删除成功
                                        iView.onData(177, ResponseParser.getData(withdrawalsListResponse));
                                    } else {
                                        iView.showError(0, ResponseParser.getMsg(withdrawalsListResponse));
                                    }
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
     * Logs the user out for the given device id. userDetail must be non-null.
     */
    @Override
    public void loginOut(UserDetail userDetail, String deviceid) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).loginOut(userDetail.getUid(), deviceid),
                    new BaseObserver1<BaseResponse<Object>>() {
                        @Override
                        protected void onSuccess(BaseResponse<Object> withdrawalsListResponse) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(withdrawalsListResponse)) {
                                    iView.tokenInValid();
                                } else {
                                    if (ResponseParser.isSuccess(withdrawalsListResponse)) {
                                        //退出登录成功
                                        MobclickAgent.onProfileSignOff();
                                        // The analytics profile is signed off before the view is
                                        // notified, and only on a successful response. A failed
                                        // logout leaves the analytics profile signed in.
                                        iView.onData(178, ResponseParser.getData(withdrawalsListResponse));
                                    } else {
                                        iView.showError(0, ResponseParser.getMsg(withdrawalsListResponse));
                                    }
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
     * Submits scanned QR code info with the three strings passed through unchanged. No UserDetail
     * is involved, so a null user cannot break this call.
     */
    @Override
    public void setQRCodeInfo(String sid, String uid, String devi) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).setQRCodeInfo(sid, uid, devi),
                    new BaseObserver1<BaseResponse<Object>>() {
                        @Override
                        protected void onSuccess(BaseResponse<Object> baseResponse) {
                            checkAttachView();
                            if (isAttachedView()) {
                                // Even though the uid is given directly here, an invalid token
                                // still routes to tokenInValid before success is checked.
                                if (ResponseParser.isTokenInvalid(baseResponse)) {
                                    iView.tokenInValid();
                                } else {
                                    if (ResponseParser.isSuccess(baseResponse)) {
                                        //扫描二维码成功
                                        iView.onData(180, ResponseParser.getData(baseResponse));
                                    } else {
                                        iView.showError(0, ResponseParser.getMsg(baseResponse));
                                    }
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
