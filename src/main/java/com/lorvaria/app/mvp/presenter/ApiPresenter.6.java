package com.lorvaria.app.mvp.presenter;

import car.network.NetworkApiImpl;
import car.network.mvp.BaseResponse;
import car.network.mvp.ResponseParser;
import car.network.observer.BaseObserver1;
import com.lorvaria.app.api.ApiService;
import com.lorvaria.app.bean.FunDataBean;
import com.lorvaria.app.bean.NewsComment;
import com.lorvaria.app.bean.UpdateInfo;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.base.BasePresenter;
import com.lorvaria.app.uinew.car.bean.CarExamplePictureBean;
import com.lorvaria.app.uinew.car.bean.CarModelColorBean;
import com.lorvaria.app.uinew.car.bean.CarShootBean;
import com.lorvaria.app.uinew.car.bean.CarShootPictureBean;
import com.lorvaria.app.uinew.rim.bean.CarRimBean;
import com.google.gson.JsonObject;
import java.util.List;

/**
 * Presenter for the app's network calls. Each method checks that the model and view are attached,
 * builds an observer, and subscribes to one ApiService call. Results go back through iView.onData
 * under a numeric code, so the view's switch on those codes must stay in step with this class.
 */
public class ApiPresenter extends BasePresenter<ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiPresenter {

    /**获取资讯评论列表
     * @param sessionId
     * @param newsId     资讯ID
     * @param page       页数
     */
    @Override
    public void getCommentList(String sessionId, String newsId, final int page) {
        // A missing model or view makes the call a silent no-op: no request is sent and no
        // callback fires.
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) {
            return;
        }
        // Paged comment list with a page size of 20. Success is code 151. Both server-side and
        // network failures come back as code 152 carrying the message text, not through showError.
        BaseObserver1<BaseResponse<PageResponse<NewsComment>>> observer = new BaseObserver1<BaseResponse<PageResponse<NewsComment>>>() {
            @Override
            protected void onSuccess(BaseResponse<PageResponse<NewsComment>> response) {
                // The view may detach while the request is in flight, so attachment is checked
                // again before touching iView. The same check appears in every callback.
                checkAttachView();
                if (isAttachedView()) {
                    // The token check comes first, so an expired session never reaches the success
                    // or error branches.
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
        // The URL index is set on the shared NetworkApiImpl instance right before the service is
        // fetched. Every method sets its own index and never relies on an earlier call's value, so
        // keep this line next to getService when editing. Index 7 and 4 calls read
        // isSuccess/getData/getMsg, while index 3 and 5 calls read isOk/getItems/getErrMsg; match
        // the parser pair to the index when adding a call.
        NetworkApiImpl.getInstance().setUrlIndex(7);
        // 20 is the page size sent with every request; page is passed through unchanged.
        addSubscriptor(NetworkApiImpl.getService(ApiService.class).getCommentList(sessionId, newsId, page, 20), observer);
    }
    @Override
    public void managerNewsDelete(String id, String sessionId) {
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) {
            return;
        }
        // showLoading is paired with hideLoading in both onSuccess and onFail, so every outcome
        // closes the dialog. A method that adds a path must hide it too.
        iView.showLoading("删除中...");
        BaseObserver1<BaseResponse<Object>> observer = new BaseObserver1<BaseResponse<Object>>() {
            @Override
            protected void onSuccess(BaseResponse<Object> response) {
                checkAttachView();
                if (isAttachedView()) {
                    // The dialog is hidden before branching, so the token-invalid case also clears
                    // it.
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
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) {
            return;
        }
        // No loading dialog is shown, which is why neither callback hides one.
        BaseObserver1<BaseResponse<String>> observer = new BaseObserver1<BaseResponse<String>>() {
            @Override
            protected void onSuccess(BaseResponse<String> response) {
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
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) {
            return;
        }
        // The loading dialog is paired with hideLoading in both callbacks. Success is code 114.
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
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) {
            return;
        }
        // Colour list for a model, returned as code 115. No loading dialog is shown.
        BaseObserver1<BaseResponse<List<CarModelColorBean>>> observer = new BaseObserver1<BaseResponse<List<CarModelColorBean>>>() {
            @Override
            protected void onSuccess(BaseResponse<List<CarModelColorBean>> response) {
                checkAttachView();
                if (isAttachedView()) {
                    // Unlike the calls above, there is no token-invalid check here, so an expired
                    // session shows up as an ordinary error message. getExamplePicture, the
                    // car-shoot calls, onUpdate and the function lists behave the same way.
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
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) {
            return;
        }
        // Example pictures, returned as code 116, fetched from index 3.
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
                        // On failure the view gets both an error message and code 118 with the
                        // same text. Code 118 lets the list stop its refresh or load-more state,
                        // which showError alone does not do.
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
                    // Network failure mirrors the server-error branch: showError plus code 118.
                    // Keep the two paths in step.
                    iView.onData(118, errMsg);
                }
            }
        };
        NetworkApiImpl.getInstance().setUrlIndex(5);
        // user is dereferenced here after the attach checks, so a null user throws instead of
        // returning quietly. The page size is 20, as in the other paged calls.
        addSubscriptor(NetworkApiImpl.getService(ApiService.class).managerCarShootList(user.getUid(),user.getSessionID(),page,20,startDate), observer);
    }
    @Override
    public void managerCarShootDelete(JsonObject object) {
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
            // Network failure here goes to code 129, but a server-side failure in onSuccess goes
            // to showError. selectCommunityBrand sends both cases to 129, so the view may see this
            // query's failures two ways.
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
                    // This shares codes 128 and 129 with selectCommunity, so the view cannot tell
                    // which query answered from the code alone.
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
}
