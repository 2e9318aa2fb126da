/*
 * Shows a paged, pull-to-refresh list of question-and-answer NewsBean items, sorted by the orderBy
 * value passed to newInstance. initEvents wires the refresh layout and the adapter, then initData
 * asks the presenter for the current page. Pull-to-refresh resets pageIndex to 1 and load-more
 * raises it before each request. The presenter answers through onData, which replaces the rows on
 * page 1, appends them on later pages, and stops the refresh and load-more spinners against the
 * response's total page count. pageIndex is shared by the listeners, requestData and onData, so it
 * names the page whose answer onData is about to handle.
 */
package com.lorvaria.app.uinew.rim.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.activity.EditNewsAnswerActivity;
import com.lorvaria.app.ui.fragment.BaseFragment;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.rim.CarRimDetailActivity;
import com.lorvaria.app.uinew.rim.adapter.CarRimQuestionListAdapter;
import com.lorvaria.app.utils.DataUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.widget.NoDataView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.Objects;

/**
 * 车圈问答列表
 */
public class CarRimQuestionNewsListFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_data_view)
    NoDataView mNoDataView;

    private ApiPresenter mPresenter;
    private CarRimQuestionListAdapter mCarRimQuestionListAdapter;
    /**
     * 1-based page counter: pull-to-refresh resets it to 1, load-more raises it, and a failed
     * later page lowers it again.
     */
    private int pageIndex = 1;

    /**
     * orderBy is kept in the fragment arguments so it survives when the system recreates the
     * fragment; onCreate reads it back.
     */
    public static CarRimQuestionNewsListFragment newInstance(String orderBy) {
        Bundle bundle = new Bundle();
        CarRimQuestionNewsListFragment fragment = new CarRimQuestionNewsListFragment();
        bundle.putString("orderBy", orderBy);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching and nulling the presenter turns any later requestData call into a no-op,
        // because requestData checks for null first.
        if (mPresenter != null) {
            mPresenter.onDetachView();
            mPresenter = null;
        }
    }

    /**
     * Sort key passed unchanged to getContentListByQA; it stays null when the fragment has no
     * arguments.
     */
    private String orderBy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderBy = getArguments().getString("orderBy");
        }
        // The fragment is passed as both view and model, so every result comes back through
        // onData.
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_car_rim_question_list, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext.get()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext.get()));
        // 下拉刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears an earlier no-more-data state so load-more works again after a refresh.
                smartRefreshLayout.setNoMoreData(false);
                pageIndex = 1;
                requestData();
            }
        });
        // 加载更多
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request, so onData sees the page just requested;
                // a failed load-more rolls pageIndex back so the next attempt asks for the same
                // page again.
                pageIndex++;
                requestData();
            }
        });

        // The adapter starts with no rows; onData fills it through setNewData or addData.
        mCarRimQuestionListAdapter = new CarRimQuestionListAdapter(null);
        // 点击跳详情
        mCarRimQuestionListAdapter.setOnItemClickListener((adapter, view, position) -> DataUtil.clickDetail(mContext.get(), adapter.getItem(position)));
        // Child clicks look the row up again and ignore any position that has no item.
        mCarRimQuestionListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            NewsBean newsBean = mCarRimQuestionListAdapter.getItem(position);
            if (newsBean == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.tv_answer:
                    // The answer editor opens only when isLogin(true) returns true.
                    if (BaseApplication.getInstance().isLogin(true)) {
                        EditNewsAnswerActivity.start(mContext.get(), newsBean.getTitle(), String.valueOf(newsBean.getId()), null);
                    }
                    break;
                case R.id.tv_rim:
                    // Only the first community in the row's list is opened; a row with no
                    // communities does nothing.
                    if (!ListUtil.isNullOrEmpty(newsBean.getCommunityList())) {
                        CarRimDetailActivity.start(mContext.get(), newsBean.getCommunityList().get(0).getCommunityId());
                    }
                    break;
            }
        });
        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
        mRecyclerView.setAdapter(mCarRimQuestionListAdapter);
    }

    @Override
    protected void initData(boolean isLazyLoad) {
        super.initData(isLazyLoad);
        // Requests whatever pageIndex currently holds, which is 1 on the first load.
        requestData();
    }

    private void requestData() {
        if (mPresenter != null) {
            // When mUserDetail is null, the literal uid "0" is sent instead.
            if (mUserDetail != null) {
                mPresenter.getContentListByQA(mUserDetail.getUid(), orderBy, pageIndex);
            } else {
                mPresenter.getContentListByQA("0", orderBy, pageIndex);
            }
        }
    }

    @Override
    public void onData(int flag, Object o) {
        switch (flag) {
            case 147:
                // Flag 147 carries a PageResponse of NewsBean; a null response or an empty list
                // falls through to the else branch.
                PageResponse<NewsBean> pageResponse = (PageResponse<NewsBean>) o;
                if (pageResponse != null && !ListUtil.isNullOrEmpty(pageResponse.getList())) {
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    mNoDataView.setVisibility(View.GONE);
                    // Page 1 replaces whatever the adapter held, so a refresh does not duplicate
                    // rows; later pages are appended.
                    if (pageIndex == 1) {
                        mCarRimQuestionListAdapter.setNewData(pageResponse.getList());
                    } else {
                        mCarRimQuestionListAdapter.addData(pageResponse.getList());
                    }
                    // Example: with getTotalPage() of 3, pages 1 and 2 end load-more normally,
                    // while page 3 ends it with no more data and the footer stops asking.
                    if (pageIndex < pageResponse.getTotalPage()) { // 加载完当前数据总页数
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }

                } else {
                    // An empty page 1 clears the rows and swaps the list for the no-data view; an
                    // empty later page only marks the end of the data.
                    if (pageIndex == 1) {
                        mCarRimQuestionListAdapter.getData().clear();
                        mCarRimQuestionListAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.setVisibility(View.GONE);
                        mNoDataView.setVisibility(View.VISIBLE);
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                break;
            case 148:
                // Flag 148 carries a String message, which is shown as a toast only when it is
                // non-empty.
                String message = (String) o;
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showCustomToast(message);
                }
                // A failure on page 1 stops the refresh and shows the empty view only when no rows
                // are loaded; on later pages the page is rolled back and the spinners are stopped.
                if (pageIndex == 1) {
                    smartRefreshLayout.finishRefresh();
                    if (mCarRimQuestionListAdapter.getData().isEmpty()) {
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

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void hideLoading() {

    }
}
