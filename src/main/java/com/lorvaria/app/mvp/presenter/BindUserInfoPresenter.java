/*
 * Presenter for the bind-user-info screen that sends account, binding and profile requests through
 * the shared NetworkApiImpl service and reports each result to the view as an onData code or a
 * showError call. Every entry point and every asynchronous callback checks again that the view is
 * still attached, because responses can arrive after the screen is gone. Image upload runs as a
 * chain of three stages. getFile2QiNiuYun copies each picked file under a random name,
 * getQiNiuYunToken fetches one upload token per copy, and uploadFile2QiNiuYun sends each copy with
 * the Qiniu UploadManager and hands the resulting URLs to the view. Each stage starts the next
 * only from its onComplete, and each uses concatArray so results keep the order of the input list.
 */
package com.lorvaria.app.mvp.presenter;

import android.content.Context;
import android.util.Log;

import car.network.NetworkApiImpl;
import car.network.mvp.BaseResponse;
import car.network.mvp.ResponseParser;
import car.network.observer.BaseObserver1;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.api.ApiService;
import com.lorvaria.app.api.IPublishArticleApi;
import com.lorvaria.app.bean.QiNiuYunFile;
import com.lorvaria.app.bean.UploadTokenBean;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.mvp.contact.BindUserInfoConstact;
import com.lorvaria.app.mvp.presenter.base.BasePresenter;
import com.lorvaria.app.ui.widget.camera.FileUtils;
import com.lorvaria.app.uinew.mine.bean.UserBindBean;
import com.qiniu.android.storage.UpCompletionHandler;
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

public class BindUserInfoPresenter extends BasePresenter<BindUserInfoConstact.IBindUserInfoView, BindUserInfoConstact.IBindUserInfoModel> implements BindUserInfoConstact.IBindUserInfoPresenter {

    /**
     * Attaches the view and the model at construction, so the attach checks in every method pass
     * from the first call.
     */
    public BindUserInfoPresenter(BindUserInfoConstact.IBindUserInfoView view, BindUserInfoConstact.IBindUserInfoModel model) {
        onAttachedView(view);
        onAttachedModel(model);
    }

    /**
     * Fetches the bound accounts for the uid of userDetail; userDetail must be non-null, because
     * getUid is called on it without a check.
     */
    @Override
    public void getUserBindAccount(UserDetail userDetail) {
        checkAttachModel();
        checkAttachView();
        if(isAttachedModel()&&isAttachedView()){
            // The URL index is set on the shared singleton immediately before the service is
            // obtained; keep that order if the request code is moved.
            NetworkApiImpl.getInstance().setUrlIndex(7);
            Observable<BaseResponse<List<UserBindBean>>> observable =
                    NetworkApiImpl.getService(ApiService.class)
                    .getUserBindAccount(userDetail.getUid());
          addSubscriptor(observable, new BaseObserver1<BaseResponse<List<UserBindBean>>>() {
              @Override
              protected void onSuccess(BaseResponse<List<UserBindBean>> response) {
                  checkAttachView();
                  if(isAttachedView()){
                      // Token invalidity is tested before success, so an expired session goes only
                      // to tokenInValid and never to onData or showError; every request method in
                      // this class repeats the same three-way split.
                      if (ResponseParser.isTokenInvalid(response)) {
                          iView.tokenInValid();
                      } else {
                          if (ResponseParser.isSuccess(response)) {
                              iView.onData(176, ResponseParser.getData(response));
                          } else {
                              iView.showError(0, ResponseParser.getMsg(response));
                          }
                      }
                  }
              }

              @Override
              protected void onFail(String errorType, String msg) {
                  checkAttachView();
                  if(isAttachedView()){
                      // A failure reported through onFail is shown with the same code 0 as a
                      // non-success server response, so the view cannot tell the two apart.
                      iView.showError(0, msg);
                  }
              }
          });
        }
    }

    /**
     * The binding parameters are passed on unchanged, with no null or empty check before the
     * request.
     */
    @Override
    public void updateUserBind(String type, String accessToken, String openId, String wechatUnionId) {
        checkAttachModel();
        checkAttachView();
        if(isAttachedModel()&&isAttachedView()){
            NetworkApiImpl.getInstance().setUrlIndex(7);
            Observable<BaseResponse<Object>> observable =
                    NetworkApiImpl.getService(ApiService.class)
                    .updateUserBind(type,accessToken,openId,wechatUnionId);
            addSubscriptor(observable, new BaseObserver1<BaseResponse<Object>>() {
                @Override
                protected void onSuccess(BaseResponse<Object> response) {
                    checkAttachView();
                    if(isAttachedView()){
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else {
                            if (ResponseParser.isSuccess(response)) {
                                iView.onData(102, ResponseParser.getData(response));
                            } else {
                                iView.showError(0, ResponseParser.getMsg(response));
                            }
                        }
                    }
                }

                @Override
                protected void onFail(String errorType, String msg) {
                    checkAttachView();
                    if(isAttachedView()){
                        iView.showError(0, msg);
                    }
                }
            });
        }
    }

    @Override
    public void getUserInfo(UserDetail userDetail) {
        checkAttachModel();
        checkAttachView();
        if(isAttachedModel()&&isAttachedView()){

            // Code 98 is sent before the request. Both onSuccess and onFail send 99 while the view
            // is attached, so the pair brackets each call.
            iView. onData(98,null);
            NetworkApiImpl.getInstance().setUrlIndex(7);
            Observable<BaseResponse<UserDetail>> observable =
                    NetworkApiImpl.getService(ApiService.class)
                    .getUserInfo(userDetail.getUid());
            addSubscriptor(observable, new BaseObserver1<BaseResponse<UserDetail>>() {
                @Override
                protected void onSuccess(BaseResponse<UserDetail> response) {
                    checkAttachView();
                    if(isAttachedView()){
                        iView.  onData(99,null);
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else {
                            if (ResponseParser.isSuccess(response)) {
                                 // A successful response with a null body is treated as a failed
                                 // query and is not passed to the view.
                                 UserDetail userDetail=response.getData();
                                 if (userDetail!=null){
                                     userDetail.setAvatarurl(userDetail.getAvatarurl());

                                     // The profile is stored on the application instance before
                                     // the view is notified, so code that reads BaseApplication
                                     // during onData(96) already sees the new data.
                                     BaseApplication.getInstance().setUserDetail(userDetail);

                                     iView.onData(96,userDetail);
                                 }else {
                                     iView.showError(0,"查询失败");
                                 }
                            } else {
                                iView.hideLoading();
                                iView.showError(0, ResponseParser.getMsg(response));
                            }
                        }
                    }
                }

                @Override
                protected void onFail(String errorType, String msg) {
                    checkAttachView();
                    if(isAttachedView()){
                        iView.hideLoading();
                        iView. onData(99,null);
                        iView.showError(0, msg);
                    }
                }
            });
        }
    }

    /**
     * Sends a change to a single field: type and content go out as given with the uid, and success
     * reaches the view as code 122 with the parsed data.
     */
    @Override
    public void updateUserInfo(UserDetail userDetail, String type, String content) {
        checkAttachModel();
        checkAttachView();
        if(isAttachedModel()&&isAttachedView()){
            NetworkApiImpl.getInstance().setUrlIndex(7);
            Observable<BaseResponse<Object>> observable =
                    NetworkApiImpl.getService(ApiService.class)
                            .updateUserInfo(userDetail.getUid(),type,content);
            addSubscriptor(observable, new BaseObserver1<BaseResponse<Object>>() {
                @Override
                protected void onSuccess(BaseResponse<Object> response) {
                    checkAttachView();
                    if(isAttachedView()){
                        if (ResponseParser.isTokenInvalid(response)) {
                            iView.tokenInValid();
                        } else {
                            if (ResponseParser.isSuccess(response)) {
                                iView.onData(122, ResponseParser.getData(response));
                            } else {
                                iView.showError(0, ResponseParser.getMsg(response));
                            }
                        }
                    }
                }

                @Override
                protected void onFail(String errorType, String msg) {
                    checkAttachView();
                    if(isAttachedView()){
                        iView.showError(0, msg);
                    }
                }
            });
        }

    }

    /**
     * Entry point of the upload chain. Every failure path in the three stages calls hideLoading,
     * and the last stage also calls it on success, so the caller's loading indicator is always
     * cleared once the chain ends.
     */
    public void getFile2QiNiuYun(Context context, List<String> filePathList, String uid) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            // Builds one deferred copy per input path. Nothing runs until concatArray subscribes,
            // and then the copies run one at a time in list order.
            ObservableSource<QiNiuYunFile>[] observableSourceList = new ObservableSource[filePathList.size()];
            for (int i = 0; i < filePathList.size(); i++) {
                observableSourceList[i] = renameFileDuplicate(context, filePathList.get(i), "xcw-img", "image", 2);
            }
            final List<QiNiuYunFile> targetFilePaths = new LinkedList<>();
            DisposableObserver<QiNiuYunFile> disposableObserver = new DisposableObserver<QiNiuYunFile>() {

                @Override
                public void onNext(QiNiuYunFile targetFilePath) {
                    targetFilePaths.add(targetFilePath);
                }

                @Override
                public void onComplete() {
                    checkAttachModel();
                    checkAttachView();
                    if (isAttachedModel() && isAttachedView()) {
                        // Each copy source emits either one file or an error, so no items arrive
                        // only when filePathList is empty.
                        if (targetFilePaths.size() == 0) {
                            iView.hideLoading();
                            iView.showError(1, "文件上传失败");
                        } else {
                            // Token fetching starts on the main thread with the copies in input
                            // order.
                            getQiNiuYunToken(targetFilePaths, uid);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    checkAttachModel();
                    checkAttachView();
                    if (isAttachedModel() && isAttachedView()) {
                        iView.hideLoading();
                        iView.showError(1, "文件上传失败");
                        e.printStackTrace();
                    }
                }
            };

            // The copies run on the io scheduler and the observer callbacks run on the main
            // thread, so the next stage and every iView call start from the main thread.
            Observable.concatArray(observableSourceList)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(disposableObserver);
        }
    }

    /**
     * Requests one token per copy, keyed by the copy's file name and type. A response that is not
     * a success, or that has null data, is dropped instead of ending the chain.
     */
    private void getQiNiuYunToken(List<QiNiuYunFile> qiNiuYunFileList, String uid) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            ObservableSource<BaseResponse<UploadTokenBean>>[] observableSources = new ObservableSource[qiNiuYunFileList.size()];
            for (int i = 0; i < qiNiuYunFileList.size(); i++) {
                Log.e("------->", "文件名称 = " + new File(qiNiuYunFileList.get(i).getFilePath()).getName());
                observableSources[i] = NetworkApiImpl.getService(IPublishArticleApi.class)
                        .getQiNiuYunToken(new File(qiNiuYunFileList.get(i).getFilePath()).getName(), qiNiuYunFileList.get(i).getFileType(), uid);
            }
            final List<UploadTokenBean> tokenList = new LinkedList<>();
            DisposableObserver<BaseResponse<UploadTokenBean>> disposableObserver = new DisposableObserver<BaseResponse<UploadTokenBean>>() {

                @Override
                public void onNext(BaseResponse<UploadTokenBean> qiNiuYunTokenBaseResponse) {
                    if (ResponseParser.isSuccess(qiNiuYunTokenBaseResponse)) {
                        UploadTokenBean data = qiNiuYunTokenBaseResponse.getData();
                        if (data != null) {
                            tokenList.add(data);
                        }
                    }
                }

                @Override
                public void onComplete() {
                    checkAttachView();
                    if (isAttachedView()) {
                        // Any dropped token leaves the list shorter than the file list. For
                        // example, three files with one failed response give two tokens, and 2 <
                        // 3, so the upload is abandoned instead of pairing tokens with the wrong
                        // files.
                        if (tokenList.size() < qiNiuYunFileList.size()) {
                            iView.hideLoading();
                            iView.showError(1, "文件上传失败");
                        } else {
                            // Passes the full file list with one token per file;
                            // uploadFile2QiNiuYun pairs them by index.
                            uploadFile2QiNiuYun(qiNiuYunFileList, tokenList);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.hideLoading();
                        iView.showError(1, "文件上传失败");
                        e.printStackTrace();
                    }
                }
            };

            // Token requests go out one after another, so tokenList ends up in the same order as
            // qiNiuYunFileList; uploadFile2QiNiuYun depends on that order when it pairs them by
            // index.
            Observable.concatArray(observableSources)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(disposableObserver);
        }
    }

    private void uploadFile2QiNiuYun(List<QiNiuYunFile> qiNiuYunFileList, List<UploadTokenBean> tokenList) {
        checkAttachModel();
        checkAttachView();
        if (isAttachedModel() && isAttachedView()) {
            // Progress starts at zero here, and the progress callback in
            // createQiNiuYunRequestObservable replaces the text as the upload advances.
            iView.showLoading("正在上传:0.0%");
            ObservableSource<String>[] observableSources = new ObservableSource[qiNiuYunFileList.size()];
            for (int i = 0; i < qiNiuYunFileList.size(); i++) {
                QiNiuYunFile qiNiuYunFile = qiNiuYunFileList.get(i);
                // The caller only gets here with a token for each file, so the branch that reuses
                // the last token and file name is not taken.
                if (i > tokenList.size() - 1) {
                    qiNiuYunFile.setToken(tokenList.get(tokenList.size() - 1).getToken());
                    qiNiuYunFile.setFileName(tokenList.get(tokenList.size() - 1).getFilename());
                } else {
                    // The remote file name comes from the token response and replaces the reName
                    // stored when the file was copied; the local path stays the same.
                    qiNiuYunFile.setToken(tokenList.get(i).getToken());
                    qiNiuYunFile.setFileName(tokenList.get(i).getFilename());
                }

                observableSources[i] = createQiNiuYunRequestObservable(qiNiuYunFileList.get(i), "", i, qiNiuYunFileList.size());
            }

            final List<String> targetFileList = new LinkedList<>();
            DisposableObserver<String> disposableObserver = new DisposableObserver<String>() {

                @Override
                public void onNext(String path) {
                    targetFileList.add(path);
                }

                @Override
                public void onComplete() {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.hideLoading();
                        // Each upload source emits one URL or an error, so an empty list here
                        // means no files were passed in.
                        if (targetFileList.size() == 0) {
                            iView.showError(1, "文件上传失败");
                        } else {
                            // Deletes the renamed copies made by renameFileDuplicate, not the
                            // files the user picked, and only after every upload has finished.
                            for (int i = 0; i < qiNiuYunFileList.size(); i++) {
                                File file = new File(qiNiuYunFileList.get(i).getFilePath());
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                            // The URLs reach the view in upload order, which matches the order of
                            // the original filePathList.
                            iView.onData(167, targetFileList);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    checkAttachView();
                    if (isAttachedView()) {
                        iView.hideLoading();
                        iView.showError(1, "文件上传失败");
                        e.printStackTrace();
                    }
                }
            };

            // Uploads run one after another. The first failed upload stops the rest and goes to
            // onError, so the local copies are kept in that case.
            Observable.concatArray(observableSources)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(disposableObserver);
        }
    }


    /**
     * Wraps one Qiniu put call in an Observable that emits the public URL built from the returned
     * key and the bucket. It terminates only from the completion handler, so concatArray starts
     * the next upload only after this one ends.
     */
    private ObservableSource<String> createQiNiuYunRequestObservable(QiNiuYunFile qiNiuYunFile,
                                                                     String uid,
                                                                     int itemIndex,
                                                                     int itemSize) {
        return Observable.<String>
                create(emitter -> {
                    UpCompletionHandler upCompletionHandler = (key, info, response) -> {
                        //res包含hash、key等信息，具体字段取决于上传策略的设置
                        if (info.isOK()) {
                            String targetPath;
                            // Buckets whose names contain xcw-img map to the image host and all
                            // others to the storage host; in this class every file is created with
                            // bucket xcw-img.
                            if (qiNiuYunFile.getBucket().contains("xcw-img")) {
                                targetPath = "https://img.media-host.example/" + key;
                            } else {
                                targetPath = "https://storage.media-host.example/" + key;
                            }
                            emitter.onNext(targetPath);
                        } else {
                            emitter.onError(new IllegalArgumentException("文件上传七牛云失败"));
                            Log.e("error", "error: " + info.toString());
                        }
                        // RxJava ignores onComplete after onError, so a failed upload ends the
                        // chain through onError alone.
                        emitter.onComplete();
                    };
                    // The progress callback checks the view again, because an upload can outlast
                    // the screen. The fraction is scaled to a whole percent, so 0.456 is shown as
                    // 45%.
                    UploadOptions uploadOptions = new UploadOptions(null, null, false,
                            (key, percent) -> {
                                checkAttachView();
                                if (!isAttachedView()) return;
                                iView.showLoading("正在上传:" + (int) (100 * percent) + "%"
                                );
                            }, null);
                    UploadManager uploadManager = new UploadManager();
                    uploadManager.put(qiNiuYunFile.getFilePath(),  // 上传的本地文件的全路径
                            qiNiuYunFile.getFileName(), // 上传后的文件名
                            qiNiuYunFile.getToken(),    // 从服务端获取的七牛云储存空间访问令牌
                            upCompletionHandler,
                            uploadOptions);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Copies one picked file into folder under the app's external files directory. The copy is
     * named xcw_ plus a random UUID plus the suffix from FileUtils.getFileFix, so picking the same
     * file again gives a distinct name.
     */
    private synchronized ObservableSource<QiNiuYunFile> renameFileDuplicate(Context context,
                                                                            String filePath,
                                                                            String bucket,
                                                                            String folder,
                                                                            int fileType) {
        return Observable.<QiNiuYunFile>
                create(
                        e -> {
                            String destDir;
                            try {
                                destDir = context.getExternalFilesDir(null) + "/" + folder;
                                File externalFilesDir = new File(destDir);
                                if (!externalFilesDir.exists() || !externalFilesDir.isDirectory()) {
                                    externalFilesDir.mkdirs();
                                }
                                String reName = "xcw_" + UUID.randomUUID() + FileUtils.getFileFix(new File(filePath));
                                String targetPath = destDir + "/" + reName;
                                File targetFile = new File(targetPath);
                                // createNewFile leaves an empty file, which copyNio then
                                // overwrites through a FileOutputStream.
                                if (!targetFile.exists()) {
                                    targetFile.createNewFile();
                                }
                                // copyNio returns an empty string instead of throwing when the
                                // copy fails, so a failed copy still emits a file, with an empty
                                // path.
                                e.onNext(new QiNiuYunFile(copyNio(filePath, targetPath), reName, bucket, "", fileType));
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                e.onError(exception);
                            }
                            e.onComplete();
                        }
                )
                .subscribeOn(Schedulers.io());
    }

    //新建目标文件   利用NIO管道
    private String copyNio(String fromFile, String toFile) {
        // Copies the whole file with one transferFrom call from position 0 for input.size() bytes.
        // It returns toFile on success, and an empty string if opening, copying or closing fails.
        FileChannel target = null;
        FileChannel input = null;
        try {
            //管道构造
            input = new FileInputStream(new File(fromFile)).getChannel();
            target = new FileOutputStream(new File(toFile)).getChannel();
            target.transferFrom(input, 0, input.size());
            return toFile;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (target != null)
                    target.close();
                if (input != null)
                    input.close();
            } catch (Exception e3) {
                e3.printStackTrace();
                // A return inside finally replaces the earlier return of toFile, so a failure
                // while closing turns even a finished copy into an empty result.
                return "";
            }
        }
        return "";
    }
}
