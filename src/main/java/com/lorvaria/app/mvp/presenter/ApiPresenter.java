/*
 * Turns view requests into HTTP calls and sends each outcome back to the view as an integer-coded
 * onData, showError, tokenInValid or loading call. Every public request method takes the same
 * path: it confirms that the model and view are attached, may show a loading state, sets the URL
 * index on the shared NetworkApiImpl singleton, builds the call from a service interface, and
 * passes it with an anonymous BaseObserver1 to addSubscriptor. Each observer checks the view again
 * before touching it, because the response can arrive after the view has detached. The file upload
 * methods form a separate four-stage RxJava chain (copy, fetch tokens, upload, report URLs) in
 * which each stage starts the next only from its onComplete. The login-style methods also write
 * the returned user to BaseApplication and its token to MMKV.
 */
package com.lorvaria.app.mvp.presenter;

import android.content.Context;
import android.util.Log;

import car.network.NetworkApiImpl;
import car.network.mvp.BaseResponse;
import car.network.mvp.ResponseParser;
import car.network.observer.BaseObserver1;
import car.network.utils.MMKVUtils;

import com.google.gson.JsonObject;
import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.api.ApiService;
import com.lorvaria.app.api.IPublishArticleApi;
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
import com.lorvaria.app.bean.QiNiuYunFile;
import com.lorvaria.app.bean.SelectionBean;
import com.lorvaria.app.bean.UpdateInfo;
import com.lorvaria.app.bean.UploadTokenBean;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.base.BasePresenter;
import com.lorvaria.app.ui.bean.AuthorBgBean;
import com.lorvaria.app.ui.bean.AuthorDataBean;
import com.lorvaria.app.ui.bean.DanmuBean;
import com.lorvaria.app.ui.bean.HomeFollowBean;
import com.lorvaria.app.ui.bean.MarqueeBean;
import com.lorvaria.app.ui.bean.NewsReportBean;
import com.lorvaria.app.ui.bean.RanksBean;
import com.lorvaria.app.ui.bean.SearchHomeBean;
import com.lorvaria.app.ui.widget.camera.FileUtils;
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
import com.lorvaria.app.uinew.car.bean.CostCalculationBean;
import com.lorvaria.app.uinew.mine.bean.AuthorInfo;
import com.lorvaria.app.uinew.mine.bean.FansBean;
import com.lorvaria.app.uinew.mine.bean.FansSearchBean;
import com.lorvaria.app.uinew.mine.bean.MessageBean;
import com.lorvaria.app.uinew.mine.bean.MessageReplyBean;
import com.lorvaria.app.uinew.mine.bean.MessageSetBean;
import com.lorvaria.app.uinew.mine.bean.PassBindBean;
import com.lorvaria.app.uinew.mine.bean.UserBlackBean;
import com.lorvaria.app.uinew.rim.bean.CarRimBean;
import com.lorvaria.app.uinew.rim.bean.CarRimFollowBean;
import com.lorvaria.app.uinew.rim.bean.CarRimMemberBean;
import com.lorvaria.app.uinew.rim.bean.CarRimSeriesData;
import com.lorvaria.app.uinew.topic.bean.NewsTopicBean;
import com.lorvaria.app.uinew.user.bean.LoginSSOBean;
import com.lorvaria.app.uinew.user.bean.UserThirdBean;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.RequestBody;

/**
 * The class declares no fields of its own; iView, the attach checks and addSubscriptor all come
 * from BasePresenter. The view can tell results apart only by the integer passed to onData, so its
 * switch must use the same codes as below. Several codes are shared by more than one method (for
 * example 68, 105, 128, 147 and 151), so a view that issues several of those calls must remember
 * which one it made before it casts the payload.
 */
public class ApiPresenter extends BasePresenter<ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiPresenter {

    /**
     * The view is attached before the model. Both must be present, because every request method
     * returns silently, with no request and no callback, when either attach check fails.
     */
    public ApiPresenter(ApiConstact.IApiView iView, ApiConstact.IApiModel model) {
        this.onAttachedView(iView);
        this.onAttachedModel(model);
    }

    // ===============认证==================


    @Override
    public void ocrIdCard(Map<String, RequestBody> params, RequestBody body) {
        // The multipart parts and body are forwarded unchanged. If the model or view is missing,
        // nothing is sent and the view is not told.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            // The loading state is shown before the request, so the success callback and the
            // failure callback both hide it. Removing either hideLoading would leave the loading
            // state on screen on that path.
            iView.showLoading("加载中...");
            // The index is stored on the shared NetworkApiImpl instance. Each request method in
            // this class sets it immediately before its own getService call, so no request depends
            // on the index an earlier call left behind.
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(
                    NetworkApiImpl.getService(ApiService.class).ocrIdCard(params,body),
                    new BaseObserver1<BaseResponse<Object>>() {
                        @Override
                        protected void onSuccess(BaseResponse<Object> stringBaseResponse) {

                            // The response arrives asynchronously, so attachment is checked again
                            // here. A view that detached while the request was in flight receives
                            // nothing, and the loading state is not hidden on it.
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.hideLoading();
                                // Token expiry is tested before success. A response that
                                // ResponseParser flags as token-invalid therefore goes only to
                                // tokenInValid and never to onData, whatever else it carries.
                                if (ResponseParser.isTokenInvalid(stringBaseResponse)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(stringBaseResponse)) {
                                    iView.onData(11, ResponseParser.getData(stringBaseResponse));
                                } else {
                                    // A server-side rejection is delivered as data under code 12
                                    // with the server message, not through showError. The view
                                    // must treat code 12 as the failure outcome of this request.
                                    iView.onData(12, ResponseParser.getMsg(stringBaseResponse));
                                }
                            }

                        }

                        @Override
                        protected void onFail(String code, String reason) {
                            // Transport and decoding failures arrive here with a code and a
                            // reason. The loading state is cleared and the reason is shown with
                            // error type 0, the type used by every request in this class except
                            // the upload chain, which uses type 1.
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



    @Override
    public void getIdcardResult(UserDetail user) {
        // user must be non-null, because its uid is read while the call is built. A null user
        // throws before any request leaves the device.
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
                                    // The identity result is delivered under code 17. Unlike
                                    // ocrIdCard, a rejection here goes to showError rather than to
                                    // a second data code, so the view's code-17 handler sees only
                                    // successes.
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


    @Override
    public void getMobileCode(String mobilePhone, String type) {
        // No loading state is shown for this request, so neither callback hides one. The phone
        // number and type string go to the service exactly as the caller gave them.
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
                                    // Success data is delivered under code 19, the same code used
                                    // by getSSOCode and getDealerCode. A screen that can issue
                                    // more than one of these must know which call it made.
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
        // This method uses the second response family (isOk, getItems and getErrMsg instead of
        // isSuccess, getData and getMsg) and has no token-expiry branch, so no response from this
        // request reaches tokenInValid.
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
                                if (ResponseParser.isOk(listBaseResponse)) {
                                    // The brand list is delivered under code 35. The overload
                                    // getHotBrandList(String, int) further down also reports under
                                    // 35, but with a paged BrandBean response instead of a plain
                                    // list.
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

    @Override
    public void getHotSeriesList() {
        // This follows the same pattern as getHotBrandList: the hot series list goes to code 36,
        // and both server rejections and transport failures go through showError with type 0.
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

    @Override
    public void getHotSelectionList() {
        // getHotSelectionList and getSelectionList both decode the same SelectionBean list type.
        // This one reports under code 37 and the other under 38; the code is the only way the view
        // can tell the two results apart.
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

    @Override
    public void getSelectionList() {
        // This call takes no arguments, and its result is delivered under code 38. Compare
        // getHotSelectionList, which returns the same type under 37.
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





    @Override
    public void getBrandList() {
        // Both kinds of failure go to code 183 as data carrying the message, not to showError, so
        // the view receives no generic error display for this request. Success delivers the paged
        // brand response under 39.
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

    @Override
    public void getCarSearch(String keyword) {
        // keyword is forwarded as given; this method does not check it for null or emptiness.
        // Results are delivered under code 40, and all failures go to showError.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            // This method uses index 2 while its neighbours use 3. When a method is copied as a
            // template, the index must be the one the endpoint needs, not the one from the copied
            // method.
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

    @Override
    public void getCarSearchResult(String keyword, int page, int count) {
        // page and count go straight to the service, so the caller is responsible for tracking
        // paging. Success delivers the paged series under code 41.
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

                        @Override
                        protected void onFail(String code, String reason) {
                            checkAttachView();
                            if (isAttachedView()) {
                                // The two failure kinds go different ways: a server rejection
                                // reaches showError above, while a transport failure is delivered
                                // as data under code 42. The view must handle both.
                                iView.onData(42, reason);
                            }

                        }
                    }
            );
        }
    }

    @Override
    public void getSeriesList(String brandId) {
        // Success goes to code 43 and a transport failure to 44 as data, while a server rejection
        // goes to showError. getSeries1List uses the same two codes with a different payload type.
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
                                iView.onData(44, reason);
                            }

                        }
                    }
            );
        }
    }

    @Override
    public void getSeries1List(String brandId) {
        // The routing is identical to getSeriesList, but the payload is CarSeries1Data. A handler
        // for code 43 can therefore receive either of two types, depending on which call was made.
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

    @Override
    public void getModelList(String seriesId) {
        // seriesId is passed through unchecked. Models are delivered under code 45 and transport
        // failures under 46 as data, while a server rejection is shown through showError.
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

    @Override
    public void getCarSaleCondition() {
        // This call takes no input. The condition list is delivered under code 48, and any failure
        // goes through showError.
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

    @Override
    public void getCarSaleTimeCondition() {
        // The fixed string "6" is sent as the first argument. The other sales methods below each
        // send their own fixed leading string, so each constant must stay with the method it
        // belongs to.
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
                                    // The time data is delivered under code 49. No loading state
                                    // is shown, so nothing needs hiding on either path.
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

    @Override
    public void getCarSaleRanking(HashMap<String, Object> params) {
        // params is forwarded after the fixed leading "4" without any check or defaulting, so an
        // empty map still sends a request. The paged series result is delivered under code 50.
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

    @Override
    public void getCarSaleHistory(String type_id) {
        // type_id follows the fixed leading "2". The chart data is delivered under code 51, and
        // both failure kinds go through showError.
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


// Presenter methods that request car sales, selection, calculation and fan data through the
// network service and pass the results back to the view.



    @Override
    public void getCarQueryRough(String name) {
        // name follows the fixed leading "0" and is not checked here. The rough query result is
        // delivered under code 52, and failures go through showError.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(2);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getCarQueryRough(
                    "0", name), new BaseObserver1<BaseResponse<CarSaleQueryBean>>() {
                @Override
                protected void onSuccess(BaseResponse<CarSaleQueryBean> res) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isOk(res)) {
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
        // The fixed "1", the car id, the city name and lat are sent as separate strings in that
        // order. The single-car result is delivered under code 53.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(2);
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
        // This returns the same paged brand type as getBrandList but reports under code 54, and
        // its failures go through showError rather than getBrandList's code 183.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(3);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getCarSaleBrandList(),
                    new BaseObserver1<BaseResponse<PageResponse<CarBrandBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<PageResponse<CarBrandBean>> res) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isOk(res)) {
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
        // This has the same payload type as getSeriesList (CarSeriesData), but it reports under
        // code 55 and sends every failure through showError instead of the data code 44.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(3);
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
        // The fixed "3", the left and right ids and the extra map are sent in that order. The
        // comparison result is delivered under code 56.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(2);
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
        // All six caller strings follow the fixed "7" in the order shown. The result is delivered
        // under code 84, outside the 50s range the neighbouring sales methods use, so the view's
        // switch must list it separately.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(2);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getCarSalePercentConfig(
                    "7", carId, name, newPrice, price, downPayment, leasingYears),
                    new BaseObserver1<BaseResponse<CarSalePercentConfigBean>>() {
                @Override
                protected void onSuccess(BaseResponse<CarSalePercentConfigBean> res) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isOk(res)) {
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
        // The fixed "5", the car id, the city name and the map are sent in that order. The
        // percentage result is delivered under code 59.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(2);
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
        // No loading state is shown here, and index 5 is used. The condition list is delivered
        // under code 57.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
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
        // The loading state is shown first, so both callbacks hide it. The params map is forwarded
        // as is, and the cross result list is delivered under code 58.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            iView.showLoading("加载中...");
            NetworkApiImpl.getInstance().setUrlIndex(5);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getCarHardcoreCross(
                    params), new BaseObserver1<BaseResponse<List<CarHardcoreCrossBean>>>() {
                @Override
                protected void onSuccess(BaseResponse<List<CarHardcoreCrossBean>> res) {
                    checkAttachView();
                    if (isAttachedView()) {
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
                        iView.hideLoading();
                        iView.showError(0,msg);
                    }
                }
            });
        }
    }

    @Override
    public void getCarSelectionList() {
        // The selection data is delivered under code 60. There is no loading state, and because
        // this uses the isOk family there is no token branch.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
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
        // The loading state is shown only when isShowLoading is true, but both callbacks call
        // hideLoading regardless. With the flag false, the view still receives hideLoading and
        // must tolerate it.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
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
                        // A transport failure is delivered as data under code 62, while a server
                        // rejection uses showError. The paged result goes to code 61.
                        iView.onData(62, msg);
                    }
                }
            });
        }
    }

    @Override
    public void getBuyCarCalculateParameters(String carId) {
        // carId is forwarded unchecked. The calculation parameters are delivered under code 67,
        // and no loading state is used.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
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
        // The loading state is shown and then hidden on both paths. The paged result is delivered
        // under code 101.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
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
                        iView.showError(0,msg);
                    }
                }
            });
        }
    }


    @Override
    public void getTaFansList(String userId, String lastId, int page) {
        // userId, lastId and page are sent together with a constant 20. Success delivers the paged
        // fans data under code 68, a rejection goes to showError, and a transport failure arrives
        // as data under code 69.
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
                        if (ResponseParser.isTokenInvalid(res)) {
                            //token失效
                            iView.tokenInValid();
                        } else {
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
                        iView.onData(69,msg);
                    }
                }
            });
        }
    }




    @Override
    public void getTaFollowList(String uid, String sessionId, String type, int pageIndex) {
        // type selects one of three endpoints. Each decodes a different paged type, but all of
        // them report under codes 68 and 69, so the view must remember which type it requested
        // before casting the payload.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);

            // Only "1", "4" and "5" are handled. Any other value sends nothing and no callback
            // ever arrives, and a null type throws from the string switch before any request is
            // made.
            switch (type) {
                case "1":
                    addSubscriptor(NetworkApiImpl.getService(ApiService.class).getFollowSeriesList(uid, sessionId,
                            type, pageIndex, 20), new BaseObserver1<BaseResponse<PageResponse<CarSeries1Bean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<PageResponse<CarSeries1Bean>> response) {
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
                    // Each case ends with break. Without it, type "1" would fall through and also
                    // subscribe the user and topic lists, producing up to three callbacks under
                    // code 68.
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

    @Override
    public void getAuthorNewsList(String uid, String sessionId, int status, int pageIndex) {
        // status and pageIndex are forwarded together with the constant 20. The paged news is
        // delivered under code 125, a transport failure arrives as data under 126, and a rejection
        // goes to showError.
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

    @Override
    public void updateUserTop(UserDetail userDetail, String newsId) {
        // userDetail must be non-null, because its uid is read while the call is built. The result
        // is delivered under code 127, and any failure is shown through showError.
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

    @Override
    public void getTaSearch(HashMap<String, Object> hashMap) {
        // This method uses the isOk family, so it has no token branch. It reports under code 68,
        // the same code as the fans and follow lists, but its payload is a FansSearchBean instead
        // of a page.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            iView.showLoading("加载中...");

            NetworkApiImpl.getInstance().setUrlIndex(5);

            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getTaSearch(hashMap), new BaseObserver1<BaseResponse<FansSearchBean>>() {
                @Override
                protected void onSuccess(BaseResponse<FansSearchBean> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.hideLoading();
                        if (ResponseParser.isOk(response)) {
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

    @Override
    public void createFollow(UserDetail userDetail, String type, String id) {
        // The request map is built here rather than taken from the caller. uid and followType are
        // always included, followed by at most one id key chosen by type.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("uid", userDetail.getUid());
            hashMap.put("followType", type);
            // For example, type "4" with id "88" produces {uid, followType="4", authorId="88"}. An
            // unhandled type such as "3" sends the map with no id key, and a null type throws from
            // the switch.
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

            // The loading state is shown only after the map is built. A null userDetail therefore
            // throws from getUid before any loading state appears.
            iView.showLoading("加载中...");
            NetworkApiImpl.getInstance().setUrlIndex(7);

            addSubscriptor(NetworkApiImpl.getService(ApiService.class).createFollow(hashMap), new BaseObserver1<BaseResponse<FollowData>>() {
                @Override
                protected void onSuccess(BaseResponse<FollowData> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.hideLoading();
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else if (ResponseParser.isSuccess(response)) {
                            // The follow result is delivered under code 70. Both callbacks hide
                            // the loading state before branching, so it is cleared even on token
                            // expiry.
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

    @Override
    public void createCollect(UserDetail userDetail, String newsId) {
        // userDetail must be non-null, because its uid is read when the call is built. The collect
        // result is delivered under code 123, and the loading state is hidden in both callbacks.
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

    @Override
    public void getAuthorDetail(String uid, String token) {
        // uid and token go straight to the service without checks. The author info is delivered
        // under code 71; there is no loading state, and transport failures go through showError.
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

    @Override
    public void getCarSeriesGallery(String id) {
        // The gallery data is delivered under code 74 through the isOk family, which has no token
        // branch. Both failure kinds go through showError.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(3);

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
        // The paged configuration data is delivered under code 75 and read with getItems. Both
        // failure kinds are reported through showError.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(3);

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

    @Override
    public void getCarSeriesInfo(String id, String modelId) {
        // Token expiry is checked first, and the response is judged with isSuccess. The series
        // info is delivered under code 72, and transport failures go to showError.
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

    @Override
    public void getFollowStatus(UserDetail detail, String type, String modelId, String authorId) {
        // detail supplies the uid, session id and username. type, modelId and authorId are
        // forwarded as given, so detail must be non-null but the id strings are not checked.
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
                            // Unlike the other methods, this one gives the view the value of
                            // ResponseParser.getStatus rather than the data or the items, under
                            // code 73.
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

    @Override
    public void getCarSeriesSale(String id) {
        // The paged sale data is delivered under code 76 through the isOk family. No loading state
        // is used.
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

    @Override
    public void getSeriesKBScore(String id) {
        // The score data is delivered under code 77. Index 5 is used, and both failure kinds go
        // through showError.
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




    /**
     *车系对比参数
     */
    @Override
    public void getSeriesContrastM(String seriesIds) {
        // seriesIds is sent as one string without any parsing here. The comparison result is
        // delivered under code 78 through the isOk family.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(5);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getSeriesContrastM(seriesIds),
                    new BaseObserver1<BaseResponse<CarSeriesContrastBean>>() {
                        @Override
                        protected void onSuccess(BaseResponse<CarSeriesContrastBean> baseResponse) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isOk(baseResponse)) {
                                    iView.onData(78, ResponseParser.getItems(baseResponse));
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

    @Override
    public void getSeriesNCAP(String seriesId) {
        // The safety test list for the series is delivered under code 79. No loading state is
        // used, and failures go through showError.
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

    @Override
    public void getSeriesRecommendBySeriesIdM(String seriesId) {
        // The recommended series list is delivered under code 80. It is read with getItems because
        // this uses the isOk family.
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

    @Override
    public void getSeriesPicture(String series) {
        // The paged pictures are delivered under code 81, and both failure kinds are reported
        // through showError.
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

    @Override
    public void getModelParam(String modelId) {
        // The model parameters are delivered under code 82. Sitting next to getSeriesParam's 83
        // lets one parameter screen handle both in a single switch.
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

    @Override
    public void getSeriesParam(String series) {
        // The series parameters are delivered under code 83. The call shape is the same as
        // getModelParam, except that the endpoint takes a series id.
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

    @Override
    public void getSeriesCJJList(String seriesid, String cityid, String type) {
        // The series, city and type strings are sent in that order. The transaction price result
        // is delivered under code 85.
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

    @Override
    public void getSeriesBYReference(String reference, String seriesId) {
        // reference comes before seriesId in the call. The maintenance result is delivered under
        // code 86, with failures going through showError.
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

    @Override
    public void getScanHistory(UserDetail userDetail, int index, int length) {
        // The uid, index, length and the constant 20 are sent. The paged news is delivered under
        // code 87, and on transport failure the view receives the error code, not the message,
        // under 88.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getScanHistory(userDetail.getUid(), index, length, 20),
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

    @Override
    public void deleteScanHistory(UserDetail userDetail, String ids) {
        // ids is one string passed through unchanged. Success is delivered under code 124, the
        // same code used by deleteCollect.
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


    @Override
    public void getCollectList(UserDetail userDetail, int index, int length) {
        // The routing is the same as getScanHistory: code 87 on success, and 88 carrying errorCode
        // on transport failure. The view therefore sees identical codes for the two lists.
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

    @Override
    public void deleteCollect(UserDetail userDetail, String ids) {
        // This reports under code 124 like deleteScanHistory, and a rejection goes to showError
        // with the server message.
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

    @Override
    public void searchText() {
        // The marquee list is delivered under code 90. This request takes no arguments and shows
        // no loading state.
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

    @Override
    public void getActivityList() {
        // The banner list is delivered under code 91 through the isOk family, with no token
        // branch.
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

    @Override
    public void deleteUser(UserDetail userDetail, String token) {
        // The uid and token are sent, and success is delivered under code 177. This method does
        // not clear the stored user or token itself.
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

    @Override
    public void loginOut(UserDetail userDetail, String deviceid) {
        // Only on success does it end the analytics profile with MobclickAgent.onProfileSignOff
        // before reporting under code 178. A rejected or failed logout leaves the profile signed
        // in, and the stored user and token are not touched here.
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

    @Override
    public void setQRCodeInfo(String sid, String uid, String devi) {
        // sid, uid and devi are sent in that order. Success is delivered under code 180, and
        // failures go through showError.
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




    @Override
    public void login(String appKey, String PhoneNo, String type, String RegID,
                      String ClientVersion, String OS, String OSVersion, String Manufacturer) {
        // The request is bracketed with onData 98 and 99 instead of showLoading: 98 is sent before
        // the request, and 99 at the start of both callbacks. The view decides what those two
        // codes display.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            iView.onData(98, null);
            NetworkApiImpl.getInstance().setUrlIndex(7);
            BaseObserver1<BaseResponse<UserDetail>> observer = new BaseObserver1<BaseResponse<UserDetail>>() {
                @Override
                protected void onSuccess(BaseResponse<UserDetail> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.onData(99, null);
                        // Because 99 is sent before this branch, the view gets 99 even when the
                        // response turns out to be token-invalid.
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else if (ResponseParser.isSuccess(response)) {
                            UserDetail responseValue = response.getData();
                            // A successful response without data is treated as a failed login and
                            // shown as an error, rather than being passed on as null.
                            if (responseValue != null) {
                                responseValue.setAvatarurl(responseValue.getAvatarurl());
                                // The steps run in this order: analytics sign-in, then the
                                // application-wide user, then the token under key "token" in MMKV,
                                // and only then code 172. By the time the view handles 172, both
                                // stores already hold the new values.
                                MobclickAgent.onProfileSignIn(responseValue.getUid());
                                // 全局保存登录成功状态
                                BaseApplication.getInstance().setUserDetail(responseValue);
                                // 保存 Token
                                MMKVUtils.getInstance().encode("token", responseValue.getToken());
                                // 登录响应结果
                                iView.onData(172, responseValue);
                            } else {
                                iView.showError(0, "登录失败");
                            }
                        } else if (460 == response.getCode()) {
                            // This method never calls showLoading, yet its failure paths call
                            // hideLoading, so the view must accept a hide that has no matching
                            // show.
                            iView.hideLoading();
                            iView.onData(173, ResponseParser.getMsg(response));
                        } else {
                            iView.hideLoading();
                            iView.showError(0, ResponseParser.getMsg(response));
                        }
                    }
                }

                @Override
                protected void onFail(String code, String msg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.hideLoading();
                        iView.onData(99, null);
                        iView.showError(0, msg);
                    }
                }
            };
            // The fixed string "android" is always appended after the eight caller values.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).login(appKey, PhoneNo, type, RegID, ClientVersion, OS, OSVersion, Manufacturer, "android"), observer);
        }
    }

    @Override
    public void getUserInfo(UserDetail userDetail) {
        // This uses the same 98/99 bracketing as login. The refreshed user replaces the
        // application-wide one, but the stored token is left unchanged.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            iView.onData(98, null);
            NetworkApiImpl.getInstance().setUrlIndex(7);
            BaseObserver1<BaseResponse<UserDetail>> observer = new BaseObserver1<BaseResponse<UserDetail>>() {
                @Override
                protected void onSuccess(BaseResponse<UserDetail> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.onData(99, null);
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else if (ResponseParser.isSuccess(response)) {
                            UserDetail responseValue = response.getData();
                            // Null data produces a fixed query failure message. Non-null data is
                            // stored application-wide and then delivered under code 96.
                            if (responseValue != null) {
                                responseValue.setAvatarurl(responseValue.getAvatarurl());
                                // 全局保存用户信息
                                BaseApplication.getInstance().setUserDetail(responseValue);
                                // 用户信息响应结果
                                iView.onData(96, responseValue);
                            } else {
                                iView.showError(0, "查询失败");
                            }
                        } else {
                            iView.hideLoading();
                            iView.showError(0, ResponseParser.getMsg(response));
                        }
                    }
                }

                @Override
                protected void onFail(String code, String msg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.hideLoading();
                        iView.onData(99, null);
                        iView.showError(0, msg);
                    }
                }
            };
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getUserInfo(userDetail.getUid()), observer);
        }
    }

    @Override
    public void updateBackground(UserDetail userDetail, String file) {
        // file is a plain string, not a request body, and is forwarded as is. Success is delivered
        // under code 122.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            BaseObserver1<BaseResponse<Object>> observer = new BaseObserver1<BaseResponse<Object>>() {
                @Override
                protected void onSuccess(BaseResponse<Object> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else if (ResponseParser.isSuccess(response)) {
                            Object responseValue = ResponseParser.getData(response);
                            iView.onData(122, responseValue);
                        } else {
                            iView.showError(0, ResponseParser.getMsg(response));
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
            };
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).updateBackground(userDetail.getUid(), file), observer);
        }
    }

    @Override
    public void changePhone(UserDetail userDetail, String phone, String code) {
        // The uid, new phone number and code are sent. Success is delivered under code 94, and
        // this method does not update the application-wide user.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            BaseObserver1<BaseResponse<Object>> observer = new BaseObserver1<BaseResponse<Object>>() {
                @Override
                protected void onSuccess(BaseResponse<Object> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else if (ResponseParser.isSuccess(response)) {
                            Object responseValue = ResponseParser.getData(response);
                            iView.onData(94, responseValue);
                        } else {
                            iView.showError(0, ResponseParser.getMsg(response));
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
            };
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).changePhone(userDetail.getUid(), phone, code), observer);
        }
    }

    @Override
    public void changePassword(UserDetail userDetail, String oldPwd, String newPwd, String sureNewPwd) {
        // All three password strings are sent as given; nothing here checks that the new value and
        // its confirmation match. Success is delivered under code 95.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            BaseObserver1<BaseResponse<Object>> observer = new BaseObserver1<BaseResponse<Object>>() {
                @Override
                protected void onSuccess(BaseResponse<Object> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else if (ResponseParser.isSuccess(response)) {
                            Object responseValue = ResponseParser.getData(response);
                            iView.onData(95, responseValue);
                        } else {
                            iView.showError(0, ResponseParser.getMsg(response));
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
            };
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).changePassword(userDetail.getUid(), oldPwd, newPwd, sureNewPwd), observer);
        }
    }

    @Override
    public void findPassword(String phone, String password, String verifyCode) {
        // A success is handled like a login: the returned user is stored application-wide, its
        // token is written under "token" in MMKV, and code 172 is sent. Unlike login, no analytics
        // sign-in is made.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            iView.onData(98, null);
            NetworkApiImpl.getInstance().setUrlIndex(7);
            BaseObserver1<BaseResponse<UserDetail>> observer = new BaseObserver1<BaseResponse<UserDetail>>() {
                @Override
                protected void onSuccess(BaseResponse<UserDetail> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.onData(99, null);
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else if (ResponseParser.isSuccess(response)) {
                            UserDetail responseValue = response.getData();
                            if (responseValue != null) {
                                responseValue.setAvatarurl(responseValue.getAvatarurl());
                                // 全局保存登录成功状态
                                BaseApplication.getInstance().setUserDetail(responseValue);
                                // 保存 Token
                                MMKVUtils.getInstance().encode("token", responseValue.getToken());
                                // 登录响应结果
                                iView.onData(172, responseValue);
                            } else {
                                // A success with null data falls back to the server message,
                                // whereas login shows a fixed text in the same case.
                                iView.hideLoading();
                                iView.showError(0, ResponseParser.getMsg(response));
                            }
                        } else {
                            iView.hideLoading();
                            iView.showError(0, ResponseParser.getMsg(response));
                        }
                    }
                }

                @Override
                protected void onFail(String code, String msg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.onData(99, null);
                        iView.hideLoading();
                        iView.showError(0, msg);
                    }
                }
            };
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).findPassword(phone, password, verifyCode), observer);
        }
    }

    /**
     * 验证手机
     *
     * @param userDetail
     * @param phone
     * @param verifyCode 验证码
     * @param type       类型
     */
    @Override
    public void verifyMobile(UserDetail userDetail, String phone, String verifyCode, String type) {
        // The uid is taken from userDetail, which must be non-null. Success data is delivered
        // under code 107, and no loading state is used.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            BaseObserver1<BaseResponse<Object>> observer = new BaseObserver1<BaseResponse<Object>>() {
                @Override
                protected void onSuccess(BaseResponse<Object> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else if (ResponseParser.isSuccess(response)) {
                            Object responseValue = ResponseParser.getData(response);
                            iView.onData(107, responseValue);
                        } else {
                            iView.showError(0, ResponseParser.getMsg(response));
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
            };
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).verifyMobile(userDetail.getUid(), phone, verifyCode, type), observer);
        }
    }

    @Override
    public void updateUserBind(String uid, String signed, String qq, String weibo) {
        // This takes the uid directly instead of a UserDetail. The four strings are sent in order,
        // and success is delivered under code 102.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            BaseObserver1<BaseResponse<Object>> observer = new BaseObserver1<BaseResponse<Object>>() {
                @Override
                protected void onSuccess(BaseResponse<Object> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else if (ResponseParser.isSuccess(response)) {
                            Object responseValue = ResponseParser.getData(response);
                            iView.onData(102, responseValue);
                        } else {
                            iView.showError(0, ResponseParser.getMsg(response));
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
            };
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).updateUserBind(uid, signed, qq, weibo), observer);
        }
    }

    @Override
    public void getCostCalculationRecommend(UserDetail userDetail) {
        // The uid and session id are read from userDetail. The recommended list is delivered under
        // code 103, with the loading state shown before the request and hidden in both callbacks.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            iView.showLoading("加载中...");
            NetworkApiImpl.getInstance().setUrlIndex(5);
            BaseObserver1<BaseResponse<List<CarSeriesBean>>> observer = new BaseObserver1<BaseResponse<List<CarSeriesBean>>>() {
                @Override
                protected void onSuccess(BaseResponse<List<CarSeriesBean>> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.hideLoading();
                        if (ResponseParser.isOk(response)) {
                            List<CarSeriesBean> responseValue = ResponseParser.getItems(response);
                            iView.onData(103, responseValue);
                        } else {
                            iView.showError(0, ResponseParser.getErrMsg(response));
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
            };
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getCostCalculationRecommend(userDetail.getUid(), userDetail.getSessionID()), observer);
        }
    }

    @Override
    public void getCostCalculation(UserDetail userDetail, String sourceCityId, String series_id, String modelId) {
        // The uid and session id are sent, followed by the city, series and model ids. The cost
        // result is delivered under code 104.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            iView.showLoading("加载中...");
            NetworkApiImpl.getInstance().setUrlIndex(5);
            BaseObserver1<BaseResponse<CostCalculationBean>> observer = new BaseObserver1<BaseResponse<CostCalculationBean>>() {
                @Override
                protected void onSuccess(BaseResponse<CostCalculationBean> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.hideLoading();
                        if (ResponseParser.isOk(response)) {
                            CostCalculationBean responseValue = ResponseParser.getItems(response);
                            iView.onData(104, responseValue);
                        } else {
                            iView.showError(0, ResponseParser.getErrMsg(response));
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
            };
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getCostCalculation(userDetail.getUid(), userDetail.getSessionID(), sourceCityId, series_id, modelId), observer);
        }
    }

    @Override
    public void getSeriesKBDealer(String cityId, String seriesId) {
        // Every failure is reported twice: once through showError, and once as data under code 106
        // with the same text. Success sends the paged dealers under 105.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            iView.showLoading("加载中...");
            NetworkApiImpl.getInstance().setUrlIndex(5);
            BaseObserver1<BaseResponse<PageResponse<CarAgentBean>>> observer = new BaseObserver1<BaseResponse<PageResponse<CarAgentBean>>>() {
                @Override
                protected void onSuccess(BaseResponse<PageResponse<CarAgentBean>> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.hideLoading();
                        if (ResponseParser.isOk(response)) {
                            PageResponse<CarAgentBean> responseValue = ResponseParser.getItems(response);
                            iView.onData(105, responseValue);
                        } else {
                            iView.showError(0, ResponseParser.getErrMsg(response));
                            iView.onData(106, ResponseParser.getErrMsg(response));
                        }
                    }
                }

                @Override
                protected void onFail(String code, String msg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.hideLoading();
                        iView.showError(0, msg);
                        iView.onData(106, msg);
                    }
                }
            };
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getSeriesKBDealer(cityId, seriesId), observer);
        }
    }

    @Override
    public void getAuthorData(String authorid) {
        // The author data is delivered under code 179, and failures go through showError.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            BaseObserver1<BaseResponse<AuthorDataBean>> observer = new BaseObserver1<BaseResponse<AuthorDataBean>>() {
                @Override
                protected void onSuccess(BaseResponse<AuthorDataBean> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else if (ResponseParser.isSuccess(response)) {
                            AuthorDataBean data = ResponseParser.getData(response);
                            iView.onData(179, data);
                        } else {
                            iView.showError(0, ResponseParser.getMsg(response));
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
            };
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getAuthorData(authorid), observer);
        }
    }

    @Override
    public void managerNewsList(String url, String title, String timeOrder, String statueOrder, int pageNo) {
        // The url, title, the two order strings, pageNo and the constant 20 are sent. Success goes
        // to code 108, and a failure is reported both through showError and as data under 109.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            BaseObserver1<BaseResponse<PageResponse<NewsManageBean>>> observer = new BaseObserver1<BaseResponse<PageResponse<NewsManageBean>>>() {
                @Override
                protected void onSuccess(BaseResponse<PageResponse<NewsManageBean>> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else if (ResponseParser.isSuccess(response)) {
                            PageResponse<NewsManageBean> responseValue = ResponseParser.getData(response);
                            iView.onData(108, responseValue);
                        } else {
                            iView.showError(0, ResponseParser.getMsg(response));
                            iView.onData(109, ResponseParser.getMsg(response));
                        }
                    }
                }

                @Override
                protected void onFail(String code, String msg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.showError(0, msg);
                        iView.onData(109, msg);
                    }
                }
            };
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).managerNewsList(url, title, timeOrder, statueOrder, pageNo, 20), observer);
        }
    }

    @Override
    public void managerNewsDraftList(String url, String title, int pageNo) {
        // Success goes to code 110. Each failure is reported twice, first through showError and
        // then as data under 111.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            BaseObserver1<BaseResponse<PageResponse<NewsManageBean>>> observer = new BaseObserver1<BaseResponse<PageResponse<NewsManageBean>>>() {
                @Override
                protected void onSuccess(BaseResponse<PageResponse<NewsManageBean>> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else if (ResponseParser.isSuccess(response)) {
                            PageResponse<NewsManageBean> responseValue = ResponseParser.getData(response);
                            iView.onData(110, responseValue);
                        } else {
                            iView.showError(0, ResponseParser.getErrMsg(response));
                            iView.onData(111, ResponseParser.getMsg(response));
                        }
                    }
                }

                @Override
                protected void onFail(String code, String msg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.showError(0, msg);
                        iView.onData(111, msg);
                    }
                }
            };
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).managerNewsDraftList(url, title, pageNo, 20), observer);
        }
    }




    /**获取资讯评论列表
     * @param sessionId
     * @param newsId     资讯ID
     * @param page       页数
     */
    @Override
    public void getCommentList(String sessionId, String newsId, final int page) {
        // The attach check uses an early return, and the observer is built before the index is
        // set. setUrlIndex still directly precedes getService.
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) {
            return;
        }
        BaseObserver1<BaseResponse<PageResponse<NewsComment>>> observer = new BaseObserver1<BaseResponse<PageResponse<NewsComment>>>() {
            @Override
            protected void onSuccess(BaseResponse<PageResponse<NewsComment>> response) {
                checkAttachView();
                if (isAttachedView()) {
                    // Rejections are delivered as data under code 152, the same code as transport
                    // failures, and comments go to 151. The overload that takes docId reports
                    // under the same two codes.
                    if (ResponseParser.isTokenInvalid(response))
                        iView.tokenInValid();
                    else if (ResponseParser.isSuccess(response))
                        iView.onData(151, ResponseParser.getData(response));
                    else
                        iView.onData(152, ResponseParser.getMsg(response));
                }
            }
            @Override
            protected void onFail(String errCode, String errMsg) {
                checkAttachView();
                if (isAttachedView()) {
                    iView.onData(152, errMsg);
                }
            }
        };
        NetworkApiImpl.getInstance().setUrlIndex(7);
        addSubscriptor(NetworkApiImpl.getService(ApiService.class).getCommentList(sessionId, newsId, page, 20), observer);
    }
    @Override
    public void managerNewsDelete(String id, String sessionId) {
        // A deleting message is shown and then hidden in both callbacks. Success is delivered
        // under code 112, which is shared with the draft and comment deletes.
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) {
            return;
        }
        iView.showLoading("删除中...");
        BaseObserver1<BaseResponse<Object>> observer = new BaseObserver1<BaseResponse<Object>>() {
            @Override
            protected void onSuccess(BaseResponse<Object> response) {
                checkAttachView();
                if (isAttachedView()) {
                    iView.hideLoading();
                    if (ResponseParser.isTokenInvalid(response))
                        iView.tokenInValid();
                    else if (ResponseParser.isSuccess(response))
                        iView.onData(112, ResponseParser.getData(response));
                    else
                        iView.showError(0,ResponseParser.getMsg(response));
                }
            }
            @Override
            protected void onFail(String errCode, String errMsg) {
                checkAttachView();
                if (isAttachedView()) {
                    iView.hideLoading();
                    iView.showError(0, errMsg);
                }
            }
        };
        NetworkApiImpl.getInstance().setUrlIndex(7);
        addSubscriptor(NetworkApiImpl.getService(ApiService.class).managerNewsDelete(id, sessionId), observer);
    }
    @Override
    public void managerNewsDraftDelete(String id, String sessionId) {
        // The routing is the same as managerNewsDelete, also reporting under code 112; only the
        // endpoint differs.
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) {
            return;
        }
        iView.showLoading("删除中...");
        BaseObserver1<BaseResponse<Object>> observer = new BaseObserver1<BaseResponse<Object>>() {
            @Override
            protected void onSuccess(BaseResponse<Object> response) {
                checkAttachView();
                if (isAttachedView()) {
                    iView.hideLoading();
                    if (ResponseParser.isTokenInvalid(response))
                        iView.tokenInValid();
                    else if (ResponseParser.isSuccess(response))
                        iView.onData(112, ResponseParser.getData(response));
                    else
                        iView.showError(0,ResponseParser.getMsg(response));
                }
            }
            @Override
            protected void onFail(String errCode, String errMsg) {
                checkAttachView();
                if (isAttachedView()) {
                    iView.hideLoading();
                    iView.showError(0, errMsg);
                }
            }
        };
        NetworkApiImpl.getInstance().setUrlIndex(7);
        addSubscriptor(NetworkApiImpl.getService(ApiService.class).managerNewsDraftDelete(id, sessionId), observer);
    }
    @Override
    public void managerCommentDelete(String id, String sessionId) {
        // This is the third delete that reports under code 112. The view cannot tell which of the
        // three deletes answered from the code alone.
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) {
            return;
        }
        iView.showLoading("删除中...");
        BaseObserver1<BaseResponse<Object>> observer = new BaseObserver1<BaseResponse<Object>>() {
            @Override
            protected void onSuccess(BaseResponse<Object> response) {
                checkAttachView();
                if (isAttachedView()) {
                    iView.hideLoading();
                    if (ResponseParser.isTokenInvalid(response))
                        iView.tokenInValid();
                    else if (ResponseParser.isSuccess(response))
                        iView.onData(112, ResponseParser.getData(response));
                    else
                        iView.showError(0,ResponseParser.getMsg(response));
                }
            }
            @Override
            protected void onFail(String errCode, String errMsg) {
                checkAttachView();
                if (isAttachedView()) {
                    iView.hideLoading();
                    iView.showError(0, errMsg);
                }
            }
        };
        NetworkApiImpl.getInstance().setUrlIndex(7);
        addSubscriptor(NetworkApiImpl.getService(ApiService.class).managerCommentDelete(id, sessionId), observer);
    }
    @Override
    public void getFaultList() {
        // Token expiry is checked even though the rest of the handling uses the isOk family. The
        // string list is delivered under code 113.
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) {
            return;
        }
        BaseObserver1<BaseResponse<List<String>>> observer = new BaseObserver1<BaseResponse<List<String>>>() {
            @Override
            protected void onSuccess(BaseResponse<List<String>> response) {
                checkAttachView();
                if (isAttachedView()) {
                    if (ResponseParser.isTokenInvalid(response))
                        iView.tokenInValid();
                    else if (ResponseParser.isOk(response))
                        iView.onData(113, ResponseParser.getItems(response));
                    else
                        iView.showError(0,ResponseParser.getErrMsg(response));
                }
            }
            @Override
            protected void onFail(String errCode, String errMsg) {
                checkAttachView();
                if (isAttachedView()) {

                    iView.showError(0, errMsg);
                }
            }
        };
        NetworkApiImpl.getInstance().setUrlIndex(3);
        addSubscriptor(NetworkApiImpl.getService(ApiService.class).getFaultList(), observer);
    }
    @Override
    public void getModelImg(String modelCode) {
        // The loading state is shown and hidden on both paths. The picture list is delivered under
        // code 114.
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) {
            return;
        }
        iView.showLoading("加载中...");
        BaseObserver1<BaseResponse<List<CarShootPictureBean>>> observer = new BaseObserver1<BaseResponse<List<CarShootPictureBean>>>() {
            @Override
            protected void onSuccess(BaseResponse<List<CarShootPictureBean>> response) {
                checkAttachView();
                if (isAttachedView()) {
                    iView.hideLoading();
                    if (ResponseParser.isTokenInvalid(response))
                        iView.tokenInValid();
                    else if (ResponseParser.isOk(response))
                        iView.onData(114, ResponseParser.getItems(response));
                    else
                        iView.showError(0,ResponseParser.getErrMsg(response));
                }
            }
            @Override
            protected void onFail(String errCode, String errMsg) {
                checkAttachView();
                if (isAttachedView()) {
                    iView.hideLoading();
                    iView.showError(0, errMsg);
                }
            }
        };
        NetworkApiImpl.getInstance().setUrlIndex(3);
        addSubscriptor(NetworkApiImpl.getService(ApiService.class).getModelImg(modelCode), observer);
    }
    @Override
    public void getModelColor(String modelCode) {
        // The color list is delivered under code 115 with index 5. There is no loading state and
        // no token branch.
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) {
            return;
        }
        BaseObserver1<BaseResponse<List<CarModelColorBean>>> observer = new BaseObserver1<BaseResponse<List<CarModelColorBean>>>() {
            @Override
            protected void onSuccess(BaseResponse<List<CarModelColorBean>> response) {
                checkAttachView();
                if (isAttachedView()) {
                    if (ResponseParser.isOk(response))
                        iView.onData(115, ResponseParser.getItems(response));
                    else
                        iView.showError(0,ResponseParser.getErrMsg(response));
                }
            }
            @Override
            protected void onFail(String errCode, String errMsg) {
                checkAttachView();
                if (isAttachedView()) {
                    iView.showError(0, errMsg);
                }
            }
        };
        NetworkApiImpl.getInstance().setUrlIndex(5);
        addSubscriptor(NetworkApiImpl.getService(ApiService.class).getModelColor(modelCode), observer);
    }
    @Override
    public void getExamplePicture() {
        // The example picture list is delivered under code 116 with index 3.
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) {
            return;
        }
        BaseObserver1<BaseResponse<List<CarExamplePictureBean>>> observer = new BaseObserver1<BaseResponse<List<CarExamplePictureBean>>>() {
            @Override
            protected void onSuccess(BaseResponse<List<CarExamplePictureBean>> response) {
                checkAttachView();
                if (isAttachedView()) {
                    if (ResponseParser.isOk(response))
                        iView.onData(116, ResponseParser.getItems(response));
                    else
                        iView.showError(0,ResponseParser.getErrMsg(response));
                }
            }
            @Override
            protected void onFail(String errCode, String errMsg) {
                checkAttachView();
                if (isAttachedView()) {
                    iView.showError(0, errMsg);
                }
            }
        };
        NetworkApiImpl.getInstance().setUrlIndex(3);
        addSubscriptor(NetworkApiImpl.getService(ApiService.class).getExamplePicture(), observer);
    }
    @Override
    public void managerCarShootList(UserDetail user, int page, String startDate) {
        // user supplies the uid and session id, which are sent along with page, the constant 20
        // and startDate. Success goes to code 117, and a failure is reported both through
        // showError and as data under 118.
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) {
            return;
        }
        BaseObserver1<BaseResponse<PageResponse<CarShootBean>>> observer = new BaseObserver1<BaseResponse<PageResponse<CarShootBean>>>() {
            @Override
            protected void onSuccess(BaseResponse<PageResponse<CarShootBean>> response) {
                checkAttachView();
                if (isAttachedView()) {
                    if (ResponseParser.isOk(response))
                        iView.onData(117, ResponseParser.getItems(response));
                    else
                    {
                        iView.showError(0, ResponseParser.getErrMsg(response));
                        iView.onData(118, ResponseParser.getErrMsg(response));
                    }

                }
            }
            @Override
            protected void onFail(String errCode, String errMsg) {
                checkAttachView();
                if (isAttachedView()) {
                    iView.showError(0, errMsg);
                    iView.onData(118, errMsg);
                }
            }
        };
        NetworkApiImpl.getInstance().setUrlIndex(5);
        addSubscriptor(NetworkApiImpl.getService(ApiService.class).managerCarShootList(user.getUid(),user.getSessionID(),page,20,startDate), observer);
    }
    @Override
    public void managerCarShootDelete(JsonObject object) {
        // The JsonObject is sent exactly as the caller built it. The response items are delivered
        // under code 120, and the loading state is hidden on both paths.
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) {
            return;
        }
        iView.showLoading("删除中...");
        BaseObserver1<BaseResponse<Object>> observer = new BaseObserver1<BaseResponse<Object>>() {
            @Override
            protected void onSuccess(BaseResponse<Object> response) {
                checkAttachView();
                if (isAttachedView()) {
                    iView.hideLoading();
                    if (ResponseParser.isOk(response))
                        iView.onData(120, ResponseParser.getItems(response));
                    else
                        iView.showError(0,ResponseParser.getErrMsg(response));
                }
            }
            @Override
            protected void onFail(String errCode, String errMsg) {
                checkAttachView();
                if (isAttachedView()) {
                    iView.hideLoading();
                    iView.showError(0, errMsg);
                }
            }
        };
        NetworkApiImpl.getInstance().setUrlIndex(5);
        addSubscriptor(NetworkApiImpl.getService(ApiService.class).managerCarShootDelete(object), observer);
    }

    @Override
    public void onUpdate() {
        // This uses index 4 and only isSuccess, with no token branch. The update info is delivered
        // under code 130.
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) {
            return;
        }
        BaseObserver1<BaseResponse<UpdateInfo>> observer = new BaseObserver1<BaseResponse<UpdateInfo>>() {
            @Override
            protected void onSuccess(BaseResponse<UpdateInfo> response) {
                checkAttachView();
                if (isAttachedView()) {
                    if (ResponseParser.isSuccess(response))
                        iView.onData(130, ResponseParser.getData(response));
                    else
                        iView.showError(0,ResponseParser.getMsg(response));
                }
            }
            @Override
            protected void onFail(String errCode, String errMsg) {
                checkAttachView();
                if (isAttachedView()) {
                    iView.showError(0, errMsg);
                }
            }
        };
        NetworkApiImpl.getInstance().setUrlIndex(4);
        addSubscriptor(NetworkApiImpl.getService(ApiService.class).onUpdate(), observer);
    }

    @Override
    public void getFunctionList1() {
        // The function list is delivered under code 121. getFunctionList2 also reports under 121,
        // so the view cannot tell from the code which of the two answered.
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) {
            return;
        }
        BaseObserver1<BaseResponse<List<FunDataBean>>> observer = new BaseObserver1<BaseResponse<List<FunDataBean>>>() {
            @Override
            protected void onSuccess(BaseResponse<List<FunDataBean>> response) {
                checkAttachView();
                if (isAttachedView()) {
                    if (ResponseParser.isSuccess(response))
                        iView.onData(121, ResponseParser.getData(response));
                    else
                        iView.showError(0,ResponseParser.getMsg(response));
                }
            }
            @Override
            protected void onFail(String errCode, String errMsg) {
                checkAttachView();
                if (isAttachedView()) {
                    iView.showError(0, errMsg);
                }
            }
        };
        NetworkApiImpl.getInstance().setUrlIndex(4);
        addSubscriptor(NetworkApiImpl.getService(ApiService.class).getFunctionList1(), observer);
    }

    @Override
    public void getFunctionList2() {
        // This shares code 121 with getFunctionList1; only the endpoint differs.
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) {
            return;
        }
        BaseObserver1<BaseResponse<List<FunDataBean>>> observer = new BaseObserver1<BaseResponse<List<FunDataBean>>>() {
            @Override
            protected void onSuccess(BaseResponse<List<FunDataBean>> response) {
                checkAttachView();
                if (isAttachedView()) {
                    if (ResponseParser.isSuccess(response))
                        iView.onData(121, ResponseParser.getData(response));
                    else
                        iView.showError(0,ResponseParser.getMsg(response));
                }
            }
            @Override
            protected void onFail(String errCode, String errMsg) {
                checkAttachView();
                if (isAttachedView()) {
                    iView.showError(0, errMsg);
                }
            }
        };
        NetworkApiImpl.getInstance().setUrlIndex(4);
        addSubscriptor(NetworkApiImpl.getService(ApiService.class).getFunctionList2(), observer);
    }

    @Override
    public void createCommunity(String sessionId, String name, String province, String city, String address, String contact, int type) {
        // The seven caller values are sent in order. The loading state wraps the call, and success
        // is delivered under code 92.
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) {
            return;
        }
        iView.showLoading("加载中...");
        BaseObserver1<BaseResponse<Object>> observer = new BaseObserver1<BaseResponse<Object>>() {
            @Override
            protected void onSuccess(BaseResponse<Object> response) {
                checkAttachView();
                if (isAttachedView()) {
                    iView.hideLoading();
                    if (ResponseParser.isTokenInvalid(response))
                        iView.tokenInValid();
                    else if (ResponseParser.isSuccess(response))
                        iView.onData(92, ResponseParser.getData(response));
                    else
                        iView.showError(0,ResponseParser.getMsg(response));
                }
            }
            @Override
            protected void onFail(String errCode, String errMsg) {
                checkAttachView();
                if (isAttachedView()) {
                    iView.hideLoading();
                    iView.showError(0, errMsg);
                }
            }
        };
        NetworkApiImpl.getInstance().setUrlIndex(7);
        addSubscriptor(NetworkApiImpl.getService(ApiService.class).createCommunity(sessionId, name, province, city, address, contact, type), observer);
    }

    @Override
    public void selectCommunity(String sessionId, String type, String brand, int page) {
        // The paged communities are delivered under code 128. A transport failure arrives as data
        // under 129, while a server rejection uses showError.
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) {
            return;
        }
        BaseObserver1<BaseResponse<PageResponse<CarRimBean>>> observer = new BaseObserver1<BaseResponse<PageResponse<CarRimBean>>>() {
            @Override
            protected void onSuccess(BaseResponse<PageResponse<CarRimBean>> response) {
                checkAttachView();
                if (isAttachedView()) {
                    if (ResponseParser.isTokenInvalid(response))
                        iView.tokenInValid();
                    else if (ResponseParser.isSuccess(response))
                        iView.onData(128, ResponseParser.getData(response));
                    else
                        iView.showError(0,ResponseParser.getMsg(response));
                }
            }
            @Override
            protected void onFail(String errCode, String errMsg) {
                checkAttachView();
                if (isAttachedView()) {
                    iView.onData(129, errMsg);
                }
            }
        };
        NetworkApiImpl.getInstance().setUrlIndex(7);
        addSubscriptor(NetworkApiImpl.getService(ApiService.class).selectCommunity(sessionId, type, brand, page, 20), observer);
    }

    @Override
    public void selectCommunityBrand() {
        // Both failure kinds go to code 129 as data. Success delivers a plain list under 128, the
        // same code selectCommunity uses for a page, so the payload type depends on which call was
        // made.
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) {
            return;
        }
        BaseObserver1<BaseResponse<List<CarRimBean>>> observer = new BaseObserver1<BaseResponse<List<CarRimBean>>>() {
            @Override
            protected void onSuccess(BaseResponse<List<CarRimBean>> response) {
                checkAttachView();
                if (isAttachedView()) {
                    if (ResponseParser.isTokenInvalid(response))
                        iView.tokenInValid();
                    else if (ResponseParser.isSuccess(response))
                        iView.onData(128, ResponseParser.getData(response));
                    else
                        iView.onData(129, ResponseParser.getMsg(response));
                }
            }
            @Override
            protected void onFail(String errCode, String errMsg) {
                checkAttachView();
                if (isAttachedView()) {
                    iView.onData(129, errMsg);
                }
            }
        };
        NetworkApiImpl.getInstance().setUrlIndex(7);
        addSubscriptor(NetworkApiImpl.getService(ApiService.class).selectCommunityBrand(), observer);
    }



    @Override
    public void selectCommunitySeries(String content) {
        // This is a third method that reports under code 128, here with a CarRimSeriesData
        // payload; both failure kinds go to 129.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).selectCommunitySeries(content),
                    new BaseObserver1<BaseResponse<CarRimSeriesData>>() {
                        @Override
                        protected void onSuccess(BaseResponse<CarRimSeriesData> Response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(Response)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(Response)) {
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
                                iView.onData(129, message);
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void getCommunityListByUser(String type) {
        // The result is delivered under code 146, which getRecommendCommunityList also uses, with
        // a paged payload instead of CarRimFollowBean.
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
        // The paged news is delivered under code 147 and transport failures under 148. Many of the
        // content list methods below share this 147/148 pair.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getContentListByUserCommunity(type, communityId, page, 20),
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
    public void getRecommendCommunityList(String type) {
        // This reports under code 146 with a paged CarRimBean payload. Failures go through
        // showError.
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
        // The language, type and page are sent together with the constant 20. Results use the
        // shared 147/148 pair.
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
        // The single community is delivered under code 149, and failures go through showError.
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
        // The member data is delivered under code 155. The type, community id, page and the
        // constant 20 are sent.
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
        // The join result is delivered under code 150. No loading state is shown for this request.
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
        // The language, id and page are sent together with the constant 20, and results use the
        // 147/148 pair.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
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
        // This has the same shape as getContentListByTopic, with a type argument instead of an id,
        // and also uses 147/148.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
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
        // Four caller values are sent together with the constant 20, and results use 147/148.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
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
        // The topic list is delivered under code 132, and failures go through showError.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getTopicListByTop10(),
                    new BaseObserver1<BaseResponse<List<NewsTopicBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<List<NewsTopicBean>> Response) {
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
    public void getHotTopic(int page) {
        // The loading state is shown here. The paged topics are delivered under code 132, and a
        // transport failure goes to 133 after the loading state is hidden.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            iView.showLoading("加载中...");
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getHotTopic(page, 20),
                    new BaseObserver1<BaseResponse<PageResponse<NewsTopicBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<PageResponse<NewsTopicBean>> Response) {
                            checkAttachView();
                            if (isAttachedView()) {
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
                                iView.onData(133, message);
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void selectTopic(String content, int page) {
        // content is sent together with page and the constant 20. The matching topics are
        // delivered under code 132.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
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
        // The topic info is delivered under code 134.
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
        // The paged news is delivered under code 132, the topic list code, even though the payload
        // type is NewsBean; transport failures go to 133.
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
                                iView.onData(133, message);
                            }
                        }
                    }
            );
        }
    }





    // ==================== 问答接口 ====================

    @Override
    public void getQuestionList(String topics, String name, int pageIndex) {
        // Both rejections and transport failures are delivered as data under code 148, and success
        // goes to 147.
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
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getQuestionList(topics, name, pageIndex, 20), observer);
        }
    }

    @Override
    public void getAnswerListByApp(String askid, String uid, String order, int pageIndex) {
        // askid, uid, order and pageIndex are sent together with the constant 20. Success goes to
        // code 147 and both failure kinds to 148.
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
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getAnswerListByApp(askid, uid, order, pageIndex, 20), observer);
        }
    }


    // ==================== 消息中心接口 ====================

    @Override
    public void getUnreadcount(UserDetail userDetail, String updateTime) {
        // updateTime is sent together with the uid. The count string is delivered under code 97.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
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
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getUnreadcount(userDetail.getUid(), updateTime), observer);
        }
    }

    @Override
    public void getUserNotify(UserDetail userDetail, String category, int pageIndex) {
        // category and pageIndex are sent with the uid. Success goes to code 135, and a transport
        // failure goes to 136 as data.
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
                                    iView.onData(135, ResponseParser.getData(t));
                                } else {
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
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getUserNotify(userDetail.getUid(), category, pageIndex, 20), observer);
        }
    }

    @Override
    public void getSubscriptionConfig(UserDetail userDetail) {
        // The configuration is delivered under code 137. userDetail must be non-null for its uid.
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
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getSubscriptionConfig(userDetail.getUid()), observer);
        }
    }

    @Override
    public void updateSubscriptionConfig(int pushCommentArticle, int pushReplyComment, boolean pushCommentOrZan) {
        // Two ints and a boolean are sent, and unlike getSubscriptionConfig no user id is
        // included. Success is delivered under code 138.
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
        // The channel list is delivered under code 139, and failures go through showError.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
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
        // The banner list is delivered under code 171 using index 7. getMineFocus also reports
        // under 171 but uses index 4.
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
        // This shares code 171 with getAppFocus but sets index 4.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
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
        // Success goes to code 141, and both a rejection and a transport failure go to 142 as
        // data.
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
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getHomeNewsList(showType, isTop, context, page, 20), observer);
        }
    }

    @Override
    public void getUserFollowList(String context, int page, int size) {
        // size is supplied by the caller here instead of being fixed at 20. Success goes to code
        // 140 and failures to 157.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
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
        // This uses the same 141/142 codes as getHomeNewsList, so both lists can be fed through
        // one handler.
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
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getNewsListByFollowAuthor(authorid, page, 20), observer);
        }
    }

    @Override
    public void createLike(UserDetail userDetail, String context, String type) {
        // The uid, context and type are sent. The loading state wraps the call, and success is
        // delivered under code 143.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            iView.showLoading("加载中...");
            NetworkApiImpl.getInstance().setUrlIndex(7);

            BaseObserver1<BaseResponse<FollowData>> observer =
                    new BaseObserver1<BaseResponse<FollowData>>() {
                        @Override
                        protected void onSuccess(BaseResponse<FollowData> t) {
                            checkAttachView();
                            if (isAttachedView()) {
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
                                iView.hideLoading();
                                iView.showError(0, errorMsg);
                            }
                        }
                    };
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).createLike(userDetail.getUid(), context, type), observer);
        }
    }


    @Override
    public void getArticleDetail(String id, String channelId) {
        // "Android" and 0 are appended after id and channelId. Success goes to code 144, and both
        // failure kinds go to 145.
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
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getArticleDetail(id, channelId, "Android", 0), observer);
        }
    }


    @Override
    public void getArticleDetailOther(String id, String channelId) {
        // This sends the same fixed trailing arguments as getArticleDetail, but success goes to
        // code 89 and failures to showError.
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
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getArticleDetailOther(id, channelId, "Android", 0), observer);
        }
    }

    @Override
    public void browserLog(String id, String channelId) {
        // A successful response sends nothing to the view; only token expiry and failures produce
        // a callback.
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
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).browserLog(id, channelId, "Android", 0), observer);
        }
    }




    @Override
    public void getSharePoster(String shareId) {
        // Token expiry returns early instead of using else-if, with the same effect. The poster
        // string goes to code 181, and both failure kinds go to 182.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class)
                            .getSharePoster(shareId)
                    , new BaseObserver1<BaseResponse<String>>() {
                        @Override
                        protected void onSuccess(BaseResponse<String> datas) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(datas)) {
                                    iView.tokenInValid();
                                    return;
                                }
                                if (ResponseParser.isSuccess(datas)) {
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


    @Override
    public void getVideoList(String lastId, String type, int page) {
        // lastId, type and page are sent together with the constant 20. Success goes to code 147,
        // and a transport failure goes to 148.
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
                                    iView.showError(0, ResponseParser.getMsg(datas));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String code, String msg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.onData(148, msg);
                            }
                        }
                    });
        }
    }

    @Override
    public void getCommentListDetailByNotify(String replyId, String cId) {
        // The reply detail is delivered under code 187, and failures go through showError.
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


    @Override
    public void getCommentList(String docId, int cType, String timeline, int pageIndex) {
        // Success goes to code 151, and both a rejection and a transport failure go to 152 as
        // data.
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

    @Override
    public void getReplyListByReplyId(String id, int type, int replyId, String timeline, int pageIndex) {
        // Six values are sent. The same codes as the comment lists (151/152) are used, so a screen
        // that shows both must track which list it requested.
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

    @Override
    public void createComment(UserDetail userDetail, int id, int type, int replyId, int replyType, String content, String code) {
        // A fixed "2" is inserted between replyType and content. The loading state is hidden
        // before the token check, so it is cleared even on expiry, and success is delivered under
        // code 153.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            iView.showLoading("加载中...");
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class)
                            .createComment(userDetail.getUid(), id, type, replyId, replyType, "2", content, code)
                    , new BaseObserver1<BaseResponse<CreateCommentBean>>() {
                        @Override
                        protected void onSuccess(BaseResponse<CreateCommentBean> datas) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.hideLoading();
                                if (ResponseParser.isTokenInvalid(datas)) {
                                    iView.tokenInValid();
                                    return;
                                }
                                if (ResponseParser.isSuccess(datas)) {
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

    @Override
    public void updateCommentDigg(String id, int type, int op) {
        // id, type and op are sent. The loading state is hidden in both callbacks, and the result
        // is delivered under code 154.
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
                                iView.hideLoading();
                                if (ResponseParser.isTokenInvalid(datas)) {
                                    iView.tokenInValid();
                                    return;
                                }
                                if (ResponseParser.isSuccess(datas)) {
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

    @Override
    public void getReportList(int docid) {
        // docid is an int here, unlike most ids in this class. The reason list is delivered under
        // code 158.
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

    @Override
    public void reportContent(String targetId, String targetType, String reasonId, String reason, String mobile, String remark) {
        // Six strings are sent in order, and success is delivered under code 159. No loading state
        // is used.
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

    @Override
    public void search(String query, String kkey, String type, int page) {
        // Index 8 is used only here. There is no token branch; success goes to code 160, and both
        // failure kinds go to 161.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(8);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class)
                            .search(query, kkey, type, page, 20)
                    , new BaseObserver1<BaseResponse<SearchHomeBean>>() {
                        @Override
                        protected void onSuccess(BaseResponse<SearchHomeBean> datas) {
                            checkAttachView();
                            if (isAttachedView()) {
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

    @Override
    public void getRanks() {
        // The rank list is delivered under code 168, and failures go through showError.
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

    @Override
    public void getFeedbackList(int page) {
        // This decodes the same NewsReportBean list type as getReportList but reports under code
        // 188.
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

    @Override
    public void feedbackContent(String content, String contact, String files, String title, String appType, String type) {
        // files is one string, not a list. Success is delivered under code 189.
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

    @Override
    public void createDanmu(String id, String content, String newsId, String notifyId) {
        // The result is delivered under code 170; failures go through showError.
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

    @Override
    public void getDanmakuList(String id, String newsId) {
        // The paged danmaku list is delivered under code 169.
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



    @Override
    public void getRelatedSeriesList(String token) {
        // The related series list is delivered under code 174.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getRelatedSeriesList(token), new BaseObserver1<BaseResponse<List<CarRelativeSeriesBean>>>() {
                @Override
                protected void onSuccess(BaseResponse<List<CarRelativeSeriesBean>> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else if (ResponseParser.isSuccess(response)) {
                            iView.onData(174, ResponseParser.getData(response));
                        } else {
                            iView.showError(0, ResponseParser.getMsg(response));
                        }
                    }
                }

                @Override
                protected void onFail(String errCode, String errMsg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.showError(0, errMsg);
                    }
                }
            });
        }
    }

    @Override
    public void getRelatedContentList(String seriesId) {
        // The related content list is delivered under code 175.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getRelatedContentList(seriesId), new BaseObserver1<BaseResponse<List<NewsBean>>>() {
                @Override
                protected void onSuccess(BaseResponse<List<NewsBean>> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else if (ResponseParser.isSuccess(response)) {
                            iView.onData(175, ResponseParser.getData(response));
                        } else {
                            iView.showError(0, ResponseParser.getMsg(response));
                        }
                    }
                }

                @Override
                protected void onFail(String errCode, String errMsg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.showError(0, errMsg);
                    }
                }
            });
        }
    }

    @Override
    public void createBlack(String token, String blackid) {
        // The loading state wraps the call, and success is delivered under code 184.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            iView.showLoading("加载中...");
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).createBlack(token, blackid), new BaseObserver1<BaseResponse<FollowData>>() {
                @Override
                protected void onSuccess(BaseResponse<FollowData> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.hideLoading();
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else if (ResponseParser.isSuccess(response)) {
                            iView.onData(184, ResponseParser.getData(response));
                        } else {
                            iView.showError(0, ResponseParser.getMsg(response));
                        }
                    }
                }

                @Override
                protected void onFail(String errCode, String errMsg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.hideLoading();
                        iView.showError(0, errMsg);
                    }
                }
            });
        }
    }

    @Override
    public void getBlackList(String token, int page) {
        // The page and the constant 20 are sent. Success goes to code 185, and a transport failure
        // goes to 186 as data.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getBlackList(token, page, 20), new BaseObserver1<BaseResponse<PageResponse<UserBlackBean>>>() {
                @Override
                protected void onSuccess(BaseResponse<PageResponse<UserBlackBean>> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else if (ResponseParser.isSuccess(response)) {
                            iView.onData(185, ResponseParser.getData(response));
                        } else {
                            iView.showError(0, ResponseParser.getMsg(response));
                        }
                    }
                }

                @Override
                protected void onFail(String errCode, String errMsg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.onData(186, errMsg);
                    }
                }
            });
        }
    }

    @Override
    public void getHotBrandList(String brandId, int sortType) {
        // This overload differs from the no-argument getHotBrandList in its index, its response
        // family (with a token branch) and its paged BrandBean payload, yet it reports under the
        // same code 35.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getHotBrandList(brandId, sortType, 20), new BaseObserver1<BaseResponse<PageResponse<BrandBean>>>() {
                @Override
                protected void onSuccess(BaseResponse<PageResponse<BrandBean>> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else if (ResponseParser.isSuccess(response)) {
                            iView.onData(35, ResponseParser.getData(response));
                        } else {
                            iView.showError(0, ResponseParser.getMsg(response));
                        }
                    }
                }

                @Override
                protected void onFail(String errCode, String errMsg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.showError(0, errMsg);
                    }
                }
            });
        }
    }

    @Override
    public void getBrandInfo(String brandId, String token) {
        // The constant 2 is appended to the request, and the brand info is delivered under code
        // 190.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getBrandInfo(brandId, token, 2), new BaseObserver1<BaseResponse<BrandBean>>() {
                @Override
                protected void onSuccess(BaseResponse<BrandBean> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else if (ResponseParser.isSuccess(response)) {
                            iView.onData(190, ResponseParser.getData(response));
                        } else {
                            iView.showError(0, ResponseParser.getMsg(response));
                        }
                    }
                }

                @Override
                protected void onFail(String errCode, String errMsg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.showError(0, errMsg);
                    }
                }
            });
        }
    }

    @Override
    public void getBrandHotCommentCarouselList(String brandId, String token) {
        // The constant 6 is appended, and the carousel list is delivered under code 191.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getBrandHotCommentCarouselList(brandId, token, 6), new BaseObserver1<BaseResponse<List<BrandCommentBean>>>() {
                @Override
                protected void onSuccess(BaseResponse<List<BrandCommentBean>> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else if (ResponseParser.isSuccess(response)) {
                            iView.onData(191, ResponseParser.getData(response));
                        } else {
                            iView.showError(0, ResponseParser.getMsg(response));
                        }
                    }
                }

                @Override
                protected void onFail(String errCode, String errMsg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.showError(0, errMsg);
                    }
                }
            });
        }
    }

    @Override
    public void getBrandHotCommentFocusList(String brandId, String token) {
        // The constants 1 and 6 are appended, and the paged comments are delivered under code 192.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getBrandHotCommentFocusList(brandId, token, 1, 6), new BaseObserver1<BaseResponse<PageResponse<BrandCommentBean>>>() {
                @Override
                protected void onSuccess(BaseResponse<PageResponse<BrandCommentBean>> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else if (ResponseParser.isSuccess(response)) {
                            iView.onData(192, ResponseParser.getData(response));
                        } else {
                            iView.showError(0, ResponseParser.getMsg(response));
                        }
                    }
                }

                @Override
                protected void onFail(String errCode, String errMsg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.showError(0, errMsg);
                    }
                }
            });
        }
    }

    @Override
    public void getBrandHomeCommunityList(String brandId, String token, int sort) {
        // sort is followed by the constants 1 and 8. The paged communities are delivered under
        // code 193.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getBrandHomeCommunityList(brandId, token, sort, 1, 8), new BaseObserver1<BaseResponse<PageResponse<CarRimBean>>>() {
                @Override
                protected void onSuccess(BaseResponse<PageResponse<CarRimBean>> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else if (ResponseParser.isSuccess(response)) {
                            iView.onData(193, ResponseParser.getData(response));
                        } else {
                            iView.showError(0, ResponseParser.getMsg(response));
                        }
                    }
                }

                @Override
                protected void onFail(String errCode, String errMsg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.showError(0, errMsg);
                    }
                }
            });
        }
    }

    @Override
    public void getNewCarsList(String brandId, String token) {
        // The new car list is delivered under code 194.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getNewCarsList(brandId, token), new BaseObserver1<BaseResponse<List<NewCarBean>>>() {
                @Override
                protected void onSuccess(BaseResponse<List<NewCarBean>> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else if (ResponseParser.isSuccess(response)) {
                            iView.onData(194, ResponseParser.getData(response));
                        } else {
                            iView.showError(0, ResponseParser.getMsg(response));
                        }
                    }
                }

                @Override
                protected void onFail(String errCode, String errMsg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.showError(0, errMsg);
                    }
                }
            });
        }
    }

    @Override
    public void getBrandHotList(String brandId, String token, int sort) {
        // sort is followed by the constant 20, and no page argument is sent. Results use the
        // 147/148 pair.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getBrandHotList(brandId, token, sort, 20), new BaseObserver1<BaseResponse<PageResponse<NewsBean>>>() {
                @Override
                protected void onSuccess(BaseResponse<PageResponse<NewsBean>> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else if (ResponseParser.isSuccess(response)) {
                            iView.onData(147, ResponseParser.getData(response));
                        } else {
                            iView.onData(148, ResponseParser.getMsg(response));
                        }
                    }
                }

                @Override
                protected void onFail(String errCode, String errMsg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.onData(148, errMsg);
                    }
                }
            });
        }
    }

    @Override
    public void getBrandStoryList(String brandId, String token) {
        // The paged stories are delivered under code 195.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getBrandStoryList(brandId, token), new BaseObserver1<BaseResponse<PageResponse<BrandStoryBean>>>() {
                @Override
                protected void onSuccess(BaseResponse<PageResponse<BrandStoryBean>> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else if (ResponseParser.isSuccess(response)) {
                            iView.onData(195, ResponseParser.getData(response));
                        } else {
                            iView.showError(0, ResponseParser.getMsg(response));
                        }
                    }
                }

                @Override
                protected void onFail(String errCode, String errMsg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.showError(0, errMsg);
                    }
                }
            });
        }
    }

    @Override
    public void getBrandCommunityContentList(String brandId, String token, String seriesId, int sort) {
        // A rejection is reported both through showError and as data under code 148, while a
        // transport failure goes only to 148.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getBrandCommunityContentList(brandId, token, seriesId, sort, 20), new BaseObserver1<BaseResponse<PageResponse<NewsBean>>>() {
                @Override
                protected void onSuccess(BaseResponse<PageResponse<NewsBean>> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else if (ResponseParser.isSuccess(response)) {
                            iView.onData(147, ResponseParser.getData(response));
                        } else {
                            iView.showError(0, ResponseParser.getMsg(response));
                            iView.onData(148, ResponseParser.getMsg(response));
                        }
                    }
                }

                @Override
                protected void onFail(String errCode, String errMsg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.onData(148, errMsg);
                    }
                }
            });
        }
    }

    @Override
    public void getContentListByBrand(String token, String brandId, int sort, int page) {
        // A rejection goes to showError, and a transport failure goes to code 148 as data.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getContentListByBrand(token, brandId, sort, page, 20), new BaseObserver1<BaseResponse<PageResponse<NewsBean>>>() {
                @Override
                protected void onSuccess(BaseResponse<PageResponse<NewsBean>> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else if (ResponseParser.isSuccess(response)) {
                            iView.onData(147, ResponseParser.getData(response));
                        } else {
                            iView.showError(0, ResponseParser.getMsg(response));
                        }
                    }
                }

                @Override
                protected void onFail(String errCode, String errMsg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.onData(148, errMsg);
                    }
                }
            });
        }
    }

    @Override
    public void getBrandContentList(String token, String brandId, int type, String seriesId, String userId, int page) {
        // Both failure kinds go to code 148, and success goes to 147.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getBrandContentList(token, brandId, type, seriesId, userId, page, 20), new BaseObserver1<BaseResponse<PageResponse<NewsBean>>>() {
                @Override
                protected void onSuccess(BaseResponse<PageResponse<NewsBean>> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else if (ResponseParser.isSuccess(response)) {
                            iView.onData(147, ResponseParser.getData(response));
                        } else {
                            iView.onData(148, ResponseParser.getMsg(response));
                        }
                    }
                }

                @Override
                protected void onFail(String errCode, String errMsg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.onData(148, errMsg);
                    }
                }
            });
        }
    }




    @Override
    public void getBrandNCAPList(String brandId, String series) {
        // The constant 2 is appended. A plain BrandCollideBean list is delivered under code 147,
        // whereas most methods that report under 147 deliver a page.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class)
                            .getBrandNCAPList(brandId,series, 2),
                    new BaseObserver1<BaseResponse<List<BrandCollideBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<List<BrandCollideBean>> response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(response)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(response)) {
                                    iView.onData(147, ResponseParser.getData(response));
                                } else {
                                    iView.onData(148, ResponseParser.getMsg(response));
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
                    });
        }
    }

    @Override
    public void getBrandActivityList(String brandId, String seriesId, int pageNo) {
        // A transport failure is reported twice, through showError and as data under code 148.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class)
                            .getBrandActivityList(brandId,seriesId,pageNo, 20),
                    new BaseObserver1<BaseResponse<PageResponse<NewsBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<PageResponse<NewsBean>> response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(response)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(response)) {
                                    iView.onData(147, ResponseParser.getData(response));
                                } else {
                                    iView.onData(148, ResponseParser.getMsg(response));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorCode, String errorMsg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0, errorMsg);
                                iView.onData(148, errorMsg);
                            }
                        }
                    });
        }
    }

    @Override
    public void getBrandRecallCollectList(String brandId, String seriesId,String keyword, String sort, int pageNo) {
        // A fixed "0" is inserted after seriesId, and the constant 20 is appended after pageNo.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class)
                            .getBrandRecallCollectList(brandId,seriesId,"0",keyword,sort,pageNo, 20),
                    new BaseObserver1<BaseResponse<PageResponse<NewsBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<PageResponse<NewsBean>> response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(response)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(response)) {
                                    iView.onData(147, ResponseParser.getData(response));
                                } else {
                                    iView.onData(148, ResponseParser.getMsg(response));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorCode, String errorMsg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.showError(0, errorMsg);
                                iView.onData(148, errorMsg);
                            }
                        }
                    });
        }
    }

    @Override
    public void getBrandHomeCarouselByRecommend() {
        // The carousel banners are delivered under code 196.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getBrandHomeCarouselByRecommend(),
                    new BaseObserver1<BaseResponse<List<BannerData>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<List<BannerData>> response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(response)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(response)) {
                                    iView.onData(196, ResponseParser.getData(response));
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

    @Override
    public void userBgOption() {
        // The observer is typed on AuthorBgBean directly, not on BaseResponse, so there is no
        // success test: whatever decodes is delivered under code 197.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(4);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).userBgOption(),
                    new BaseObserver1<AuthorBgBean>() {
                        @Override
                        protected void onSuccess(AuthorBgBean authorBgBean) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.onData(197, authorBgBean);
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
    public void getSSOCode(String mobile, int isForget) {
        // A fixed 0 is sent between mobile and isForget. There is no token branch, and success is
        // delivered under code 19, the same as getMobileCode.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class)
                            .getSSOCode(mobile, 0,isForget),
                    new BaseObserver1<BaseResponse<Object>>() {
                        @Override
                        protected void onSuccess(BaseResponse<Object> response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isSuccess(response)) {
                                    iView.onData(19, ResponseParser.getData(response));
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

    @Override
    public void loginSSO(String account, String code, String password, int isForget) {
        // The request is bracketed with 98 and 99. A success requires both the bean and its user
        // before anything is stored.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            iView.onData(98,null);
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class)
                            .loginSSO(account,code,password,isForget,"Android",0),
                    new BaseObserver1<BaseResponse<LoginSSOBean>>() {
                        @Override
                        protected void onSuccess(BaseResponse<LoginSSOBean> response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.onData(99,null);
                                if (ResponseParser.isSuccess(response)) {
                                    LoginSSOBean bean = ResponseParser.getData(response);
                                    // A missing bean and a bean without a user both produce the
                                    // same message and return before anything is stored.
                                    if(bean==null){
                                        iView.showError(0, "用户信息不存在");
                                        return;
                                    }
                                    if(bean.getUser()==null){
                                        iView.showError(0, "用户信息不存在");
                                        return;
                                    }
                                    UserDetail user=bean.getUser();
                                    user.setAvatarurl(user.getAvatarurl());
                                    // The user is stored application-wide, then its token under
                                    // "token", and only then is code 172 sent. Unlike login, there
                                    // is no analytics sign-in.
                                    BaseApplication.getInstance().setUserDetail(user);
                                    MMKVUtils.getInstance().encode("token",user.getToken());
                                    iView.onData(172, user);
                                } else {
                                    // A response code of 700 is passed with response.getData()
                                    // under code 20, the payload being read directly rather than
                                    // through ResponseParser.
                                    if(response.getCode()==700){
                                        iView.onData(20, response.getData());
                                    }else{
                                        iView.showError(0, ResponseParser.getMsg(response));
                                    }
                                 }
                            }
                        }

                        @Override
                        protected void onFail(String errorCode, String errorMsg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.onData(99,null);
                                iView.showError(0, errorMsg);
                            }
                        }
                    });
        }
    }

    @Override
    public void loginSSOProduct(String account, String password) {
        // Unlike loginSSO, nothing is stored: the LoginSSOBean is delivered unchanged under code
        // 21.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            iView.showLoading("加载中...");
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class)
                            .loginSSOProduct(account,password,"Android",0),
                    new BaseObserver1<BaseResponse<LoginSSOBean>>() {
                        @Override
                        protected void onSuccess(BaseResponse<LoginSSOBean> response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.hideLoading();
                                if (ResponseParser.isSuccess(response)) {
                                    iView.onData(21, ResponseParser.getData(response));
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

    @Override
    public void loginBindUser(String account, String password) {
        // The bean is delivered unchanged under code 22, with the loading state shown and then
        // hidden.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            iView.showLoading("加载中...");
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class)
                            .loginBindUser(account,password,"Android",0),
                    new BaseObserver1<BaseResponse<LoginSSOBean>>() {
                        @Override
                        protected void onSuccess(BaseResponse<LoginSSOBean> response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.hideLoading();
                                if (ResponseParser.isSuccess(response)) {
                                    iView.onData(22, ResponseParser.getData(response));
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

    @Override
    public void getAccountBindInfo(UserDetail userDetail,String thirdSource) {
        // The uid is read from userDetail. The bind info is delivered under code 10.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            iView.showLoading("加载中...");
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class)
                            .getAccountBindInfo(userDetail.getUid(),thirdSource),
                    new BaseObserver1<BaseResponse<PassBindBean>>() {
                        @Override
                        protected void onSuccess(BaseResponse<PassBindBean> response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.hideLoading();
                                if (ResponseParser.isSuccess(response)) {
                                    iView.onData(10, ResponseParser.getData(response));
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

    @Override
    public void setPassword(String password, String confirmPassword) {
        // The request is bracketed with 98/99, and success is delivered under code 4.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            iView.onData(98,null);
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class)
                            .setPassword(password,confirmPassword),
                    new BaseObserver1<BaseResponse<Object>>() {
                        @Override
                        protected void onSuccess(BaseResponse<Object> response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.onData(99,null);
                                if (ResponseParser.isSuccess(response)) {
                                    iView.onData(4, ResponseParser.getData(response));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(response));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorCode, String errorMsg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.onData(99,null);
                                iView.showError(0, errorMsg);
                            }
                        }
                    });
        }
    }

    @Override
    public void updatePassword(String oldPassword, String password, String confirmPassword) {
        // The request is bracketed with 98/99, and success is delivered under code 5.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            iView.onData(98,null);
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class)
                            .updatePassword(oldPassword,password,confirmPassword),
                    new BaseObserver1<BaseResponse<Object>>() {
                        @Override
                        protected void onSuccess(BaseResponse<Object> response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.onData(99,null);
                                if (ResponseParser.isSuccess(response)) {
                                    iView.onData(5, ResponseParser.getData(response));
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(response));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorCode, String errorMsg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.onData(99,null);
                                iView.showError(0, errorMsg);
                            }
                        }
                    });
        }
    }

    @Override
    public void unBindAccount(String account, String thirdSource, String code) {
        // The loading state wraps the call, and success is delivered under code 6.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            iView.showLoading("加载中...");
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class)
                            .unBindAccount(account,thirdSource,code),
                    new BaseObserver1<BaseResponse<Object>>() {
                        @Override
                        protected void onSuccess(BaseResponse<Object> response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.hideLoading();
                                if (ResponseParser.isSuccess(response)) {
                                    iView.onData(6, ResponseParser.getData(response));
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

    @Override
    public void findSSOPassword(String account, String code, String password) {
        // This calls the five-argument findPassword on the service, not the three-argument one
        // used by findPassword in this class, and then stores the user the same way loginSSO does.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            iView.onData(98,null);
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class)
                            .findPassword(account,code,password,"Android", 1),
                    new BaseObserver1<BaseResponse<LoginSSOBean>>() {
                        @Override
                        protected void onSuccess(BaseResponse<LoginSSOBean> response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.onData(99,null);
                                if (ResponseParser.isSuccess(response)) {
                                    LoginSSOBean bean = ResponseParser.getData(response);
                                    if(bean==null){
                                        iView.showError(0, "用户信息不存在");
                                        return;
                                    }
                                    if(bean.getUser()==null){
                                        iView.showError(0, "用户信息不存在");
                                        return;
                                    }
                                    UserDetail user=bean.getUser();
                                    user.setAvatarurl(user.getAvatarurl());
                                    BaseApplication.getInstance().setUserDetail(user);
                                    MMKVUtils.getInstance().encode("token",user.getToken());
                                    iView.onData(172, user);
                                } else {
                                    iView.showError(0, ResponseParser.getMsg(response));
                                }
                            }
                        }

                        @Override
                        protected void onFail(String errorCode, String errorMsg) {
                            checkAttachView();
                            if (isAttachedView()) {
                                iView.onData(99,null);
                                iView.showError(0, errorMsg);
                            }
                        }
                    });
        }
    }

    @Override
    public void getSeriesDealerList(String brand, String series) {
        // Success is delivered under code 105 through the isOk family. getSeriesKBDealer and
        // getDealerPriceList also use 105, each with a different payload type.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(3);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class)
                            .getSeriesDealerList(brand,series),
                    new BaseObserver1<BaseResponse<CarDealerItem>>() {
                        @Override
                        protected void onSuccess(BaseResponse<CarDealerItem> response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isOk(response)) {
                                    iView.onData(105, ResponseParser.getItems(response));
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
	public void getDealerDetailList(String carId) {  //经销商列表信息接口
		// The attach check uses an early return, and the loading state wraps the call. The dealer
		// data is delivered under code 63.
		checkAttachModel();
		checkAttachView();
		if (!isAttachedModel() || !isAttachedView()) return;
		iView.showLoading("加载中...");
		NetworkApiImpl.getInstance().setUrlIndex(3);
		addSubscriptor(NetworkApiImpl.getService(ApiService.class).getDealerDetailList(carId),
				new BaseObserver1<BaseResponse<CarDealerData>>() {
			@Override
			protected void onSuccess(BaseResponse<CarDealerData> value) {
				checkAttachView();
				if (!isAttachedView()) return;
				iView.hideLoading();
				if (ResponseParser.isOk(value) ){
					iView.onData(63, ResponseParser.getItems(value));
				}else {
					iView.showError(0,ResponseParser.getErrMsg(value));
				}
			}

			@Override
			protected void onFail(String errno, String error) {
				checkAttachView();
				if (!isAttachedView()) return;
				iView.hideLoading();
				iView.showError(0,error);
			}
		});
	}

	@Override
	public void getDealerCode(String dealerId) {  //获取经销商二维码接口
		// The constant 1 is appended, and success is delivered under code 19.
		checkAttachModel();
		checkAttachView();
		if (!isAttachedModel() || !isAttachedView()) return;
		NetworkApiImpl.getInstance().setUrlIndex(7);
		addSubscriptor(NetworkApiImpl.getService(ApiService.class).getDealerCode(dealerId, 1),
				new BaseObserver1<BaseResponse<Object>>() {
					@Override
					protected void onSuccess(BaseResponse<Object> value) {
						checkAttachView();
						if (!isAttachedView()) return;
						if (ResponseParser.isSuccess(value) ){
							iView.onData(19, ResponseParser.getData(value));
						}else {
							iView.showError(0,ResponseParser.getMsg(value));
						}
					}

					@Override
					protected void onFail(String errno, String error) {
						checkAttachView();
						if (!isAttachedView()) return;
						iView.showError(0,error);
					}
				});
	}

	@Override
	public void getLowerPrice(String dealerId, String carId) {  //获取经销商底价
		// The lower price result is delivered under code 64.
		checkAttachModel();
		checkAttachView();
		if (!isAttachedModel() || !isAttachedView()) return;
		NetworkApiImpl.getInstance().setUrlIndex(7);
		addSubscriptor(NetworkApiImpl.getService(ApiService.class).getLowerPrice(dealerId, carId),
				new BaseObserver1<BaseResponse<CarLowerPriceBean>>() {
					@Override
					protected void onSuccess(BaseResponse<CarLowerPriceBean> value) {
						checkAttachView();
						if (!isAttachedView()) return;
						if (ResponseParser.isSuccess(value) ){
							iView.onData(64, ResponseParser.getData(value));
						}else {
							iView.showError(0,ResponseParser.getMsg(value));
						}
					}

					@Override
					protected void onFail(String errno, String error) {
						checkAttachView();
						if (!isAttachedView()) return;
						iView.showError(0,error);
					}
				});
	}

	@Override
	public void getDealerPriceList(String carId, String cityId) {  //获取经销商补贴信息
		// A CarDealer1Bean list is delivered under code 105, with the loading state shown and then
		// hidden.
		checkAttachModel();
		checkAttachView();
		if (!isAttachedModel() || !isAttachedView()) return;
		iView.showLoading("加载中...");
		NetworkApiImpl.getInstance().setUrlIndex(7);
		addSubscriptor(NetworkApiImpl.getService(ApiService.class).getDealerPriceList(carId, cityId),
				new BaseObserver1<BaseResponse<List<CarDealer1Bean>>>() {
					@Override
					protected void onSuccess(BaseResponse<List<CarDealer1Bean>> value) {
						checkAttachView();
						if (!isAttachedView()) return;
						iView.hideLoading();
						if (ResponseParser.isSuccess(value) ){
							iView.onData(105, ResponseParser.getData(value));
						}else {
							iView.showError(0,ResponseParser.getMsg(value));
						}
					}

					@Override
					protected void onFail(String errno, String error) {
						checkAttachView();
						if (!isAttachedView()) return;
						iView.hideLoading();
						iView.showError(0,error);
					}
				});
	}

	@Override
	public void getDealerXunParamInfo(String type_id, String selected_dealerid, String selected_colorid, String area_id) {  //选择经销商参数(用于询惊提交)
		// The four ids are sent in order. The price parameters are delivered under code 66.
		checkAttachModel();
		checkAttachView();
		if (!isAttachedModel() || !isAttachedView()) return;
		iView.showLoading("加载中...");
		NetworkApiImpl.getInstance().setUrlIndex(7);
		addSubscriptor(NetworkApiImpl.getService(ApiService.class).getDealerXunParamInfo(type_id, selected_dealerid, selected_colorid, area_id),
				new BaseObserver1<BaseResponse<CarDealerPriceBean>>() {
					@Override
					protected void onSuccess(BaseResponse<CarDealerPriceBean> value) {
						checkAttachView();
						if (!isAttachedView()) return;
						iView.hideLoading();
						if (ResponseParser.isSuccess(value) ){
							iView.onData(66, ResponseParser.getData(value));
						}else {
							iView.showError(0,ResponseParser.getMsg(value));
						}
					}

					@Override
					protected void onFail(String errno, String error) {
						checkAttachView();
						if (!isAttachedView()) return;
						iView.hideLoading();
						iView.showError(0,error);
					}
				});
	}

	@Override
	public void createXunJia(String dealerid, String carseriesid, String cartype, String colorid, String areaid, String city, String
			rec_username, String rec_mobile, String provinceid, String cityid, String countyid, String dormant) {  //发送询惊价接口
		// The twelve caller strings are followed by the constant 1 and "Android". The result is
		// delivered under code 65.
		checkAttachModel();
		checkAttachView();
		if (!isAttachedModel() || !isAttachedView()) return;
		iView.showLoading("加载中...");
		NetworkApiImpl.getInstance().setUrlIndex(7);
		addSubscriptor(NetworkApiImpl.getService(ApiService.class).createXunJia(dealerid, carseriesid, cartype, colorid, areaid, city, rec_username,
				rec_mobile, provinceid, cityid, countyid, dormant, 1, "Android"),
				new BaseObserver1<BaseResponse<CarLowerPriceBean>>() {
					@Override
					protected void onSuccess(BaseResponse<CarLowerPriceBean> value) {
						checkAttachView();
						if (!isAttachedView()) return;
						iView.hideLoading();
						if (ResponseParser.isSuccess(value) ){
							iView.onData(65, ResponseParser.getData(value));
						}else {
							iView.showError(0,ResponseParser.getMsg(value));
						}
					}

					@Override
					protected void onFail(String errno, String error) {
						checkAttachView();
						if (!isAttachedView()) return;
						iView.hideLoading();
						iView.showError(0,error);
					}
				});
	}

	/**
	 * <------------------------------上传文件到QiNiuYun->重命名文件以防止出现重复的文件-------------------->
	 *  1.需要使用同步的方式--onNext(qiNiuYunFileList)--将数据存储到集合中，然后统一回调(重要！)
	 * @param context
	 * @param paths
	 */
	public void getFile2QiNiuYun(Context context, List<String> paths, String file_type) {
		// This is the entry point of the upload chain. On a failure in any stage, the view gets
		// showError with type 1, and on full success it gets code 167 with the list of URLs.
		checkAttachModel();
		checkAttachView();
		if (!isAttachedModel() || !isAttachedView()) return;
		// There is one source per path, in path order. An empty paths list produces an empty
		// array, and concatArray then completes at once, so onComplete reports the upload failure.
		ObservableSource[] observables = new ObservableSource[paths.size()];
		// These are declared outside the loop but reassigned on every pass, so each file gets its
		// own directory, bucket and type.
		String fileDir = ""; String bucket = ""; int temp_type = 0;  //文件类型 --> 文件上传到的仓库
		for (int i = 0; i < paths.size(); i++) {
			// If the suffix for photo.JPG is ".JPG", it lowercases to ".jpg" and the file goes to
			// the image bucket with type 0; "clip.mp4" matches no test and falls to the video
			// branch with type 1. The gif, webp and bmp tests omit the dot.
			String fileFix = FileUtils.getFileFix(new File(paths.get(i)));
			//-->设置存储的文件类型  0-图片  1-视频
			if (fileFix.toLowerCase().endsWith(".png") || fileFix.toLowerCase().endsWith(".jpg") || fileFix.toLowerCase().endsWith(".jpeg") ||
					fileFix.toLowerCase().endsWith("gif") ||  fileFix.toLowerCase().endsWith("webp") || fileFix.toLowerCase().endsWith("bmp")) {
				fileDir = "image"; bucket = "xcw-img"; temp_type = 0;
			}
			else {
				fileDir = "video"; bucket = "xcw-storage"; temp_type = 1;
			}
			// renameFileDuplicate only builds a cold Observable here; no file is copied until
			// concatArray subscribes below.
			observables[i] = renameFileDuplicate(context, paths.get(i), bucket, fileDir, temp_type);
		}
		// The list is filled only from onNext, which concatArray calls in source order, so it
		// keeps the order of paths.
		final List<QiNiuYunFile> qiNiuYunFileList = new LinkedList<>();
		//多个接口合并请求返回，同时进行回调
	  /*
		concatArray-->多个接口联合回调(串行)
		subscribeOn-->线程切换 **他限制的是上面observables（被观察者）的线程,并非下游任务线程
		observeOn-->这个是指定接下来（即下游）的Map之类的操作符运行的线程
		subscribeWith 观察者注册
		 */
		final DisposableObserver<QiNiuYunFile> disposableObserver = new DisposableObserver<QiNiuYunFile>() {
			@Override
			public void onNext(@io.reactivex.annotations.NonNull QiNiuYunFile qiNiuYunFile) {
				qiNiuYunFileList.add(qiNiuYunFile);
			}

			@Override
			public void onError(@io.reactivex.annotations.NonNull Throwable e) {
				// A failed copy ends the whole chain, and the paths after it are not processed.
				checkAttachModel();
				checkAttachView();
				if (!isAttachedModel() || !isAttachedView()) return;
				iView.hideLoading();
				iView.showError(1, "文件上传失败");
				e.printStackTrace();
			}

			@Override
			public void onComplete() {
				checkAttachModel();
				checkAttachView();
				if (!isAttachedModel() || !isAttachedView()) return;
				// An empty list here means no path produced a file, which includes the case of an
				// empty paths list.
				if (qiNiuYunFileList.size() == 0) {
					iView.hideLoading();
					iView.showError(1, "文件上传失败");
					return;
				}
				// file_type is passed unchanged into the token request stage.
				getQiNiuYunToken(qiNiuYunFileList, file_type);
			}
		};
		// The subscription starts immediately, and the returned observer is neither kept nor
		// passed to addSubscriptor.
		Observable.concatArray(observables)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(disposableObserver);
	}

	/**
	 *  <---------------------------获取七牛云的token---------------------------->
	 * @param qiNiuYunFileList
	 */
	private void getQiNiuYunToken(List<QiNiuYunFile> qiNiuYunFileList, String file_type) {
		// This is the second stage. It sends one token request per copied file, one after another,
		// and starts the upload only when every request has returned a usable token.
		checkAttachModel();
		checkAttachView();
		if (!isAttachedModel() || !isAttachedView()) return;
		// The shared index is set before the requests are built on IPublishArticleApi, a different
		// service interface from the rest of the class.
		NetworkApiImpl.getInstance().setUrlIndex(7);
		ObservableSource[] observables = new ObservableSource[qiNiuYunFileList.size()];
		for (int i = 0; i < qiNiuYunFileList.size(); i++) {
			// This logs the copy's generated file name, which is also the name sent with the token
			// request.
			Log.e("------->", "文件名称 = " + new File(qiNiuYunFileList.get(i).getFilePath()).getName());
			// Each request sends the copy's file name, the file's own type from the first stage
			// and the caller's file_type.
			observables[i] = NetworkApiImpl.getService(IPublishArticleApi.class).getQiNiuYunToken(new File(qiNiuYunFileList.get(i).getFilePath()).getName(), qiNiuYunFileList.get(i).getFileType(), file_type);
		}

		final List<UploadTokenBean> uploadTokenBeans = new LinkedList<>();
		//多个接口合并请求返回，同时进行回调
	  /*
		concatArray-->多个接口联合回调(串行)
		subscribeOn-->线程切换 **他限制的是上面observables（被观察者）的线程,并非下游任务线程
		observeOn-->这个是指定接下来（即下游）的Map之类的操作符运行的线程
		subscribeWith 观察者注册
		 */
		final DisposableObserver<BaseResponse<UploadTokenBean>> disposableObserver = new DisposableObserver<BaseResponse<UploadTokenBean>>() {
			@Override
			public void onNext(@io.reactivex.annotations.NonNull BaseResponse<UploadTokenBean> uploadTokenBeanBaseResponse) {
				// A rejected response, or one without data, is dropped silently; the size check in
				// onComplete turns any drop into a failure.
				if (ResponseParser.isSuccess(uploadTokenBeanBaseResponse)) {
					UploadTokenBean uploadTokenBean = uploadTokenBeanBaseResponse.getData();
					if (uploadTokenBean != null) {
						uploadTokenBeans.add(uploadTokenBean);
					}
				}
			}

			@Override
			public void onError(@io.reactivex.annotations.NonNull Throwable e) {
				checkAttachView();
				if (!isAttachedView()) return;
				iView.hideLoading();
				iView.showError(1, "文件上传失败");
				e.printStackTrace();
			}

			@Override
			public void onComplete() {
				checkAttachView();
				if (!isAttachedView()) return;
				// Each source emits one response in file order, and only a drop can shorten the
				// list. For example, with three files and the second token rejected, two beans
				// remain and the chain stops here.
				if (uploadTokenBeans.size() < qiNiuYunFileList.size()) {
					iView.hideLoading();
					iView.showError(1, "文件上传失败");
					return;
				}
				// Only complete, index-aligned token lists reach the upload stage.
				uploadFile2QiNiuYun(qiNiuYunFileList, uploadTokenBeans);
			}
		};
		Observable.concatArray(observables)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(disposableObserver);
	}

	/**
	 *  <---------------------------七牛云上传文件---------------------------->
	 * @param qiNiuYunFileList
	 * @param uploadTokenBeans
	 */
	private void uploadFile2QiNiuYun(List<QiNiuYunFile> qiNiuYunFileList, List<UploadTokenBean> uploadTokenBeans) {
		// This is the third stage. It attaches each token and its returned key name to the
		// matching file, uploads the files one at a time and reports their public URLs.
		checkAttachModel();
		checkAttachView();
		if (!isAttachedModel() || !isAttachedView()) return;
		// The progress text starts at 0.0% and is then rewritten by each file's progress callback.
		iView.showLoading("正在上传:0.0%");
		ObservableSource[] observableList = new ObservableSource[qiNiuYunFileList.size()];
		for (int i = 0; i < qiNiuYunFileList.size(); i++) {
			QiNiuYunFile qiNiuYunFile = qiNiuYunFileList.get(i);
			// The caller only gets here with a token for each file, so the branch that reuses the
			// last token (and with it the key of another file) is not taken.
			if (i > uploadTokenBeans.size() - 1) {
				qiNiuYunFile.setToken(uploadTokenBeans.get(uploadTokenBeans.size() - 1).getToken());  //如果上传的文件个数多于token数，那么就用最后一个token去上传
				qiNiuYunFile.setFileName(uploadTokenBeans.get(uploadTokenBeans.size() - 1).getFilename());
			}
			else {
				qiNiuYunFile.setToken(uploadTokenBeans.get(i).getToken());
				//设置返回的七牛云token中的fileName --> key值
				qiNiuYunFile.setFileName(uploadTokenBeans.get(i).getFilename());
			}
			//观察者模式返回
			observableList[i] = createQiNiuYunRequestObservable(qiNiuYunFileList.get(i), "", i, qiNiuYunFileList.size());
		}
		// The list collects one URL per file, in upload order.
		final List<String> targetFileList = new LinkedList<>();
		final DisposableObserver<String> disposableObserver = new DisposableObserver<String>() {
			@Override
			public void onNext(@io.reactivex.annotations.NonNull String s) {
				targetFileList.add(s);
			}

			@Override
			public void onError(@io.reactivex.annotations.NonNull Throwable e) {
				// Any single upload failure ends the chain, and the local copies are not deleted
				// on this path.
				checkAttachView();
				if (!isAttachedView()) return;
				iView.hideLoading();
				iView.showError(1, "文件上传失败");
				e.printStackTrace();
			}

			@Override
			public void onComplete() {
				checkAttachView();
				if (!isAttachedView()) return;
				iView.hideLoading();
				// Reaching onComplete means every source emitted its URL, because a failed upload
				// signals an error instead; the size test only catches an empty file list.
				if (targetFileList.size() == 0) {
					iView.showError(1, "文件上传失败");
					return;
				}
				//一次性删除所有文件
				for (int i = 0; i < qiNiuYunFileList.size(); i++) {
					// In this chain each path was built by renameFileDuplicate from its copy, so
					// the original files passed to getFile2QiNiuYun are not deleted.
					File file = new File(qiNiuYunFileList.get(i).getFilePath());
					if (file.exists()) {
						// The boolean returned by delete is ignored, so a copy that cannot be
						// removed stays in the app's external files directory.
						file.delete();
					}
				}
				//返回URL(回调)
				iView.onData(167, targetFileList);
			}
		};
		// As in the other stages, this subscription is started here and is not kept.
		Observable.concatArray(observableList)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(disposableObserver);
	}

	/**
	 * /上传文件到七牛云-->并且同步已上传百分比--> **线程切换
	 * @param qiNiuYunFile
	 * @param i
	 * @return
	 */
	private ObservableSource createQiNiuYunRequestObservable(QiNiuYunFile qiNiuYunFile, String key, int i, int position) {
		// The Observable wraps one UploadManager.put call; it emits the public URL of the uploaded
		// key and then completes.
		return Observable.create((ObservableOnSubscribe<String>) emitter -> {
			UpCompletionHandler upCompletionHandler = (key1, info, response) -> {
				// The URL prefix depends on the file's bucket: the image bucket chosen in the
				// first stage gets the image host, and every other bucket gets the storage host.
				// The key returned by the upload is appended to the prefix.
				if (info.isOK()) {
					String u = qiNiuYunFile.getBucket().contains("xcw-img") ? "https://img.lorvaria.com.cn/" : "https://storage.lorvaria.com.cn/";
					emitter.onNext(u+key1);
				} else {
					// After onError the emitter ignores the onComplete below, so a single call
					// placed after the branch serves both outcomes.
					emitter.onError(new IllegalArgumentException("文件上传七牛云失败"));
					Log.e("error", "error: " + info.toString());
				}
				emitter.onComplete();
			};
			//上传文件到七牛云
			UploadOptions uploadOptions = new UploadOptions(null, null, false,
					(key12, percent) -> {
						// Progress is reported per file, so percent restarts at 0 for each put.
						// For example, percent 0.456 becomes (int) 45.6 = 45 and is shown as
						// 正在上传:45%.
						checkAttachView();
						if (!isAttachedView()) return;
						((ApiConstact.IApiView)iView).showLoading("正在上传:" + (int)(percent * 100) + "%");
					}, null);
			// A new UploadManager is created for every file, and the upload key is the file name
			// set from the token response. subscribeOn(mainThread) makes put start on the main
			// thread, whatever scheduler concatArray subscribed on.
			new UploadManager().put(qiNiuYunFile.getFilePath(), qiNiuYunFile.getFileName(), qiNiuYunFile.getToken(), upCompletionHandler, uploadOptions);
		}).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 *  <-------------------------->重命名文件的名称，以防止文件重复的问题<------------------------->
	 * @param context
	 * @param path
	 */
	private synchronized ObservableSource renameFileDuplicate(Context context, String path, String bucket, String file_dir, int temp_type) {
		// This is the first stage for one path: it copies the file into a per-type folder under
		// the app's external files directory with a random name, then emits a QiNiuYunFile for the
		// copy. synchronized covers only the building of the Observable; the copy itself runs
		// later on the io scheduler.
		return Observable.create(emitter -> {
			try {
				// For example, file_dir "image" gives a folder named image under the external
				// files directory.
				String filepath = context.getExternalFilesDir(null) + "/" + file_dir;
				File dir = new File(filepath);
				// mkdirs also creates any missing parent folders.
				if (!dir.exists() || !dir.isDirectory()) {
					dir.mkdirs();
				}
				// The random UUID keeps each copy's name distinct from earlier copies in the same
				// folder.
				UUID uuid = UUID.randomUUID();
				// For example, a UUID u with the suffix ".jpg" gives xcw_u.jpg; the suffix keeps
				// its original case.
				final String fileName = "xcw_" + uuid + FileUtils.getFileFix(new File(path));
				String targetPath2 = filepath + "/" + fileName;
				File fileTar = new File(targetPath2);
				// createNewFile makes an empty target first, and copyNio then opens it with
				// FileOutputStream, which truncates any existing content.
				if (!fileTar.exists()) {
					fileTar.createNewFile();
				}
				// The emitted path is copyNio's return value, and fileName is the generated name.
				emitter.onNext(new QiNiuYunFile(copyNio(path, targetPath2), fileName, bucket, "", temp_type));  //返回新文件
			} catch (Exception e) {
				e.printStackTrace();
				// Exceptions from folder or file creation end the chain through onError; the
				// following onComplete is then ignored by the emitter.
				emitter.onError(e);
			}
			emitter.onComplete();
		}).subscribeOn(Schedulers.io());
	}

	/**
	 * <-----------------------------------通过channel实现文件流拷贝----------------------------->
	 * @param originPath
	 * @param targetPath
	 * @return
	 */
	private String copyNio(String originPath, String targetPath){
		// The copy is done with a single FileChannel.transferFrom covering the whole source size.
		// It returns targetPath on success and an empty path on any failure.
		FileChannel in = null;
		FileChannel out = null;
		try {
			in = new FileInputStream(new File(originPath)).getChannel();
			out = new FileOutputStream(new File(targetPath)).getChannel();
			// Position 0 and in.size() request the whole source in one call.
			out.transferFrom(in,0,in.size());
		} catch (Exception e) {
			e.printStackTrace();
			// This return still runs the finally block, which closes both channels.
			return "";
		}finally {
			// out is closed before in. A close failure also returns the empty path, replacing the
			// try block's result.
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		}
		return targetPath;
	}
}
