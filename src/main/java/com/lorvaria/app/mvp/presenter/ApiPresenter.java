package com.lorvaria.app.mvp.presenter;

import car.network.NetworkApiImpl;
import car.network.mvp.BaseResponse;
import car.network.mvp.ResponseParser;
import car.network.observer.BaseObserver1;
import com.lorvaria.app.api.ApiService;
import com.lorvaria.app.bean.AuthIndentityBean;
import com.lorvaria.app.bean.CarBrandBean;
import com.lorvaria.app.bean.CarSeriesBean;
import com.lorvaria.app.bean.SelectionBean;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.base.BasePresenter;
import com.lorvaria.app.uinew.car.bean.CarModelData;
import com.lorvaria.app.uinew.car.bean.CarSaleConditionBean;
import com.lorvaria.app.uinew.car.bean.CarSaleHistoryChartBean;
import com.lorvaria.app.uinew.car.bean.CarSaleTimeBean;
import com.lorvaria.app.uinew.car.bean.CarSearchBean;
import com.lorvaria.app.uinew.car.bean.CarSeries1Data;
import com.lorvaria.app.uinew.car.bean.CarSeriesData;
import com.lorvaria.app.uinew.user.bean.UserThirdBean;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Presenter for the identity-verification and car-data requests. Every method follows the same
 * shape: it checks that both view and model are attached, sets the URL index on the shared
 * NetworkApiImpl instance, subscribes, and routes the result to the view with a fixed integer tag.
 * The view tells responses apart only by that tag, so tags must stay unique per payload type
 * unless the view handles the sharing.
 */
public class ApiPresenter extends BasePresenter<ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiPresenter {

    /**
     * Attaches the view first and then the model. Until both are attached, every request method
     * below returns without sending anything and without calling back.
     */
    public ApiPresenter(ApiConstact.IApiView iView, ApiConstact.IApiModel model) {
        this.onAttachedView(iView);
        this.onAttachedModel(model);
    }

    // ===============认证==================


    @Override
    public void ocrIdCard(Map<String, RequestBody> params, RequestBody body) {
        // Both attach checks run before the guard so the base class can refresh its state. If
        // either side is missing, the call is dropped silently: no loading indicator, no error, no
        // callback.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            iView.showLoading("加载中...");
            // The URL index lives on a shared singleton, so every method sets it again just before
            // getService instead of relying on whatever a previous call left there. Requests in
            // this class use indexes 7, 3, 5 and 2.
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(
                    NetworkApiImpl.getService(ApiService.class).ocrIdCard(params,body),
                    new BaseObserver1<BaseResponse<Object>>() {
                        // The response can arrive after the view has been detached, so the view is
                        // checked again here. Only the view is rechecked, not the model.
                        @Override
                        protected void onSuccess(BaseResponse<Object> stringBaseResponse) {

                            checkAttachView();
                            if (isAttachedView()) {
                                iView.hideLoading();
                                // The auth calls use the isTokenInvalid / isSuccess / getData /
                                // getMsg helpers, while the car calls use isOk / getItems /
                                // getErrMsg. Token expiry is tested first, so an expired token
                                // never reaches the success branch.
                                if (ResponseParser.isTokenInvalid(stringBaseResponse)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(stringBaseResponse)) {
                                    // A business failure here goes to the view as onData(12,
                                    // message), not as showError. The view must treat tag 12 as an
                                    // error string.
                                    iView.onData(11, ResponseParser.getData(stringBaseResponse));
                                } else {
                                    iView.onData(12, ResponseParser.getMsg(stringBaseResponse));
                                }
                            }

                        }

                        // The code argument is ignored in every onFail in this class; only reason
                        // reaches the view.
                        @Override
                        protected void onFail(String code, String reason) {
                            checkAttachView();
                            if (isAttachedView()) {
                                // hideLoading is called on both success and failure so the
                                // indicator shown before the request is always cleared, provided
                                // the view is still attached.
                                iView.hideLoading();
                                iView.showError(0, reason);
                            }

                        }
                    }
            );
        }
    }



    /**
     * Fetches the identity-check result for the given user. user must be non-null because getUid()
     * is called on it before the request is built.
     */
    @Override
    public void getIdcardResult(UserDetail user) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            iView.showLoading("加载中...");
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(
                    NetworkApiImpl.getService(ApiService.class).getIdcardResult(user.getUid()),
                    new BaseObserver1<BaseResponse<AuthIndentityBean>>() {
                        @Override
                        protected void onSuccess(BaseResponse<AuthIndentityBean> listBaseResponse) {

                            checkAttachView();
                            if (isAttachedView()) {
                                iView.hideLoading();
                                if (ResponseParser.isTokenInvalid(listBaseResponse)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(listBaseResponse)) {
                                    // Success is delivered as tag 17; a business failure goes to
                                    // showError rather than a separate onData tag.
                                    iView.onData(17, ResponseParser.getData(listBaseResponse));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(listBaseResponse));
                                }

                            }

                        }

                        @Override
                        protected void onFail(String code, String reason) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.hideLoading();
                                iView.showError(0, reason);
                            }

                        }
                    }
            );
        }
    }


    /**
     * Requests a mobile code. Unlike the other auth calls it shows no loading indicator, so no
     * hideLoading is needed on either path. mobilePhone and type are passed on unchecked.
     */
    @Override
    public void getMobileCode(String mobilePhone, String type) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(
                    NetworkApiImpl.getService(ApiService.class).getMobileCode(mobilePhone,type),
                    new BaseObserver1<BaseResponse<UserThirdBean>>() {
                        @Override
                        protected void onSuccess(BaseResponse<UserThirdBean> listBaseResponse) {

                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(listBaseResponse)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(listBaseResponse)) {
                                    // Success is delivered as tag 19 with the parsed UserThirdBean
                                    // data.
                                    iView.onData(19, ResponseParser.getData(listBaseResponse));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(listBaseResponse));
                                }

                            }

                        }

                        @Override
                        protected void onFail(String code, String reason) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0, reason);
                            }

                        }
                    }
            );
        }
    }



    // ====================================car=================================================================

    @Override
    public void getHotBrandList() {
        // Loads the hot brand list on URL index 3. Success goes to tag 35; both business and
        // transport failures go to showError(0, ...).
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(3);
            addSubscriptor(
                    NetworkApiImpl.getService(ApiService.class).getHotBrandList(),
                    new BaseObserver1<BaseResponse<List<CarBrandBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<List<CarBrandBean>> listBaseResponse) {

                            checkAttachView();
                            if (isAttachedView()) {
                                // For car endpoints, success is decided by isOk and the payload is
                                // taken with getItems. Mixing these with the auth-section helpers
                                // would read the wrong envelope fields.
                                if (ResponseParser.isOk(listBaseResponse)) {
                                    iView.onData(35, ResponseParser.getItems(listBaseResponse));
                                } else {
                                    iView.showError(0, ResponseParser.getErrMsg(listBaseResponse));
                                }

                            }

                        }

                        @Override
                        protected void onFail(String code, String reason) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0, reason);
                            }

                        }
                    }
            );
        }
    }

    /**
     * Loads the hot series list; success goes to tag 36, and failures go to showError.
     */
    @Override
    public void getHotSeriesList() {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(3);
            addSubscriptor(
                    NetworkApiImpl.getService(ApiService.class).getHotSeriesList(),
                    new BaseObserver1<BaseResponse<List<CarSeriesBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<List<CarSeriesBean>> listBaseResponse) {

                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isOk(listBaseResponse)) {
                                    iView.onData(36, ResponseParser.getItems(listBaseResponse));
                                } else {
                                    iView.showError(0, ResponseParser.getErrMsg(listBaseResponse));
                                }

                            }

                        }

                        @Override
                        protected void onFail(String code, String reason) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0, reason);
                            }

                        }
                    }
            );
        }
    }

    /**
     * Loads the hot selection list; success goes to tag 37, and failures go to showError.
     */
    @Override
    public void getHotSelectionList() {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(3);
            addSubscriptor(
                    NetworkApiImpl.getService(ApiService.class).getHotSelectionList(),
                    new BaseObserver1<BaseResponse<List<SelectionBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<List<SelectionBean>> listBaseResponse) {

                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isOk(listBaseResponse)) {
                                    iView.onData(37, ResponseParser.getItems(listBaseResponse));
                                } else {
                                    iView.showError(0, ResponseParser.getErrMsg(listBaseResponse));
                                }

                            }

                        }

                        @Override
                        protected void onFail(String code, String reason) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0, reason);
                            }

                        }
                    }
            );
        }
    }

    /**
     * Loads the full selection list. It uses the same bean type as getHotSelectionList but a
     * separate tag, 38, so the view can tell them apart.
     */
    @Override
    public void getSelectionList() {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(3);
            addSubscriptor(
                    NetworkApiImpl.getService(ApiService.class).getSelectionList(),
                    new BaseObserver1<BaseResponse<List<SelectionBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<List<SelectionBean>> listBaseResponse) {

                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isOk(listBaseResponse)) {
                                    iView.onData(38, ResponseParser.getItems(listBaseResponse));
                                } else {
                                    iView.showError(0, ResponseParser.getErrMsg(listBaseResponse));
                                }

                            }

                        }

                        @Override
                        protected void onFail(String code, String reason) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0, reason);
                            }

                        }
                    }
            );
        }
    }





    /**
     * Loads the brand list as a PageResponse. Both the business-failure and transport-failure
     * paths report through onData(183, message) instead of showError. The view must accept a
     * String payload under tag 183.
     */
    @Override
    public void getBrandList() {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(3);
            addSubscriptor(
                    NetworkApiImpl.getService(ApiService.class).getBrandList(),
                    new BaseObserver1<BaseResponse<PageResponse<CarBrandBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<PageResponse<CarBrandBean>> listBaseResponse) {

                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isOk(listBaseResponse)) {
                                    iView.onData(39, ResponseParser.getItems(listBaseResponse));
                                } else {
                                    iView.onData(183, ResponseParser.getErrMsg(listBaseResponse));
                                }

                            }

                        }

                        @Override
                        protected void onFail(String code, String reason) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.onData(183, reason);
                            }

                        }
                    }
            );
        }
    }

    /**
     * Searches on URL index 2 with the keyword passed unchanged. Null or empty keywords are not
     * filtered here. Success goes to tag 40.
     */
    @Override
    public void getCarSearch(String keyword) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(2);
            addSubscriptor(
                    NetworkApiImpl.getService(ApiService.class).getCarSearch(keyword),
                    new BaseObserver1<BaseResponse<List<CarSearchBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<List<CarSearchBean>> listBaseResponse) {

                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isOk(listBaseResponse)) {
                                    iView.onData(40, ResponseParser.getItems(listBaseResponse));
                                } else {
                                    iView.showError(0, ResponseParser.getErrMsg(listBaseResponse));
                                }

                            }

                        }

                        @Override
                        protected void onFail(String code, String reason) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0, reason);
                            }

                        }
                    }
            );
        }
    }

    /**
     * Paged search on URL index 5; page and count are forwarded without range checks. Success goes
     * to tag 41.
     */
    @Override
    public void getCarSearchResult(String keyword, int page, int count) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(5);
            addSubscriptor(
                    NetworkApiImpl.getService(ApiService.class).getCarSearchResult(keyword,page,count),
                    new BaseObserver1<BaseResponse<PageResponse<CarSeriesBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<PageResponse<CarSeriesBean>> listBaseResponse) {

                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isOk(listBaseResponse)) {
                                    iView.onData(41, ResponseParser.getItems(listBaseResponse));
                                } else {
                                    iView.showError(0, ResponseParser.getErrMsg(listBaseResponse));
                                }

                            }

                        }

                        // A transport failure goes to onData(42, reason), while a business failure
                        // from the branch above goes to showError. The two failure kinds reach the
                        // view by different routes.
                        @Override
                        protected void onFail(String code, String reason) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.onData(42, reason);
                            }

                        }
                    }
            );
        }
    }

    /**
     * Loads series for a brand. Success goes to tag 43 and transport failure to tag 44.
     * getSeries1List uses the same two tags with a different payload type (CarSeries1Data versus
     * CarSeriesData), so a view handling tag 43 must check the payload's type.
     */
    @Override
    public void getSeriesList(String brandId) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(3);
            addSubscriptor(
                    NetworkApiImpl.getService(ApiService.class).getSeriesList(brandId),
                    new BaseObserver1<BaseResponse<CarSeriesData>>() {
                        @Override
                        protected void onSuccess(BaseResponse<CarSeriesData> listBaseResponse) {

                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isOk(listBaseResponse)) {
                                    iView.onData(43, ResponseParser.getItems(listBaseResponse));
                                } else {
                                    iView.showError(0, ResponseParser.getErrMsg(listBaseResponse));
                                }

                            }

                        }

                        @Override
                        protected void onFail(String code, String reason) {
                            checkAttachView();
                            if (isAttachedView()) {
                                // Transport failure goes to tag 44 rather than showError; a
                                // business failure still goes to showError.
                                iView.onData(44, reason);
                            }

                        }
                    }
            );
        }
    }

    /**
     * Same flow and tags as getSeriesList (43 on success, 44 on transport failure), but the
     * payload is CarSeries1Data.
     */
    @Override
    public void getSeries1List(String brandId) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(3);
            addSubscriptor(
                    NetworkApiImpl.getService(ApiService.class).getSeries1List(brandId),
                    new BaseObserver1<BaseResponse<CarSeries1Data>>() {
                        @Override
                        protected void onSuccess(BaseResponse<CarSeries1Data> listBaseResponse) {

                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isOk(listBaseResponse)) {
                                    iView.onData(43, ResponseParser.getItems(listBaseResponse));
                                } else {
                                    iView.showError(0, ResponseParser.getErrMsg(listBaseResponse));
                                }

                            }

                        }

                        @Override
                        protected void onFail(String code, String reason) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.onData(44, reason);
                            }

                        }
                    }
            );
        }
    }

    /**
     * Loads models for a series. Success goes to tag 45, a transport failure goes to onData(46,
     * reason), and a business failure goes to showError.
     */
    @Override
    public void getModelList(String seriesId) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(3);
            addSubscriptor(
                    NetworkApiImpl.getService(ApiService.class).getModelList(seriesId),
                    new BaseObserver1<BaseResponse<CarModelData>>() {
                        @Override
                        protected void onSuccess(BaseResponse<CarModelData> listBaseResponse) {

                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isOk(listBaseResponse)) {
                                    iView.onData(45, ResponseParser.getItems(listBaseResponse));
                                } else {
                                    iView.showError(0, ResponseParser.getErrMsg(listBaseResponse));
                                }

                            }

                        }

                        @Override
                        protected void onFail(String code, String reason) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.onData(46, reason);
                            }

                        }
                    }
            );
        }
    }

    /**
     * Loads sale filter conditions on URL index 3; success goes to tag 48.
     */
    @Override
    public void getCarSaleCondition() {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(3);
            addSubscriptor(
                    NetworkApiImpl.getService(ApiService.class).getCarSaleCondition(),
                    new BaseObserver1<BaseResponse<List<CarSaleConditionBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<List<CarSaleConditionBean>> listBaseResponse) {

                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isOk(listBaseResponse)) {
                                    iView.onData(48, ResponseParser.getItems(listBaseResponse));
                                } else {
                                    iView.showError(0, ResponseParser.getErrMsg(listBaseResponse));
                                }

                            }

                        }

                        @Override
                        protected void onFail(String code, String reason) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0, reason);
                            }

                        }
                    }
            );
        }
    }

    /**
     * The first request argument is the fixed literal "6"; this method takes no caller input.
     * Success goes to tag 49 as a CarSaleTimeBean.
     */
    @Override
    public void getCarSaleTimeCondition() {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(2);
            addSubscriptor(
                    NetworkApiImpl.getService(ApiService.class).getCarSaleTimeCondition("6"),
                    new BaseObserver1<BaseResponse<CarSaleTimeBean>>() {
                        @Override
                        protected void onSuccess(BaseResponse<CarSaleTimeBean> listBaseResponse) {

                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isOk(listBaseResponse)) {
                                    iView.onData(49, ResponseParser.getItems(listBaseResponse));
                                } else {
                                    iView.showError(0, ResponseParser.getErrMsg(listBaseResponse));
                                }

                            }

                        }

                        @Override
                        protected void onFail(String code, String reason) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0, reason);
                            }

                        }
                    }
            );
        }
    }

    /**
     * Sends the fixed literal "4" followed by the caller's params map as given; its keys and
     * values are not checked here. Success goes to tag 50 as a page of CarSeriesBean.
     */
    @Override
    public void getCarSaleRanking(HashMap<String, Object> params) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(2);
            addSubscriptor(
                    NetworkApiImpl.getService(ApiService.class).getCarSaleRanking("4",params),
                    new BaseObserver1<BaseResponse<PageResponse<CarSeriesBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<PageResponse<CarSeriesBean>> listBaseResponse) {

                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isOk(listBaseResponse)) {
                                    iView.onData(50, ResponseParser.getItems(listBaseResponse));
                                } else {
                                    iView.showError(0, ResponseParser.getErrMsg(listBaseResponse));
                                }

                            }

                        }

                        @Override
                        protected void onFail(String code, String reason) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0, reason);
                            }

                        }
                    }
            );
        }
    }

    /**
     * Sends the fixed literal "2" followed by type_id unchanged. Success goes to tag 51 as a
     * CarSaleHistoryChartBean; all failures go to showError.
     */
    @Override
    public void getCarSaleHistory(String type_id) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(2);
            addSubscriptor(
                    NetworkApiImpl.getService(ApiService.class).getCarSaleHistory("2",type_id),
                    new BaseObserver1<BaseResponse<CarSaleHistoryChartBean>>() {
                        @Override
                        protected void onSuccess(BaseResponse<CarSaleHistoryChartBean> listBaseResponse) {

                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isOk(listBaseResponse)) {
                                    iView.onData(51, ResponseParser.getItems(listBaseResponse));
                                } else {
                                    iView.showError(0, ResponseParser.getErrMsg(listBaseResponse));
                                }

                            }

                        }

                        @Override
                        protected void onFail(String code, String reason) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0, reason);
                            }

                        }
                    }
            );
        }
    }


}
