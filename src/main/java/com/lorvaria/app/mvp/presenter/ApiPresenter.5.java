package com.lorvaria.app.mvp.presenter;

import car.network.NetworkApiImpl;
import car.network.mvp.BaseResponse;
import car.network.mvp.ResponseParser;
import car.network.observer.BaseObserver1;
import car.network.utils.MMKVUtils;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.api.ApiService;
import com.lorvaria.app.bean.CarSeriesBean;
import com.lorvaria.app.bean.NewsManageBean;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.base.BasePresenter;
import com.lorvaria.app.ui.bean.AuthorDataBean;
import com.lorvaria.app.uinew.car.bean.CarAgentBean;
import com.lorvaria.app.uinew.car.bean.CostCalculationBean;
import com.umeng.analytics.MobclickAgent;
import java.util.List;

/**
 * Presenter for account, cost-calculation, dealer and news-management requests. Each method checks
 * that both the model and the view are attached, selects a base URL index, and subscribes an
 * observer that reports results to the view through onData codes.
 */
public class ApiPresenter extends BasePresenter<ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiPresenter {

    @Override
    public void login(String appKey, String PhoneNo, String type, String RegID,
                      String ClientVersion, String OS, String OSVersion, String Manufacturer) {
        checkAttachModel();
        checkAttachView();
        // Nothing is sent unless both the model and the view are attached, so a call made after
        // detaching is silently dropped.
        if (isAttachedModel() && isAttachedView()) {
            // 98 is sent before the request. The observer later sends 99 on both the success and
            // the failure path, so the two always come as a pair while the view stays attached.
            iView.onData(98, null);
            // The index is set on the instance returned by getInstance(), just before getService
            // builds the call. The index in effect is whichever call set it last, so it must be
            // set here, not earlier in the method.
            NetworkApiImpl.getInstance().setUrlIndex(7);
            BaseObserver1<BaseResponse<UserDetail>> observer = new BaseObserver1<BaseResponse<UserDetail>>() {
                @Override
                protected void onSuccess(BaseResponse<UserDetail> response) {
                    // The response can arrive after the view has detached, so attachment is
                    // checked again before iView is touched.
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.onData(99, null);
                        // The token check runs before the success check, so an invalid-token
                        // response never reaches the success branch, even if it also looks
                        // successful.
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else if (ResponseParser.isSuccess(response)) {
                            UserDetail responseValue = response.getData();
                            if (responseValue != null) {
                                // The avatar URL is passed back through its own setter before the
                                // object is stored globally.
                                responseValue.setAvatarurl(responseValue.getAvatarurl());
                                // The analytics sign-in is recorded with the uid before the user
                                // is stored and the token is saved.
                                MobclickAgent.onProfileSignIn(responseValue.getUid());
                                // 全局保存登录成功状态
                                BaseApplication.getInstance().setUserDetail(responseValue);
                                // 保存 Token
                                MMKVUtils.getInstance().encode("token", responseValue.getToken());
                                // 登录响应结果
                                iView.onData(172, responseValue);
                            } else {
                                // A success code with null data is reported as a failure. No token
                                // is saved and the global user is left unchanged.
                                iView.showError(0, "登录失败");
                            }
                        } else if (460 == response.getCode()) {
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
            // The platform string "android" is appended to the caller's arguments. The
            // subscription is handed to the base presenter through addSubscriptor.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).login(appKey, PhoneNo, type, RegID, ClientVersion, OS, OSVersion, Manufacturer, "android"), observer);
        }
    }

    @Override
    public void getUserInfo(UserDetail userDetail) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            // Same 98/99 bracketing as login.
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
            // userDetail must not be null, because its uid is read here.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getUserInfo(userDetail.getUid()), observer);
        }
    }

    @Override
    public void updateBackground(UserDetail userDetail, String file) {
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
                            // The data is passed on as returned and may be null. Callers of 122
                            // must allow for that.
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
            // userDetail must be non-null. Only its uid is sent.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).updateBackground(userDetail.getUid(), file), observer);
        }
    }

    @Override
    public void changePhone(UserDetail userDetail, String phone, String code) {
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
            // userDetail must be non-null. Only its uid is sent, along with the new phone number
            // and the code.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).changePhone(userDetail.getUid(), phone, code), observer);
        }
    }

    @Override
    public void changePassword(UserDetail userDetail, String oldPwd, String newPwd, String sureNewPwd) {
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
                            // A successful password change is reported under 95. The stored user
                            // and token stay as they are.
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
            // userDetail must be non-null. Only its uid is sent.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).changePassword(userDetail.getUid(), oldPwd, newPwd, sureNewPwd), observer);
        }
    }

    @Override
    public void findPassword(String phone, String password, String verifyCode) {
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
                                // If success comes with null data, the server message is shown and
                                // nothing is stored.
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
                        // Here 99 is sent before hideLoading, which is the reverse of login's
                        // order. Both calls still happen.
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
                            // Verification results are reported under 107.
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
            // userDetail must be non-null. Only its uid is sent.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).verifyMobile(userDetail.getUid(), phone, verifyCode, type), observer);
        }
    }

    @Override
    public void updateUserBind(String uid, String signed, String qq, String weibo) {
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
                            // The result is reported under 102.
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
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            // This group shows a loading text, not the 98/99 codes, and hides it on every path
            // that runs while the view is attached.
            iView.showLoading("加载中...");
            NetworkApiImpl.getInstance().setUrlIndex(5);
            BaseObserver1<BaseResponse<List<CarSeriesBean>>> observer = new BaseObserver1<BaseResponse<List<CarSeriesBean>>>() {
                @Override
                protected void onSuccess(BaseResponse<List<CarSeriesBean>> response) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.hideLoading();
                        // This group has no token-invalid branch. Any response that is not ok is
                        // shown as an error.
                        if (ResponseParser.isOk(response)) {
                            List<CarSeriesBean> responseValue = ResponseParser.getItems(response);
                            // The list from getItems goes to the view under 103.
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
            // The session id is sent along with the uid, so userDetail must be non-null and hold
            // both.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getCostCalculationRecommend(userDetail.getUid(), userDetail.getSessionID()), observer);
        }
    }

    @Override
    public void getCostCalculation(UserDetail userDetail, String sourceCityId, String series_id, String modelId) {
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
                            // getItems is typed by the target here, so the same call returns a
                            // CostCalculationBean in this method and a list in the one above.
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
            // userDetail must be non-null and hold both a uid and a session id.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getCostCalculation(userDetail.getUid(), userDetail.getSessionID(), sourceCityId, series_id, modelId), observer);
        }
    }

    @Override
    public void getSeriesKBDealer(String cityId, String seriesId) {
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
                            // On failure, the error is shown and also sent as data under 106, so
                            // the list screen can end its own refresh as well as showing the
                            // message.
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
                        // A transport failure sends 106 too, with the failure message, matching
                        // the server-error path above.
                        iView.onData(106, msg);
                    }
                }
            };
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).getSeriesKBDealer(cityId, seriesId), observer);
        }
    }

    @Override
    public void getAuthorData(String authorid) {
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
                            // The data may be null on success. It is passed on without a check.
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
                            // The page goes to the view under 108.
                            iView.onData(108, responseValue);
                        } else {
                            // On failure, the error is shown and the message is also sent under
                            // 109, so the list can stop loading. A transport failure below does
                            // the same.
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
            // The second number, 20, is the page size.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).managerNewsList(url, title, timeOrder, statueOrder, pageNo, 20), observer);
        }
    }

    @Override
    public void managerNewsDraftList(String url, String title, int pageNo) {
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
                            // The shown error comes from getErrMsg, while the data sent under 111
                            // comes from getMsg. The two texts can differ.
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
            // The final argument, 20, is the page size. It matches managerNewsList.
            addSubscriptor(NetworkApiImpl.getService(ApiService.class).managerNewsDraftList(url, title, pageNo, 20), observer);
        }
    }

}
