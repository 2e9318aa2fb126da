/*
 * Holds app-wide constants: fixed page addresses and a table of int codes. The REQUEST_ codes run
 * from 0 to 197 and each value is used once, so a given int names exactly one REQUEST_ constant.
 * Several request codes have a matching _FAIL code, but that code is often not the next value. The
 * NEWS_ codes at the end form a separate, smaller set.
 */
package com.lorvaria.app.global;

/**
 * Every member is a public static final primitive or string literal, so each is a compile-time
 * constant that Java inlines into the classes that read it. After a value changes here, those
 * classes must be recompiled to see it.
 */
public class Constant {
    
    /**
     * A scheme-and-host root with no path and no trailing slash, so anything appended to it must
     * begin with its own slash. It shares its host with the last two H5_ pages below, while the
     * first five H5_ pages use a different host.
     */
    public static final String BASE_IMAGE_URL = "https://www.carmedia.example";
    
    //H5地址
    public static final String H5_USER_AGREEMENT = "https://www.autoportal.example/app/public/service_agreement.html";
    /**
     * H5_PRIVACY_POLICY through H5_CANCELLATION share the host and path of H5_USER_AGREEMENT and
     * differ only in the page file name.
     */
    public static final String H5_PRIVACY_POLICY = "https://www.autoportal.example/app/public/privacy_policy.html";
    public static final String H5_LICENCE = "https://www.autoportal.example/app/public/certificate.html";
    public static final String H5_COMMUNITY = "https://www.autoportal.example/app/public/community_rules.html";
    public static final String H5_CANCELLATION = "https://www.autoportal.example/app/public/cancellation.html";
    /**
     * H5_PERMIT_EXPLAIN and H5_PERSONAL_INFO sit under the h5_page path on the BASE_IMAGE_URL
     * host, not under the app path used above.
     */
    public static final String H5_PERMIT_EXPLAIN = "https://www.carmedia.example/h5_page/public/permit_explain.html";
    public static final String H5_PERSONAL_INFO = "https://www.carmedia.example/h5_page/public/personnal_statement.html";
    
    //首页 签到
    public static final int REQUEST_SIGN = 0;
    /**
     * REQUEST_SIGN, REQUEST_SIGN_INFO and REQUEST_SIGN_STATUE take 0, 1 and 2. REQUEST_ numbering
     * never restarts below, so each later group continues from the previous value.
     */
    public static final int REQUEST_SIGN_INFO = 1;
    public static final int REQUEST_SIGN_STATUE = 2;
    
    //通行证
    public static final int REQUEST_PASS_INFO = 3;
    public static final int REQUEST_PASS_SET_PASSWORD = 4;
    public static final int REQUEST_PASS_UPDATE_PASSWORD = 5;
    public static final int REQUEST_PASS_UNBIND = 6;
    /**
     * REQUEST_SIGN_RECORD and its _FAIL code sit inside the pass group at 7 and 8, away from the
     * other sign codes at 0 to 2. Grouping by comment heading therefore does not match grouping by
     * value.
     */
    public static final int REQUEST_SIGN_RECORD = 7;
    public static final int REQUEST_SIGN_RECORD_FAIL = 8;
    public static final int REQUEST_PASS_FIND_PASSWORD = 9;
    public static final int REQUEST_PASS_BIND_INFO = 10;
    
    //选车钱包 - 实名认证
    public static final int REQUEST_AUTH_IDCARD = 11;
    /**
     * The wallet group pairs a request code with its _FAIL code at the next value: 11/12, 13/14
     * and 15/16. REQUEST_GET_AUTH (17) and REQUEST_BANK_CARD_INFO (18) have no failure
     * counterpart.
     */
    public static final int REQUEST_AUTH_IDCARD_FAIL = 12;
    public static final int REQUEST_BANK_CARD_LIST = 13;
    public static final int REQUEST_BANK_CARD_LIST_FAIL = 14;
    public static final int REQUEST_BANK_CARD_ADD = 15;
    public static final int REQUEST_BANK_CARD_ADD_FAIL = 16;
    public static final int REQUEST_GET_AUTH = 17;
    public static final int REQUEST_BANK_CARD_INFO = 18;
    
    /**
     * REQUEST_SMS_CODE (19) stands alone between the wallet group and the SSO group and has no
     * _FAIL partner.
     */
    public static final int REQUEST_SMS_CODE = 19;
    
    /**
     * The three SSO codes take 20 to 22. REQUEST_LOGIN_SSO1 and REQUEST_LOGIN_SSO2 are distinct
     * values, so any comparison against them needs a separate branch for each.
     */
    public static final int REQUEST_LOGIN_SSO_UNBIND = 20;
    public static final int REQUEST_LOGIN_SSO1 = 21;
    public static final int REQUEST_LOGIN_SSO2 = 22;
    
    /**
     * 23 closes the unlabelled run that began at 19, and the commented codes that follow continue
     * at 24.
     */
    public static final int REQUEST_WALLERT_MANAGER = 23;
    //验证密码
    public static final int REQUEST_VERIFY_PASSWORD = 24;
    //设置密码
    public static final int REQUEST_SET_PASSWORD = 25;
    //验证身份证
    public static final int REQUEST_VERIFICATION_IDENTITY = 26;
    //验证银行卡
    public static final int REQUEST_VERIFICATION_BANK = 27;
    //提现订单
    public static final int REQUEST_WITHDRAWAL_ORDER = 28;
    //支付
    public static final int REQUEST_PAY_ORDER = 29;
    //充值列表
    public static final int REQUEST_WALLET_RECHARGE_LIST = 30;
    //新闻阅读领取金币
    public static final int REQUEST_READING_GOLD = 31;
    //打赏获得金币
    public static final int REQUEST_REWARD_GOLD = 32;
    //获取金币
    public static final int REQUEST_GET_GOLD = 33;
    //今日签到人数
    public static final int REQUEST_TODAY_COUNT = 34;
    //热门品牌列表
    public static final int REQUEST_HOT_BRAND_LIST = 35;
    //热门车系列表
    public static final int REQUEST_HOT_SERIES_LIST = 36;
    //热门导购列表
    public static final int REQUEST_HOT_SELECTION_LIST = 37;
    //导购列表
    public static final int REQUEST_SELECTION_LIST = 38;
    //品牌列表
    public static final int REQUEST_BRAND_LIST = 39;
    //搜索车系列表
    public static final int REQUEST_SEARCH_CAR = 40;
    //搜索车系列表结果
    public static final int REQUEST_SEARCH_CAR_RESULT = 41;
    //搜索车系列表结果失败
    public static final int REQUEST_SEARCH_CAR_RESULT_FAIL = 42;
    //车系列表
    public static final int REQUEST_CAR_SERIES = 43;
    //车系列表失败
    public static final int REQUEST_CAR_SERIES_FAIL = 44;
    //车型列表
    public static final int REQUEST_CAR_MODEL = 45;
    //车型列表失败
    public static final int REQUEST_CAR_MODEL_FAIL = 46;
    //登录状态
    public static final int REQUEST_LOGIN_STATUS = 47;
    //优惠详情
    public static final int REQUEST_CAR_SALE_CONDITION = 48;
    //优惠详情历史
    public static final int REQUEST_CAR_SALE_TIME = 49;
    //优惠排行
    public static final int REQUEST_CAR_SALE_RANKING = 50;
    //优惠详情-历史优惠
    public static final int REQUEST_CAR_SALE_HISTORY = 51;
    //优惠详情-各经销商
    public static final int REQUEST_CAR_SALE_ROUGN = 52;
    //优惠详情-单个经销商
    public static final int REQUEST_CAR_SALE_SINGLE = 53;
    //品牌列表（优惠）
    public static final int REQUEST_CAR_SALE_BRAND = 54;
    //系列优惠列表
    public static final int REQUEST_CAR_SALE_SERIES = 55;
    //优惠详情-同级车系历史优惠对比
    public static final int REQUEST_CAR_SALE_CONTRAST = 56;
    //车型详情页
    //车型：硬核配置
    public static final int REQUEST_CAR_HARDCORE_CONDITION = 57;
    //车型：硬核横评
    public static final int REQUEST_CAR_HARDCORE_CROSS = 58;
    //车型：优惠
    public static final int REQUEST_CAR_SALE_PERCENT = 59;
    //精选推荐列表
    public static final int REQUEST_CAR_SELECTION = 60;
    //精选推荐结果列表
    public static final int REQUEST_CAR_SELECTION_RESULT = 61;
    //精选推荐结果列表失败
    public static final int REQUEST_CAR_SELECTION_RESULT_FAIL = 62;
    //车系：车型：经纪人优惠比价列表
    public static final int REQUEST_AGENT_DETAIL = 63;
    //车型：一口价
    public static final int REQUEST_CAR_LOWER_PRICE = 64;
    //车型：基准金额详情信息
    public static final int REQUEST_BASE_PRICE_INFO = 66;
    //车型：新增一口价
    public static final int REQUEST_CREATE_PRICE = 65;
    //车系：车型：仅需购车金额试算
    public static final int REQUEST_CAR_BUY_CALCULATION = 67;
    //达人中心
    //达人粉丝列表
    public static final int REQUEST_FANS_LIST = 68;
    //达人粉丝列表失败
    public static final int REQUEST_FANS_LIST_FAIL = 69;
    //新增关注
    public static final int REQUEST_CREATE_FOLLOW = 70;
    //达人详情
    public static final int REQUEST_AUTHOR_DETAIL = 71;
    //车系信息
    public static final int REQUEST_CAR_SERIES_INFO = 72;
    //关注状态
    public static final int REQUEST_FOLLOW_STATUS = 73;
    //车系相册列表
    public static final int REQUEST_CAR_SERIES_GALLERY = 74;
    //车系配置列表
    public static final int REQUEST_CAR_SERIES_CONFIG = 75;
    //车系销量列表
    public static final int REQUEST_CAR_SERIES_SALE = 76;
    //车系口碑列表
    public static final int REQUEST_CAR_SERIES_KOUBEI = 77;
    //车系对比详情
    public static final int REQUEST_CAR_SERIES_CONTRAST = 78;
    //车系NCAP详情
    public static final int REQUEST_CAR_SERIES_NCAP = 79;
    //相关车系推荐
    public static final int REQUEST_CAR_SERIES_RECOMMEND = 80;
    //车系图片列表
    public static final int REQUEST_CAR_SERIES_PICTURE = 81;
    //车型：车系参数列表
    public static final int REQUEST_CAR_MODEL_PARAM = 82;
    //车系对比页：配置列表
    public static final int REQUEST_CAR_SERIES_PARAM = 83;
    //车系价格区间
    public static final int REQUEST_CAR_SALE_PERCENT_CONFIG = 84;
    //车辆成交价
    public static final int REQUEST_CAR_TRANSACTION_PRICE = 85;
    //官方保养
    public static final int REQUEST_CAR_OFFICIAL_MAINTAIN = 86;
    //浏览记录
    public static final int REQUEST_SCAN_RECORD = 87;
    //浏览记录失败
    public static final int REQUEST_SCAN_RECORD_FAIL = 88;
    
    /**
     * REQUEST_NEWS_DETAIL_OTHER takes 89, right after the last commented block.
     * REQUEST_NEWS_DETAIL is 144 and its _FAIL code is 145, so these three are not adjacent.
     * Values up to 88 stay unique even though REQUEST_BASE_PRICE_INFO (66) is declared before
     * REQUEST_CREATE_PRICE (65); source order is not value order.
     */
    public static final int REQUEST_NEWS_DETAIL_OTHER = 89;

    //搜索热搜
    public static final int REQUEST_HOME_SEARCH_TEXT = 90;
    //活动列表
    public static final int REQUEST_ACTIVITY_LIST = 91;
    //创建车轮会
    public static final int REQUEST_RIM_CREATE = 92;

    /**
     * REQUEST_CHECK_USER_EXIST through REQUEST_USER_INFO take 93 to 96, and none of them has a
     * _FAIL code.
     */
    public static final int REQUEST_CHECK_USER_EXIST = 93;
    public static final int REQUEST_CHANGE_PHONE = 94;
    public static final int REQUEST_CHANGE_PASSWORD = 95;
    public static final int REQUEST_USER_INFO = 96;
    //首页是否有消息
    public static final int REQUEST_UNREAD_COUNT = 97;
    /**
     * REQUEST_SHOW_LOADING and REQUEST_HIDE_LOADING (98, 99) share one int space with every other
     * REQUEST_ code, so 98 and 99 cannot also stand for any other constant here.
     */
    public static final int REQUEST_SHOW_LOADING = 98;
    public static final int REQUEST_HIDE_LOADING = 99;
    public static final int REQUEST_PUBLISH_COUNT = 100;
    public static final int REQUEST_CAR_BUY_WITHOUT_LOSS = 101;
    public static final int REQUEST_UPDATE_USER_BIND = 102;
    public static final int REQUEST_COST_CALCULATION_RECOMMEND = 103;
    public static final int REQUEST_COST_CALCULATION = 104;
    /**
     * From here many list codes pair with a _FAIL code at the value plus one. For example,
     * REQUEST_CAR_AGENT is 105 and REQUEST_CAR_AGENT_FAIL is 106, and REQUEST_MANAGER_NEWS is 108
     * with its _FAIL at 109.
     */
    public static final int REQUEST_CAR_AGENT = 105;
    public static final int REQUEST_CAR_AGENT_FAIL = 106;
    public static final int REQUEST_VERIFY_MOBILE = 107;
    public static final int REQUEST_MANAGER_NEWS = 108;
    public static final int REQUEST_MANAGER_NEWS_FAIL = 109;
    public static final int REQUEST_MANAGER_NEWS_DRAFT = 110;
    public static final int REQUEST_MANAGER_NEWS_DRAFT_FAIL = 111;
    /**
     * REQUEST_MANAGER_NEWS_DELETE (112) has no failure code, unlike the two list codes before it.
     */
    public static final int REQUEST_MANAGER_NEWS_DELETE = 112;
    public static final int REQUEST_FAULT_LIST = 113;
    public static final int REQUEST_MODEL_IMG = 114;
    public static final int REQUEST_MODEL_COLOR = 115;
    public static final int REQUEST_MODEL_EXAMPLE = 116;
    public static final int REQUEST_CAR_SHOOT_LIST = 117;
    public static final int REQUEST_CAR_SHOOT_LIST_FAIL = 118;
    public static final int REQUEST_CAR_SHOOT_DETAIL = 119;
    public static final int REQUEST_CAR_SHOOT_DELETE = 120;
    public static final int REQUEST_FUNCTION_LIST = 121;
    public static final int REQUEST_UPDATE_USER_INFO = 122;
    public static final int REQUEST_CREATE_COLLECT = 123;
    /**
     * REQUEST_SCAN_RECORD_DELETE is 124, far from REQUEST_SCAN_RECORD (87) and
     * REQUEST_SCAN_RECORD_FAIL (88).
     */
    public static final int REQUEST_SCAN_RECORD_DELETE = 124;
    public static final int REQUEST_AUTHOR_NEWS_LIST = 125;
    public static final int REQUEST_AUTHOR_NEWS_LIST_FAIL = 126;
    public static final int REQUEST_UPDATE_NEWS_TOP = 127;
    public static final int REQUEST_RIM_LIST = 128;
    public static final int REQUEST_RIM_LIST_FAIL = 129;
    public static final int REQUEST_UPDATE = 130;
    public static final int REQUEST_PUBLISH_CHANNEL = 131;
    public static final int REQUEST_TOPIC_LIST = 132;
    public static final int REQUEST_TOPIC_LIST_FAIL = 133;
    public static final int REQUEST_TOPIC_DETAIL = 134;
    public static final int REQUEST_MESSAGE_LIST = 135;
    public static final int REQUEST_MESSAGE_LIST_FAIL = 136;
    public static final int REQUEST_MESSAGE_CONFIG = 137;
    public static final int REQUEST_MESSAGE_UPDATE_CONFIG = 138;
    public static final int REQUEST_HOME_CHANNEl = 139;
    public static final int REQUEST_HOME_FOLLOW = 140;
    /**
     * REQUEST_HOME_LIST and its _FAIL code are 141 and 142. REQUEST_HOME_FOLLOW (140), however,
     * gets its failure code only at 157. A request's failure code therefore cannot be computed
     * from the request value.
     */
    public static final int REQUEST_HOME_LIST = 141;
    public static final int REQUEST_HOME_LIST_FAIL = 142;
    public static final int REQUEST_CREATE_LIKE = 143;
    public static final int REQUEST_NEWS_DETAIL = 144;
    public static final int REQUEST_NEWS_DETAIL_FAIL = 145;
    public static final int REQUEST_RIM_RECOMMEND = 146;
    public static final int REQUEST_NEWS_LIST = 147;
    public static final int REQUEST_NEWS_LIST_FAIL = 148;
    public static final int REQUEST_RIM_DETAIL = 149;
    public static final int REQUEST_RIM_JOIN = 150;
    public static final int REQUEST_COMMENT_LIST = 151;
    public static final int REQUEST_COMMENT_LIST_FAIL = 152;
    /**
     * REQUEST_COMMENT_CREATE and REQUEST_COMMENT_ZAN take 153 and 154, right after the comment
     * list pair, and have no failure codes of their own.
     */
    public static final int REQUEST_COMMENT_CREATE = 153;
    public static final int REQUEST_COMMENT_ZAN = 154;
    public static final int REQUEST_RIM_MEMBER = 155;
    public static final int REQUEST_PUBLISH_SUCCESS = 156;
    /**
     * This failure code sits at 157 rather than beside 140. Because no gaps exist between 0 and
     * 197, there is no unused value to fill, and new codes must go above the current maximum.
     */
    public static final int REQUEST_HOME_FOLLOW_FAIL = 157;
    public static final int REQUEST_REPORT_LIST = 158;
    public static final int REQUEST_REPORT_CONTENT = 159;
    public static final int REQUEST_SEARCH_LIST = 160;
    public static final int REQUEST_SEARCH_LIST_FAIL = 161;
    public static final int REQUEST_FEED_BACK_TAB = 162;
    public static final int REQUEST_FEED_BACK_SUBMIT = 163;
    public static final int REQUEST_QUESTION_TAB = 164;
    public static final int REQUEST_QUESTION_LIST = 165;
    public static final int REQUEST_QUESTION_UPDATE = 166;
    public static final int REQUEST_UPLOAD = 167;
    public static final int REQUEST_RANKS_LIST = 168;
    public static final int REQUEST_DANMU_LIST = 169;
    public static final int REQUEST_DANMU_CREATE = 170;
    
    /**
     * REQUEST_HOME_BANNER (171) stands apart from the home codes at 139 to 142.
     */
    public static final int REQUEST_HOME_BANNER = 171;
    
    /**
     * REQUEST_LOGIN (172) and REQUEST_LOGIN_FAIL (173) are separate values from
     * REQUEST_LOGIN_STATUS (47), REQUEST_LOGIN_OUT (178) and REQUEST_LOGIN_AUTH (180).
     */
    public static final int REQUEST_LOGIN = 172;
    public static final int REQUEST_LOGIN_FAIL = 173;
    public static final int REQUEST_RELATIVE_SERIES_LIST = 174;
    public static final int REQUEST_RELATIVE_ARTICLE_LIST = 175;
    public static final int REQUEST_GET_USER_BIND = 176;
    public static final int REQUEST_DELETE_USER = 177;
    public static final int REQUEST_LOGIN_OUT = 178;
    public static final int REQUEST_AUTHOR_DATA = 179;
    public static final int REQUEST_LOGIN_AUTH = 180;
    public static final int REQUEST_SHARE_POSTER = 181;
    public static final int REQUEST_SHARE_POSTER_FAIL = 182;
    /**
     * REQUEST_BRAND_LIST_FAIL is 183, while REQUEST_BRAND_LIST is 39. This is another failure code
     * that is not its request value plus one.
     */
    public static final int REQUEST_BRAND_LIST_FAIL = 183;
    public static final int REQUEST_CREATE_BLACK = 184;
    public static final int REQUEST_BLACK_LIST = 185;
    public static final int REQUEST_BLACK_LIST_FAIL = 186;
    public static final int REQUEST_MESSAGE_REPLAY = 187;
    public static final int REQUEST_FEEDBACK_LIST = 188;
    public static final int REQUEST_FEEDBACK_CONTENT = 189;
    /**
     * The brand codes from 190 to 196 are consecutive, and none of them has a _FAIL code.
     */
    public static final int REQUEST_BRAND_INFO = 190;
    public static final int REQUEST_BRAND_COMMENT_GALLERY = 191;
    public static final int REQUEST_BRAND_COMMENT_FOCUS = 192;
    public static final int REQUEST_BRAND_COMMUNITY = 193;
    public static final int REQUEST_BRAND_NEW_CAR = 194;
    public static final int REQUEST_BRAND_STORY = 195;
    public static final int REQUEST_BRAND_BANNER = 196;
    /**
     * 197 is the highest REQUEST_ value, so the next request code takes 198 to keep every value
     * unique.
     */
    public static final int REQUEST_USER_BG_OPTION = 197;
    

    /**
     * NEWS_ values form their own set: 0 to 3 run consecutively, then 7 and 8 follow, and 4 to 6
     * are unused here. They overlap REQUEST_ values such as REQUEST_SIGN at 0, so compare a NEWS_
     * value only with other NEWS_ values.
     */
    public static final int NEWS_ALL = 0;
    public static final int NEWS_IMAGE = 1;
    public static final int NEWS_DYNAMIC = 2;
    public static final int NEWS_VIDEO = 3;
    /**
     * NEWS_PICTURE is 7, not 4, so it cannot be reached by counting on from NEWS_VIDEO.
     */
    public static final int NEWS_PICTURE = 7;
    public static final int NEWS_QUESTION = 8;


}
