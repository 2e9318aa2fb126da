/*
 * Routes in-app jump strings of the form "-native-<page>" with an optional "?key=value&..." query
 * to the matching screen. jump1 handles banner taps. It reads the banner's page_url and opens the
 * banner's own url in WebActivity for the h5 case. For the news-list and mine cases it switches
 * tabs on the hosting MainActivity, and otherwise it opens the editors or news detail screens.
 * jump2 takes a raw string from any Context and covers a wider set of prefixes, including car
 * tools, author and series pages, and login-gated personal pages. Both parse query strings by
 * hand, splitting on "?", "&" and "=". Each is an if-else chain that stops at the first matching
 * branch, so the order of the tests decides which screen a string reaches.
 */
package com.lorvaria.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.bean.BannerData;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.VideoBean;
import com.lorvaria.app.ui.activity.AuthorHomeActivity;
import com.lorvaria.app.ui.activity.CreativeCenterActivity;
import com.lorvaria.app.ui.activity.CreativeDraftActivity;
import com.lorvaria.app.ui.activity.EditNewsActivity;
import com.lorvaria.app.ui.activity.EditNewsDynamicActivity;
import com.lorvaria.app.ui.activity.EditNewsVideoActivity;
import com.lorvaria.app.ui.activity.MainActivity;
import com.lorvaria.app.ui.activity.NewsAnswerDetailActivity;
import com.lorvaria.app.ui.activity.NewsArticleDetailActivity;
import com.lorvaria.app.ui.activity.NewsVideoDetailLandActivity;
import com.lorvaria.app.ui.activity.NewsVideoDetailPorActivity;
import com.lorvaria.app.ui.activity.NewsVideoLiveDetailActivity;
import com.lorvaria.app.ui.widget.webview.WebActivity;
import com.lorvaria.app.uinew.brand.BrandChannelListActivity;
import com.lorvaria.app.uinew.car.CarBuyCalculationActivity;
import com.lorvaria.app.uinew.car.CarHardcoreCrossActivity;
import com.lorvaria.app.uinew.car.CarModelCollectActivity;
import com.lorvaria.app.uinew.car.CarSalePercentActivity;
import com.lorvaria.app.uinew.car.CarSaleQueryActivity;
import com.lorvaria.app.uinew.car.CarSaleRankingActivity;
import com.lorvaria.app.uinew.car.CarSeriesDetailActivity;
import com.lorvaria.app.uinew.car.CarSeriesListActivity;
import com.lorvaria.app.uinew.car.CarSpecificResultActivity;
import com.lorvaria.app.uinew.car.CarUseCostActivity;
import com.lorvaria.app.uinew.mine.MineCollectActivity;
import com.lorvaria.app.uinew.mine.MineResetPwdActivity;
import com.lorvaria.app.uinew.mine.MineScanHistoryActivity;
import com.lorvaria.app.uinew.question.NewsQuestionListActivity;
import com.lorvaria.app.uinew.question.NewsQuestionMainActivity;
import com.lorvaria.app.uinew.topic.NewsTopicListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless holder: both entry points are static, and nothing is kept between calls.
 */
public class JumpPageUtil {
    /**
     * Does nothing when bannerData is null or its page_url is empty. The h5 marker must match
     * exactly, while the other markers are found with contains, so extra text before or after them
     * still matches.
     */
    public static void jump1(Activity activity, BannerData bannerData) {
        if (bannerData != null && !TextUtils.isEmpty(bannerData.getPage_url())) {
            String pageUrl = bannerData.getPage_url();
            if (pageUrl.equals("-native-h5")) {
                //webview 页面
                WebActivity.start(activity, bannerData.getUrl());
            } else if (pageUrl.contains("-native-newsList")) {
                //资讯栏目
                MainActivity mainActivity = ((MainActivity) activity);
                // These two branches expect activity to be the MainActivity. They start no new
                // screen and only check one of its radio buttons.
                if (mainActivity != null) {
                    mainActivity.radioHome.setChecked(true);
                }
            } else if (pageUrl.equals("-native-mine")) {
                //我的页面
                MainActivity mainActivity = (MainActivity) activity;
                if (mainActivity != null) {
                    mainActivity.radioMine.setChecked(true);
                }
            } else if (pageUrl.contains("-native-publish?")) {
                //发布按钮
                int i = pageUrl.indexOf("=");
                // The type is everything after the first '=', so "-native-publish?type=video"
                // gives "video". With no '=' at all, indexOf returns -1 and substring(0) yields
                // the whole string, which matches no case. An unknown type falls through the
                // switch and nothing opens.
                String type = pageUrl.substring(i + 1);
                if (!TextUtils.isEmpty(type)) {
                    switch (type) {
                        case "article":
                            activity.startActivity(new Intent(activity, EditNewsActivity.class));
                            break;
                        case "brief":
                            activity.startActivity(new Intent(activity, EditNewsDynamicActivity.class));
                            break;
                        case "video":
                            activity.startActivity(new Intent(activity, EditNewsVideoActivity.class));
                            break;
                    }
                }
            } else if (pageUrl.contains("-native-news?")) {
                // 按 newsType 跳转新闻、视频、问答、直播等详情
                String[] split = pageUrl.split("\\?");
                // Parses the query into a map, so "-native-news?newsType=3&id=12&videoUrl=v.mp4"
                // becomes {newsType=3, id=12, videoUrl=v.mp4}. Pairs without '=' or with an empty
                // value are dropped, and a repeated key keeps its last value. Because split("=")
                // has no limit, a value containing '=' keeps only the text before its second '='.
                if (split.length > 1) {
                    String[] split1 = split[1].split("&");
                    if (split1.length > 0) {
                        Map<String, String> map = new HashMap<>();
                        for (String s : split1) {
                            String[] split2 = s.split("=");
                            if (split2.length > 1) {
                                map.put(split2[0], split2[1]);
                            }
                        }
                        // Without a newsType parameter nothing opens. Any value other than 3, 4,
                        // 8, 9 or 101 opens the article detail screen.
                        String type = map.get("newsType");
                        if (type != null) {
                            switch (type) {
                                case "3": {
                                    //视频特殊处理
                                    NewsBean newsBean = new NewsBean();
                                    // id must be present and numeric because it is parsed into the
                                    // bean, and the same id string is also passed separately to
                                    // start. One VideoBean carrying videoUrl, which is null if
                                    // that parameter is absent, is set as both videoInfo and
                                    // videoList, so the two share one list instance.
                                    newsBean.setId(Integer.parseInt(map.get("id")));
                                    List<VideoBean> list = new ArrayList<>();
                                    VideoBean videoBean = new VideoBean();
                                    videoBean.setVideoUrl(map.get("videoUrl"));
                                    list.add(videoBean);
                                    newsBean.setVideoInfo(list);
                                    newsBean.setVideoList(list);
                                    NewsVideoDetailLandActivity.start(activity, map.get("id"), newsBean);
                                    break;
                                }
                                case "4": {
                                    // 视频特殊处理
                                    NewsBean newsBean1 = new NewsBean();
                                    newsBean1.setId(Integer.parseInt(map.get("id")));
                                    List<VideoBean> list1 = new ArrayList<>();
                                    VideoBean videoBean = new VideoBean();
                                    videoBean.setVideoUrl(map.get("videoUrl"));
                                    list1.add(videoBean);
                                    newsBean1.setVideoInfo(list1);
                                    newsBean1.setVideoList(list1);
                                    // Same bean setup as case 3, but it opens the portrait video
                                    // screen instead of the landscape one.
                                    NewsVideoDetailPorActivity.start(activity, map.get("id"), newsBean1);
                                    break;
                                }
                                case "8":
                                    NewsQuestionListActivity.start(activity, map.get("id"));
                                    break;
                                case "9":
                                    NewsAnswerDetailActivity.start(activity, map.get("id"));
                                    break;
                                case "101":
                                    NewsVideoLiveDetailActivity.start(activity, map.get("id"));
                                    break;
                                default:
                                    NewsArticleDetailActivity.start(activity, map.get("id"));
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing for a null or empty url. Unlike jump1, every prefix is tested with startsWith,
     * and the h5 target comes from the url query parameter instead of a separate field. Screens
     * are started through each activity's static start method with a plain Context, so this does
     * not need to run inside MainActivity.
     */
    public static void jump2(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("-native-h5?")) {
                //webview 页面
                String[] urlSplit = url.split("\\?", 2);
                // The limit of 2 on both splits keeps later '?' and '=' characters inside the
                // embedded address, so "-native-h5?url=page?x=1" yields the url "page?x=1".
                if (urlSplit.length > 1) {
                    String[] params = urlSplit[1].split("&");
                    if (params.length > 0) {
                        Map<String, String> paramsData = new HashMap<>();
                        for (String p : params) {
                            String[] s = p.split("=", 2);
                            if (s.length > 1) {
                                paramsData.put(s[0], s[1]);
                            }
                        }
                        // No URL decoding is done, so an encoded address reaches WebActivity still
                        // encoded, and one holding "&" is cut off.
                        String page_url = paramsData.get("url");
                        // When the url parameter is missing, no screen opens.
                        if (page_url != null) {
                            WebActivity.start(context, page_url);
                        }
                    }
                }
            } else if (url.startsWith("-native-newsList")) {
                //资讯栏目
                MainActivity.start(context);
            } else if (url.startsWith("-native-publish?")) {
                //发布按钮
                int i = url.indexOf("=");
                // Same type extraction as in jump1, but each editor is opened through its start
                // method with null as the second argument.
                String type = url.substring(i + 1);
                if (!TextUtils.isEmpty(type)) {
                    switch (type) {
                        case "article":
                            EditNewsActivity.start(context, null);
                            break;
                        case "brief":
                            EditNewsDynamicActivity.start(context, null);
                            break;
                        case "video":
                            EditNewsVideoActivity.start(context, null);
                            break;
                    }
                }
            } else if (url.startsWith("-native-news?")) {
                // 按 newsType 跳转新闻、视频、问答、直播等详情
                String[] urlSplit = url.split("\\?");
                // Same query parsing and newsType dispatch as in jump1, and the beans end up with
                // the same contents. "-native-newsList" is tested earlier, and the '?' in this
                // prefix keeps the two apart.
                if (urlSplit.length > 1) {
                    String[] split1 = urlSplit[1].split("&");
                    if (split1.length > 0) {
                        Map<String, String> map = new HashMap<>();
                        for (String s : split1) {
                            String[] split2 = s.split("=");
                            if (split2.length > 1) {
                                map.put(split2[0], split2[1]);
                            }
                        }
                        String type = map.get("newsType");
                        if (type != null) {
                            switch (type) {
                                case "3": {
                                    //视频特殊处理
                                    List<VideoBean> list = new ArrayList<>();
                                    VideoBean videoBean = new VideoBean();
                                    videoBean.setVideoUrl(map.get("videoUrl"));
                                    list.add(videoBean);
                                    NewsBean newsBean = new NewsBean();
                                    newsBean.setId(Integer.parseInt(map.get("id")));
                                    newsBean.setVideoInfo(list);
                                    newsBean.setVideoList(list);
                                    NewsVideoDetailLandActivity.start(context, map.get("id"), newsBean);
                                    break;
                                }
                                case "4": {
                                    // 视频特殊处理
                                    List<VideoBean> list1 = new ArrayList<>();
                                    VideoBean videoBean = new VideoBean();
                                    videoBean.setVideoUrl(map.get("videoUrl"));
                                    list1.add(videoBean);
                                    NewsBean newsBean1 = new NewsBean();
                                    newsBean1.setId(Integer.parseInt(map.get("id")));
                                    newsBean1.setVideoInfo(list1);
                                    newsBean1.setVideoList(list1);
                                    NewsVideoDetailPorActivity.start(context, map.get("id"), newsBean1);
                                    break;
                                }
                                case "8":
                                    NewsQuestionListActivity.start(context, map.get("id"));
                                    break;
                                case "9":
                                    NewsAnswerDetailActivity.start(context, map.get("id"));
                                    break;
                                case "101":
                                    NewsVideoLiveDetailActivity.start(context, map.get("id"));
                                    break;
                                default:
                                    NewsArticleDetailActivity.start(context, map.get("id"));
                                    break;
                            }
                        }
                    }
                }
            } else if (url.startsWith("-native-brand?")) {
                // 品牌车系列表
                String[] split = url.split("\\?");
                // Only the text after the first '=' is used, whatever its key, up to any next '='.
                // So "-native-brand?brandId=5" opens the series list for "5". The '?' in the
                // prefix test keeps "-native-brandChannel" out of this branch, so that string
                // reaches its own branch further down.
                if (split.length > 1) {
                    String[] split1 = split[1].split("=");
                    if (split1.length > 1) {
                        CarSeriesListActivity.start(context, split1[1]);
                    }
                }
            } else if (url.startsWith("-native-series?")) {
                //车系详情
                String[] split = url.split("\\?");
                if (split.length > 1) {
                    String[] split1 = split[1].split("&");
                    if (split1.length > 0) {
                        Map<String, String> map = new HashMap<>();
                        for (String s : split1) {
                            String[] split2 = s.split("=");
                            if (split2.length > 1) {
                                map.put(split2[0], split2[1]);
                            }
                        }
                        // series_id is looked up by name, and if it is absent, null is passed to
                        // start.
                        CarSeriesDetailActivity.start(context, map.get("series_id"));
                    }
                }
            } else if (url.startsWith("-native-authorPage?")) {
                //作者主页
                String[] split = url.split("\\?");
                if (split.length > 1) {
                    String[] split1 = split[1].split("&");
                    if (split1.length > 0) {
                        Map<String, String> map = new HashMap<>();
                        for (String s : split1) {
                            String[] split2 = s.split("=");
                            if (split2.length > 1) {
                                map.put(split2[0], split2[1]);
                            }
                        }
                        // Same parsing as the series branch but keyed by userid; a missing userid
                        // passes null.
                        AuthorHomeActivity.start(context, map.get("userid"));
                    }
                }
            } else if (url.startsWith("-native-selectCar")) {
                //按模块品牌选车
                CarModelCollectActivity.start(context);
            } else if (url.startsWith("-native-pzxc")) {
                //配置选车
                CarSpecificResultActivity.start(context, null);
            } else if (url.startsWith("-native-gcjs")) {
                //购车计算器
                CarBuyCalculationActivity.start(context);
            } else if (url.startsWith("-native-sycb")) {
                //使用成本
                CarUseCostActivity.start(context);
            } else if (url.startsWith("-native-xlcx")) {
                // 销量查询
                CarSaleQueryActivity.start(context);
            } else if (url.startsWith("-native-xlph")) {
                //销量排行
                CarSaleRankingActivity.start(context);
            } else if (url.startsWith("-native-xlzb")) {
                // 销量占比
                CarSalePercentActivity.start(context);
            } else if (url.startsWith("-native-ypyy")) {
                // 硬派越野
                CarHardcoreCrossActivity.start(context);
            } else if (url.startsWith("-native-personalCenter")) {
                //个人中心
                MainActivity.start(context, 4);
            } else if (url.startsWith("-native-taskCenter")) {
                //任务中心
            } else if (url.startsWith("-native-myWallte")) {
                //我的钱包
            } else if (url.startsWith("-native-writingCenter")) {
                //创作中心
                if (BaseApplication.getInstance().isLogin(true)) {
                    // This and the following personal pages open only when
                    // BaseApplication.isLogin(true) returns true; otherwise this method starts no
                    // screen.
                    CreativeCenterActivity.start(context);
                }
            } else if (url.startsWith("-native-draftList")) {
                //草稿列表
                if (BaseApplication.getInstance().isLogin(true)) {
                    CreativeDraftActivity.start(context);
                }
            } else if (url.startsWith("-native-favoriteList")) {
                //我的收藏
                if (BaseApplication.getInstance().isLogin(true)) {
                    MineCollectActivity.start(context);
                }
            } else if (url.startsWith("-native-historyList")) {
                //历史记录
                if (BaseApplication.getInstance().isLogin(true)) {
                    MineScanHistoryActivity.start(context);
                }
            } else if (url.startsWith("-native-editpwd")) {
                //重置密码
                if (BaseApplication.getInstance().isLogin(true)) {
                    MineResetPwdActivity.start(context);
                }
            } else if (url.startsWith("-native-rank")) {
                //车型排行
            } else if (url.startsWith("-native-carCenter")) {
                //爱车中心、爱车圈
                MainActivity.start(context, 2);
            } else if (url.startsWith("-native-topic")) {
                //专题列表
                NewsTopicListActivity.start(context, 0);
            } else if (url.startsWith("-native-qa")) {
                //问答主页
                NewsQuestionMainActivity.start(context);
            } else if (url.startsWith("-native-brandChannel")) {
                //品牌频道
                BrandChannelListActivity.start(context);
            }
        }
    }
}
