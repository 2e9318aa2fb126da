/*
 * Lists topics page by page through ApiPresenter. requestData picks the hot list when keyword is
 * empty and the title search otherwise, and both share pageIndex. A search, a refresh or a retry
 * starts again at page 1, while load-more advances the page. Answers come back to onData as code
 * 132 with a page or 133 with an error message, and failures also arrive through showError. The
 * StateView over the list shows loading until the first answer, then the content, the empty layout
 * or the retry layout.
 */
package com.lorvaria.app.uinew.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.nukc.stateview.StateView;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.bean.SegWordBean;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.topic.adapter.NewsTopicListAdapter;
import com.lorvaria.app.uinew.topic.bean.NewsTopicBean;
import com.lorvaria.app.utils.CommonUtils;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.widget.TitleBarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;

/**
 * The topics, most discussed first, with a search box (the keyboard's search key looks the words up
 * in the topic titles). type 0 browses them: a tap opens the topic. type 1 picks a topic for the
 * post being written: a tap posts event 1025 with the topic to the editor and closes this screen.
 */
public class NewsTopicListActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiView {

    @BindView(R.id.title_bar)
    TitleBarView mTitleBarView;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.relative_layout)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private Unbinder unbinder;
    private StateView mStateView;
    private NewsTopicListAdapter mNewsTopicListAdapter;
    /**
     * Read once from the extras; it decides what a tap on a topic does.
     */
    private int type;
    private int pageIndex = 1;
    /** The words of the search that the list shows ("" for the hot list). */
    private String keyword = "";
    private boolean loadFinished;

    /**
     * @param type 0: browse the topics; 1: pick a topic for a post (event 1025)
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, NewsTopicListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_topic_list);
        unbinder = ButterKnife.bind(this);
        type = getIntent().getIntExtra("type", 0);
        mTitleBarView.setTitle(type == 1 ? "选择话题" : "热门话题");

        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                UIUtil.hideKeyboard(this, etSearch);
                // An empty box sets keyword to "", which brings back the hot list instead of a
                // search.
                keyword = CommonUtils.getText(etSearch);
                // The loading layout covers the old rows until the first page of the new search
                // arrives.
                mStateView.showLoading();
                pageIndex = 1;
                // A new search starts from page 1 with load-more enabled again, even if the last
                // list had reached its end.
                smartRefreshLayout.setNoMoreData(false);
                requestData();
                return true;
            }
            return false;
        });
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestData();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            requestData();
        });

        mNewsTopicListAdapter = new NewsTopicListAdapter(null);
        mNewsTopicListAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewsTopicBean topic = mNewsTopicListAdapter.getItem(position);
            if (topic == null) {
                return;
            }
            // In picking mode the topic goes out as event 1025 and the screen closes; otherwise
            // the topic's detail opens with its id.
            if (type == 1) {
                EventBus.getDefault().post(new EventObj<>(1025, topic));
                finish();
            } else {
                NewsTopicDetailActivity.start(this, topic.getId());
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mNewsTopicListAdapter);

        // StateView is injected into mRelativeLayout and shows its loading, empty and retry
        // layouts there.
        mStateView = StateView.inject(mRelativeLayout);
        mStateView.setEmptyResource(R.layout.layout_empty);
        mStateView.setRetryResource(R.layout.layout_retry);
        // Retry repeats the request with the current keyword and pageIndex. The retry layout shows
        // only after a page-1 failure, so this is page 1.
        mStateView.setOnRetryClickListener(this::requestData);
        mStateView.showLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind sets the @BindView fields back to null; the null check makes a second call do
        // nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        // Only the first call with a presenter starts loading; later calls do nothing.
        if (!loadFinished && mPresenter != null) {
            loadFinished = true;
            requestData();
        }
    }

    private void requestData() {
        if (mPresenter == null) {
            return;
        }
        // keyword is read when the request is made, so load-more continues the same search that
        // filled the list.
        if (TextUtils.isEmpty(keyword)) {
            mPresenter.getHotTopic(pageIndex);
        } else {
            mPresenter.selectTopic(keyword, pageIndex);
        }
    }

    @Override
    public void onData(int code, Object data) {
        switch (code) {
            case 132:
                PageResponse<NewsTopicBean> page = (PageResponse<NewsTopicBean>) data;
                smartRefreshLayout.finishRefresh();
                if (page != null && !ListUtil.isNullOrEmpty(page.getList())) {
                    mStateView.showContent();
                    // On every page of answers the adapter gets the search word as a one-element
                    // key list, or null for the hot list.
                    if (TextUtils.isEmpty(keyword)) {
                        mNewsTopicListAdapter.setKeyList(null);
                    } else {
                        SegWordBean word = new SegWordBean();
                        word.setWord(keyword);
                        mNewsTopicListAdapter.setKeyList(Collections.singletonList(word));
                    }
                    if (pageIndex == 1) {
                        mNewsTopicListAdapter.setNewData(page.getList());
                    } else {
                        mNewsTopicListAdapter.addData(page.getList());
                    }
                    // Example: with totalPage 2, page 1 ends with finishLoadMore and page 2 ends
                    // with no more data.
                    if (pageIndex < page.getTotalPage()) {
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    // An empty first page clears the rows and shows the empty layout; an empty
                    // later page only stops load-more and keeps the rows.
                    if (pageIndex == 1) {
                        mNewsTopicListAdapter.getData().clear();
                        mNewsTopicListAdapter.notifyDataSetChanged();
                        mStateView.showEmpty();
                    }
                }
                break;
            case 133:
                String error = (String) data;
                if (!TextUtils.isEmpty(error)) {
                    ToastUtils.showCustomToast(error);
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // A failed first page shows the retry layout. A failed later page moves pageIndex
                // back: if page 4 fails it becomes 3, so the next load-more asks for 4 again.
                if (pageIndex == 1) {
                    mStateView.showRetry();
                } else {
                    pageIndex--;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showError(int errorCode, String msg) {
        super.showError(errorCode, msg);
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        // Same handling as code 133, for errors reported through showError.
        if (pageIndex == 1) {
            mStateView.showRetry();
        } else {
            pageIndex--;
        }
    }
}
