/*
 * Shows a paged list of recommended news questions with pull-to-refresh and load-more. onCreate
 * binds the views and wires the refresh layout, the title bar and the adapter. Once the presenter
 * loader finishes, loaderFinish sends the first page request through requestData. Results and
 * failures come back asynchronously into onData, keyed by flag, which fills or appends to the
 * adapter and settles the refresh layout. pageIndex is the shared state: the listeners set it
 * before each request, and onData reads it to tell a first page from a later one.
 */
package com.lorvaria.app.uinew.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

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
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.activity.EditNewsAnswerActivity;
import com.lorvaria.app.ui.activity.EditNewsQuestionActivity;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.question.adapter.NewsQuestionRecommendAdapter;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.widget.NoDataView;
import com.lorvaria.app.widget.TitleBarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

public class NewsQuestionRecommendActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiView {

    public static void start(Context context) {
        context.startActivity(new Intent(context, NewsQuestionRecommendActivity.class));
    }

    @BindView(R.id.title_bar)
    TitleBarView mTitleBarView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_data_view)
    NoDataView mNoDataView;

    /**
     * Created with null data and filled only from onData: setNewData replaces the rows on page 1,
     * and addData appends them on later pages.
     */
    private NewsQuestionRecommendAdapter questionRecommendAdapter;

    /**
     * One-based page of the last request. Refresh resets it to 1 and load-more advances it; onData
     * compares it with the response's total page count.
     */
    private int pageIndex = 1;
    private Unbinder unbinder;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity destroyed before bind ran in onCreate.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_question_recommend);
        unbinder = ButterKnife.bind(this);
        mTitleBarView.setOnRightViewClick(() -> NewsQuestionSearchActivity.start(NewsQuestionRecommendActivity.this));
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // A previous last page left load-more disabled, so this must be cleared or the user
            // could never page again after a refresh.
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestData();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page is advanced before the request is sent. A failed request steps pageIndex
            // back, so the next load-more asks for the same page again.
            pageIndex++;
            requestData();
        });
        questionRecommendAdapter = new NewsQuestionRecommendAdapter(null);
        // A row tap opens the answer list for that question, passing its id as a string; a null
        // item is ignored.
        questionRecommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewsBean newsBean = (NewsBean) adapter.getItem(position);
            if (newsBean != null)
                NewsQuestionListActivity.start(NewsQuestionRecommendActivity.this, String.valueOf(newsBean.getId()));
        });
        // A tap on a child view registered by the adapter opens the answer editor with the
        // question's title and id, with null as the last argument.
        questionRecommendAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            NewsBean newsBean = (NewsBean) adapter.getItem(position);
            if (newsBean != null)
                EditNewsAnswerActivity.start(NewsQuestionRecommendActivity.this, newsBean.getTitle(), String.valueOf(newsBean.getId()), null);
        });
        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(questionRecommendAdapter);
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int i, Bundle bundle) {
        return new PresenterLoader<>(this, () -> new ApiPresenter(NewsQuestionRecommendActivity.this, new ApiConstact.ApiModel()));
    }

    /**
     * Makes the automatic first request happen once per activity instance, even if loaderFinish is
     * called again.
     */
    private boolean loadFinished = false;

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        if (!loadFinished) {
            requestData();
            loadFinished = true;
        }
    }

    /**
     * Sends the request for the current pageIndex; while the presenter is null nothing is sent.
     */
    private void requestData() {
        if (mPresenter != null) {
            if (mUserDetail != null) {
                //查询新闻问答列表(推荐)
                mPresenter.getQuestionList(mUserDetail.getUid(), "1", pageIndex);
            } else {
                // Without a user detail, "0" is sent as the uid; the second argument "1" is the
                // same in both branches.
                mPresenter.getQuestionList("0", "1", pageIndex);
            }
        }
    }

    @Override
    public void onData(int flag, Object obj) {
        switch (flag) {
            // question list loaded
            case 147:
                PageResponse<NewsBean> pageResponse = (PageResponse<NewsBean>) obj;
                if (pageResponse != null && !ListUtil.isNullOrEmpty(pageResponse.getList())) {
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    mNoDataView.setVisibility(View.GONE);
                    if (pageIndex == 1) {
                        questionRecommendAdapter.setNewData(pageResponse.getList());
                    } else {
                        questionRecommendAdapter.addData(pageResponse.getList());
                    }
                    // Example: with totalPage 3, page 2 ends with finishLoadMore so page 3 can
                    // still load, and page 3 ends with finishLoadMoreWithNoMoreData, which blocks
                    // load-more until a refresh clears it.
                    if (pageIndex < pageResponse.getTotalPage()) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // An empty first page wipes any earlier rows and swaps the list for the
                    // no-data view. An empty later page only marks the end of data, and pageIndex
                    // keeps its advanced value.
                    if (pageIndex == 1) {
                        questionRecommendAdapter.getData().clear();
                        questionRecommendAdapter.notifyDataSetChanged();
                        smartRefreshLayout.setVisibility(View.GONE);
                        mNoDataView.setVisibility(View.VISIBLE);
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                break;
            // question list request failed
            case 148:
                String error = (String) obj;
                // TextUtils.isEmpty is true for null as well, so a failure without text shows no
                // toast.
                if (!TextUtils.isEmpty(error)) {
                    ToastUtils.showCustomToast(error);
                }
                // A failed first page shows the empty view if nothing was loaded yet. A failed
                // later page keeps the loaded items and stops the spinners, but load-more stays
                // enabled.
                if (pageIndex == 1) {
                    smartRefreshLayout.finishRefresh();
                    if (questionRecommendAdapter.getData().isEmpty()) {
                        smartRefreshLayout.setVisibility(View.GONE);
                        mNoDataView.setVisibility(View.VISIBLE);
                    }
                } else {
                    pageIndex--;
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
                break;
        }
    }

    @OnClick({R.id.tv_publish_question})
    public void onClick(View v) {
        // Publishing a new question opens the question editor with null as its only argument.
        switch (v.getId()) {
            case R.id.tv_publish_question:
                EditNewsQuestionActivity.start(NewsQuestionRecommendActivity.this, null);
                break;
        }
    }
}
