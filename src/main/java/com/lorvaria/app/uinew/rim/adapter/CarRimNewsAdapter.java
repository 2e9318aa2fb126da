/*
 * Shows a mixed feed of NewsBean posts in which each post is drawn by one of six item providers,
 * picked by its news type. getViewType maps the bean's newsType to a TYPE_ constant, and
 * registerItemProvider registers the providers that render those types. The three show flags and
 * the ItemExtendCallback are passed unchanged to every provider, so one callback receives author,
 * circle, comment, like, share, topping and follow clicks from all row kinds.
 */
package com.lorvaria.app.uinew.rim.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.uinew.rim.adapter.provider.CarRimBaseProvider;
import com.lorvaria.app.uinew.rim.adapter.provider.CarRimImageProvider;
import com.lorvaria.app.uinew.rim.adapter.provider.CarRimLiteProvider;
import com.lorvaria.app.uinew.rim.adapter.provider.CarRimQuestionProvider;
import com.lorvaria.app.uinew.rim.adapter.provider.CarRimVideoLandProvider;
import com.lorvaria.app.uinew.rim.adapter.provider.CarRimVideoPorProvider;

import java.util.List;

public class CarRimNewsAdapter extends MultipleItemRvAdapter<NewsBean, BaseViewHolder> {

    private final boolean isShowRim, isShowFollow, isShowMore;
    private final ItemExtendCallback itemExtendCallback;

    public final static int TYPE_NEWS_NO_IMAGE = 0;  //纯文本
    public final static int TYPE_NEWS_IMAGE = 1;  //文本-图集
    public final static int TYPE_NEWS_LITE = 2;
    public final static int TYPE_NEWS_VIDEO_VERTICAL = 3;  //竖视频
    public final static int TYPE_NEWS_VIDEO_HORIZONTAL = 4;  //横视频
    public final static int TYPE_NEWS_QUESTION = 5;  //问题


    public CarRimNewsAdapter(List<NewsBean> data, boolean isShowRim, boolean isShowFollow, boolean isShowMore, ItemExtendCallback itemExtendCallback) {
        super(data);
        this.isShowRim = isShowRim;
        this.isShowFollow = isShowFollow;
        this.isShowMore = isShowMore;
        this.itemExtendCallback = itemExtendCallback;
        // finishInitialize runs registerItemProvider, which reads the flags and callback, so it
        // must come after they are assigned; any earlier and the providers would get false flags
        // and a null callback.
        finishInitialize();
    }

    @Override
    protected int getViewType(NewsBean newsBean) {
        // maps the bean's newsType onto the provider view types
        switch (newsBean.getNewsType()) {
            // Example: newsType 1 or 9 gives TYPE_NEWS_IMAGE (1), 2 or 7 gives TYPE_NEWS_LITE (2),
            // 3 gives the horizontal video type (4) and 4 the vertical one (3).
            case 1:
            case 9:
                return TYPE_NEWS_IMAGE;
            case 3:
                return TYPE_NEWS_VIDEO_HORIZONTAL;
            case 4:
                return TYPE_NEWS_VIDEO_VERTICAL;
            case 8:
                return TYPE_NEWS_QUESTION;
            case 2:
            case 7:
                return TYPE_NEWS_LITE;
        }
        // Any newsType not listed above, such as 5 or 6, falls back to the text-only type 0.
        return TYPE_NEWS_NO_IMAGE;
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new CarRimBaseProvider(itemExtendCallback, isShowRim, isShowFollow, isShowMore));
        mProviderDelegate.registerProvider(new CarRimImageProvider(itemExtendCallback, isShowRim, isShowFollow, isShowMore));
        mProviderDelegate.registerProvider(new CarRimLiteProvider(itemExtendCallback, isShowRim, isShowFollow, isShowMore));
        mProviderDelegate.registerProvider(new CarRimVideoLandProvider(itemExtendCallback, isShowRim, isShowFollow, isShowMore));
        mProviderDelegate.registerProvider(new CarRimVideoPorProvider(itemExtendCallback, isShowRim, isShowFollow, isShowMore));
        mProviderDelegate.registerProvider(new CarRimQuestionProvider(itemExtendCallback, isShowRim, isShowFollow, isShowMore));
    }

    /**
     * Implemented by the screen that owns the list. The same instance reaches every provider, so
     * each method can receive posts of any type.
     */
    public interface ItemExtendCallback {
        void onAuthorClick(View view, NewsBean item, int position);

        void onRimClick(View view, NewsBean item, int position);

        void onCommentClick(View view, NewsBean item, int position);

        void onZanClick(View view, NewsBean item, int position);

        void onShareClick(View view, NewsBean item, int position);

        void onToppingClick(View view, NewsBean item, int position);

        void onFollowClick(View view, NewsBean item, int position);
    }
}
