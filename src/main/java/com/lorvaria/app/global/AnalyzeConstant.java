package com.lorvaria.app.global;

/**
 * Event name strings for analytics. Each value is the event key itself, so renaming a value starts
 * a separate event and leaves earlier counts under the old key.
 */
public class AnalyzeConstant {
    /**
     * 首页
     */
    public static final String MAIN_PAGE = "main_page";
    
    //个人中心 点击进入个人页面次数
    public static final String USER_PAGE_COUNT = "userpage_count";
    
    //个人中心 文章 浏览
    public static final String CONTENT_COUNT = "content_count";

    //个人中心 车系列表 浏览
    public static final String SERIES_LIST_COUNT = "series_list_count";
    //个人中心 车系 浏览
    public static final String SERIES_COUNT = "series_count";

    //个人中心 品牌频道 浏览
    public static final String BRAND_CHANNEL_COUNT = "brand_channel_count";

    //个人中心 社区 浏览
    public static final String COMMUNITY_COUNT = "community_count";

    //个人中心 快速比价 浏览
    public static final String QUICK_LINK_COUNT = "quick_link_count";

    //视频播放完成次数
    public static final String VIDEO_PLAY_FINISH = "video_play_finished";

    //分享统计
    public static final String SHARE_NEWS = "share_news";

    //搜索关键字
    public static final String SEARCH_KEYWORD = "search_keyword";

    //我的页面 banner
    public static final String USERCENTER_AD = "usercenter_ad";
}
