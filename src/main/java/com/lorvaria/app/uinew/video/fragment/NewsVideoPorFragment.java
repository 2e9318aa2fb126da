/*
 * Shows videos in a two-column grid with pull-to-refresh and paging, and opens a video's detail
 * screen when an item is tapped. One ApiPresenter, created in onCreate and detached in onDestroy,
 * fetches pages, and the answers come back through onData. There, tag 147 fills the grid and tag
 * 148 handles a failed request. pageIndex links the listeners, requestData and onData: it selects
 * the page to request and whether the answer replaces or extends the grid. Collect status events
 * from EventBus update the matching items' data.
 */
package com.lorvaria.app.uinew.video.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.FollowData;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.fragment.BaseFragment;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.ui.widget.listview.GridDividerItemDecoration;
import com.lorvaria.app.uinew.video.adapter.NewsVideoPorAdapter;
import com.lorvaria.app.utils.DataUtil;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.ListUtil;
import com.github.nukc.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * des: 视频 竖屏
 */
public class NewsVideoPorFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.relative_layout)
    RelativeLayout mRelativeLayout;
    private NewsVideoPorAdapter mNewsVideoPorAdapter;
    private StateView mStateView;

    /**
     * One-based number of the page most recently requested; page 1 replaces the grid, higher pages
     * append to it.
     */
    private int pageIndex = 1;

    private ApiPresenter mPresenter;

    public static NewsVideoPorFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("key", tag);
        NewsVideoPorFragment fragment = new NewsVideoPorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister pairs with the register in onCreate; the presenter is nulled so requestData
        // does nothing after destroy.
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.onDetachView();
            mPresenter = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mPresenter = new ApiPresenter(this,this);
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_news_video_por, container, false);
    }


    @Override
    protected void initEvents() {
        super.initEvents();

        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Refresh clears the no-more-data flag left by a last page and restarts at page 1, so
            // onData replaces the grid.
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestData();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page number goes up before the request and is rolled back if it fails.
            pageIndex++;
            requestData();
        });

        mNewsVideoPorAdapter = new NewsVideoPorAdapter(null);
        mNewsVideoPorAdapter.setOnItemClickListener((adapter, view, position) -> DataUtil.clickDetail(mContext.get(),(NewsBean) adapter.getItem(position)));

        // Two cells per row, separated by the 3 dp white grid decoration added next.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext.get(),2));
        mRecyclerView.addItemDecoration(new GridDividerItemDecoration(DisplayUtil.dipToPx(3), getResources().getColor(R.color.white)));
        mRecyclerView.setAdapter(mNewsVideoPorAdapter);

        // The loading view covers the grid until onData answers; retry re-requests the current
        // pageIndex.
        mStateView = StateView.inject(mRelativeLayout);
        mStateView.setOnRetryClickListener(this::requestData);
        mStateView.showLoading();
    }

    @Override
    protected void initData(boolean isFirst) {
        super.initData(isFirst);

        // Only the video list is fetched here; this grid opens no report dialog, so it needs no
        // reason list.
        requestData();
    }

    private void requestData() {
        if (mPresenter != null) {
            if (mUserDetail != null) {
                // When user detail is missing, the uid "0" is sent instead; "4" is passed in both
                // branches, where the land list passes "3".
                mPresenter.getVideoList(mUserDetail.getUid(), "4", pageIndex);
            } else {
                mPresenter.getVideoList("0", "4", pageIndex);
            }
        }
    }

    /**
     * @param event 收藏状态回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> event) {
        // Event code 1040 carries a collect status. Every item whose id, as a string, equals the
        // event id gets the new flag. TextUtils.equals is null-safe, so an event with a null id
        // matches nothing.
        if (event.getEventCode() == 1040) { //收藏
            FollowData obj = (FollowData) event.getO();
            if (obj != null && !ListUtil.isNullOrEmpty(mNewsVideoPorAdapter.getData())) {
                for (int i = 0; i < mNewsVideoPorAdapter.getData().size(); i++) {
                    if (TextUtils.equals(obj.getId(), String.valueOf(mNewsVideoPorAdapter.getData().get(i).getId()))) {
                        mNewsVideoPorAdapter.getData().get(i).setCollect(obj.isStatus());
                    }
                }
            }
        }
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onData(int tag, Object object) {
        switch (tag) {
            case 147://得到视频列表
                PageResponse<NewsBean> response = (PageResponse<NewsBean>) object;
                // A non-empty page shows the grid; page 1 replaces the data and later pages are
                // appended.
                if (response != null && !ListUtil.isNullOrEmpty(response.getList())) {
                    mStateView.showContent();
                    if (pageIndex == 1) {
                        mNewsVideoPorAdapter.setNewData(response.getList());
                    } else {
                        mNewsVideoPorAdapter.addData(response.getList());
                    }
                    // Load-more stays enabled while pageIndex is below the total page count; for
                    // example, with 2 pages in total, the answer for page 2 disables further
                    // loading.
                    if (pageIndex < response.getTotalPage()) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // A missing or empty answer ends paging; only on page 1 is the grid cleared
                    // and the empty view shown.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    if (pageIndex == 1) {
                        mNewsVideoPorAdapter.getData().clear();
                        mNewsVideoPorAdapter.notifyDataSetChanged();
                        mStateView.showEmpty();
                    }
                }
                break;
            case 148://列表接口异常
                String err = (String) object;
                if (!TextUtils.isEmpty(err)) {
                    ToastUtils.showCustomToast(err);
                }

                // A failure on page 1 shows the retry view; on later pages pageIndex goes back by
                // one, so the next load-more asks for the same page while the loaded items stay.
                if (pageIndex == 1) {
                    mStateView.showRetry();
                } else {
                    pageIndex--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                break;
        }
    }
}
