/*
 * Sends the publish screen's network requests and routes each result to the view, which it reaches
 * through iView as showLoading and hideLoading, onData with a numeric tag, onArticle, editorNews,
 * onUpload, tokenInValid or showError. Every public request first requires both view and model to
 * be attached. It then selects a server index on the shared NetworkApiImpl singleton and sends one
 * call through IPublishArticleApi. Calls on index 7 are read with isTokenInvalid, isSuccess,
 * getData and getMsg, while the car-picture calls on indexes 3 and 5 are read with isOk, getItems
 * and getErrMsg and have no token check. File upload is a three-stage chain: getFile2QiNiuYun
 * copies the files, getQiNiuYunToken fetches one token per copy, and uploadFile2QiNiuYun uploads
 * the copies. Each stage runs its requests one at a time with concatArray, so results keep the
 * order of the input list.
 */
package com.lorvaria.app.mvp.presenter;

import android.content.Context;
import android.util.Log;

import car.network.NetworkApiImpl;
import car.network.mvp.BaseResponse;
import car.network.mvp.ResponseParser;
import car.network.observer.BaseObserver;
import car.network.observer.BaseObserver1;

import com.lorvaria.app.api.IPublishArticleApi;
import com.lorvaria.app.bean.ChannelPublishBean;
import com.lorvaria.app.bean.NewsEditBean;
import com.lorvaria.app.bean.QiNiuYunFile;
import com.lorvaria.app.bean.UploadTokenBean;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.mvp.contact.PublishArticleContact;
import com.lorvaria.app.mvp.presenter.base.BasePresenter;
import com.lorvaria.app.ui.widget.camera.FileUtils;
import com.lorvaria.app.uinew.car.bean.CarExamplePictureBean;
import com.lorvaria.app.uinew.car.bean.CarModelColorBean;
import com.lorvaria.app.uinew.car.bean.CarShootBean;
import com.lorvaria.app.uinew.car.bean.CarShootPictureBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * Declares no fields of its own; iView, the attach checks and addSubscriptor come from
 * BasePresenter, and every callback re-checks attachment because the view can go away while a
 * request is still running.
 */
public class PublishArticlePresenter extends BasePresenter<PublishArticleContact.IPublishArticleView, PublishArticleContact.IPublishArticleModel> implements PublishArticleContact.IPublishArticlePresenter {

    /**
     * Attaches the view first and then the model. Each request method later returns without doing
     * anything unless both are still attached.
     */
    public PublishArticlePresenter(PublishArticleContact.IPublishArticleView iPublishArticleView, PublishArticleContact.IPublishArticleModel iPublishArticleModel) {
        onAttachedView(iPublishArticleView);
        onAttachedModel(iPublishArticleModel);
    }

    @Override
    public void getArticleNewId() {
        checkAttachModel();
        checkAttachView();
        // When either side is detached, the request is skipped silently: no loading indicator
        // appears and no error is reported.
        if (!isAttachedModel() || !isAttachedView()) return;

        // Shows the loading indicator before the request. Both onSuccess and onFail hide it, so it
        // is closed on every outcome that reaches an attached view.
        iView.showLoading("加载中...");

        // The index is set on the shared singleton just before getService is called. Each method
        // chooses its own index: 7 for the article and token calls, and 3 or 5 for the car-picture
        // calls.
        NetworkApiImpl.getInstance().setUrlIndex(7);

        // Sends the current time in milliseconds since the epoch as a decimal string.
        String sendTime = String.valueOf(System.currentTimeMillis());

        // Registers the request and its observer with the base presenter instead of subscribing
        // here directly.
        addSubscriptor(NetworkApiImpl.getService(IPublishArticleApi.class).getArticleNewId(sendTime), new BaseObserver1<BaseResponse<String>>() {
            @Override
            protected void onSuccess(BaseResponse<String> stringBaseResponse) {
                // The response can arrive after the view has detached, so the callback checks
                // again before it touches iView.
                checkAttachView();
                if (!isAttachedView()) return;
                iView.hideLoading();
                // The token check comes before the success check, so an expired-token response
                // always goes to tokenInValid and never to showError.
                if (ResponseParser.isTokenInvalid(stringBaseResponse)) {
                    iView.tokenInValid();
                } else {
                    if (ResponseParser.isSuccess(stringBaseResponse)) {
                        // The response's data string is passed unchanged as the new article id.
                        iView.onArticleId(ResponseParser.getData(stringBaseResponse));
                    } else {
                        //请求成功，但是内容错误
                        iView.showError(0, ResponseParser.getMsg(stringBaseResponse));
                    }
                }
            }

            @Override
            protected void onFail(String errCode, String errMsg) {
                // A transport failure reports the observer's own errMsg with code 0, the same code
                // used for a server-side content error.
                checkAttachView();
                if (!isAttachedView()) return;
                iView.hideLoading();
                //网络请求失败
                iView.showError(0, errMsg);
            }
        });
    }

    @Override
    public void selectChannel(UserDetail userDetail) {
        checkAttachModel();
        checkAttachView();
        // Unlike the publish calls, this request shows no loading indicator, so neither callback
        // hides one.
        if (!isAttachedModel() || !isAttachedView()) return;

        NetworkApiImpl.getInstance().setUrlIndex(7);

        // Requires a non-null userDetail, because its uid is read before the request is built.
        addSubscriptor(NetworkApiImpl.getService(IPublishArticleApi.class).selectChannel(userDetail.getUid()), new BaseObserver1<BaseResponse<List<ChannelPublishBean>>>() {
            @Override
            protected void onSuccess(BaseResponse<List<ChannelPublishBean>> implOnResponseListener) {
                checkAttachView();
                if (!isAttachedView()) return;
                if (ResponseParser.isTokenInvalid(implOnResponseListener)) {
                    iView.tokenInValid();
                } else {
                    if (ResponseParser.isSuccess(implOnResponseListener)) {
                        // The channel list is delivered under tag 131, and the view tells it apart
                        // from the other onData results by that tag.
                        iView.onData(131, ResponseParser.getData(implOnResponseListener));
                    } else {
                        //请求成功，但是内容错误
                        iView.showError(0, ResponseParser.getMsg(implOnResponseListener));
                    }
                }
            }

            @Override
            protected void onFail(String errCode, String errMsg) {
                checkAttachView();
                if (!isAttachedView()) return;
                //网络请求失败
                iView.showError(0, errMsg);
            }
        });
    }

    @Override
    public void addDynamic(String images, String title, String tag, String content, String appUid, String appSessionID, String attachid, int remderType, String lon, String lat, String city, String device, String channelid) {
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) return;

        iView.showLoading("加载中...");

        NetworkApiImpl.getInstance().setUrlIndex(7);

        // The arguments reach the API in the same order they were received, so the caller must
        // supply them in this exact order.
        addSubscriptor(NetworkApiImpl.getService(IPublishArticleApi.class).addDynamic(images, title, tag, content, appUid, appSessionID, attachid, remderType, lon, lat, city, device, channelid), new BaseObserver1<BaseResponse<Object>>() {
            @Override
            protected void onSuccess(BaseResponse<Object> implOnResponseListener) {
                checkAttachView();
                if (!isAttachedView()) return;
                iView.hideLoading();
                if (ResponseParser.isTokenInvalid(implOnResponseListener)) {
                    iView.tokenInValid();
                } else {
                    if (ResponseParser.isSuccess(implOnResponseListener)) {
                        // Tag 156 is shared by every publish method in this class, so the view
                        // cannot tell from the tag alone which kind of post succeeded.
                        iView.onData(156, ResponseParser.getData(implOnResponseListener));
                    } else {
                        //请求成功，但是内容错误
                        iView.showError(0, ResponseParser.getMsg(implOnResponseListener));
                    }
                }
            }

            @Override
            protected void onFail(String errCode, String errMsg) {
                checkAttachView();
                if (!isAttachedView()) return;
                iView.hideLoading();
                //网络请求失败
                iView.showError(0, errMsg);
            }
        });
    }

    @Override
    public void addPicture(String images, String title, String tag, String content, String appUid, String appSessionID, String attachid, int remderType, String lon, String lat, String city, String device, String channelid) {
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) return;

        iView.showLoading("加载中...");

        NetworkApiImpl.getInstance().setUrlIndex(7);

        // The trailing false is fixed here and cannot be chosen by the caller.
        addSubscriptor(NetworkApiImpl.getService(IPublishArticleApi.class).addPicture(images, title, tag, content, appUid, appSessionID, attachid, remderType, lon, lat, city, device, channelid, false), new BaseObserver1<BaseResponse<Object>>() {
            @Override
            protected void onSuccess(BaseResponse<Object> implOnResponseListener) {
                checkAttachView();
                if (!isAttachedView()) return;
                iView.hideLoading();
                if (ResponseParser.isTokenInvalid(implOnResponseListener)) {
                    iView.tokenInValid();
                } else {
                    if (ResponseParser.isSuccess(implOnResponseListener)) {
                        // On success the result reaches the view under the shared publish tag 156.
                        iView.onData(156, ResponseParser.getData(implOnResponseListener));
                    } else {
                        //请求成功，但是内容错误
                        iView.showError(0, ResponseParser.getMsg(implOnResponseListener));
                    }
                }
            }

            @Override
            protected void onFail(String errCode, String errMsg) {
                checkAttachView();
                if (!isAttachedView()) return;
                iView.hideLoading();
                //网络请求失败
                iView.showError(0, errMsg);
            }
        });
    }

    @Override
    public void addNews(String images, String title, String tag, String content, String appUid, String appSessionID, String attachid, int remderType, String lon, String lat, String city, String device) {
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) return;

        iView.showLoading("加载中...");

        NetworkApiImpl.getInstance().setUrlIndex(7);

        // Twelve caller arguments plus the fixed false, in the order received.
        addSubscriptor(NetworkApiImpl.getService(IPublishArticleApi.class).addNews(images, title, tag, content, appUid, appSessionID, attachid, remderType, lon, lat, city, device, false), new BaseObserver1<BaseResponse<Object>>() {
            @Override
            protected void onSuccess(BaseResponse<Object> implOnResponseListener) {
                checkAttachView();
                if (!isAttachedView()) return;
                iView.hideLoading();
                if (ResponseParser.isTokenInvalid(implOnResponseListener)) {
                    iView.tokenInValid();
                } else {
                    if (ResponseParser.isSuccess(implOnResponseListener)) {
                        iView.onData(156, ResponseParser.getData(implOnResponseListener));
                    } else {
                        //请求成功，但是内容错误
                        iView.showError(0, ResponseParser.getMsg(implOnResponseListener));
                    }
                }
            }

            @Override
            protected void onFail(String errCode, String errMsg) {
                checkAttachView();
                if (!isAttachedView()) return;
                iView.hideLoading();
                //网络请求失败
                iView.showError(0, errMsg);
            }
        });
    }

    @Override
    public void addTopic(String images, String title, String content, String appUid, String appSessionID) {
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) return;

        iView.showLoading("加载中...");

        NetworkApiImpl.getInstance().setUrlIndex(7);

        // All five arguments are forwarded unchanged.
        addSubscriptor(NetworkApiImpl.getService(IPublishArticleApi.class).addTopic(images, title, content, appUid, appSessionID), new BaseObserver1<BaseResponse<Object>>() {
            @Override
            protected void onSuccess(BaseResponse<Object> implOnResponseListener) {
                checkAttachView();
                if (!isAttachedView()) return;
                iView.hideLoading();
                if (ResponseParser.isTokenInvalid(implOnResponseListener)) {
                    iView.tokenInValid();
                } else {
                    if (ResponseParser.isSuccess(implOnResponseListener)) {
                        iView.onData(156, ResponseParser.getData(implOnResponseListener));
                    } else {
                        //请求成功，但是内容错误
                        iView.showError(0, ResponseParser.getMsg(implOnResponseListener));
                    }
                }
            }

            @Override
            protected void onFail(String errCode, String errMsg) {
                checkAttachView();
                if (!isAttachedView()) return;
                iView.hideLoading();
                //网络请求失败
                iView.showError(0, errMsg);
            }
        });
    }

    @Override
    public void addQuestion(String images, String title, String tag, String content, String appUid, String appSessionID, String attachid, int remderType, String lon, String lat, String city, String device, String channelid) {
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) return;

        iView.showLoading("加载中...");

        NetworkApiImpl.getInstance().setUrlIndex(7);

        addSubscriptor(NetworkApiImpl.getService(IPublishArticleApi.class).addQuestion(images, title, tag, content, appUid, appSessionID, attachid, remderType, lon, lat, city, device, channelid), new BaseObserver1<BaseResponse<Object>>() {
            @Override
            protected void onSuccess(BaseResponse<Object> implOnResponseListener) {
                checkAttachView();
                if (!isAttachedView()) return;
                iView.hideLoading();
                if (ResponseParser.isTokenInvalid(implOnResponseListener)) {
                    iView.tokenInValid();
                } else {
                    if (ResponseParser.isSuccess(implOnResponseListener)) {
                        iView.onData(156, ResponseParser.getData(implOnResponseListener));
                    } else {
                        //请求成功，但是内容错误
                        iView.showError(0, ResponseParser.getMsg(implOnResponseListener));
                    }
                }
            }

            @Override
            protected void onFail(String errCode, String errMsg) {
                checkAttachView();
                if (!isAttachedView()) return;
                iView.hideLoading();
                //网络请求失败
                iView.showError(0, errMsg);
            }
        });
    }

    @Override
    public void addAnswer(String attachid, String images, String title, String tag, String content, String appUid, String appSessionID, String lon, int shopId) {
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) return;

        iView.showLoading("加载中...");

        NetworkApiImpl.getInstance().setUrlIndex(7);

        // The arguments go through in this method's own order, which is not the same as
        // addDynamic's.
        addSubscriptor(NetworkApiImpl.getService(IPublishArticleApi.class).addAnswer(attachid, images, title, tag, content, appUid, appSessionID, lon, shopId), new BaseObserver1<BaseResponse<Object>>() {
            @Override
            protected void onSuccess(BaseResponse<Object> implOnResponseListener) {
                checkAttachView();
                if (!isAttachedView()) return;
                iView.hideLoading();
                if (ResponseParser.isTokenInvalid(implOnResponseListener)) {
                    iView.tokenInValid();
                } else {
                    if (ResponseParser.isSuccess(implOnResponseListener)) {
                        iView.onData(156, ResponseParser.getData(implOnResponseListener));
                    } else {
                        //请求成功，但是内容错误
                        iView.showError(0, ResponseParser.getMsg(implOnResponseListener));
                    }
                }
            }

            @Override
            protected void onFail(String errCode, String errMsg) {
                checkAttachView();
                if (!isAttachedView()) return;
                iView.hideLoading();
                //网络请求失败
                iView.showError(0, errMsg);
            }
        });
    }

    @Override
    public void addVideo(String images, String title, String tag, String content, String appUid, String appSessionID, String attachid, int remderType, String lon, String lat, String city, String device, String channelid, String image, double bsize, int twidth, int theight) {
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) return;

        iView.showLoading("加载中...");

        NetworkApiImpl.getInstance().setUrlIndex(7);

        // bsize stays a double and the two dimensions stay ints exactly as received. No conversion
        // happens here.
        addSubscriptor(NetworkApiImpl.getService(IPublishArticleApi.class).addVideo(images, title, tag, content, appUid, appSessionID, attachid, remderType, lon, lat, city, device, channelid, image, bsize, twidth, theight, false), new BaseObserver1<BaseResponse<Object>>() {
            @Override
            protected void onSuccess(BaseResponse<Object> implOnResponseListener) {
                checkAttachView();
                if (!isAttachedView()) return;
                iView.hideLoading();
                if (ResponseParser.isTokenInvalid(implOnResponseListener)) {
                    iView.tokenInValid();
                } else {
                    if (ResponseParser.isSuccess(implOnResponseListener)) {
                        iView.onData(156, ResponseParser.getData(implOnResponseListener));
                    } else {
                        //请求成功，但是内容错误
                        iView.showError(0, ResponseParser.getMsg(implOnResponseListener));
                    }
                }
            }

            @Override
            protected void onFail(String errCode, String errMsg) {
                checkAttachView();
                if (!isAttachedView()) return;
                iView.hideLoading();
                //网络请求失败
                iView.showError(0, errMsg);
            }
        });
    }

    @Override
    public void addVideo1(String images, String title, String tag, String content, String appUid, String appSessionID, String attachid, int remderType, String lon, String lat, String city, String device, String channelid, String image, double bsize, int twidth, int theight) {
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) return;

        iView.showLoading("加载中...");

        NetworkApiImpl.getInstance().setUrlIndex(7);

        // Same eighteen arguments as addVideo, sent to the addVideo1 endpoint.
        addSubscriptor(NetworkApiImpl.getService(IPublishArticleApi.class).addVideo1(images, title, tag, content, appUid, appSessionID, attachid, remderType, lon, lat, city, device, channelid, image, bsize, twidth, theight, false), new BaseObserver1<BaseResponse<Object>>() {
            @Override
            protected void onSuccess(BaseResponse<Object> implOnResponseListener) {
                checkAttachView();
                if (!isAttachedView()) return;
                iView.hideLoading();
                if (ResponseParser.isTokenInvalid(implOnResponseListener)) {
                    iView.tokenInValid();
                } else {
                    if (ResponseParser.isSuccess(implOnResponseListener)) {
                        iView.onData(156, ResponseParser.getData(implOnResponseListener));
                    } else {
                        //请求成功，但是内容错误
                        iView.showError(0, ResponseParser.getMsg(implOnResponseListener));
                    }
                }
            }

            @Override
            protected void onFail(String errCode, String errMsg) {
                checkAttachView();
                if (!isAttachedView()) return;
                iView.hideLoading();
                //网络请求失败
                iView.showError(0, errMsg);
            }
        });
    }

    @Override
    public void getContentInfo(String channelId, String id) {
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) return;

        iView.showLoading("加载中...");

        NetworkApiImpl.getInstance().setUrlIndex(7);

        addSubscriptor(NetworkApiImpl.getService(IPublishArticleApi.class).getContentInfo(channelId, id), new BaseObserver1<BaseResponse<NewsEditBean>>() {
            @Override
            protected void onSuccess(BaseResponse<NewsEditBean> implOnResponseListener) {
                checkAttachView();
                if (!isAttachedView()) return;

                iView.hideLoading();
                if (ResponseParser.isTokenInvalid(implOnResponseListener)) {
                    iView.tokenInValid();
                } else {
                    if (ResponseParser.isSuccess(implOnResponseListener)) {
                        // The view receives the parsed NewsEditBean itself, not a tagged payload.
                        iView.editorNews(ResponseParser.getData(implOnResponseListener));
                    } else {
                        //请求成功，但是内容错误
                        iView.showError(0, ResponseParser.getMsg(implOnResponseListener));
                    }
                }
            }

            @Override
            protected void onFail(String errCode, String errMsg) {
                checkAttachView();
                if (!isAttachedView()) return;

                iView.hideLoading();
                //网络请求失败
                iView.showError(0, errMsg);
            }
        });
    }

    @Override
    public void getModelImg(String modelId) {
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) return;

        iView.showLoading("加载中...");

        // Index 3 is used here, so this response is read with isOk, getItems and getErrMsg instead
        // of the isSuccess family.
        NetworkApiImpl.getInstance().setUrlIndex(3);

        addSubscriptor(NetworkApiImpl.getService(IPublishArticleApi.class).getModelImg(modelId), new BaseObserver1<BaseResponse<List<CarShootPictureBean>>>() {
            @Override
            protected void onSuccess(BaseResponse<List<CarShootPictureBean>> listBaseResponse) {
                checkAttachView();
                if (!isAttachedView()) return;

                iView.hideLoading();

                // No token check applies to this response shape, so an expired session surfaces
                // only as the error message from getErrMsg.
                if (ResponseParser.isOk(listBaseResponse)) {
                    // The picture list is delivered under tag 114.
                    iView.onData(114, ResponseParser.getItems(listBaseResponse));
                } else {
                    //请求成功，但是内容错误
                    iView.showError(0, ResponseParser.getErrMsg(listBaseResponse));
                }
            }

            @Override
            protected void onFail(String errCode, String errMsg) {
                checkAttachView();
                if (!isAttachedView()) return;

                iView.hideLoading();
                //网络请求失败
                iView.showError(0, errMsg);
            }
        });
    }

    @Override
    public void getModelColor(String modelId) {
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) return;

        NetworkApiImpl.getInstance().setUrlIndex(5);

        addSubscriptor(NetworkApiImpl.getService(IPublishArticleApi.class).getModelColor(modelId), new BaseObserver1<BaseResponse<List<CarModelColorBean>>>() {
            @Override
            protected void onSuccess(BaseResponse<List<CarModelColorBean>> listBaseResponse) {
                checkAttachView();
                if (!isAttachedView()) return;

                if (ResponseParser.isOk(listBaseResponse)) {
                    // The colour list is delivered under tag 115.
                    iView.onData(115, ResponseParser.getItems(listBaseResponse));
                } else {
                    //请求成功，但是内容错误
                    iView.showError(0, ResponseParser.getErrMsg(listBaseResponse));
                }
            }

            @Override
            protected void onFail(String errCode, String errMsg) {
                checkAttachView();
                if (!isAttachedView()) return;

                //网络请求失败
                iView.showError(0, errMsg);
            }
        });
    }

    @Override
    public void getExamplePicture() {
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) return;

        NetworkApiImpl.getInstance().setUrlIndex(3);

        addSubscriptor(NetworkApiImpl.getService(IPublishArticleApi.class).getExamplePicture(), new BaseObserver1<BaseResponse<List<CarExamplePictureBean>>>() {
            @Override
            protected void onSuccess(BaseResponse<List<CarExamplePictureBean>> listBaseResponse) {
                checkAttachView();
                if (!isAttachedView()) return;

                if (ResponseParser.isOk(listBaseResponse)) {
                    // The example pictures are delivered under tag 116.
                    iView.onData(116, ResponseParser.getItems(listBaseResponse));
                } else {
                    //请求成功，但是内容错误
                    iView.showError(0, ResponseParser.getErrMsg(listBaseResponse));
                }
            }

            @Override
            protected void onFail(String errCode, String errMsg) {
                checkAttachView();
                if (!isAttachedView()) return;

                //网络请求失败
                iView.showError(0, errMsg);
            }
        });
    }

    @Override
    public void addShootCar(JsonObject jsonObject) {
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) return;

        NetworkApiImpl.getInstance().setUrlIndex(5);

        // BaseObserver exposes public onSuccess(Object) and onFailure(Throwable), unlike the
        // protected onSuccess/onFail pair of BaseObserver1 used elsewhere.
        addSubscriptor(NetworkApiImpl.getService(IPublishArticleApi.class).addShootCar(jsonObject), new BaseObserver<Object>() {

            @Override
            public void onSuccess(Object object) {
                checkAttachView();
                if (!isAttachedView()) return;
                // Hides the loading indicator even though this method never showed one, so any
                // indicator the caller left open is closed on both paths.
                iView.hideLoading();
                // Converts the untyped reply to JSON with Gson and parses it back, which gives a
                // JsonObject whatever type the reply was deserialised into.
                JsonObject jsonObject1 = JsonParser.parseString(new Gson().toJson(object)).getAsJsonObject();
                // Requires string fields message and items (or messageStr on failure). For
                // example, a message of " ok " trims to "ok", and the trimmed items string then
                // goes to onArticle.
                if ("ok".equals(jsonObject1.get("message").getAsString().trim())) {
                    iView.onArticle(jsonObject1.get("items").getAsString().trim());
                } else {
                    // A reply whose message is not "ok" is reported with code 1, using the text
                    // from messageStr.
                    iView.showError(1, jsonObject1.get("messageStr").getAsString());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                checkAttachView();
                if (!isAttachedView()) return;
                iView.hideLoading();
                //网络请求失败
                iView.showError(0, "网络请求错误");
            }
        });
    }

    @Override
    public void managerCarShootDetail(JsonObject jsonObject) {
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) return;

        NetworkApiImpl.getInstance().setUrlIndex(5);

        addSubscriptor(NetworkApiImpl.getService(IPublishArticleApi.class).managerCarShootDetail(jsonObject), new BaseObserver<Object>() {

            @Override
            public void onSuccess(Object object) {
                checkAttachView();
                if (!isAttachedView()) return;
                iView.hideLoading();
                JsonObject jsonObject1 = JsonParser.parseString(new Gson().toJson(object)).getAsJsonObject();
                if ("ok".equals(jsonObject1.get("message").getAsString().trim())) {
                    // On success the trimmed items string is passed to onArticle, exactly as in
                    // addShootCar.
                    iView.onArticle(jsonObject1.get("items").getAsString().trim());
                } else {
                    iView.showError(1, jsonObject1.get("messageStr").getAsString());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                checkAttachView();
                if (!isAttachedView()) return;
                iView.hideLoading();
                //网络请求失败
                iView.showError(0, "网络请求错误");
            }
        });
    }

    @Override
    public void managerCarShootDetail(UserDetail userDetail, String seriesId) {
        checkAttachModel();
        checkAttachView();
        if (!isAttachedModel() || !isAttachedView()) return;

        NetworkApiImpl.getInstance().setUrlIndex(5);

        // Requires a non-null userDetail, because both uid and sessionID are read before the
        // request is built.
        addSubscriptor(NetworkApiImpl.getService(IPublishArticleApi.class).managerCarShootDetail(userDetail.getUid(), userDetail.getSessionID(), seriesId), new BaseObserver1<BaseResponse<CarShootBean>>() {
            @Override
            protected void onSuccess(BaseResponse<CarShootBean> carShootBeanBaseResponse) {
                checkAttachView();
                if (!isAttachedView()) return;

                if (ResponseParser.isOk(carShootBeanBaseResponse)) {
                    // getItems returns a single CarShootBean here, not a list, and it is delivered
                    // under tag 119.
                    iView.onData(119, ResponseParser.getItems(carShootBeanBaseResponse));
                } else {
                    //请求成功，但是内容错误
                    iView.showError(0, ResponseParser.getErrMsg(carShootBeanBaseResponse));
                }
            }

            @Override
            protected void onFail(String errCode, String errMsg) {
                checkAttachView();
                if (!isAttachedView()) return;

                //网络请求失败
                iView.showError(0, errMsg);
            }
        });
    }

    @Override
    public void getFile2QiNiuYun(Context mContext, List<String> list, String uid) {
        // Allocates one source per path. An empty list gives an empty concatArray, which completes
        // at once and ends in the size-zero failure branch below.
        ObservableSource<QiNiuYunFile>[] requestObservables = new Observable[list.size()];
        for (int i = 0; i < list.size(); i++) {
            String bucketName;
            String fileType;
            int appType = 0;
            // The suffix returned by FileUtils for the path is lowercased before each endsWith
            // test.
            String fix = FileUtils.getFileFix(new File(list.get(i)));
            // The first three patterns include a dot and the last three do not. For example, a
            // suffix of ".JPG" lowercases to ".jpg" and matches, so that file goes to the image
            // bucket.
            if (fix.toLowerCase().endsWith(".png") || fix.toLowerCase().endsWith(".jpg") || fix.toLowerCase().endsWith(".jpeg")
                    || fix.toLowerCase().endsWith("gif") || fix.toLowerCase().endsWith("webp") || fix.toLowerCase().endsWith("bmp")) {
                // Images get the image bucket, type "image" and appType 0. The type also names the
                // temp subdirectory and is sent with the token request.
                bucketName = "xcw-img";
                fileType = "image";
                appType = 0;
            } else {
                // Every other suffix, including an unrecognised one, is treated as video: storage
                // bucket, type "video" and appType 1.
                bucketName = "xcw-storage";
                fileType = "video";
                appType = 1;
            }
            // Only builds a deferred copy. No file is touched until concatArray subscribes to it
            // below.
            requestObservables[i] = renameFileDuplicate(mContext, list.get(i), bucketName, fileType, appType);
        }

        // Filled on the main thread by onNext, in the same order as the input paths, because
        // concatArray runs the copies one after another.
        List<QiNiuYunFile> qiNiuYunFileList = new LinkedList<>();
        //最终解析结果的观察者
        DisposableObserver<QiNiuYunFile> disposableObserver = new DisposableObserver<QiNiuYunFile>() {
            @Override
            public void onNext(QiNiuYunFile qiNiuYunFile) {
                qiNiuYunFileList.add(qiNiuYunFile);
            }

            @Override
            public void onError(Throwable e) {
                // The first failed copy ends the chain, so later files are not copied and no token
                // is requested.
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
                // Reached when no copy produced a file, for example when the input list was empty.
                if (qiNiuYunFileList.size() == 0) {
                    iView.hideLoading();
                    iView.showError(1, "文件上传失败");
                    return;
                }

                // Moves on to the token stage, passing the copies in input order together with the
                // caller's uid.
                getQiNiuYunToken(qiNiuYunFileList, uid);
            }
        };
        //开始请求
        Observable.concatArray(requestObservables)
                .subscribeOn(Schedulers.io())//子线程中调度请求
                .observeOn(AndroidSchedulers.mainThread())//主线程中调度接收结果
                .subscribeWith(disposableObserver);
    }

    private void getQiNiuYunToken(List<QiNiuYunFile> list, String uid) {
        // Index 7 is set before getService is called inside the loop, so every token request is
        // built on the same index.
        NetworkApiImpl.getInstance().setUrlIndex(7);
        // Each entry is a token request for the copy at the same position, which keeps token i
        // paired with file i.
        ObservableSource<BaseResponse<UploadTokenBean>>[] requestObservables = new Observable[list.size()];
        for (int i = 0; i < list.size(); i++) {
            // Logs each copy's file name at error level before its token request is built.
            Log.e("------->", "文件名称 = " + new File(list.get(i).getFilePath()).getName());
            // Sends the copy's bare file name, its "image" or "video" type and the uid, so the
            // server issues one token per copy.
            requestObservables[i] = NetworkApiImpl.getService(IPublishArticleApi.class).getQiNiuYunToken(new File(list.get(i).getFilePath()).getName(), list.get(i).getFileType(), uid);
        }
        // Despite its name, this list holds UploadTokenBean objects, added in request order.
        List<UploadTokenBean> stringList = new LinkedList<>();
        DisposableObserver<BaseResponse<UploadTokenBean>> disposableObserver = new DisposableObserver<BaseResponse<UploadTokenBean>>() {
            @Override
            public void onNext(BaseResponse<UploadTokenBean> uploadTokenBeanBaseResponse) {
                // A non-success response is dropped without an error, so the token list can end up
                // shorter than the file list. onComplete reports a failure in that case.
                if (!ResponseParser.isSuccess(uploadTokenBeanBaseResponse)) return;
                UploadTokenBean uploadTokenBean = uploadTokenBeanBaseResponse.getData();
                // A success response with null data adds nothing, which also leaves the list
                // shorter than the file list.
                if (uploadTokenBean != null) {
                    stringList.add(uploadTokenBean);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A transport error on any token request ends the chain, and no upload is started.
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

                // Reached when any token response failed or carried no data, so the tokens would
                // not line up with the files. No upload is attempted in that case.
                if (stringList.size() != list.size()) {
                    iView.hideLoading();
                    iView.showError(1, "文件上传失败");
                    return;
                }
                //开始请求七牛云上传文件
                uploadFile2QiNiuYun(list, stringList);
            }
        };
        //开始请求
        Observable.concatArray(requestObservables)
                .subscribeOn(Schedulers.io())//子线程中调度请求
                .observeOn(AndroidSchedulers.mainThread())//主线程中调度接收结果
                .subscribeWith(disposableObserver);
    }

    /**
     * 上传文件
     */
    private void uploadFile2QiNiuYun(List<QiNiuYunFile> qiNiuYunFileList, List<UploadTokenBean> uploadTokenBeanList) {
        // Shows the progress text at the start. The per-file progress callback replaces it with
        // whole-number percentages.
        iView.showLoading("正在上传:" + "0.0%");
        //生成网络请求任务集合
        ObservableSource<String>[] requestObservables = new Observable[qiNiuYunFileList.size()];
        // Attaches each file's token before its upload source is built, because the source reads
        // the token and name when it runs.
        for (int i = 0; i < qiNiuYunFileList.size(); i++) {
            QiNiuYunFile qiNiuYunFile = qiNiuYunFileList.get(i);
            // The caller only gets here with a token for each file, so the branch that reuses the
            // last token and its file name is not taken.
            if (i > uploadTokenBeanList.size() - 1) {
                qiNiuYunFile.setToken(uploadTokenBeanList.get(uploadTokenBeanList.size() - 1).getToken());
                qiNiuYunFile.setFileName(uploadTokenBeanList.get(uploadTokenBeanList.size() - 1).getFilename());
            } else {
                // Both the token and the server-returned file name overwrite the copy's values, so
                // the uploaded object's key is the name that came back with the token.
                qiNiuYunFile.setToken(uploadTokenBeanList.get(i).getToken());
                qiNiuYunFile.setFileName(uploadTokenBeanList.get(i).getFilename());
            }
            // Built after the setters above; the source captures the same QiNiuYunFile object that
            // was just updated.
            requestObservables[i] = createQiNiuYunRequestObservable(qiNiuYunFileList.get(i), "", i, qiNiuYunFileList.size());
        }
        // Collects one URL per successful upload, in file order.
        List<String> list = new LinkedList<>();
        //最终解析结果的观察者
        DisposableObserver<String> disposableObserver = new DisposableObserver<String>() {
            @Override
            public void onNext(String s) {
                list.add(s);
            }

            @Override
            public void onError(Throwable e) {
                // The first failed upload ends the chain, and URLs already collected for earlier
                // files are not passed to the view.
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
                // Stays at zero only if no source emitted a URL before completing.
                if (list.size() == 0) {
                    iView.showError(1, "文件上传失败");
                    return;
                }
                // Gives the view the URLs together with the same file objects, now filled in with
                // token and key, aligned by index.
                iView.onUpload(list, qiNiuYunFileList);
            }
        };
        //开始请求
        Observable.concatArray(requestObservables)
                .subscribeOn(Schedulers.io())//子线程中调度请求
                .observeOn(AndroidSchedulers.mainThread())//主线程中调度接收结果
                .subscribeWith(disposableObserver);
    }

    /**
     * 创建网络请求
     */
    private ObservableSource<String> createQiNiuYunRequestObservable(QiNiuYunFile qiNiuYunFile, String cover, int index, int total) {
        // Each subscription creates its own UploadManager and starts one put for this file.
        return Observable.<String>create(emitter -> {
            UploadManager uploadManager = new UploadManager();
            // Uploads the local copy under the key from the token response, authorised by that
            // file's token, and reports the result to the completion callback.
            uploadManager.put(qiNiuYunFile.getFilePath(), qiNiuYunFile.getFileName(), qiNiuYunFile.getToken(), (key, info, response) -> {
                if (info.isOK()) {
                    StringBuilder url = new StringBuilder();
                    // The URL prefix is chosen by testing whether the bucket contains the image
                    // bucket name set in getFile2QiNiuYun; any other bucket gets the storage
                    // prefix.
                    if (qiNiuYunFile.getBucket().contains("xcw-img")) {
                        url.append("https://img.upload.example/");
                    } else {
                        //视频
                        url.append("https://storage.upload.example/");
                    }
                    // The callback's key is appended to the prefix, giving the public URL emitted
                    // for this file.
                    url.append(key);
                    emitter.onNext(url.toString());
                } else {
                    // A result that is not OK becomes an error, which ends the concatArray chain
                    // in uploadFile2QiNiuYun.
                    emitter.onError(new IllegalArgumentException("文件上传七牛云失败"));
                }
                // After a success this completes the source so concat moves on to the next file;
                // after onError, the create emitter ignores this call.
                emitter.onComplete();
            }, new UploadOptions(null, null, false, (key, percent) -> {
                checkAttachView();
                if (!isAttachedView()) return;
                // percent is a fraction of this file alone, so the text starts again from 0 for
                // each file. For example, 0.457 becomes (int) 45.7 = 45.
                iView.showLoading("正在上传:" + (int) (percent * 100) + "%");
            }, null));
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());//主线程中发送加载进度
    }

    /**
     * The lock is held only while the Observable is built. The directory work and the copy run
     * later, on the io scheduler, when concat subscribes.
     */
    private synchronized ObservableSource<QiNiuYunFile> renameFileDuplicate(Context mContext, String oldFileName, String bucket, String fileType, int appType) {
        return Observable.<QiNiuYunFile>create(emitter -> {
            try {
                // The copy goes into a subdirectory named by fileType, "image" or "video", under
                // the app's external files directory.
                String tempDir = mContext.getExternalFilesDir(null) + "/" + fileType;
                File dir = new File(tempDir);
                // Creates the directory, and any missing parents, when it is absent or is not a
                // directory.
                if (!dir.exists() || !dir.isDirectory()) {
                    dir.mkdirs();
                }
                //新文件名
                String newFileName = "xcw_" + UUID.randomUUID() + FileUtils.getFileFix(new File(oldFileName));
                //新文件位置
                String targetFileName = tempDir + "/" + newFileName;

                File file = new File(targetFileName);
                // Creates the empty target first; copyNio then writes over it through a
                // FileOutputStream.
                if (!file.exists()) {
                    file.createNewFile();
                }
                //拷贝零时路径
                String filePath = copyNio(oldFileName, targetFileName);

                // Carries the bucket and appType chosen by the caller into the token and upload
                // stages.
                QiNiuYunFile qiNiuYunFile = new QiNiuYunFile(filePath, newFileName, bucket, "", appType);
                emitter.onNext(qiNiuYunFile);
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(e);
            }
            // Completes the single-item source. After an onError, this call is ignored by the
            // create emitter.
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 拷贝文件方式： NIO
     *
     * @param oldFileName 源文件目录
     * @param newFileName 目标文件目录
     */
    private String copyNio(String oldFileName, String newFileName) {
        // Both channels start as null, so the finally block closes only the ones that were
        // actually opened.
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(new File(oldFileName)).getChannel();
            outChannel = new FileOutputStream(new File(newFileName)).getChannel();
            // Copies the whole source in a single transferFrom call, from position 0 up to the
            // source's size at that moment.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
            // Returns the target path. The finally block still runs before the method actually
            // returns.
            return newFileName;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from opening or copying makes the method return an empty string
            // instead of a path.
            return "";
        } finally {
            try {
                // Closes the output channel before the input channel.
                if (outChannel != null) {
                    outChannel.close();
                }
                if (inChannel != null) {
                    inChannel.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A return inside finally replaces the earlier return, so a failure while closing
                // yields an empty string even after a successful copy.
                return "";
            }
        }

    }

}
