/*
 * Shows a brand's question items in a paged pull-to-refresh list, and swaps in a no-data view when
 * the first page comes back empty or fails. The refresh and load-more listeners set pageIndex and
 * call requestData, which asks the presenter for that page. Results return through onData, which
 * replaces or appends adapter rows and tells the refresh layout whether more pages remain.
 * pageIndex is the state shared between request and callback, so onData reads it to choose between
 * replacing and appending. Tapping a row opens the question list screen for that item's id.
 */
package com.lorvaria.app.uinew.brand.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.fragment.BaseFragment;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.question.NewsQuestionListActivity;
import com.lorvaria.app.uinew.question.adapter.NewsQuestionMainAdapter;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.widget.NoDataView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

/**
 * 品牌频道 - 问答模块
 */
public class BrandChannelQuestionFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {

    @BindView(R.id.no_data_view)
    NoDataView mNoDataView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private ApiPresenter mPresenter;

    private NewsQuestionMainAdapter mNewsQuestionMainAdapter;

    private String orderBy; // 排序
    private String brandId; // 品牌id
    /**
     * Page sent with the next request. It starts at 1, is reset to 1 on refresh, goes up by one on
     * load-more and steps back when a later page fails.
     */
    private int pageIndex = 1;

    /**
     * Values travel in the arguments Bundle so onCreate can read them back, also when the system
     * recreates the fragment.
     */
    public static BrandChannelQuestionFragment newInstance(String orderBy, String brandId) {
        Bundle args = new Bundle();
        args.putString("orderBy", orderBy);
        args.putString("brandId", brandId);

        BrandChannelQuestionFragment fragment = new BrandChannelQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once the presenter is nulled, requestData does nothing, so a listener that fires late
        // sends no request.
        if (mPresenter != null) {
            mPresenter.onDetachView();
            mPresenter = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderBy = getArguments().getString("orderBy");
            brandId = getArguments().getString("brandId");
        }
        // The fragment implements both presenter interfaces, so it is passed twice.
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_brand_channel_question, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        smartRefreshLayout.setOnRefreshListener(layout -> {
            // Clears the no-more-data flag left by an earlier last page, so load-more works again
            // after a refresh.
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestData();
        });
        smartRefreshLayout.setOnLoadMoreListener(layout -> {
            // Raised before the request so onData sees the page that was asked for. A failure
            // undoes this.
            pageIndex += 1;
            requestData();
        });

        // The adapter starts with no rows; onData fills it.
        mNewsQuestionMainAdapter = new NewsQuestionMainAdapter(null);
        mNewsQuestionMainAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewsBean newsBean = (NewsBean) adapter.getItem(position);
            if (newsBean != null) {
                NewsQuestionListActivity.start(mContext.get(), String.valueOf(newsBean.getId()));
            }
        });

        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
        mRecyclerView.setAdapter(mNewsQuestionMainAdapter);
    }

    @Override
    protected void initData(boolean isFirstLoading) {
        super.initData(isFirstLoading);
        // autoRefresh runs the refresh listener above, so the first load takes the same path as a
        // pull: page 1, then requestData.
        smartRefreshLayout.autoRefresh();
    }

    private void requestData() {
        if (mPresenter != null) {
            if (mUserDetail != null) {
                // A logged-in user sends their uid; otherwise "0" is sent in its place.
                mPresenter.getBrandContentList(mUserDetail.getUid(), brandId, 8, orderBy, "", pageIndex);
            } else {
                mPresenter.getBrandContentList("0", brandId, 8, orderBy, "", pageIndex);
            }
        }
    }

    @Override
    public void onData(int type, Object value) {
        switch (type) {
            case 147: {
                PageResponse<NewsBean> response = (PageResponse<NewsBean>) value;
                // A non-empty page shows the list. Page 1 replaces the rows and later pages append
                // to them.
                if (response != null && !ListUtil.isNullOrEmpty(response.getList())) {
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    mNoDataView.setVisibility(View.GONE);

                    if (pageIndex == 1) {
                        mNewsQuestionMainAdapter.setNewData(response.getList());
                    } else {
                        mNewsQuestionMainAdapter.addData(response.getList());
                    }

                    // Example: with totalPage 3, pages 1 and 2 end load-more normally, while page
                    // 3 marks no more data so the footer stops asking.
                    if (pageIndex < response.getTotalPage()) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // An empty page 1 clears the old rows and shows the no-data view. An empty
                    // later page only marks the end of the list.
                    if (pageIndex == 1) {
                        mNewsQuestionMainAdapter.getData().clear();
                        mNewsQuestionMainAdapter.notifyDataSetChanged();

                        smartRefreshLayout.setVisibility(View.GONE);
                        mNoDataView.setVisibility(View.VISIBLE);
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }
            break;

            case 148: {
                String msg = (String) value;
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showCustomToast(msg);
                }

                // A failure on page 1 hides the list behind the no-data view. On a later page
                // pageIndex steps back, so a failed page 3 returns to 2 and the next load-more
                // asks for 3 again.
                if (pageIndex == 1) {
                    smartRefreshLayout.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                } else {
                    pageIndex -= 1;
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
            }
            break;

            default:
                break;
        }
    }

}
