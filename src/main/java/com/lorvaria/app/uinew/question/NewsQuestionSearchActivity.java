/*
 * Searches news by the keyword typed into the search box and lists the matches with
 * pull-to-refresh and load-more. The keyboard's search action starts a query at page 1, refresh
 * and load-more page through it, and a StateView over the list area shows the loading, content,
 * empty and retry states. Every request reads the box's current text through requestData. onData
 * receives the result or the failure by flag, decodes the JSON list into NewsBean rows, and
 * settles both the refresh layout and the StateView. Nothing here requests data when the presenter
 * becomes ready, so the list stays empty until the first search.
 */
package com.lorvaria.app.uinew.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.activity.EditNewsAnswerActivity;
import com.lorvaria.app.ui.bean.SearchHomeBean;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.question.adapter.NewsQuestionRecommendAdapter;
import com.lorvaria.app.utils.CommonUtils;
import com.lorvaria.app.utils.DataUtil;
import com.lorvaria.app.utils.ListUtil;
import com.github.nukc.stateview.StateView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Objects;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

public class NewsQuestionSearchActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiView {

    public static void start(Context context) {
        context.startActivity(new Intent(context, NewsQuestionSearchActivity.class));
    }

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.relative_layout)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Injected over mRelativeLayout at the end of onCreate; the editor-action and retry listeners
     * that use it can only fire after that.
     */
    private StateView mStateView;
    private NewsQuestionRecommendAdapter mNewsQuestionMainAdapter;

    /**
     * One-based page of the last search request. The listeners set it, and onData reads it to
     * choose between replacing and appending rows.
     */
    private int pageIndex = 1;
    private Unbinder unbinder;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_question_search);
        unbinder = ButterKnife.bind(this);
        // Handles only the IME search action, returning true to consume it; any other action
        // returns false and is left to default handling.
        etSearch.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                UIUtil.hideKeyboard(NewsQuestionSearchActivity.this, etSearch);
                // An empty box shows a toast and sends nothing; a non-empty one shows the loading
                // state and restarts from page 1.
                if (!TextUtils.isEmpty(CommonUtils.getText(etSearch))) {
                    mStateView.showLoading();
                    pageIndex = 1;
                    requestData();
                } else {
                    ToastUtils.showCustomToast("请输入关键字");
                }
                return true;
            }
            return false;
        });
        // Refresh and load-more also read the box at request time, so text edited without pressing
        // search is what the next pull searches.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestData();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            requestData();
        });
        mNewsQuestionMainAdapter = new NewsQuestionRecommendAdapter(null);
        // A row tap hands the tapped item to DataUtil.clickDetail.
        mNewsQuestionMainAdapter.setOnItemClickListener((adapter, view, position) -> DataUtil.clickDetail(NewsQuestionSearchActivity.this, (NewsBean) adapter.getItem(position)));

        mNewsQuestionMainAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            NewsBean newsBean = (NewsBean) adapter.getItem(position);
            if (newsBean != null)
                EditNewsAnswerActivity.start(NewsQuestionSearchActivity.this, newsBean.getTitle(), String.valueOf(newsBean.getId()), null);
        });

        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mNewsQuestionMainAdapter);

        mStateView = StateView.inject(mRelativeLayout);
        // Retry resends the current pageIndex, which is still 1 after a failed first search; no
        // loading state is shown before the request.
        mStateView.setOnRetryClickListener(() -> {
            requestData();
        });
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int i, Bundle bundle) {
        return new PresenterLoader<>(this, () -> new ApiPresenter(NewsQuestionSearchActivity.this, new ApiConstact.ApiModel()));
    }

    /**
     * Searches for pageIndex with the box's current text and the fixed second argument "6". "0" is
     * sent as the uid when there is no user detail, and nothing is sent while the presenter is
     * null.
     */
    private void requestData() {
        if (mPresenter != null) {
            if (mUserDetail != null) {
                //新闻搜索
                mPresenter.search(mUserDetail.getUid(), "6", CommonUtils.getText(etSearch), pageIndex);
            } else {
                //新闻搜索
                mPresenter.search("0", "6", CommonUtils.getText(etSearch), pageIndex);
            }
        }
    }

    @OnClick({R.id.tv_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    @Override
    public void onData(int flag, Object obj) {
        switch (flag) {
            // search result received
            case 160:
                SearchHomeBean homeBean = (SearchHomeBean) obj;
                // getList returns a JSON element. A null bean, a missing list or anything that is
                // not a JSON array leaves responseArray null and takes the empty branch below.
                JsonArray responseArray = homeBean != null && homeBean.getList() != null && homeBean.getList().isJsonArray() ? homeBean.getList().getAsJsonArray() : null;
                if (responseArray != null) {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic type ArrayList<NewsBean>,
                    // so Gson builds NewsBean objects rather than generic maps.
                    ArrayList<NewsBean> responseBeans = gson.fromJson(responseArray, new TypeToken<ArrayList<NewsBean>>() {
                    }.getType());
                    if (!ListUtil.isNullOrEmpty(responseBeans)) {
                        mStateView.showContent();
                        if (pageIndex == 1) {
                            mNewsQuestionMainAdapter.setNewData(responseBeans);
                        } else {
                            mNewsQuestionMainAdapter.addData(responseBeans);
                        }
                        // Example: with totalPage 2, page 1 leaves load-more on, and page 2 marks
                        // no more data. So does any pageIndex at or above the reported total.
                        if (pageIndex < homeBean.getTotalPage()) {
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                        } else {
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        // An array with no rows ends paging. On page 1 it also clears the old rows
                        // and shows the empty state; on a later page pageIndex keeps its advanced
                        // value.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        if (pageIndex == 1) {
                            mNewsQuestionMainAdapter.getData().clear();
                            mNewsQuestionMainAdapter.notifyDataSetChanged();
                            mStateView.showEmpty();
                        }
                    }
                } else {
                    // A missing or non-array list ends the same way as an empty array.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    if (pageIndex == 1) {
                        mNewsQuestionMainAdapter.getData().clear();
                        mNewsQuestionMainAdapter.notifyDataSetChanged();
                        mStateView.showEmpty();
                    }
                }
                break;
            // search request failed
            case 161:
                // Both spinners stop on any failure. No-more-data is not set here, so load-more
                // stays available.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // A failed first search clears the rows and shows the retry state, whose listener
                // resends page 1. A failed later page keeps its rows and steps pageIndex back, so
                // the next load-more asks for the same page again. No error text is shown.
                if (pageIndex == 1) {
                    mNewsQuestionMainAdapter.getData().clear();
                    mNewsQuestionMainAdapter.notifyDataSetChanged();
                    mStateView.showRetry();
                } else {
                    pageIndex--;
                }
                break;
        }
    }
}
