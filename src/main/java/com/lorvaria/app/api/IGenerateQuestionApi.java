package com.lorvaria.app.api;

import car.network.mvp.BaseResponse;

import com.lorvaria.app.bean.GQuestionType;
import com.lorvaria.app.bean.GenerateQuestion;
import com.lorvaria.app.bean.UploadTokenBean;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Questions and feedback: the question types and list, answering a question, the feedback types,
 * sending feedback, and upload tokens for the feedback pictures.
 */
public interface IGenerateQuestionApi {

    /**
     * 问题类型
     */
    @GET("/api/question/getQuestionType")
    Observable<BaseResponse<List<GQuestionType>>> getQuestionType();

    /**
     * 问题列表
     */
    @GET("/api/question/getQuestionList")
    Observable<BaseResponse<List<GenerateQuestion>>> getQuestionList(@Query("page") int page);

    /**
     * 回答问题
     */
    @FormUrlEncoded
    @POST("/api/question/updateQuestion")
    Observable<BaseResponse<Object>> updateQuestion(@Field("id") String id, @Field("content") String content);

    /**
     * 反馈类型
     */
    @GET("/api/feedback/getFeedBackType")
    Observable<BaseResponse<List<GQuestionType>>> getFeedBackType();

    /**
     * 提交反馈
     */
    @FormUrlEncoded
    @POST("/api/feedback/feedBackQuestion")
    Observable<BaseResponse<Object>> feedBackQuestion(@Field("title") String title, @Field("type") int type,
                                                      @Field("phone") String phone, @Field("picurl") String picUrl,
                                                      @Field("content") String content);

    /**
     * 上传文件的凭证（fileType 0：图片，1：视频及其他）
     */
    @GET("/api/upload/getQiNiuYunToken")
    Observable<BaseResponse<UploadTokenBean>> getQiNiuYunToken(@Query("fileName") String fileName,
                                                               @Query("fileType") int fileType,
                                                               @Query("userId") String userId);
}
