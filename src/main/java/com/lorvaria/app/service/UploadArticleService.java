/*
 * Publishes one post in the background from the UploadPublishBean passed in the start intent: its
 * local files are copied, an upload token is fetched from the server for each copy, the copies are
 * uploaded to Qiniu storage, and then the post is sent with the returned URLs. Each stage is an
 * RxJava chain whose observer, on completion, starts the next stage, so the order is fixed:
 * getFile2QiNiuYun, getQiNiuYunToken, uploadFile2QiNiuYun, then one publish method chosen by the
 * news type. concatArray keeps every stage's results in input order, and the later stages pair
 * their lists by index on that order. Status and progress live on the bean, are stored with
 * LitePal updateAll by articleId, and are broadcast as EventBus event 1012 after each change.
 * BaseApplication.articleId holds the ids of posts in progress; an id is added at start and
 * removed only when the server accepts the post.
 */
package com.lorvaria.app.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import car.network.NetworkApiImpl;
import car.network.mvp.BaseResponse;
import car.network.mvp.ResponseParser;
import car.network.observer.BaseObserver1;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.api.IPublishArticleApi;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.QiNiuYunFile;
import com.lorvaria.app.bean.UploadPublishBean;
import com.lorvaria.app.bean.UploadTokenBean;
import com.lorvaria.app.ui.widget.camera.FileUtils;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.LogUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 后台发布文章
 */
public class UploadArticleService extends Service {

    /**
     * Created in onCreate and shared by every upload of every start command;
     * createQiNiuYunRequestObservable calls put on it once per file.
     */
    UploadManager uploadManager;


    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound: returning null lets no client bind, so all
        // work arrives through onStartCommand.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Android calls onCreate before the first onStartCommand, so the manager exists before any
        // upload chain reaches it.
        uploadManager = new UploadManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can receive a null intent; that case, like a missing extra, yields
        // null and the method starts nothing.
        UploadPublishBean uploadPublishBean = intent == null ? null : (UploadPublishBean) intent.getSerializableExtra("uploadPublishBean");
        if (uploadPublishBean != null) {

            // Marks the post as in progress in the application-wide collection; only a publish the
            // server accepts removes it, so a post that fails at any stage stays listed.
            BaseApplication.articleId.add(uploadPublishBean.getArticleId());
            // Status 0 is the starting state. Later stages set 1 after all files are uploaded, 2
            // after the server accepts the post, 3 when copying, fetching tokens or uploading
            // fails, and 4 when the publish request fails or is rejected.
            uploadPublishBean.setUploadStatus(0);
            // updateAll writes the bean to every stored row whose articleId matches; every later
            // stage persists its changes the same way.
            uploadPublishBean.updateAll("articleId = ?",uploadPublishBean.getArticleId());

            // Listeners for event 1012 receive the bean itself, so they read its current status
            // and progress straight from the payload.
            EventBus.getDefault().post(new EventObj<UploadPublishBean>(1012,uploadPublishBean));

            // Starts the pipeline with the files still to be uploaded; the stages then run
            // asynchronously, so this method returns at once.
            getFile2QiNiuYun(uploadPublishBean.getNeedUploadFilePathList(),uploadPublishBean);

        }
        // The start flag from Service's default implementation is returned unchanged.
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * 发布动态
     */
    private void publishDynamic(UploadPublishBean mUploadPublishBean){

        // Exactly one of the two ids carries the article id: edit_id when the post is being
        // re-edited, new_id otherwise; the other stays an empty string.
        String new_id = "";
        String edit_id = "";
        if(mUploadPublishBean.isReEditNews()){
            edit_id = mUploadPublishBean.getArticleId();
        }else {
            new_id = mUploadPublishBean.getArticleId();
        }

        String cover_pic = "";
        String all_pics = "";

        List<String> pictureList = mUploadPublishBean.getPicList();
        // Example: pictures [a, b, c, d] give cover_pic "a|b|c", which takes only indexes 0 to 2,
        // and all_pics "a|b|c|d". With no pictures both strings stay empty and are sent that way.
        if (!ListUtil.isNullOrEmpty(pictureList)) {

            for (int i = 0; i < pictureList.size(); i++) {

                if (i == 0||i == 1||i == 2) {
                    cover_pic = cover_pic + pictureList.get(i) + "|";
                }

                all_pics = all_pics + pictureList.get(i) + "|";
            }
            // Removes the trailing separator left by the loop; it runs only when the list has at
            // least one entry, so both strings hold at least one character here.
            cover_pic = cover_pic.substring(0, cover_pic.length() - 1);
            all_pics = all_pics.substring(0, all_pics.length() - 1);
        }

        //设定标签
        String po_label = "";
        // Labels are joined the same way, for example [x, y] becomes "x|y"; a null or empty label
        // list sends an empty string.
        List<String> labelList = mUploadPublishBean.getLabelList();
        if(!ListUtil.isNullOrEmpty(labelList)){
            for (int i = 0; i < labelList.size(); i++) {
                //使用|竖线分隔
                po_label = po_label + labelList.get(i) + "|";
            }
            po_label = po_label.substring(0, po_label.length() - 1);
        }

        // Entry 7 is selected on the shared network singleton just before getService builds the
        // request, so the request goes to the address stored under that entry.
        NetworkApiImpl.getInstance().setUrlIndex(7);
        // Sends the dynamic post with the picture URLs swapped in by uploadFile2QiNiuYun; results
        // are observed on the main thread, so the callbacks below change the bean and post events
        // there.
        NetworkApiImpl.getService(IPublishArticleApi.class)
                .addDynamic(mUploadPublishBean.getUserId(),new_id,edit_id,mUploadPublishBean.getChannelId(),mUploadPublishBean.getOldChannelId(),mUploadPublishBean.getTitle(),mUploadPublishBean.getContent(),mUploadPublishBean.getStatus(),cover_pic,all_pics,po_label,mUploadPublishBean.getCommunity(),mUploadPublishBean.getLocation())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(NetworkApiImpl.getInstance().applySchedulers())
                .subscribeWith(new BaseObserver1<BaseResponse<Object>>() {
                    @Override
                    protected void onSuccess(BaseResponse<Object> value) {

                        // A response that ResponseParser counts as a success ends the job: the
                        // stored draft row is deleted, the id leaves the in-progress collection,
                        // and status 2 with progress 100 is broadcast.
                        if(ResponseParser.isSuccess(value)){

                            // The draft row is deleted before the event is posted; the event still
                            // carries the in-memory bean, now with status 2.
                            DataSupport.deleteAll(UploadPublishBean.class,"articleId=?",mUploadPublishBean.getArticleId());
                            BaseApplication.articleId.remove(mUploadPublishBean.getArticleId());

                            mUploadPublishBean.setUploadStatus(2);
                            mUploadPublishBean.setProgress(100);
                            mUploadPublishBean.updateAll("articleId = ?",mUploadPublishBean.getArticleId());

                            EventBus.getDefault().post(new EventObj<UploadPublishBean>(1012,mUploadPublishBean));
                            LogUtils.e("删除---");
                        }else {
                            // A response the parser rejects is stored as status 4 with progress
                            // 100, the same state onFail produces; the id stays in the in-progress
                            // collection.
                            mUploadPublishBean.setUploadStatus(4);
                            mUploadPublishBean.setProgress(100);
                            mUploadPublishBean.updateAll("articleId = ?",mUploadPublishBean.getArticleId());
                            EventBus.getDefault().post(new EventObj<UploadPublishBean>(1012,mUploadPublishBean));
                        }
                    }

                    @Override
                    protected void onFail(String errCode, String errMsg) {

                        // A request that fails outright ends the same way as a rejected response:
                        // status 4, progress 100, stored and broadcast.
                        mUploadPublishBean.setUploadStatus(4);
                        mUploadPublishBean.setProgress(100);
                        mUploadPublishBean.updateAll("articleId = ?",mUploadPublishBean.getArticleId());
                        EventBus.getDefault().post(new EventObj<UploadPublishBean>(1012,mUploadPublishBean));
                    }
                });

    }


    /**
     * 发布图集
     */
    private void publishPicture(UploadPublishBean mUploadPublishBean){

        // Ids are chosen as in publishDynamic: edit_id for a re-edit, new_id otherwise.
        String new_id = "";
        String edit_id = "";
        if(mUploadPublishBean.isReEditNews()){
            edit_id = mUploadPublishBean.getArticleId();
        }else {
            new_id = mUploadPublishBean.getArticleId();
        }

        String all_pics = "";

        List<String> pictureList = mUploadPublishBean.getPicList();
        // Every picture is joined with "|", for example [a, b] gives "a|b"; no separate string of
        // the first three pictures is built for this type.
        if (!ListUtil.isNullOrEmpty(pictureList)) {

            for (int i = 0; i < pictureList.size(); i++) {

                all_pics = all_pics + pictureList.get(i) + "|";
            }
            all_pics = all_pics.substring(0, all_pics.length() - 1);
        }

        //设定标签
        String po_label = "";
        List<String> labelList = mUploadPublishBean.getLabelList();
        if(!ListUtil.isNullOrEmpty(labelList)){
            for (int i = 0; i < labelList.size(); i++) {
                //使用|竖线分隔
                po_label = po_label + labelList.get(i) + "|";
            }
            po_label = po_label.substring(0, po_label.length() - 1);
        }

        NetworkApiImpl.getInstance().setUrlIndex(7);
        // The cover sent is the picture at index getCover() of the picture list, which by now
        // holds uploaded URLs; that index has to lie within the list.
        NetworkApiImpl.getService(IPublishArticleApi.class)
                .addPicture(mUploadPublishBean.getUserId(),new_id,edit_id,mUploadPublishBean.getChannelId(),mUploadPublishBean.getOldChannelId(),mUploadPublishBean.getTitle(),mUploadPublishBean.getContent(),mUploadPublishBean.getStatus(),pictureList.get(mUploadPublishBean.getCover()),all_pics,po_label,mUploadPublishBean.getCommunity(),mUploadPublishBean.getLocation(),false)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(NetworkApiImpl.getInstance().applySchedulers())
                .subscribeWith(new BaseObserver1<BaseResponse<Object>>() {
                    @Override
                    protected void onSuccess(BaseResponse<Object> value) {

                        // Success and failure are handled as in publishDynamic: status 2 with the
                        // draft deleted and the id released, or status 4 with both kept.
                        if(ResponseParser.isSuccess(value)){

                            DataSupport.deleteAll(UploadPublishBean.class,"articleId=?",mUploadPublishBean.getArticleId());
                            BaseApplication.articleId.remove(mUploadPublishBean.getArticleId());

                            mUploadPublishBean.setUploadStatus(2);
                            mUploadPublishBean.setProgress(100);
                            mUploadPublishBean.updateAll("articleId = ?",mUploadPublishBean.getArticleId());

                            EventBus.getDefault().post(new EventObj<UploadPublishBean>(1012,mUploadPublishBean));
                            LogUtils.e("删除---");
                        }else {
                            mUploadPublishBean.setUploadStatus(4);
                            mUploadPublishBean.setProgress(100);
                            mUploadPublishBean.updateAll("articleId = ?",mUploadPublishBean.getArticleId());
                            EventBus.getDefault().post(new EventObj<UploadPublishBean>(1012,mUploadPublishBean));
                        }
                    }

                    @Override
                    protected void onFail(String errCode, String errMsg) {

                        mUploadPublishBean.setUploadStatus(4);
                        mUploadPublishBean.setProgress(100);
                        mUploadPublishBean.updateAll("articleId = ?",mUploadPublishBean.getArticleId());
                        EventBus.getDefault().post(new EventObj<UploadPublishBean>(1012,mUploadPublishBean));
                    }
                });

    }

    /**
     * 发布图文
     */
    private void publishNews(UploadPublishBean mUploadPublishBean){

        // Ids are chosen as in the other publish methods, from isReEditNews.
        String new_id = "";
        String edit_id = "";
        if(mUploadPublishBean.isReEditNews()){
            edit_id = mUploadPublishBean.getArticleId();
        }else {
            new_id = mUploadPublishBean.getArticleId();
        }

        // Only the first three pictures are sent, joined as popic, so [a, b, c, d] gives "a|b|c".
        // No full picture string is sent, because the content already holds the URLs that
        // uploadFile2QiNiuYun swapped in for the local paths.
        String popic = "";
        List<String> pictureList = mUploadPublishBean.getPicList();
        if (!ListUtil.isNullOrEmpty(pictureList)) {

            for (int i = 0; i < pictureList.size(); i++) {
                if (i == 0||i == 1||i == 2) {
                    popic = popic + pictureList.get(i) + "|";
                }
            }
            popic = popic.substring(0, popic.length() - 1);
        }

        //设定标签
        String po_label = "";
        List<String> labelList = mUploadPublishBean.getLabelList();
        if(!ListUtil.isNullOrEmpty(labelList)){
            for (int i = 0; i < labelList.size(); i++) {
                //使用|竖线分隔
                po_label = po_label + labelList.get(i) + "|";
            }
            po_label = po_label.substring(0, po_label.length() - 1);
        }

        NetworkApiImpl.getInstance().setUrlIndex(7);
        // The article request takes the content and popic as its only picture data, unlike the
        // dynamic and question requests, which also take all_pics.
        NetworkApiImpl.getService(IPublishArticleApi.class)
                .addNews(mUploadPublishBean.getUserId(),new_id,edit_id,mUploadPublishBean.getChannelId(),mUploadPublishBean.getOldChannelId(),mUploadPublishBean.getTitle(),mUploadPublishBean.getContent(),mUploadPublishBean.getStatus(),popic,po_label,mUploadPublishBean.getCommunity(),mUploadPublishBean.getLocation(),false)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(NetworkApiImpl.getInstance().applySchedulers())
                .subscribeWith(new BaseObserver1<BaseResponse<Object>>() {
                    @Override
                    protected void onSuccess(BaseResponse<Object> value) {

                        // Success and failure handling follows publishDynamic.
                        if(ResponseParser.isSuccess(value)){
                            DataSupport.deleteAll(UploadPublishBean.class,"articleId=?",mUploadPublishBean.getArticleId());
                            BaseApplication.articleId.remove(mUploadPublishBean.getArticleId());

                            mUploadPublishBean.setUploadStatus(2);
                            mUploadPublishBean.setProgress(100);
                            mUploadPublishBean.updateAll("articleId = ?",mUploadPublishBean.getArticleId());

                            EventBus.getDefault().post(new EventObj<UploadPublishBean>(1012,mUploadPublishBean));
                            LogUtils.e("删除---");
                        }else {
                            mUploadPublishBean.setUploadStatus(4);
                            mUploadPublishBean.setProgress(100);
                            mUploadPublishBean.updateAll("articleId = ?",mUploadPublishBean.getArticleId());
                            EventBus.getDefault().post(new EventObj<UploadPublishBean>(1012,mUploadPublishBean));
                        }
                    }

                    @Override
                    protected void onFail(String errCode, String errMsg) {

                        mUploadPublishBean.setUploadStatus(4);
                        mUploadPublishBean.setProgress(100);
                        mUploadPublishBean.updateAll("articleId = ?",mUploadPublishBean.getArticleId());
                        EventBus.getDefault().post(new EventObj<UploadPublishBean>(1012,mUploadPublishBean));
                    }
                });

    }

    /**
     * 发布问题
     */
    private void publishQuestion(UploadPublishBean mUploadPublishBean){

        // Ids are chosen from isReEditNews as in the other publish methods.
        String new_id = "";
        String edit_id = "";
        if(mUploadPublishBean.isReEditNews()){
            edit_id = mUploadPublishBean.getArticleId();
        }else {
            new_id = mUploadPublishBean.getArticleId();
        }

        String cover_pic = "";
        String all_pics = "";

        List<String> pictureList = mUploadPublishBean.getPicList();
        // Question pictures are joined exactly as in publishDynamic: the first three as cover_pic,
        // all of them as all_pics.
        if (!ListUtil.isNullOrEmpty(pictureList)) {

            for (int i = 0; i < pictureList.size(); i++) {

                if (i == 0||i == 1||i == 2) {
                    cover_pic = cover_pic + pictureList.get(i) + "|";
                }

                all_pics = all_pics + pictureList.get(i) + "|";
            }
            cover_pic = cover_pic.substring(0, cover_pic.length() - 1);
            all_pics = all_pics.substring(0, all_pics.length() - 1);
        }

        //设定标签
        String po_label = "";
        List<String> labelList = mUploadPublishBean.getLabelList();
        if(!ListUtil.isNullOrEmpty(labelList)){
            for (int i = 0; i < labelList.size(); i++) {
                //使用|竖线分隔
                po_label = po_label + labelList.get(i) + "|";
            }
            po_label = po_label.substring(0, po_label.length() - 1);
        }

        NetworkApiImpl.getInstance().setUrlIndex(7);
        // Same arguments as the dynamic request, sent to the question endpoint.
        NetworkApiImpl.getService(IPublishArticleApi.class)
                .addQuestion(mUploadPublishBean.getUserId(),new_id,edit_id,mUploadPublishBean.getChannelId(),mUploadPublishBean.getOldChannelId(),mUploadPublishBean.getTitle(),mUploadPublishBean.getContent(),mUploadPublishBean.getStatus(),cover_pic,all_pics,po_label,mUploadPublishBean.getCommunity(),mUploadPublishBean.getLocation())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(NetworkApiImpl.getInstance().applySchedulers())
                .subscribeWith(new BaseObserver1<BaseResponse<Object>>() {
                    @Override
                    protected void onSuccess(BaseResponse<Object> value) {

                        // Success and failure handling follows publishDynamic.
                        if(ResponseParser.isSuccess(value)){

                            DataSupport.deleteAll(UploadPublishBean.class,"articleId=?",mUploadPublishBean.getArticleId());
                            BaseApplication.articleId.remove(mUploadPublishBean.getArticleId());

                            mUploadPublishBean.setUploadStatus(2);
                            mUploadPublishBean.setProgress(100);
                            mUploadPublishBean.updateAll("articleId = ?",mUploadPublishBean.getArticleId());

                            EventBus.getDefault().post(new EventObj<UploadPublishBean>(1012,mUploadPublishBean));
                            LogUtils.e("删除---");
                        }else {
                            mUploadPublishBean.setUploadStatus(4);
                            mUploadPublishBean.setProgress(100);
                            mUploadPublishBean.updateAll("articleId = ?",mUploadPublishBean.getArticleId());
                            EventBus.getDefault().post(new EventObj<UploadPublishBean>(1012,mUploadPublishBean));
                        }
                    }

                    @Override
                    protected void onFail(String errCode, String errMsg) {

                        mUploadPublishBean.setUploadStatus(4);
                        mUploadPublishBean.setProgress(100);
                        mUploadPublishBean.updateAll("articleId = ?",mUploadPublishBean.getArticleId());
                        EventBus.getDefault().post(new EventObj<UploadPublishBean>(1012,mUploadPublishBean));
                    }
                });

    }

    /**
     * 发布回答
     */
    private void publishAnswer(UploadPublishBean mUploadPublishBean){

        // Ids are chosen from isReEditNews as in the other publish methods.
        String new_id = "";
        String edit_id = "";
        if(mUploadPublishBean.isReEditNews()){
            edit_id = mUploadPublishBean.getArticleId();
        }else {
            new_id = mUploadPublishBean.getArticleId();
        }


        // No picture or label strings are sent for an answer; pictures reach the server only
        // through the content, whose local paths were replaced by URLs before this call, and the
        // question id ties the answer to its question.
        NetworkApiImpl.getInstance().setUrlIndex(7);
        NetworkApiImpl.getService(IPublishArticleApi.class)
                .addAnswer(mUploadPublishBean.getUserId(),new_id,edit_id,mUploadPublishBean.getChannelId(),mUploadPublishBean.getOldChannelId(),mUploadPublishBean.getQuestionId(),mUploadPublishBean.getTitle(),mUploadPublishBean.getContent(),mUploadPublishBean.getStatus())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(NetworkApiImpl.getInstance().applySchedulers())
                .subscribeWith(new BaseObserver1<BaseResponse<Object>>() {
                    @Override
                    protected void onSuccess(BaseResponse<Object> value) {

                        if(ResponseParser.isSuccess(value)){
                            DataSupport.deleteAll(UploadPublishBean.class,"articleId=?",mUploadPublishBean.getArticleId());
                            BaseApplication.articleId.remove(mUploadPublishBean.getArticleId());

                            mUploadPublishBean.setUploadStatus(2);
                            mUploadPublishBean.setProgress(100);
                            mUploadPublishBean.updateAll("articleId = ?",mUploadPublishBean.getArticleId());

                            EventBus.getDefault().post(new EventObj<UploadPublishBean>(1012,mUploadPublishBean));
                            // A successful answer also posts event 1034 with no payload, in
                            // addition to the usual 1012 event carrying the bean.
                            EventBus.getDefault().post(new EventObj<>(1034,null));
                            LogUtils.e("删除---");
                        }else {
                            mUploadPublishBean.setUploadStatus(4);
                            mUploadPublishBean.setProgress(100);
                            mUploadPublishBean.updateAll("articleId = ?",mUploadPublishBean.getArticleId());
                            EventBus.getDefault().post(new EventObj<UploadPublishBean>(1012,mUploadPublishBean));
                        }
                    }

                    @Override
                    protected void onFail(String errCode, String errMsg) {

                        // A failed answer request stores status 4 with progress 100, as in the
                        // other publish methods.
                        mUploadPublishBean.setUploadStatus(4);
                        mUploadPublishBean.setProgress(100);
                        mUploadPublishBean.updateAll("articleId = ?",mUploadPublishBean.getArticleId());
                        EventBus.getDefault().post(new EventObj<UploadPublishBean>(1012,mUploadPublishBean));
                    }
                });

    }

    /**
     * 发布视频
     */
    @SuppressLint("CheckResult")
    private void publishVideo(UploadPublishBean mUploadPublishBean){

        String new_id = "";
        String edit_id = "";
        if(mUploadPublishBean.isReEditNews()){
            edit_id = mUploadPublishBean.getArticleId();
        }else {
            new_id = mUploadPublishBean.getArticleId();
        }

        //设定标签
        String po_label = "";
        // Labels are joined with "|" as in the other publish methods; videos send no picture
        // strings.
        List<String> labelList = mUploadPublishBean.getLabelList();
        if(!ListUtil.isNullOrEmpty(labelList)){
            for (int i = 0; i < labelList.size(); i++) {
                //使用|竖线分隔
                po_label = po_label + labelList.get(i) + "|";
            }
            po_label = po_label.substring(0, po_label.length() - 1);
        }


        // Orientation 3 goes to addVideo and orientation 4 to addVideo1 with the same arguments;
        // any other value sends no request, leaving the bean at status 1 from the upload stage.
        if (mUploadPublishBean.getOrientation() == 3) {
            NetworkApiImpl.getInstance().setUrlIndex(7);
            // The thumbnail and video paths passed here are the URLs that uploadFile2QiNiuYun set
            // by bucket just before calling this method.
            NetworkApiImpl.getService(IPublishArticleApi.class)
                    .addVideo(mUploadPublishBean.getUserId(),new_id,edit_id,mUploadPublishBean.getChannelId(),mUploadPublishBean.getOldChannelId(),mUploadPublishBean.getTitle(),mUploadPublishBean.getContent(),mUploadPublishBean.getStatus(),mUploadPublishBean.getThumbPath(),mUploadPublishBean.getVideoPath(),po_label,mUploadPublishBean.getTopic(),mUploadPublishBean.getCommunity(),mUploadPublishBean.getLocation(),mUploadPublishBean.getDuration(),mUploadPublishBean.getHeight(),mUploadPublishBean.getWidth(),false)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(NetworkApiImpl.getInstance().applySchedulers())
                    .subscribeWith(new BaseObserver1<BaseResponse<Object>>() {
                        @Override
                        protected void onSuccess(BaseResponse<Object> value) {

                            // Success and failure handling follows publishDynamic.
                            if(ResponseParser.isSuccess(value)){
                                DataSupport.deleteAll(UploadPublishBean.class,"articleId=?",mUploadPublishBean.getArticleId());
                                BaseApplication.articleId.remove(mUploadPublishBean.getArticleId());

                                mUploadPublishBean.setUploadStatus(2);
                                mUploadPublishBean.setProgress(100);
                                mUploadPublishBean.updateAll("articleId = ?",mUploadPublishBean.getArticleId());

                                EventBus.getDefault().post(new EventObj<UploadPublishBean>(1012,mUploadPublishBean));
                                LogUtils.e("删除---");
                            }else {
                                mUploadPublishBean.setUploadStatus(4);
                                mUploadPublishBean.setProgress(100);
                                mUploadPublishBean.updateAll("articleId = ?",mUploadPublishBean.getArticleId());
                                EventBus.getDefault().post(new EventObj<UploadPublishBean>(1012,mUploadPublishBean));
                            }
                        }

                        @Override
                        protected void onFail(String errCode, String errMsg) {

                            mUploadPublishBean.setUploadStatus(4);
                            mUploadPublishBean.setProgress(100);
                            mUploadPublishBean.updateAll("articleId = ?",mUploadPublishBean.getArticleId());
                            EventBus.getDefault().post(new EventObj<UploadPublishBean>(1012,mUploadPublishBean));
                        }
                    });
        } else {
            if(mUploadPublishBean.getOrientation() == 4){
                NetworkApiImpl.getInstance().setUrlIndex(7);
                NetworkApiImpl.getService(IPublishArticleApi.class)
                        .addVideo1(mUploadPublishBean.getUserId(),new_id,edit_id,mUploadPublishBean.getChannelId(),mUploadPublishBean.getOldChannelId(),mUploadPublishBean.getTitle(),mUploadPublishBean.getContent(),mUploadPublishBean.getStatus(),mUploadPublishBean.getThumbPath(),mUploadPublishBean.getVideoPath(),po_label,mUploadPublishBean.getTopic(),mUploadPublishBean.getCommunity(),mUploadPublishBean.getLocation(),mUploadPublishBean.getDuration(),mUploadPublishBean.getHeight(),mUploadPublishBean.getWidth(),false)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(NetworkApiImpl.getInstance().applySchedulers())
                        .subscribeWith(new BaseObserver1<BaseResponse<Object>>() {
                            @Override
                            protected void onSuccess(BaseResponse<Object> value) {

                                // Same handling as the orientation 3 branch above.
                                if(ResponseParser.isSuccess(value)){
                                    DataSupport.deleteAll(UploadPublishBean.class,"articleId=?",mUploadPublishBean.getArticleId());
                                    BaseApplication.articleId.remove(mUploadPublishBean.getArticleId());

                                    mUploadPublishBean.setUploadStatus(2);
                                    mUploadPublishBean.setProgress(100);
                                    mUploadPublishBean.updateAll("articleId = ?",mUploadPublishBean.getArticleId());

                                    EventBus.getDefault().post(new EventObj<UploadPublishBean>(1012,mUploadPublishBean));
                                    LogUtils.e("删除---");
                                }else {
                                    mUploadPublishBean.setUploadStatus(4);
                                    mUploadPublishBean.setProgress(100);
                                    mUploadPublishBean.updateAll("articleId = ?",mUploadPublishBean.getArticleId());
                                    EventBus.getDefault().post(new EventObj<UploadPublishBean>(1012,mUploadPublishBean));
                                }
                            }

                            @Override
                            protected void onFail(String errCode, String errMsg) {

                                mUploadPublishBean.setUploadStatus(4);
                                mUploadPublishBean.setProgress(100);
                                mUploadPublishBean.updateAll("articleId = ?",mUploadPublishBean.getArticleId());
                                EventBus.getDefault().post(new EventObj<UploadPublishBean>(1012,mUploadPublishBean));
                            }
                        });
            }
        }
    }

    /**
     * 上传文件到七牛云
     * @param list
     * @param mUploadPublishBean
     */
    @SuppressLint("CheckResult")
    private void getFile2QiNiuYun(List<String> list,UploadPublishBean mUploadPublishBean){
        // One source is built per path before anything runs; concatArray below subscribes them one
        // after another, so files are copied one at a time and emitted in input order.
        ObservableSource[] observableSources = new ObservableSource[list.size()];
        for (int i = 0; i < list.size(); i++) {

            String fileFix = FileUtils.getFileFix(new File(list.get(i)));
            String bucketName = "xcw-img";
            String fileDirName = "image";
            int fileType = 0;
            // The suffix from FileUtils.getFileFix is matched case-insensitively: one ending in
            // png, jpg, jpeg, gif, webp or bmp keeps bucket "xcw-img", folder "image" and type 0;
            // every other suffix, such as mp4, gets "xcw-storage", folder "video" and type 1.
            if(fileFix.toLowerCase().endsWith(".png")||fileFix.toLowerCase().endsWith(".jpg")||fileFix.toLowerCase().endsWith(".jpeg")||fileFix.toLowerCase().endsWith("gif")||fileFix.toLowerCase().endsWith("webp")||fileFix.toLowerCase().endsWith("bmp")){
                bucketName = "xcw-img";
                fileDirName = "image";
                fileType = 0;
            }else {
                bucketName = "xcw-storage";
                fileDirName = "video";
                fileType = 1;
            }
            // Each source copies its file only when subscribed, not now.
            observableSources[i] = renameFileDuplicate(list.get(i),bucketName,fileDirName,fileType);
        }
        // Filled on the main thread by onNext in the same order as list, since concatArray keeps
        // order; the token and upload stages pair their lists with it by index.
        List<QiNiuYunFile> targetFilePaths = new LinkedList<>();
        DisposableObserver<QiNiuYunFile> t = new DisposableObserver<QiNiuYunFile>() {
            @Override
            public void onNext(QiNiuYunFile targetFilePath) {
                targetFilePaths.add(targetFilePath);
            }

            @Override
            public void onError(Throwable e) {
                // The first copy failure stops the chain; status 3 with progress 0 is stored and
                // broadcast, and no token is requested.
                mUploadPublishBean.setUploadStatus(3);
                mUploadPublishBean.setProgress(0);
                mUploadPublishBean.updateAll("articleId = ?",mUploadPublishBean.getArticleId());
                EventBus.getDefault().post(new EventObj<UploadPublishBean>(1012,mUploadPublishBean));
            }

            @Override
            public void onComplete() {
                // The token stage starts only after every copy succeeded. With an empty path list
                // concatArray completes at once, the token and upload stages pass through with
                // empty lists, and the post goes straight to publishing with status 1.
                getQiNiuYunToken(targetFilePaths,mUploadPublishBean);
            }

        };
        // Copying runs on the io scheduler while the observer's callbacks run on the main thread,
        // so targetFilePaths is only changed from one thread.
        Observable.concatArray(observableSources)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(t);
    }

    /**
     * 获取七牛云Token
     */
    @SuppressLint("CheckResult")
    private void getQiNiuYunToken(List<QiNiuYunFile> list,UploadPublishBean mUploadPublishBean){
        // Entry 7 is selected once, before the loop, so every token request built below uses it.
        NetworkApiImpl.getInstance().setUrlIndex(7);
        ObservableSource[] observableSources = new ObservableSource[list.size()];
        for (int i = 0; i < list.size(); i++) {
            Log.e("------->","文件名称 = "+new File(list.get(i).getFilePath()).getName());
            // Each token request carries the file name of the entry's path, its file type and the
            // user id; the requests are only assembled here and are sent in order when concatArray
            // subscribes.
            observableSources[i] = NetworkApiImpl.getService(IPublishArticleApi.class)
                    .getQiNiuYunToken(new File(list.get(i).getFilePath()).getName(),list.get(i).getFileType(),mUploadPublishBean.getUserId());
        }
        // Grows in request order, so token i belongs to file i as long as no response was dropped,
        // which onComplete checks.
        List<UploadTokenBean> tokens = new LinkedList<>();
        DisposableObserver<BaseResponse<UploadTokenBean>> t = new DisposableObserver<BaseResponse<UploadTokenBean>>() {
            @Override
            public void onNext(BaseResponse<UploadTokenBean> uploadTokenBeanBaseResponse) {
                // A response that is unsuccessful or has no data adds no token. The token list can
                // then be shorter than the file list, and onComplete treats that as a failure.
                if (ResponseParser.isSuccess(uploadTokenBeanBaseResponse)) {
                    UploadTokenBean tokenBean = uploadTokenBeanBaseResponse.getData();
                    if (tokenBean != null) {
                        tokens.add(tokenBean);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed token request stops the chain with status 3 and progress 0; nothing is
                // uploaded.
                mUploadPublishBean.setUploadStatus(3);
                mUploadPublishBean.setProgress(0);
                mUploadPublishBean.updateAll("articleId = ?",mUploadPublishBean.getArticleId());
                EventBus.getDefault().post(new EventObj<UploadPublishBean>(1012,mUploadPublishBean));
            }

            @Override
            public void onComplete() {
                // The file list and the tokens are passed on together, so the upload stage can
                // pair them by position. With any token refused the pairing would be wrong.
                if (tokens.size() < list.size()) {
                    onError(new IllegalStateException("获取七牛云Token失败"));
                    return;
                }
                uploadFile2QiNiuYun(list,tokens,mUploadPublishBean);
            }
        };
        Observable.concatArray(observableSources)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(t);
    }

    /**
     * 上传文件到七牛云
     * @param qiNiuYunFileList
     * @param tokens
     * @param mUploadPublishBean
     */
    @SuppressLint("CheckResult")
    private void uploadFile2QiNiuYun(List<QiNiuYunFile> qiNiuYunFileList,List<UploadTokenBean> tokens,UploadPublishBean mUploadPublishBean) {
        ObservableSource[] observableSources = new ObservableSource[qiNiuYunFileList.size()];
        for (int i = 0; i < qiNiuYunFileList.size(); i++) {
            // File i receives token i and the filename the server returned with it; that filename
            // becomes the storage key passed to put. The entries are changed in place, so the same
            // objects later supply the bucket in onComplete.
            QiNiuYunFile qiNiuYunFile = qiNiuYunFileList.get(i);
            //token不够时使用最后一个token
            if(i > tokens.size()-1) {
                qiNiuYunFile.setToken(tokens.get(tokens.size()-1).getToken());
                qiNiuYunFile.setFileName(tokens.get(tokens.size()-1).getFilename());
            } else {
                qiNiuYunFile.setToken(tokens.get(i).getToken());
                qiNiuYunFile.setFileName(tokens.get(i).getFilename());
            }
            // The index and the total count let each upload report its share of the overall
            // progress; the key argument is passed as an empty string.
            observableSources[i] = createQiNiuYunRequestObservable(qiNiuYunFileList.get(i),"",i,qiNiuYunFileList.size(),mUploadPublishBean);
        }
        // Holds the uploaded URLs in the same order as qiNiuYunFileList, and therefore in the
        // order of needUploadFilePathList.
        List<String> targetFileList = new LinkedList<>();
        DisposableObserver<String> t = new DisposableObserver<String>() {
            @Override
            public void onNext(String filePath) {
                targetFileList.add(filePath);
            }

            @Override
            public void onError(Throwable e) {
                // The first failed upload stops the chain with status 3 and progress 0; the local
                // files are kept and nothing is published.
                mUploadPublishBean.setUploadStatus(3);
                mUploadPublishBean.setProgress(0);
                mUploadPublishBean.updateAll("articleId = ?",mUploadPublishBean.getArticleId());
                EventBus.getDefault().post(new EventObj<UploadPublishBean>(1012,mUploadPublishBean));
            }

            @Override
            public void onComplete() {
                Log.e("------>","文件全部上传成功 = "+targetFileList.toString());
                // After every upload has succeeded, the file at each entry's path is deleted if it
                // still exists.
                for (int i = 0; i < qiNiuYunFileList.size(); i++) {
                    File tempFile = new File(qiNiuYunFileList.get(i).getFilePath());
                    if(tempFile.exists()){
                        tempFile.delete();
                    }
                }

                // Status 1 with progress 100 means the files are uploaded but the post itself is
                // not yet published; the publish method moves it to 2 or 4.
                mUploadPublishBean.setUploadStatus(1);
                mUploadPublishBean.setProgress(100);
                mUploadPublishBean.updateAll("articleId = ?",mUploadPublishBean.getArticleId());
                EventBus.getDefault().post(new EventObj<UploadPublishBean>(1012,mUploadPublishBean));

                // Dispatches on the news type string; a type matching none of these cases
                // publishes nothing and leaves status 1.
                switch (mUploadPublishBean.getNewsType()){
                    case "视频":
                        // URL i comes from qiNiuYunFileList entry i, so that entry's bucket tells
                        // whether the URL is the thumbnail or the video; if several files share a
                        // bucket, the last one wins.
                        for (int i = 0; i < targetFileList.size(); i++) {
                            if("xcw-img".equals(qiNiuYunFileList.get(i).getBucket())){
                                String url = targetFileList.get(i);
                                mUploadPublishBean.setThumbPath(url);
                            }else if("xcw-storage".equals(qiNiuYunFileList.get(i).getBucket())){
                                String url = targetFileList.get(i);
                                mUploadPublishBean.setVideoPath(url);
                            }
                        }
                        publishVideo(mUploadPublishBean);
                        break;
                    case "动态":
                        List<String> dynamicPicList = mUploadPublishBean.getPicList();
                        List<String> dynamicNeedUploadFilePathList = mUploadPublishBean.getNeedUploadFilePathList();
                        // Swaps each local path for its URL in the picture list by value;
                        // needUploadFilePathList entry i fed the first stage, so it lines up with
                        // URL i. Example: pictures [u0, /a.jpg], upload list [/a.jpg] and URLs
                        // [u1] give [u0, u1]; a path not in the picture list (-1) is skipped.
                        for (int i = 0; i < targetFileList.size(); i++) {
                            int tempIndex = dynamicPicList.indexOf(dynamicNeedUploadFilePathList.get(i));
                            if (tempIndex != -1) {
                                dynamicPicList.set(tempIndex, targetFileList.get(i));
                            }
                        }
                        mUploadPublishBean.setPicList(dynamicPicList);
                        publishDynamic(mUploadPublishBean);
                        break;
                    case "图文":
                        List<String> newsPicList = mUploadPublishBean.getPicList();
                        List<String> newsNeedUploadFilePathList = mUploadPublishBean.getNeedUploadFilePathList();
                        String newsContent = mUploadPublishBean.getContent();
                        for (int i = 0; i < targetFileList.size(); i++) {
                            int tempIndex = newsPicList.indexOf(newsNeedUploadFilePathList.get(i));
                            if (tempIndex != -1) {
                                // The content gets the same swap, with every occurrence of the
                                // local path replaced by the URL; this has to come before the list
                                // entry is overwritten, or the replace would look for the URL
                                // instead of the path.
                                newsContent = newsContent.replace(newsPicList.get(tempIndex), targetFileList.get(i));
                                newsPicList.set(tempIndex, targetFileList.get(i));
                            }
                        }
                        mUploadPublishBean.setContent(newsContent);
                        mUploadPublishBean.setPicList(newsPicList);
                        publishNews(mUploadPublishBean);
                        break;
                    case "问答":
                        List<String> questionPicList = mUploadPublishBean.getPicList();
                        List<String> questionNeedUploadFilePathList = mUploadPublishBean.getNeedUploadFilePathList();
                        for (int i = 0; i < targetFileList.size(); i++) {
                            // Question pictures are swapped by value as in the dynamic case; the
                            // content is left as it is.
                            int tempIndex = questionPicList.indexOf(questionNeedUploadFilePathList.get(i));
                            if (tempIndex != -1) {
                                questionPicList.set(tempIndex, targetFileList.get(i));
                            }
                        }
                        mUploadPublishBean.setPicList(questionPicList);
                        publishQuestion(mUploadPublishBean);
                        break;
                    case "回答":
                        List<String> answerPicList = mUploadPublishBean.getPicList();
                        List<String> answerNeedUploadFilePathList = mUploadPublishBean.getNeedUploadFilePathList();
                        String answerContent = mUploadPublishBean.getContent();
                        for (int i = 0; i < targetFileList.size(); i++) {
                            int tempIndex = answerPicList.indexOf(answerNeedUploadFilePathList.get(i));
                            if (tempIndex != -1) {
                                // As for articles, each local path in the answer content is
                                // replaced by its URL before the list entry is overwritten.
                                answerContent = answerContent.replace(answerPicList.get(tempIndex), targetFileList.get(i));
                                answerPicList.set(tempIndex, targetFileList.get(i));
                            }
                        }
                        mUploadPublishBean.setContent(answerContent);
                        mUploadPublishBean.setPicList(answerPicList);
                        publishAnswer(mUploadPublishBean);
                        break;
                    case "图集":
                        List<String> picturePicList = mUploadPublishBean.getPicList();
                        List<String> pictureNeedUploadFilePathList = mUploadPublishBean.getNeedUploadFilePathList();
                        for (int i = 0; i < targetFileList.size(); i++) {
                            // Album pictures are swapped by value as in the dynamic case, so
                            // getCover() indexes URLs when publishPicture reads it.
                            int tempIndex = picturePicList.indexOf(pictureNeedUploadFilePathList.get(i));
                            if (tempIndex != -1) {
                                picturePicList.set(tempIndex, targetFileList.get(i));
                            }
                        }
                        mUploadPublishBean.setPicList(picturePicList);
                        publishPicture(mUploadPublishBean);
                        break;
                }

            }

        };
        Observable.concatArray(observableSources)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(t);
    }

    /**
     * 上传文件到七牛云
     * @param qiNiuYunFile
     * @param key
     * @param index
     * @param max
     * @return
     */
    private ObservableSource<Object> createQiNiuYunRequestObservable(QiNiuYunFile qiNiuYunFile,String key,int index,int max,UploadPublishBean mUploadPublishBean) {
        // Wraps one Qiniu put in an Observable that emits the public URL of the stored file; the
        // upload starts only on subscription, so within concatArray each file starts after the
        // previous one completed.
        return Observable.create((ObservableEmitter<Object> t) ->
                uploadManager.put(qiNiuYunFile.getFilePath(), qiNiuYunFile.getFileName(), qiNiuYunFile.getToken()
                        , new UpCompletionHandler() {

                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                if (info.isOK()) {
                                    // The URL is one of two fixed base addresses, chosen by
                                    // whether the bucket name contains "xcw-img", followed by the
                                    // key reported to the callback.
                                    String url =(qiNiuYunFile.getBucket().contains("xcw-img")?"https://img.publisher.example/":"https://storage.publisher.example/") + key;
                                    t.onNext(url);
                                } else {
                                    // An upload that is not OK becomes an error, which ends the
                                    // concat chain and makes uploadFile2QiNiuYun store status 3.
                                    t.onError(new IllegalArgumentException("文件上传七牛云失败"));
                                }
                                t.onComplete();
                            }
                        },

                        new UploadOptions(null, null, false,
                                (s, v) -> {
                                    //总进度 = 已上传文件所占份额 + 当前文件进度所占份额
                                    int b = (int) (v * 100);
                                    if(mUploadPublishBean != null){
                                        // With integer division and 3 files, file index 1 at v =
                                        // 0.5 gives b = 50 and 100/3 + 50/3 = 33 + 16 = 49; the
                                        // last file at v = 1.0 gives 66 + 33 = 99, and 100 is set
                                        // only in onComplete.
                                        mUploadPublishBean.setProgress((index*100)/max + b/max);
                                        // Progress during an upload is only broadcast, never
                                        // written to the database, so a stored row keeps the
                                        // progress of its last status change.
                                        EventBus.getDefault().post(new EventObj<UploadPublishBean>(1012,mUploadPublishBean));
                                    }
                                }, null))).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Copies one file to a new, uniquely named location under the app's external files folder and
     * emits a QiNiuYunFile for the copy. The synchronized lock covers only building the
     * Observable; the copy itself runs later, on an io thread, when the source is subscribed.
     */
    private synchronized ObservableSource<QiNiuYunFile> renameFileDuplicate(String needUploadPath,String bucketName,String fileDirName,int fileType) {
        return Observable.create((ObservableEmitter<QiNiuYunFile> t) -> {
            try {

                //判断文件夹是否存在,如果不存在咱就新建一个
                File fileDir = new File(getExternalFilesDir(null) + "/" + fileDirName);
                // A missing folder, or a plain file standing in its place, leads to mkdirs, so the
                // copy target's parent exists before the copy.
                if (!fileDir.exists() || !fileDir.isDirectory()) {
                    fileDir.mkdirs();
                }

                //咱需要一个文件名
                String fileName = "xcw_" + UUID.randomUUID() + FileUtils.getFileFix(new File(needUploadPath));
                //目标文件的路径
                String needRenamePath = fileDir + "/" + fileName;
                //判断文件是否存在,如果不存在咱就新建一个
                File needRenameFile = new File(needRenamePath);
                // The random UUID makes the name unique, so the file normally does not exist yet;
                // createNewFile leaves an empty file that copyNio then overwrites.
                if (!needRenameFile.exists()) {
                    needRenameFile.createNewFile();
                }
                //把源文件复制到目标路径
                String name = copyNio(needUploadPath,needRenamePath);
                // copyNio reports failure with an empty string; throwing here routes that failure
                // to onError, so the chain stops and status 3 is stored.
                if (name.isEmpty()) {
                    throw new IOException("复制文件失败: " + needUploadPath);
                }

                // The token argument starts empty; uploadFile2QiNiuYun fills in the token and file
                // name from the server's response.
                t.onNext(new QiNiuYunFile(name,fileName,bucketName,"",fileType));

            } catch (Exception e) {
                e.printStackTrace();
                t.onError(e);
            }
            t.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 使用nio进行复制
     *
     * @param oldPath 源地址
     *            地址格式：/sdcard/demo.txt
     * @param newPath 目标地址
     *            地址格式：/sdcard/folder/demo.txt
     * @return 复制成功返回目标地址,失败返回空串
     */
    private String copyNio(String oldPath, String newPath) {
        FileChannel source = null;
        FileChannel target = null;
        //FileChannel是抽象类的子类 FileInputStream输入流               获取 输入流通道(读取)
        //FileOutputStream 是输出流     获取输出流通道(写入)
        try {
            // Opening the output stream empties any existing target file; transferFrom then copies
            // source.size() bytes from the start of the source into the target at position 0.
            source = new FileInputStream(new File(oldPath)).getChannel();
            target = new FileOutputStream(new File(newPath)).getChannel();
            target.transferFrom(source, 0, source.size());
            // This value is final only if the finally block completes normally, because a return
            // inside finally takes precedence over it.
            return newPath;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (target != null) {
                    target.close();
                }
                if (source != null) {
                    source.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                //关闭失败时视为复制失败
                return "";
            }
        }
        // Reached only when opening or transferring threw; the stack trace is printed and an empty
        // string reports the failure to renameFileDuplicate.
        return "";
    }

}
