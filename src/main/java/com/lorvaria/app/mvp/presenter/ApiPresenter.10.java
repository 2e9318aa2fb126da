package com.lorvaria.app.mvp.presenter;

import car.network.NetworkApiImpl;
import car.network.mvp.BaseResponse;
import car.network.mvp.ResponseParser;
import car.network.observer.BaseObserver1;
import com.lorvaria.app.api.ApiService;
import com.lorvaria.app.bean.CarRelativeSeriesBean;
import com.lorvaria.app.bean.FollowData;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.base.BasePresenter;
import com.lorvaria.app.uinew.brand.bean.BrandBean;
import com.lorvaria.app.uinew.brand.bean.BrandCommentBean;
import com.lorvaria.app.uinew.brand.bean.BrandStoryBean;
import com.lorvaria.app.uinew.brand.bean.NewCarBean;
import com.lorvaria.app.uinew.mine.bean.UserBlackBean;
import com.lorvaria.app.uinew.rim.bean.CarRimBean;
import java.util.List;

/**
 * Presenter for the brand, series, content and block-list requests. Every method follows the same
 * pattern: it requires both the model and the view to be attached, points the shared network
 * client at URL index 7, and subscribes through addSubscriptor. Each result is passed to the view
 * as an integer code plus a payload, so the view tells responses apart only by these codes.
 */
public class ApiPresenter extends BasePresenter<ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiPresenter {
    @Override
    public void getRelatedSeriesList(String token) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            // setUrlIndex changes state on the shared NetworkApiImpl singleton, and getService is
            // called after it. Keep this order: if the index is set after getService, or another
            // caller changes it in between, the service may be built against a different base URL.
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getRelatedSeriesList(token), new BaseObserver1<BaseResponse<List<CarRelativeSeriesBean>>>() {
                @Override
                protected void onSuccess(BaseResponse<List<CarRelativeSeriesBean>> response) {
                    // The view can detach while the request is still running, so attachment is
                    // checked again here before the view is touched. The same re-check appears in
                    // every callback in this class.
                    checkAttachView();
                    if (isAttachedView()) {
                        // Token expiry is tested before success. A response that reports an
                        // invalid token therefore always reaches tokenInValid and never the data
                        // path, even if it also looks successful.
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else if (ResponseParser.isSuccess(response)) {
                            // Code 174 carries the list as ResponseParser.getData returns it. An
                            // empty or absent list is passed on as it is, so the view handles
                            // those cases.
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
                            // Code 175 is a different code from getRelatedSeriesList, so both
                            // requests can feed the same view without their results being
                            // confused.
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
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            // The loading indicator shown here is hidden in both onSuccess and onFail. If the view
            // detaches first, hideLoading is skipped along with every other view call.
            iView.showLoading("加载中...");
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).createBlack(token, blackid), new BaseObserver1<BaseResponse<FollowData>>() {
                @Override
                protected void onSuccess(BaseResponse<FollowData> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        // hideLoading runs before the branch, so the indicator is cleared whether
                        // the outcome is token expiry, data or a server error.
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
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            // Each call requests one page of 20 entries. Moving to the next page, and deciding
            // when the list has ended, is left to the caller through the page argument.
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
                        // A transport failure here reports code 186 instead of showError. A
                        // server-side error still goes through showError at the branch above, so
                        // the view sees the two kinds of failure in different ways.
                        iView.onData(186, errMsg);
                    }
                }
            });
        }
    }

    @Override
    public void getHotBrandList(String brandId, int sortType) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            // Only the sort type and a fixed size of 20 are sent; no page number is passed from
            // this method.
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
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            // The third argument is always 2 for this request.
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
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            // The carousel request always asks for 6 items.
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
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            // Always requests page 1 with 6 items, so only the first page of focus comments is
            // loaded.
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
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            // Always requests page 1 with 8 items, and the caller chooses only the sort order.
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
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            // Unlike most methods here, both the server error and the transport failure go to code
            // 148 and never to showError. A view using this request must handle 148 to leave its
            // loading or refresh state.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getBrandHotList(brandId, token, sort, 20), new BaseObserver1<BaseResponse<PageResponse<NewsBean>>>() {
                @Override
                protected void onSuccess(BaseResponse<PageResponse<NewsBean>> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else if (ResponseParser.isSuccess(response)) {
                            // Codes 147 and 148 are shared by getBrandHotList,
                            // getBrandCommunityContentList, getContentListByBrand and
                            // getBrandContentList. A view that starts more than one of these
                            // requests at the same time cannot tell their results apart.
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
                            // The story list request sends no page or size, so whatever single
                            // response the server returns is passed on under code 195.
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
                            // On a server error the view receives two calls: showError first, then
                            // onData with code 148 carrying the same message. Removing either call
                            // changes what the view sees, because the other methods send only one
                            // of the two.
                            iView.showError(0, ResponseParser.getMsg(response));
                            iView.onData(148, ResponseParser.getMsg(response));
                        }
                    }
                }

                @Override
                protected void onFail(String errCode, String errMsg) {
                    checkAttachView();
                    if (isAttachedView()) {
                        // A transport failure sends only code 148 here, without showError. The
                        // message display therefore differs from the server-error path just above.
                        iView.onData(148, errMsg);
                    }
                }
            });
        }
    }

    @Override
    public void getContentListByBrand(String token, String brandId, int sort, int page) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            // The caller supplies the page, and the page size is fixed at 20, which matches the
            // other paged requests in this class.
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
                            // A server error goes to showError, but a transport failure below goes
                            // to code 148. The view must handle both to cover every failure of
                            // this request.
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
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            // The type, seriesId and userId values are passed to the service exactly as they are
            // given. Null or empty values are not checked here.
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
                            // Server errors and transport failures both go to code 148 only, the
                            // same as in getBrandHotList.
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
}
