/*
 * Presenter that sends question and feedback requests to the API and passes each result to the
 * attached view, and that uploads local files to Qiniu cloud storage in three chained stages. Each
 * request method checks that model and view are attached, selects a base URL index, subscribes
 * through addSubscriptor, and sorts the reply into tokenInValid, onData with a per-method tag, or
 * showError. For uploads, getFile2QiNiuYun copies each file under a random name, getQiNiuYunToken
 * fetches one upload token per copy, and uploadFile2QiNiuYun uploads the copies and hands the
 * resulting URLs to the view. Each stage is started only from the previous stage's onComplete, and
 * each stage runs its per-file observables through concatArray, so files are handled one at a time
 * in list order.
 */
package com.lorvaria.app.mvp.presenter;

import android.content.Context;
import android.util.Log;

import car.network.NetworkApiImpl;
import car.network.mvp.BaseResponse;
import car.network.mvp.ResponseParser;
import car.network.observer.BaseObserver1;

import com.lorvaria.app.api.IGenerateQuestionApi;
import com.lorvaria.app.bean.GQuestionType;
import com.lorvaria.app.bean.GenerateQuestion;
import com.lorvaria.app.bean.QiNiuYunFile;
import com.lorvaria.app.bean.UploadTokenBean;
import com.lorvaria.app.mvp.contact.GenerateQuestionContact;
import com.lorvaria.app.mvp.presenter.base.BasePresenter;
import com.lorvaria.app.ui.widget.camera.FileUtils;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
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
 * Holds no state of its own; the view and model come from BasePresenter, and each upload stage
 * keeps its results in local lists that its observer closes over.
 */
public class GenerateQuestionPresenter extends BasePresenter<
        GenerateQuestionContact.IGQView,
        GenerateQuestionContact.IGQModel> implements GenerateQuestionContact.IGQPresenter {

    /**
     * The model is attached before the view. Every public method below does nothing unless both
     * report attached.
     */
    public GenerateQuestionPresenter(GenerateQuestionContact.IGQView iView, GenerateQuestionContact.IGQModel iModel) {
        super.onAttachedModel(iModel);
        super.onAttachedView(iView);
    }



    @Override
    public void getQuestionType() {
        // The attachment checks run before the guard, and nothing is sent when either the model or
        // the view is missing.
        checkAttachModel();
        checkAttachView();

        if (isAttachedModel() && isAttachedView()) {
            // Sets index 7 on the shared NetworkApiImpl singleton before getService. Every request
            // method in this class sets the same index first.
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(
                    NetworkApiImpl.getService(IGenerateQuestionApi.class).getQuestionType(),
                    new BaseObserver1<BaseResponse<List<GQuestionType>>>() {

                        // The view is checked again because it may have detached while the request
                        // was in flight.
                        @Override
                        protected void onSuccess(BaseResponse<List<GQuestionType>> response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                // An expired token is tested before success, so such a response
                                // never reaches onData or showError.
                                if (ResponseParser.isTokenInvalid(response)) {  //token 是否过期
                                    iView.tokenInValid();
                                } else {
                                    if (ResponseParser.isSuccess(response)) {
                                        // The tag 164 is what lets the view's single onData
                                        // callback tell this result apart from the others sent by
                                        // this presenter.
                                        iView.onData(164, ResponseParser.getData(response));
                                    } else {
                                        iView.showError(0, ResponseParser.getMsg(response));
                                    }
                                }
                            }
                        }

                        // Transport failures ignore errorCode and show only the message, with the
                        // same error kind 0 that is used for unsuccessful responses.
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
    public void getQuestionList(int page) {
        checkAttachModel();
        checkAttachView();

        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(
                    NetworkApiImpl.getService(IGenerateQuestionApi.class).getQuestionList(page),
                    new BaseObserver1<BaseResponse<List<GenerateQuestion>>>() {

                        @Override
                        protected void onSuccess(BaseResponse<List<GenerateQuestion>> response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(response)) {  //token 是否过期
                                    iView.tokenInValid();
                                } else {
                                    if (ResponseParser.isSuccess(response)) {
                                        // Results arrive tagged 165, with the same token, success
                                        // and error routing as getQuestionType.
                                        iView.onData(165, ResponseParser.getData(response));
                                    } else {
                                        iView.showError(0, ResponseParser.getMsg(response));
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
    public void updateQuestion(String questionId, String answer) {
        checkAttachModel();
        checkAttachView();

        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(
                    NetworkApiImpl.getService(IGenerateQuestionApi.class).updateQuestion(questionId, answer),
                    new BaseObserver1<BaseResponse<Object>>() {

                        @Override
                        protected void onSuccess(BaseResponse<Object> response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(response)) {  //token 是否过期
                                    iView.tokenInValid();
                                } else {
                                    if (ResponseParser.isSuccess(response)) {
                                        // Tagged 166.
                                        iView.onData(166, ResponseParser.getData(response));
                                    } else {
                                        iView.showError(0, ResponseParser.getMsg(response));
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
    public void getFeedBackType() {
        checkAttachModel();
        checkAttachView();

        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(
                    NetworkApiImpl.getService(IGenerateQuestionApi.class).getFeedBackType(),
                    new BaseObserver1<BaseResponse<List<GQuestionType>>>() {

                        @Override
                        protected void onSuccess(BaseResponse<List<GQuestionType>> response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(response)) {  //token 是否过期
                                    iView.tokenInValid();
                                } else {
                                    if (ResponseParser.isSuccess(response)) {
                                        iView.onData(162, ResponseParser.getData(response));
                                    } else {
                                        iView.showError(0, ResponseParser.getMsg(response));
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
    public void feedBackQuestion(String title, int type, String phone, String imgUrls, String content) {
        checkAttachModel();
        checkAttachView();

        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            addSubscriptor(
                    NetworkApiImpl.getService(IGenerateQuestionApi.class).feedBackQuestion(title, type, phone, imgUrls, content),
                    new BaseObserver1<BaseResponse<Object>>() {

                        @Override
                        protected void onSuccess(BaseResponse<Object> response) {
                            checkAttachView();
                            if (isAttachedView()) {
                                if (ResponseParser.isTokenInvalid(response)) {  //token 是否过期
                                    iView.tokenInValid();
                                } else {
                                    if (ResponseParser.isSuccess(response)) {
                                        // Tagged 163. The data is passed on untyped, as with
                                        // updateQuestion.
                                        iView.onData(163, ResponseParser.getData(response));
                                    } else {
                                        iView.showError(0, ResponseParser.getMsg(response));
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



    // 复制待上传文件，之后获取上传凭证并上传
    public void getFile2QiNiuYun(Context context, List<String> filePaths, String uid){
        // Entry point of the upload pipeline. Errors from any stage reach the view as showError
        // with kind 1.
        checkAttachModel();
        checkAttachView();

        if (isAttachedModel() && isAttachedView()) {
            // One source per path. With an empty list, concatArray completes at once, and
            // onComplete then reports a failure because nothing was collected.
            ObservableSource[] sources = new ObservableSource[filePaths.size()];
            for (int i = 0; i < filePaths.size(); i++) {
                // The type is chosen from the file suffix. For example, "clip.mp4" matches no
                // image suffix and gets fileType 1, folder "video" and bucket "xcw-storage". Any
                // suffix outside the image list, including none, takes that same non-image path.
                String fileFix = FileUtils.getFileFix(new File(filePaths.get(i)));
                int fileType;
                String folderName;
                String bucket;
                if (fileFix.toLowerCase().endsWith(".png") || fileFix.toLowerCase().endsWith(".jpg") ||
                        fileFix.toLowerCase().endsWith(".jpeg") || fileFix.toLowerCase().endsWith("gif") ||
                        fileFix.toLowerCase().endsWith("webp") || fileFix.toLowerCase().endsWith("bmp")){
                    fileType = 0;
                    folderName = "image";
                    bucket = "xcw-img";
                }else {
                    fileType = 1;
                    folderName = "video";
                    bucket = "xcw-storage";
                }

                // Only builds the observable. The copy itself runs when concatArray subscribes to
                // it.
                sources[i] =  renameFileDuplicate(context, filePaths.get(i), bucket, folderName,  fileType);
            }

            // Filled in onNext and read in onComplete. observeOn delivers both on the main thread,
            // so the list is not touched from two threads.
            List<QiNiuYunFile> targetFilePaths = new LinkedList<>();

            DisposableObserver<QiNiuYunFile> disposableObserver = new DisposableObserver<QiNiuYunFile>() {
                @Override
                public void onNext(@NonNull QiNiuYunFile filePath) {
                    targetFilePaths.add(filePath);

                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // One failed copy reaches here and ends the whole chain; files after it are
                    // never copied or uploaded.
                    checkAttachModel();
                    checkAttachView();

                    if (isAttachedModel() && isAttachedView()) {
                        iView.hideLoading();
                        iView.showError(1, "文件上传失败");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onComplete() {

                    checkAttachModel();
                    checkAttachView();
                    if (isAttachedModel() && isAttachedView()) {
                        // Guards the case where the chain completes with no copied files, for
                        // example when the path list was empty.
                        if (targetFilePaths.size() == 0) {
                            iView.hideLoading();
                            iView.showError(1, "文件上传失败");
                        } else{
                            // The next stage receives the copied files, not the original paths.
                            getQiNiuYunToken(targetFilePaths, uid);
                        }
                    }
                }
            };

            // concatArray subscribes to each source only after the previous one completes. The
            // copies therefore run sequentially on the io scheduler, and their results arrive in
            // the same order as filePaths.
            Observable.concatArray(
                    sources
            ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(disposableObserver);
        }

    }
    // 获取上传凭证
    private void getQiNiuYunToken(List<QiNiuYunFile> files, String uid){
        checkAttachModel();
        checkAttachView();

        if (isAttachedModel() && isAttachedView()) {
            NetworkApiImpl.getInstance().setUrlIndex(7);

            // One token request per file. Each request sends the random name of the copy, its file
            // type and the uid.
            ObservableSource[] sources = new ObservableSource[files.size()];

            for (int i = 0; i < files.size(); i++) {
                Log.e("------->", "文件名称 = " + new File(files.get(i).getFilePath()).getName());
                sources[i] = NetworkApiImpl.getService(IGenerateQuestionApi.class).getQiNiuYunToken(new File(files.get(i).getFilePath()).getName(), files.get(i).getFileType(), uid);
            }

            // Tokens are appended in request order, so index i matches files.get(i) as long as no
            // response is dropped.
            List<UploadTokenBean> tokenList = new LinkedList<>();
            DisposableObserver<BaseResponse<UploadTokenBean>> disposableObserver = new DisposableObserver<BaseResponse<UploadTokenBean>>() {

                @Override
                public void onNext(@NonNull BaseResponse<UploadTokenBean> response) {
                    // Responses that are unsuccessful or carry no data are dropped here instead of
                    // failing the chain. This is why tokenList can end up shorter than files, and
                    // onComplete reports that case as an upload failure.
                    if (ResponseParser.isSuccess(response)) {
                        UploadTokenBean data = response.getData();
                        if (data != null) {
                            tokenList.add(data);
                        }
                    }

                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // Only the view is checked here, unlike the copy stage, which also checks the
                    // model.
                    checkAttachView();

                    if (isAttachedView()) {
                        iView.hideLoading();
                        iView.showError(1, "文件上传失败");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onComplete() {

                    checkAttachView();
                    if (isAttachedView()) {

                        // A failure to obtain a token for any file ends the flow here, because
                        // uploadFile2QiNiuYun needs one token per file.
                        if (tokenList.size() < files.size()) {
                            iView.hideLoading();
                            iView.showError(1, "文件上传失败");
                        } else{
                            uploadFile2QiNiuYun(files, tokenList);
                        }
                    }
                }
            };

            // The token requests are also sent one after another. A transport error on any of them
            // ends the chain through onError.
            Observable.concatArray(
                    sources
            ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(disposableObserver);
        }
    }




    // 上传文件到七牛云
    private void uploadFile2QiNiuYun(List<QiNiuYunFile> files, List<UploadTokenBean> tokens){
        checkAttachModel();
        checkAttachView();

        if (isAttachedModel() && isAttachedView()) {
            // Opens the progress display at zero. The upload progress handler then replaces this
            // text as each file uploads.
            iView.showLoading("正在上传:0.0%");

            ObservableSource[] sources = new ObservableSource[files.size()];
            for (int i = 0; i < files.size(); i++) {
                // The token and the server file name are written into the same QiNiuYunFile
                // objects that are later passed to onUpload, so the view sees the names that were
                // assigned.
                QiNiuYunFile file = files.get(i);
                // 凭证不足时沿用最后一个
                if(i > tokens.size() - 1){
                    // For example, with three files and two tokens, the file at index 2 takes the
                    // token and file name at index 1.
                    file.setToken(tokens.get(tokens.size() - 1).getToken());
                    file.setFileName(tokens.get(tokens.size() - 1).getFilename());
                }else {
                    file.setToken(tokens.get(i).getToken());
                    file.setFileName(tokens.get(i).getFilename());
                }
                // The source is created now, but the upload starts only when concatArray
                // subscribes to it.
                sources[i] = createQiNiuYunRequestObservable(files.get(i), "",  i, files.size());
            }
            // Collects one URL per uploaded file, in upload order.
            List<String> targetFileList = new LinkedList<>();
            DisposableObserver<String> disposableObserver = new DisposableObserver<String>() {


                @Override
                public void onNext(@NonNull String s) {
                    targetFileList.add(s);
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    checkAttachView();

                    if (isAttachedView()) {
                        iView.hideLoading();
                        iView.showError(1, "文件上传失败");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onComplete() {
                    checkAttachView();
                    if (isAttachedView()) {
                        // Loading is hidden before the branch, so it is hidden on both the success
                        // path and the failure path.
                        iView.hideLoading();
                        if (targetFileList.size() == 0) {
                            iView.showError(1, "文件上传失败");
                        } else{
                            // The URL list and the file list are passed together. Both follow the
                            // original order of the file list.
                            iView.onUpload(targetFileList, files);
                        }
                    }
                }
            };

            // The uploads run one at a time. The first failed file ends the chain, and onUpload is
            // then never called.
            Observable.concatArray(
                    sources
            ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(disposableObserver);
        }
    }




    /**
     * 文件上传七牛云
     */
    private ObservableSource createQiNiuYunRequestObservable(QiNiuYunFile file, String name, int pos, int size) {

        // Wraps the callback-based UploadManager.put in an Observable that emits the public URL of
        // one uploaded file.
        return Observable.create((ObservableEmitter<String> emitter) -> {
            // Called by the SDK when the upload finishes. key is the stored object name, and info
            // reports whether the upload succeeded.
            UpCompletionHandler upCompletionHandler = (key, info, response) -> {
                if (info.isOK()){
                    // The URL prefix depends on the bucket. Buckets containing "xcw-img" get the
                    // image host, and all others get the storage host, followed by the key.
                    int index = file.getBucket().contains("xcw-img") ? 0 : 1;
                    String url = index == 0 ? "https://img.media-host.example/" + key : "https://storage.media-host.example/" + key;

                    emitter.onNext(url);
                } else {
                    emitter.onError(new IllegalArgumentException("文件上传七牛云失败"));
                    Log.e("error", "error: " + info.toString());
                }
                emitter.onComplete();
            };

            // Only the progress handler is supplied; the remaining options are null or false.
            UploadOptions uploadOptions = new UploadOptions(
                    null, null, false, (key, percent)-> {
                // The progress percent is a fraction from 0 to 1, so 0.374 shows as "正在上传:37%".
                checkAttachView();
                // Progress callbacks can still arrive after the view has gone, so the update is
                // dropped then.
                if (!isAttachedView()) return;
                // The percentage is cut to an integer, not rounded, so 0.999 still shows 99%.
                iView.showLoading("正在上传:" + (int)(percent * 100) + "%");
            }, null);

            // A new UploadManager is created for each file.
            UploadManager uploadManager = new UploadManager();
            // The upload key is the file name set from the token response, not the name of the
            // local copy.
            uploadManager.put(file.getFilePath(), file.getFileName(), file.getToken(), upCompletionHandler, uploadOptions);
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }


    //文件重复命名
    private synchronized ObservableSource renameFileDuplicate(Context context, String filePath, String bucket,  String folderName, int fileType) {
        // synchronized covers only building this Observable. The copy inside runs later, on the io
        // scheduler.
        return Observable.create(emitter -> {
            try {
                // Copies go into an "image" or "video" folder under the app's external files
                // directory.
                String path = context.getExternalFilesDir(null) + "/" + folderName;

                File result = new File(path);
                // The folder is created on first use.
                if (!result.exists() || !result.isDirectory()) {
                    result.mkdirs();
                }
                // A random UUID keeps the copies of repeated uploads of the same source file from
                // colliding. For example, "a.jpg" becomes "xcw_" plus a UUID plus ".jpg".
                String name = "xcw_" + UUID.randomUUID() + FileUtils.getFileFix(new File(filePath));


                String targetPath = path + "/" + name;
                File resultFile = new File(targetPath);
                // The target file exists before copyNio opens it for writing.
                if (!resultFile.exists()) {
                    resultFile.createNewFile();
                }

                // The token slot is left unset here; uploadFile2QiNiuYun fills in the token and
                // file name once they come back from the server.
                QiNiuYunFile targetFile = new QiNiuYunFile(copyNio(filePath, targetPath), name, bucket,"", fileType);

                emitter.onNext(targetFile);
            }catch (Exception e){
                e.printStackTrace();
                // Any exception while preparing the copy fails this source and, through
                // concatArray, the whole copy stage.
                emitter.onError(e);
            }
            emitter.onComplete();

        }).subscribeOn(Schedulers.io());
    }

    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     * @return String 复制后路径，失败时为空串
     */
    private String copyNio(String oldPath, String newPath) {
        // Both channels start as null so that the finally block can tell which ones were actually
        // opened.
        FileChannel inFC = null;
        FileChannel outFC = null;
        try {
            inFC = new FileInputStream(new File(oldPath)).getChannel();
            outFC = new FileOutputStream(new File(newPath)).getChannel();
            // Copies the whole source length into the target, starting at position 0, in one
            // transferFrom call.
            outFC.transferFrom(inFC,0,inFC.size());
            // The finally block still runs after this return and closes both channels.
            return newPath;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The output is closed first, then the input.
                if (outFC != null) {
                    outFC.close();
                }
                if (inFC != null) {
                    inFC.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failure while closing replaces the pending return value, so the caller
                // receives "" even after a successful copy.
                return "";
            }
        }
        // Reached only when the copy itself threw, after both channels have been closed.
        return "";
    }
}
