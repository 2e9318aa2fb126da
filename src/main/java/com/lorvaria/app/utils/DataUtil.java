/*
 * Turns a news item into a call to the start method of its detail screen. clickDetail handles feed
 * items and can open a screen on its comments. clickManagerDetail handles the user's own items,
 * which have no full detail, so for videos it builds a minimal NewsBean holding just the id and
 * the video URL. Both route by the same newsType constants, and the default case handles every
 * type they don't name.
 */
package com.lorvaria.app.utils;

import android.content.Context;

import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.NewsManageBean;
import com.lorvaria.app.bean.VideoBean;
import com.lorvaria.app.ui.activity.NewsAnswerDetailActivity;
import com.lorvaria.app.ui.activity.NewsArticleDetailActivity;
import com.lorvaria.app.ui.activity.NewsVideoDetailLandActivity;
import com.lorvaria.app.ui.activity.NewsVideoDetailPorActivity;
import com.lorvaria.app.ui.activity.NewsVideoLiveDetailActivity;
import com.lorvaria.app.uinew.question.NewsQuestionListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the detail screen of a news item by its newsType, with the same routes as
 * JumpPageUtil's "-native-news?newsType=..&id=.." links: 3 landscape video, 4 portrait video,
 * 8 question (its answers list), 9 answer, 101 live; any other type (articles, posts, picture
 * posts ...) opens the article screen.
 */
public class DataUtil {

    /**
     * newsType values that have their own screen; the server sends these numbers and the routes
     * depend on them.
     */
    public static final int TYPE_VIDEO_LAND = 3;
    public static final int TYPE_VIDEO_POR = 4;
    public static final int TYPE_QUESTION = 8;
    public static final int TYPE_ANSWER = 9;
    public static final int TYPE_LIVE = 101;

    public static void clickDetail(Context context, NewsBean bean) {
        clickDetail(context, bean, false);
    }

    /**
     * toComment: open the screen on its comments where it has them (videos and answers); the
     * other screens open as usual.
     */
    public static void clickDetail(Context context, NewsBean bean, boolean toComment) {
        // A null context or item opens nothing.
        if (context == null || bean == null) {
            return;
        }
        // The screens take the id as a string.
        String id = String.valueOf(bean.getId());
        switch (bean.getNewsType()) {
            case TYPE_VIDEO_LAND:
                // The comment variants exist only for the two video screens and answers; the other
                // cases ignore toComment.
                if (toComment) {
                    NewsVideoDetailLandActivity.start(context, id, bean, true);
                } else {
                    NewsVideoDetailLandActivity.start(context, id, bean);
                }
                break;
            case TYPE_VIDEO_POR:
                if (toComment) {
                    NewsVideoDetailPorActivity.start(context, id, bean, true);
                } else {
                    NewsVideoDetailPorActivity.start(context, id, bean);
                }
                break;
            case TYPE_QUESTION:
                // A question opens its answers list.
                NewsQuestionListActivity.start(context, id);
                break;
            case TYPE_ANSWER:
                if (toComment) {
                    NewsAnswerDetailActivity.start(context, id, true);
                } else {
                    NewsAnswerDetailActivity.start(context, id);
                }
                break;
            case TYPE_LIVE:
                NewsVideoLiveDetailActivity.start(context, id);
                break;
            // Every other type, including unknown ones, opens the article screen.
            default:
                NewsArticleDetailActivity.start(context, id);
                break;
        }
    }

    /**
     * The same routes for one of the user's own items (creative center). The video screens get, as
     * JumpPageUtil's links give them, a detail with the id and the item's video to play.
     */
    public static void clickManagerDetail(Context context, NewsManageBean bean) {
        if (context == null || bean == null) {
            return;
        }
        // The id is passed as a string, as in clickDetail.
        String id = String.valueOf(bean.getId());
        switch (bean.getNewsType()) {
            case TYPE_VIDEO_LAND:
                // The player needs a video to start on, so a detail with the item's video URL is
                // built.
                NewsVideoDetailLandActivity.start(context, id, videoDetail(bean));
                break;
            case TYPE_VIDEO_POR:
                NewsVideoDetailPorActivity.start(context, id, videoDetail(bean));
                break;
            case TYPE_QUESTION:
                NewsQuestionListActivity.start(context, id);
                break;
            case TYPE_ANSWER:
                NewsAnswerDetailActivity.start(context, id);
                break;
            case TYPE_LIVE:
                NewsVideoLiveDetailActivity.start(context, id);
                break;
            default:
                NewsArticleDetailActivity.start(context, id);
                break;
        }
    }

    /**
     * Only the id and the video URL are filled; the other fields keep their defaults.
     */
    private static NewsBean videoDetail(NewsManageBean bean) {
        List<VideoBean> list = new ArrayList<>();
        VideoBean videoBean = new VideoBean();
        videoBean.setVideoUrl(bean.getVideoUrl());
        list.add(videoBean);
        NewsBean newsBean = new NewsBean();
        newsBean.setId(bean.getId());
        // Both fields share the same one-item list, so NewsVideoLandAdapter.firstVideo finds the
        // video through either of them.
        newsBean.setVideoInfo(list);
        newsBean.setVideoList(list);
        return newsBean;
    }
}
