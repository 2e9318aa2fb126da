/*
 * Central table of numeric codes that tell EventBus events apart. Most are int codes from 1000
 * upward, a few long codes sit just above one million, and module codes run from 10000. The long
 * constants fit only EventMsg's long key, because EventObj takes an int code and would need a
 * cast.
 */
package com.lorvaria.app.bean;

/**
 * 主要用于EventBus中事件的唯一标识，如有其他新的事件加入，可累加
 */

public class EventKey {

    //视频详情页评论数
    public static final long REFRESH_VID_DTL_CMT_CNT = 1000000;

    //删除评论
    public static final int COMMENT_DELETE=1001;

    public static final int UPDATE_SCORE=1002;

    /**
     * Values are not in declaration order: ANSWER_SUCCESS below takes 1034 while AUTH_SUCCESS
     * takes 1004. Check every value here before choosing a new code.
     */
    public static final int CAR_AGENT_MODEL=1003;

    //提交答卷后更新分数
    public static final int ANSWER_SUCCESS=1034;

    //实名认证成功后更新分数
    public static final int AUTH_SUCCESS=1004;

    //车城品牌车系车型选择是的选中车系车型回调
    public static final int CAR_SERIES=1000;

    //对比车进行详情页车型删除触发
    public static final int CAR_MODEL_DELETE=1005;

    //车件对比页车系车型刷新
    public static final int CAR_CONTRAST=1006;

    public static final int CAR_MODEL=1007;

    public static final int CAR_CITY=1008;

    public static final int CAR_MODEL_ADD=1009;

    public static final int CAR_SERIES_HISTORY=1010;

    //下拉刷新首页
    public static final int HOME_REFRESH=1011;
    /**
     * The upload codes run 1012 to 1014 in sequence, directly after HOME_REFRESH at 1011.
     */
    public static final int UPLOAD_REFRESH=1012;
    public static final int UPLOAD_SHOW=1013;
    public static final int UPLOAD_DELETE=1014;

    //选择品牌
    public static final int CAR_BRAND=1015;

    public static final int CAR_MILEAGE=1016;

    public static final int RIM_REFRESH=1017;

    public static final int CAR_AGENT=1018;

    public static final int CAR_FAULT=1019;

    //点击拍照
    public static final int CAR_SHOOT_PICTURE_CAMERA=1020;

    //点击相册
    public static final int CAR_SHOOT_PICTURE_ALBUM=1021;

    //拍照列表刷新
    public static final int CAR_SHOOT_PICTURE_LIST=1022;

    //删除拍照图片
    public static final int CAR_SHOOT_PICTURE_DELETE=1023;

    public static final int CAR_RIM=1024;

    public static final int NEWS_TOPIC=1025;

    /**
     * Codes 1026 to 1033 continue the run. Since 1034 already belongs to ANSWER_SUCCESS, the list
     * resumes at 1035 further down.
     */
    public static final int COMMENT_COUNT=1026;
    public static final int REPLY_COUNT=1027;
    public static final int LOGIN_SUCCESS=1028;
    public static final int LOGIN_OUT=1029;

    public static final int COMMENT_CREATE=1030;
    public static final int CAT_FOLLOW=1031;
    public static final int AUTHOR_FOLLOW=1032;
    public static final int RIM_FOLLOW=1033;


    //黑名单回调
    public static final int BLACK_STATUS=1035;
    //删除评论
    public static final int DELETE_STATUS=1036;
    //被关注回调
    public static final int FOLLOW_STATUS=1037;
    //点赞数
    public static final int ZAN_COUNT=1038;
    //关注话题
    public static final int TOPIC_FOLLOW=1039;

    //收藏状态
    public static final int COLLECT_STATUS=1040;
    //品牌车城历史
    public static final int BRAND_HISTORY=1041;
    //作者详情 修改背景
    public static final int AUTHOR_BACKGROUND=1042;
    //回复消息量 更新
    public static final int NUM_UNREAD=1043;
    //收藏咨询视频
    public static final long COLLECT_NEWS=1000001;
    //关注资讯视频
    public static final long FOLLOW_NEWS=1000006;
    //关注用户
    public static final long FOLLOW_AUTHOR=1000007;
    //分享微信
    public static final long SHARE_WX=1000004;
    /**
     * A long code beside SHARE_WX at 1000004; no constant here takes 1000002.
     */
    public static final long SHARE_PYQ=1000005;
    //打开分享dialog
    public static final long OPEN_SHARE=1000003;
    /**
     * Module codes step by 1000 from NEWS_PUBLISH at 10000, well clear of the 1000-range event
     * codes.
     */
    public static final int MODULE_NEWSLIST=11000;
    public static final int MODULE_PERSONCENTER=12000;
    //发布资讯
    public static final int NEWS_PUBLISH=10000;
}
