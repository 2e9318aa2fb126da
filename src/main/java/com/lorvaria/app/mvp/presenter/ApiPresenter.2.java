package com.lorvaria.app.mvp.presenter;

import car.network.NetworkApiImpl;
import car.network.mvp.BaseResponse;
import car.network.mvp.ResponseParser;
import car.network.observer.BaseObserver1;
import com.lorvaria.app.api.ApiService;
import com.lorvaria.app.bean.CarBrandBean;
import com.lorvaria.app.bean.CarSeriesBean;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.base.BasePresenter;
import com.lorvaria.app.uinew.car.bean.CarBuyCalculationBean;
import com.lorvaria.app.uinew.car.bean.CarBuyWithoutLossBean;
import com.lorvaria.app.uinew.car.bean.CarHardcoreConditionBean;
import com.lorvaria.app.uinew.car.bean.CarHardcoreCrossBean;
import com.lorvaria.app.uinew.car.bean.CarSaleContrastBean;
import com.lorvaria.app.uinew.car.bean.CarSalePercentBean;
import com.lorvaria.app.uinew.car.bean.CarSalePercentConfigBean;
import com.lorvaria.app.uinew.car.bean.CarSaleQueryBean;
import com.lorvaria.app.uinew.car.bean.CarSaleQuerySingleBean;
import com.lorvaria.app.uinew.car.bean.CarSelectionData;
import com.lorvaria.app.uinew.car.bean.CarSeriesData;
import com.lorvaria.app.uinew.mine.bean.FansBean;
import java.util.HashMap;
import java.util.List;

// Presenter methods that request car sales, selection, calculation and fan data through the
// network service and pass the results back to the view.
public class ApiPresenter extends BasePresenter<ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiPresenter {


    @Override
    public void getCarQueryRough(String name) {
        checkAttachModel();
        checkAttachView();
        // Nothing is requested unless both model and view are attached. A call made while detached
        // is dropped silently and produces no error callback.
        if (isAttachedModel() && isAttachedView()) {
            // The URL index is a setting on the shared NetworkApiImpl instance, not on this call.
            // Every method sets its own index right before getService, because whatever value the
            // last caller set would otherwise carry over.
            NetworkApiImpl.getInstance().setUrlIndex(2);
            // Passing the subscription to addSubscriptor ties it to this presenter's lifecycle.
            // The first argument, "0", is a fixed request selector sent with every rough query.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getCarQueryRough(
                    "0", name), new BaseObserver1<BaseResponse<CarSaleQueryBean>>() {
                @Override
                protected void onSuccess(BaseResponse<CarSaleQueryBean> res) {
                    // The view can detach while the request is in flight, so attachment is checked
                    // again here before touching iView. The check at the start of the method does
                    // not cover the callback.
                    checkAttachView();
                    if (isAttachedView()) {
                        // A response can arrive without a transport failure and still not be ok.
                        // That case goes to showError with the server's message, and onFail only
                        // covers failures reported by the observer.
                        if (ResponseParser.isOk(res)) {
                            // Key 52 tells the view which request this result belongs to, since
                            // every method shares the single onData entry point. Each key must
                            // stay unique to its request type across this presenter.
                            iView.onData(52, ResponseParser.getItems(res));
                        } else {
                            iView.showError(0, ResponseParser.getErrMsg(res));
                        }
                    }
                }

                @Override
                protected void onFail(String code, String msg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.showError(0,msg);
                    }
                }
            });
        }
    }

    @Override
    public void getCarQuerySingle(String carId, String cityName, String lat) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(2);
            // This uses the same index as the rough query, with selector "1" and result key 53.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getCarQuerySingle("1",
                    carId, cityName, lat), new BaseObserver1<BaseResponse<CarSaleQuerySingleBean>>() {
                @Override
                protected void onSuccess(BaseResponse<CarSaleQuerySingleBean> res) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isOk(res)) {
                            iView.onData(53, ResponseParser.getItems(res));
                        } else {
                            iView.showError(0, ResponseParser.getErrMsg(res));
                        }
                    }
                }

                @Override
                protected void onFail(String code, String msg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.showError(0,msg);
                    }
                }
            });
        }
    }

    @Override
    public void getCarSaleBrandList() {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            // Brand and series lists use index 3, not the index 2 used by the query calls.
            NetworkApiImpl.getInstance().setUrlIndex(3);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getCarSaleBrandList(),
                    new BaseObserver1<BaseResponse<PageResponse<CarBrandBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<PageResponse<CarBrandBean>> res) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isOk(res)) {
                                    // Key 54 carries the brand page. The view receives whatever
                                    // getItems extracts from the PageResponse wrapper.
                                    iView.onData(54, ResponseParser.getItems(res));
                                } else {
                                    iView.showError(0, ResponseParser.getErrMsg(res));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String code, String msg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0,msg);
                            }
                        }
                    });
        }
    }

    @Override
    public void getCarSaleSeriesList(String brandId) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(3);
            // brandId is passed through unchanged, and the results arrive under key 55.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getCarSaleSeriesList(
                    brandId), new BaseObserver1<BaseResponse<CarSeriesData>>() {
                @Override
                protected void onSuccess(BaseResponse<CarSeriesData> res) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isOk(res)) {
                            iView.onData(55, ResponseParser.getItems(res));
                        } else {
                            iView.showError(0, ResponseParser.getErrMsg(res));
                        }
                    }
                }

                @Override
                protected void onFail(String code, String msg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.showError(0,msg);
                    }
                }
            });
        }
    }

    @Override
    public void getCarQueryContrast(String left, String right, HashMap<String, Object> params) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(2);
            // Selector "3" goes with left, right and the extra params map in one request. The
            // params map is passed as given, so the caller owns its contents.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getCarQueryContrast(
                    "3", left, right, params), new BaseObserver1<BaseResponse<CarSaleContrastBean>>() {
                @Override
                protected void onSuccess(BaseResponse<CarSaleContrastBean> res) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isOk(res)) {
                            iView.onData(56, ResponseParser.getItems(res));
                        } else {
                            iView.showError(0, ResponseParser.getErrMsg(res));
                        }
                    }
                }

                @Override
                protected void onFail(String code, String msg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.showError(0,msg);
                    }
                }
            });
        }
    }

    @Override
    public void getCarSalePercentConfig(String carId, String name, String newPrice,
                                        String price, String downPayment, String leasingYears) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(2);
            // Selector "7" is sent with the price and term values as strings. Any formatting or
            // validation is left to the caller and the server.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getCarSalePercentConfig(
                    "7", carId, name, newPrice, price, downPayment, leasingYears),
                    new BaseObserver1<BaseResponse<CarSalePercentConfigBean>>() {
                @Override
                protected void onSuccess(BaseResponse<CarSalePercentConfigBean> res) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isOk(res)) {
                            // The key 84 stands apart from the 5x range the neighbouring calls
                            // use. The view must switch on this exact value.
                            iView.onData(84, ResponseParser.getItems(res));
                        } else {
                            iView.showError(0, ResponseParser.getErrMsg(res));
                        }
                    }
                }

                @Override
                protected void onFail(String code, String msg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.showError(0,msg);
                    }
                }
            });
        }
    }

    @Override
    public void getCarSalePercent(String carId, String cityName, HashMap<String, Object> params) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(2);
            // Selector "5" goes with carId, cityName and the params map. The results arrive under
            // key 59.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getCarSalePercent(
                    "5", carId, cityName, params), new BaseObserver1<BaseResponse<CarSalePercentBean>>() {
                @Override
                protected void onSuccess(BaseResponse<CarSalePercentBean> res) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isOk(res)) {
                            iView.onData(59, ResponseParser.getItems(res));
                        } else {
                            iView.showError(0, ResponseParser.getErrMsg(res));
                        }
                    }
                }

                @Override
                protected void onFail(String code, String msg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.showError(0,msg);
                    }
                }
            });
        }
    }

    @Override
    public void getCarHardcoreCondition() {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            // The hardcore condition and cross calls, and the purchase calculation, use index 5.
            NetworkApiImpl.getInstance().setUrlIndex(5);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getCarHardcoreCondition(),
                    new BaseObserver1<BaseResponse<List<CarHardcoreConditionBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<List<CarHardcoreConditionBean>> res) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isOk(res)) {
                                    iView.onData(57,
                                            ResponseParser.getItems(res));
                                } else {
                                    iView.showError(0, ResponseParser.getErrMsg(res));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String code, String msg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0,msg);
                            }
                        }
                    });
        }
    }

    @Override
    public void getCarHardcoreCross(HashMap<String, Object> params) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            // The loading indicator is shown only after the attachment check passes, and both
            // callbacks hide it. It stays visible if the view detaches before the response
            // arrives.
            iView.showLoading("加载中...");
            NetworkApiImpl.getInstance().setUrlIndex(5);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getCarHardcoreCross(
                    params), new BaseObserver1<BaseResponse<List<CarHardcoreCrossBean>>>() {
                @Override
                protected void onSuccess(BaseResponse<List<CarHardcoreCrossBean>> res) {
                    checkAttachView();
                    if (isAttachedView()) {
                        // hideLoading is called before branching, so a non-ok response also clears
                        // the indicator before the error is shown.
                        iView.hideLoading();
                        if (ResponseParser.isOk(res)) {
                            iView.onData(58,
                                    ResponseParser.getItems(res));
                        } else {
                            iView.showError(0, ResponseParser.getErrMsg(res));
                        }
                    }
                }

                @Override
                protected void onFail(String code, String msg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        // On failure the indicator is hidden before the error, the same order as
                        // on success.
                        iView.hideLoading();
                        iView.showError(0,msg);
                    }
                }
            });
        }
    }

    @Override
    public void getCarSelectionList() {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            // The selection list uses index 3 like the brand list, but the selection result below
            // uses index 2.
            NetworkApiImpl.getInstance().setUrlIndex(3);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getCarSelectionList(),
                    new BaseObserver1<BaseResponse<CarSelectionData>>() {
                @Override
                protected void onSuccess(BaseResponse<CarSelectionData> res) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isOk(res)) {
                            iView.onData(60, ResponseParser.getItems(res));
                        } else {
                            iView.showError(0, ResponseParser.getErrMsg(res));
                        }
                    }
                }

                @Override
                protected void onFail(String code, String msg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.showError(0,msg);
                    }
                }
            });
        }
    }

    @Override
    public void getCarSelectionResult(HashMap<String, Object> params,boolean isShowLoading) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            // The loading indicator is optional here. hideLoading in both callbacks still runs
            // when none was shown, so the view's hideLoading must tolerate being called without a
            // matching showLoading.
            if(isShowLoading){
                iView.showLoading("加载中");
            }
            NetworkApiImpl.getInstance().setUrlIndex(2);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getCarSelectionResult(params),
                    new BaseObserver1<BaseResponse<PageResponse<CarSeriesBean>>>() {
                @Override
                protected void onSuccess(BaseResponse<PageResponse<CarSeriesBean>> res) {
                    checkAttachView();
                    if (isAttachedView()) {
                        // hideLoading runs before the ok check, so the indicator is cleared
                        // whether the result is data or an error message. If the view detached
                        // first, neither runs.
                        iView.hideLoading();
                        if (ResponseParser.isOk(res)) {
                            iView.onData(61,
                                    ResponseParser.getItems(res));
                        } else {
                            iView.showError(0, ResponseParser.getErrMsg(res));
                        }
                    }
                }

                @Override
                protected void onFail(String code, String msg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.hideLoading();
                        // A failure here is reported through onData with key 62, not showError.
                        // The view must handle 62 as the error path for selection results,
                        // separate from success key 61.
                        iView.onData(62, msg);
                    }
                }
            });
        }
    }

    @Override
    public void getBuyCarCalculateParameters(String carId) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            // carId alone identifies the calculation request, and the results arrive under key 67.
            NetworkApiImpl.getInstance().setUrlIndex(5);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getBuyCarCalculateParameters(
                    carId), new BaseObserver1<BaseResponse<CarBuyCalculationBean>>() {
                @Override
                protected void onSuccess(BaseResponse<CarBuyCalculationBean> res) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isOk(res)) {
                            iView.onData(67, ResponseParser.getItems(res));
                        } else {
                            iView.showError(0, ResponseParser.getErrMsg(res));
                        }
                    }
                }

                @Override
                protected void onFail(String code, String msg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.showError(0,msg);
                    }
                }
            });
        }
    }

    @Override
    public void getBuyingAcarIsNotLostPage(HashMap<String, Object> params) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            // This loading indicator is always shown, unlike getCarSelectionResult where it is
            // optional. Key 101 carries the page of results.
            iView.showLoading("加载中...");
            NetworkApiImpl.getInstance().setUrlIndex(2);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getBuyingAcarIsNotLostPage(
                    params), new BaseObserver1<BaseResponse<PageResponse<CarBuyWithoutLossBean>>>() {
                @Override
                protected void onSuccess(BaseResponse<PageResponse<CarBuyWithoutLossBean>> res) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.hideLoading();
                        if (ResponseParser.isOk(res)) {
                            iView.onData(101,
                                    ResponseParser.getItems(res));
                        } else {
                            iView.showError(0, ResponseParser.getErrMsg(res));
                        }
                    }
                }

                @Override
                protected void onFail(String code, String msg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.hideLoading();
                        // Unlike getCarSelectionResult, a failure here still goes through
                        // showError.
                        iView.showError(0,msg);
                    }
                }
            });
        }
    }


    /**
     * Fan list requests use index 7 and a fixed page size of 20. Callers page with both lastId and
     * page, and the server response decides which one applies.
     */
    @Override
    public void getTaFansList(String userId, String lastId, int page) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getTaFansList(
                    userId,lastId,page,20), new BaseObserver1<BaseResponse<PageResponse<FansBean>>>() {
                @Override
                protected void onSuccess(BaseResponse<PageResponse<FansBean>> res) {
                    checkAttachView();
                    if (isAttachedView()) {
                        // The token check comes before the success check, so an expired token goes
                        // to tokenInValid and never to showError. This is the only method here
                        // that checks the token.
                        if (ResponseParser.isTokenInvalid(res)) {
                            //token失效
                            iView.tokenInValid();
                        } else {
                            // This method uses isSuccess, getData and getMsg where the others use
                            // isOk, getItems and getErrMsg. Keep these pairs matched to the
                            // response format this call returns.
                            if (ResponseParser.isSuccess(res)) {
                                iView.onData(68, ResponseParser.getData(res));
                            } else {
                                iView.showError(0, ResponseParser.getMsg(res));
                            }
                        }
                    }
                }

                @Override
                protected void onFail(String code, String msg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        // A transport failure is delivered as onData key 69 with the message, not
                        // through showError. The view tells it apart from the success key 68.
                        iView.onData(69,msg);
                    }
                }
            });
        }
    }
}
