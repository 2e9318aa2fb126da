package com.lorvaria.app.mvp.presenter;

import car.network.NetworkApiImpl;
import car.network.mvp.BaseResponse;
import car.network.mvp.ResponseParser;
import car.network.observer.BaseObserver1;
import car.network.utils.MMKVUtils;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.api.ApiService;
import com.lorvaria.app.bean.BannerData;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.base.BasePresenter;
import com.lorvaria.app.ui.bean.AuthorBgBean;
import com.lorvaria.app.uinew.brand.bean.BrandCollideBean;
import com.lorvaria.app.uinew.car.bean.CarDealerItem;
import com.lorvaria.app.uinew.mine.bean.PassBindBean;
import com.lorvaria.app.uinew.user.bean.LoginSSOBean;
import java.util.List;

/**
 * Presenter that issues each ApiService request and routes the outcome to the attached view
 * through onData(tag, payload) or showError. The integer tag is the only thing the view has to
 * tell results apart, so a tag value must not change without the matching view code changing too.
 */
public class ApiPresenter extends BasePresenter<ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiPresenter {

    @Override
    public void getBrandNCAPList(String brandId, String series) {
        // Every method checks that both model and view are attached before sending anything;
        // otherwise the call does nothing and the view gets no callback at all.
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            // setUrlIndex is set on the shared NetworkApiImpl instance just before getService, so
            // the base URL is picked by whichever index was set last. Each method here sets its
            // own index right before building its call for that reason.
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class)
                            .getBrandNCAPList(brandId,series, 2),
                    new BaseObserver1<BaseResponse<List<BrandCollideBean>>>() {
                        @Override
                        protected void onSuccess(BaseResponse<List<BrandCollideBean>> response) {
                            // The view can detach while the request is in flight, so every
                            // callback checks attachment again before it touches iView.
                            checkAttachView();
                            if (isAttachedView()) {
                                // A token-invalid response is checked before success, so
                                // tokenInValid() takes priority over both the data and the failure
                                // branches.
                                if (ResponseParser.isTokenInvalid(response)) {
                                    iView.tokenInValid();
                                } else if (ResponseParser.isSuccess(response)) {
                                    // Tag 147 carries the data on success and tag 148 carries the
                                    // message on failure. The method below uses the same pair, so
                                    // the view has to tell the two requests apart in some other
                                    // way.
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
                                // On transport failure only tag 148 is sent, with no showError.
                                // This differs from the two list methods below, which call
                                // showError as well.
                                iView.onData(148, errorMsg);
                            }
                        }
                    });
        }
    }

    @Override
    public void getBrandActivityList(String brandId, String seriesId, int pageNo) {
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
                                // A transport failure is reported twice: once through showError
                                // and once as tag 148, so the view can reset its paging state.
                                iView.showError(0, errorMsg);
                                iView.onData(148, errorMsg);
                            }
                        }
                    });
        }
    }

    @Override
    public void getBrandRecallCollectList(String brandId, String seriesId,String keyword, String sort, int pageNo) {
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
                                    // Carousel data uses tag 196. Unlike the lists above, a
                                    // server-side failure goes to showError rather than a failure
                                    // tag.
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
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            // This request uses URL index 4, unlike the index 7 used by most methods here.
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
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            // Tag 98 is sent before the request and tag 99 on every completion path while the view
            // is attached, so the view can pair them as start and end of a busy state. If the view
            // detaches first, 99 is never delivered.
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
                                    // A successful response can still carry no body or no user;
                                    // both cases stop here with a message, so nothing is stored
                                    // and tag 172 is never sent.
                                    if(bean==null){
                                        iView.showError(0, "用户信息不存在");
                                        return;
                                    }
                                    if(bean.getUser()==null){
                                        iView.showError(0, "用户信息不存在");
                                        return;
                                    }
                                    UserDetail user=bean.getUser();
                                    // The avatar URL is read and written straight back through the
                                    // bean's own setter, so whatever the setter does to the value
                                    // is applied before the user is stored.
                                    user.setAvatarurl(user.getAvatarurl());
                                    // The user is stored on the application before the token is
                                    // persisted and before tag 172 is sent, so a view reacting to
                                    // 172 already sees the logged-in user in both places.
                                    BaseApplication.getInstance().setUserDetail(user);
                                    // The token is persisted under the key "token"; any code that
                                    // reads it back must use the same key.
                                    MMKVUtils.getInstance().encode("token",user.getToken());
                                    iView.onData(172, user);
                                } else {
                                    // A non-success code of 700 is not shown as an error; its data
                                    // goes to the view under tag 20 so the view can continue a
                                    // different flow. Every other failure code falls through to a
                                    // plain error message.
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
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            // This login shows a loading dialog rather than tags 98/99. hideLoading runs on both
            // completion paths, but only while the view is attached.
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
                                    // Tag 21 passes the raw LoginSSOBean on. Unlike loginSSO,
                                    // nothing is stored here and no token is saved.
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
                                    // Tag 22 passes the bind-login result on; as with
                                    // loginSSOProduct, no user or token is stored.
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
                                    // Tag 10 carries the bind info for the given thirdSource.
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
                                    // Success uses tag 4, inside the 98/99 busy pair.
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
                                    // Success uses tag 5, inside the 98/99 busy pair.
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
                                    // Success uses tag 6.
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
                                // On success this follows the same path as loginSSO: the user is
                                // stored, the token is saved and tag 172 is sent. The 700 branch
                                // is not handled here, so every failure code is shown as an error.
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
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            // This request uses URL index 3 and a different response shape: isOk, getItems and
            // getErrMsg replace isSuccess, getData and getMsg.
            NetworkApiImpl.getInstance().setUrlIndex(3);
            addSubscriptor(NetworkApiImpl.getService(ApiService.class)
                            .getSeriesDealerList(brand,series),
                    new BaseObserver1<BaseResponse<CarDealerItem>>() {
                        @Override
                        protected void onSuccess(BaseResponse<CarDealerItem> response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isOk(response)) {
                                    // Tag 105 carries the items list. There is no invalid-token
                                    // check on this path.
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

}
