package com.lorvaria.app.api;

import car.network.mvp.BaseResponse;

import com.google.gson.JsonObject;
import com.lorvaria.app.bean.ChannelPublishBean;
import com.lorvaria.app.bean.NewsEditBean;
import com.lorvaria.app.bean.UploadTokenBean;
import com.lorvaria.app.uinew.car.bean.CarExamplePictureBean;
import com.lorvaria.app.uinew.car.bean.CarModelColorBean;
import com.lorvaria.app.uinew.car.bean.CarShootBean;
import com.lorvaria.app.uinew.car.bean.CarShootPictureBean;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Publishing: new article ids, channels, the posts of each type (dynamic, picture set, news,
 * topic, question, answer, video), the post being edited, upload tokens and car-shoot records.
 * The publish calls take the fields in the order UploadArticleService sends them; status tells a
 * draft from a post.
 */
public interface IPublishArticleApi {

    /**
     * 获取新文章ID
     */
    @GET("/api/publish/getArticleNewId")
    Observable<BaseResponse<String>> getArticleNewId(@Query("sendTime") String sendTime);

    /**
     * 可发布的频道
     */
    @GET("/api/publish/selectChannel")
    Observable<BaseResponse<List<ChannelPublishBean>>> selectChannel(@Query("userId") String userId);

    /**
     * 发布动态
     */
    @FormUrlEncoded
    @POST("/api/publish/addDynamic")
    Observable<BaseResponse<Object>> addDynamic(@Field("userId") String userId, @Field("new_id") String newId,
                                                @Field("edit_id") String editId, @Field("channelId") String channelId,
                                                @Field("oldChannelId") String oldChannelId, @Field("title") String title,
                                                @Field("content") String content, @Field("status") int status,
                                                @Field("cover_pic") String coverPic, @Field("all_pics") String allPics,
                                                @Field("po_label") String label, @Field("community") String community,
                                                @Field("location") String location);

    /**
     * 发布图集
     */
    @FormUrlEncoded
    @POST("/api/publish/addPicture")
    Observable<BaseResponse<Object>> addPicture(@Field("userId") String userId, @Field("new_id") String newId,
                                                @Field("edit_id") String editId, @Field("channelId") String channelId,
                                                @Field("oldChannelId") String oldChannelId, @Field("title") String title,
                                                @Field("content") String content, @Field("status") int status,
                                                @Field("cover_pic") String coverPic, @Field("all_pics") String allPics,
                                                @Field("po_label") String label, @Field("community") String community,
                                                @Field("location") String location, @Field("flag") boolean flag);

    /**
     * 发布图文
     */
    @FormUrlEncoded
    @POST("/api/publish/addNews")
    Observable<BaseResponse<Object>> addNews(@Field("userId") String userId, @Field("new_id") String newId,
                                             @Field("edit_id") String editId, @Field("channelId") String channelId,
                                             @Field("oldChannelId") String oldChannelId, @Field("title") String title,
                                             @Field("content") String content, @Field("status") int status,
                                             @Field("popic") String coverPic, @Field("po_label") String label,
                                             @Field("community") String community, @Field("location") String location,
                                             @Field("flag") boolean flag);

    /**
     * 发布话题
     */
    @FormUrlEncoded
    @POST("/api/publish/addTopic")
    Observable<BaseResponse<Object>> addTopic(@Field("images") String images, @Field("title") String title,
                                              @Field("content") String content, @Field("userId") String userId,
                                              @Field("sessionId") String sessionId);

    /**
     * 发布问答
     */
    @FormUrlEncoded
    @POST("/api/publish/addQuestion")
    Observable<BaseResponse<Object>> addQuestion(@Field("userId") String userId, @Field("new_id") String newId,
                                                 @Field("edit_id") String editId, @Field("channelId") String channelId,
                                                 @Field("oldChannelId") String oldChannelId, @Field("title") String title,
                                                 @Field("content") String content, @Field("status") int status,
                                                 @Field("cover_pic") String coverPic, @Field("all_pics") String allPics,
                                                 @Field("po_label") String label, @Field("community") String community,
                                                 @Field("location") String location);

    /**
     * 发布回答
     */
    @FormUrlEncoded
    @POST("/api/publish/addAnswer")
    Observable<BaseResponse<Object>> addAnswer(@Field("userId") String userId, @Field("new_id") String newId,
                                               @Field("edit_id") String editId, @Field("channelId") String channelId,
                                               @Field("oldChannelId") String oldChannelId, @Field("questionId") String questionId,
                                               @Field("title") String title, @Field("content") String content,
                                               @Field("status") int status);

    /**
     * 发布视频
     */
    @FormUrlEncoded
    @POST("/api/publish/addVideo")
    Observable<BaseResponse<Object>> addVideo(@Field("userId") String userId, @Field("new_id") String newId,
                                              @Field("edit_id") String editId, @Field("channelId") String channelId,
                                              @Field("oldChannelId") String oldChannelId, @Field("title") String title,
                                              @Field("content") String content, @Field("status") int status,
                                              @Field("thumb") String thumb, @Field("video") String video,
                                              @Field("po_label") String label, @Field("topic") String topic,
                                              @Field("community") String community, @Field("location") String location,
                                              @Field("duration") double duration, @Field("height") int height,
                                              @Field("width") int width, @Field("flag") boolean flag);

    /**
     * 发布视频（竖屏）
     */
    @FormUrlEncoded
    @POST("/api/publish/addVideo1")
    Observable<BaseResponse<Object>> addVideo1(@Field("userId") String userId, @Field("new_id") String newId,
                                               @Field("edit_id") String editId, @Field("channelId") String channelId,
                                               @Field("oldChannelId") String oldChannelId, @Field("title") String title,
                                               @Field("content") String content, @Field("status") int status,
                                               @Field("thumb") String thumb, @Field("video") String video,
                                               @Field("po_label") String label, @Field("topic") String topic,
                                               @Field("community") String community, @Field("location") String location,
                                               @Field("duration") double duration, @Field("height") int height,
                                               @Field("width") int width, @Field("flag") boolean flag);

    /**
     * 取待编辑的内容
     */
    @GET("/api/publish/getContentInfo")
    Observable<BaseResponse<NewsEditBean>> getContentInfo(@Query("channelId") String channelId, @Query("id") String id);

    /**
     * 上传文件的凭证（fileType 0：图片，1：视频及其他）
     */
    @GET("/api/upload/getQiNiuYunToken")
    Observable<BaseResponse<UploadTokenBean>> getQiNiuYunToken(@Query("fileName") String fileName,
                                                               @Query("fileType") int fileType,
                                                               @Query("userId") String userId);

    /**
     * 根据ID 取车型实拍图片
     */
    @GET("/json/model_img/{model_id}.json")
    Observable<BaseResponse<List<CarShootPictureBean>>> getModelImg(@Path("model_id") String modelId);

    /**
     * 提取车型颜色
     */
    @GET("/getModelColor.aspx")
    Observable<BaseResponse<List<CarModelColorBean>>> getModelColor(@Query("model_id") String modelId);

    /**
     * 示例图
     */
    @GET("/json/example_pczq.json")
    Observable<BaseResponse<List<CarExamplePictureBean>>> getExamplePicture();

    /**
     * 新建图片神评车系图；答：{"message":"ok","items":"<id>"} 或 {"message":"...","messageStr":"<原因>"}
     */
    @POST("/api/publish/addShootCar")
    Observable<Object> addShootCar(@Body JsonObject params);

    /**
     * 修改图片神评车系图；答同 addShootCar
     */
    @POST("/api/publish/managerCarShootDetail")
    Observable<Object> managerCarShootDetail(@Body JsonObject params);

    /**
     * 取某车系的图片神评车系图
     */
    @GET("/api/publish/getCarShootDetail")
    Observable<BaseResponse<CarShootBean>> managerCarShootDetail(@Query("uid") String uid,
                                                                 @Query("sessionId") String sessionId,
                                                                 @Query("seriesId") String seriesId);
}
