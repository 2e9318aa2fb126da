/*
 * Declares the publishing contract: presenter operations for creating articles, questions,
 * dynamics, pictures, videos, answers and topics, plus uploads and edit lookups, and a view with
 * several callbacks. Flagged results come back through onData and upload results through onUpload,
 * while new ids, article text and edit data each have their own method.
 */
package com.lorvaria.app.mvp.contact;

import android.content.Context;

import com.lorvaria.app.bean.NewsEditBean;
import com.lorvaria.app.bean.QiNiuYunFile;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.mvp.model.base.IBaseModel;
import com.lorvaria.app.mvp.view.base.IBaseView;
import com.google.gson.JsonObject;

import java.util.List;

public class PublishArticleContact {

    public interface IPublishArticlePresenter {

        void getArticleNewId();

        void addNews(String title, String description, String mobile, String tid, String picurl, String fields1,
                     String uid, int status, String keywords, String thumb, String id, String type);

        void getExamplePicture();

        /**
         * The only presenter method here that needs a Context; final on the list parameter has no
         * effect on callers or implementations.
         */
        void getFile2QiNiuYun(Context context, final List<String> filePath, String type);

        /**
         * Unlike addNews, status comes before uid here; because their types differ, a mixed-up
         * order fails to compile.
         */
        void addQuestion(String title, String description, String content, String mobile, String tid, String picurl,
                         String fields1, int status, String uid, String keywords, String thumb, String id, String type);

        void addDynamic(String content, String tagID, String rb_type, String img_url, String uid, String imgs,
                        String reasonId, int status, String type, String publishType, String fid, String fdesc, String deviceName);

        void addPicture(String title, String description, String mobile, String tid, String img_url, String fields1,
                        String height, int status, String uid, String reasonId, String type, String createid, String id);

        /**
         * Mixes types: duration is a double and height and width are ints, while ids and the other
         * fields are Strings.
         */
        void addVideo(String description, String mobile, String tid, String img_url,
                      String fields2, String reasonId, String type, int status, String id, String vid,
                      String fields3, String fields4, String vClarity, String userId, double duration,
                      int height, int width);

        void addAnswer(String title, String description, String deviceType, String reasonId, String type, String uid,
                       String catid, String fid, int status);

        /**
         * Adds title and img_show, which addVideo lacks, and also ends with duration, height and
         * width.
         */
        void addVideo1(String title, String description, String type, String reasonId, String createid, String uid,
                       String img_url, int status, String fields2, String img_show, String fields, String fields3, String fields4,
                       String fields5, double duration, int height, int width);

        void addTopic(String title, String description, String deviceType, String reasonId, String type);

        void getContentInfo(String nid, String userId);

        /**
         * Overloaded: one form takes a prepared JsonObject, the other a UserDetail with a content
         * id.
         */
        void managerCarShootDetail(JsonObject requestParams);

        void managerCarShootDetail(UserDetail userDetail, String nid);

        void addShootCar(JsonObject requestParams);

        void selectChannel(UserDetail userDetail);

        void getModelImg(String mtid);

        void getModelColor(String modelId);
    }

    public interface IPublishArticleModel extends IBaseModel {

    }

    public interface IPublishArticleView extends IBaseView {

        void onData(int flag, Object obj);

        void onUpload(List<String> filePath, List<QiNiuYunFile> urls);

        /**
         * onArticleId, onArticle and editorNews are typed callbacks that sit beside the untyped
         * onData.
         */
        void onArticleId(String id);

        void onArticle(String obj);
        
        void editorNews(NewsEditBean newsEditBean);

    }

    public static class PublishArticleModel implements IPublishArticleModel {
    }

}
