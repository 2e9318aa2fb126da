/*
 * Feeds a mixed news feed into a RecyclerView and picks a row layout from each item's newsType.
 * getViewType maps the type code to one of the TYPE_ constants, and the registered item providers
 * draw the rows. All providers share the ItemExtendCallback given to the constructor, which they
 * use to report like and author taps. Under a staggered grid, rows of view type 0 stretch across
 * all columns when attached.
 */
package com.lorvaria.app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.ui.adapter.provider.NewsAdProvider;
import com.lorvaria.app.ui.adapter.provider.NewsDirectProvider;
import com.lorvaria.app.ui.adapter.provider.NewsImageProvider;
import com.lorvaria.app.ui.adapter.provider.NewsLiteProvider;
import com.lorvaria.app.ui.adapter.provider.NewsQuestionProvider;
import com.lorvaria.app.ui.adapter.provider.NewsRankingAuthorProvider;
import com.lorvaria.app.ui.adapter.provider.NewsRankingCommunityProvider;
import com.lorvaria.app.ui.adapter.provider.NewsRankingHotProvider;
import com.lorvaria.app.ui.adapter.provider.NewsTopicProvider;
import com.lorvaria.app.ui.adapter.provider.NewsVideoProvider;

import java.util.List;

public class NewsListAdapter extends MultipleItemRvAdapter<NewsBean, BaseViewHolder> {

    /**
     * Kept so registerItemProvider can pass it to every provider.
     */
    private final ItemExtendCallback itemExtendCallback;

    /**
     * Implemented by the host. Each method receives the tapped view, the row's NewsBean and its
     * position.
     */
    public interface ItemExtendCallback {
        void onZanClick(View view, NewsBean item, int position);
        void onAuthorClick(View view, NewsBean item, int position);
    }

    public NewsListAdapter(List<NewsBean> data, ItemExtendCallback callback) {
        super(data);
        itemExtendCallback = callback;
        // The callback is assigned before finishInitialize, which runs registerItemProvider.
        // Otherwise the providers would be built with a null callback.
        finishInitialize();
    }

    @Override
    protected int getViewType(NewsBean item) {
        if (item.getNewsType() == 1 || item.getNewsType() == 9) {
            return TYPE_NEWS_IMAGE;
        } else if (item.getNewsType() == 3 || item.getNewsType() == 4) {
            return TYPE_NEWS_VIDEO;
        } else if (item.getNewsType() == 2 || item.getNewsType() == 7) {
            return TYPE_NEWS_LITE;
        } else if (item.getNewsType() == 5) {
            return TYPE_NEWS_QUESTION;
        } else if (item.getNewsType() == 6) {
            return TYPE_NEWS_TOPIC;
        } else if (item.getNewsType() == 8) {
            return TYPE_NEWS_QUESTION;
        } else if (item.getNewsType() == 100) {
            return TYPE_NEWS_AD;
        } else if (item.getNewsType() == 101) {
            return TYPE_NEWS_DIRECT;
        } else if (item.getNewsType() == 102) {
            return TYPE_NEWS_AUTHOR;
        } else if (item.getNewsType() == 103) {
            return TYPE_NEWS_COMMUNITY;
        } else if (item.getNewsType() == 104) {
            return TYPE_NEWS_HOT;
        }
        return TYPE_NEWS_AD;
    }

    /**
     * View types returned by getViewType and used to find a row's provider. None of them is 0.
     */
    public static final int TYPE_NEWS_IMAGE = 1;
    public static final int TYPE_NEWS_LITE = 2;
    public static final int TYPE_NEWS_VIDEO = 3;
    public static final int TYPE_NEWS_QUESTION = 4;
    public static final int TYPE_NEWS_TOPIC = 5;
    public static final int TYPE_NEWS_AD = 6;
    public static final int TYPE_NEWS_DIRECT = 7;
    public static final int TYPE_NEWS_AUTHOR = 8;
    public static final int TYPE_NEWS_COMMUNITY = 9;
    public static final int TYPE_NEWS_HOT = 10;

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int type = getItemViewType(holder.getLayoutPosition());
        if (type == 0) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new NewsImageProvider(itemExtendCallback));
        mProviderDelegate.registerProvider(new NewsLiteProvider(itemExtendCallback));
        mProviderDelegate.registerProvider(new NewsVideoProvider(itemExtendCallback));
        mProviderDelegate.registerProvider(new NewsAdProvider(itemExtendCallback));
        mProviderDelegate.registerProvider(new NewsQuestionProvider(itemExtendCallback));
        mProviderDelegate.registerProvider(new NewsTopicProvider(itemExtendCallback));
        mProviderDelegate.registerProvider(new NewsDirectProvider(itemExtendCallback));
        mProviderDelegate.registerProvider(new NewsRankingAuthorProvider(itemExtendCallback));
        mProviderDelegate.registerProvider(new NewsRankingCommunityProvider(itemExtendCallback));
        mProviderDelegate.registerProvider(new NewsRankingHotProvider(itemExtendCallback));
    }

}
