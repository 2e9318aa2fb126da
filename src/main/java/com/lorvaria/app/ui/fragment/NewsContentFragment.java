/*
 * Shows a paged, filterable list of the current user's news items and lets the user open, edit or
 * delete each one. onCreate reads the type argument, registers with EventBus and creates the
 * presenter; initEvents wires refresh, load-more, item clicks, the status radio filter and the
 * state view; initData sends the first request. Every request goes through requestNewList with the
 * shared pageIndex, type and status, and replies arrive in onData by result code. A successful
 * delete posts event 1036, which onGetMessage handles by reloading from page 1.
 */
package com.lorvaria.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.lorvaria.app.R;
import com.lorvaria.app.base.HeaderViewPagerFragment;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.NewsManageBean;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.activity.EditNewsActivity;
import com.lorvaria.app.ui.activity.EditNewsAnswerActivity;
import com.lorvaria.app.ui.activity.EditNewsDynamicActivity;
import com.lorvaria.app.ui.activity.EditNewsPictureActivity;
import com.lorvaria.app.ui.activity.EditNewsQuestionActivity;
import com.lorvaria.app.ui.activity.EditNewsVideoActivity;
import com.lorvaria.app.ui.adapter.NewsContentAdapter;
import com.lorvaria.app.ui.dialog.CommonDialog;
import com.lorvaria.app.ui.dialog.NewsManagerDialog;
import com.lorvaria.app.utils.DataUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.SimpleItemDecoration;
import com.github.nukc.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Passes itself to the presenter as both view and model, so list and delete results come back
 * through onData.
 */
public class NewsContentFragment extends HeaderViewPagerFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {

    @BindView(R.id.relative_layout)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;

    private NewsContentAdapter mNewsContentAdapter;
    private StateView mStateView;
    private ApiPresenter mPresenter;
    /**
     * One-based page number; it is reset to 1 by refresh, filter change and event 1036, and
     * advanced by load-more.
     */
    private int pageIndex = 1;
    private String type = "0";
    /**
     * Status filter sent with each request, set from the checked radio button.
     */
    private String status = "0";
    /**
     * Id of the item whose delete request is in flight, kept so the code 112 reply can put it in
     * the posted event.
     */
    private int articleId;

    /**
     * The type stored here is read back in onCreate; a fragment built without these arguments
     * keeps type "0".
     */
    public static NewsContentFragment newInstance(String type) {
        NewsContentFragment fragment = new NewsContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Nulling the presenter makes requestNewList and the delete confirmation skip their calls
        // if triggered after destruction.
        if (mPresenter != null) {
            mPresenter.onDetachView();
            mPresenter = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            type = getArguments().getString("type");
        }

        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_news_content, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Pull-to-refresh clears the no-more-data flag and goes back to page 1, so the reply
        // replaces the list instead of appending.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestNewList();
        });

        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // pageIndex is advanced before the request and rolled back on failure (code 109), so
            // the next load-more asks for the failed page again.
            pageIndex++;
            requestNewList();
        });

        // Starts with no items; onData fills the adapter once the first page arrives.
        mNewsContentAdapter = new NewsContentAdapter(null);
        mNewsContentAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewsManageBean item = (NewsManageBean) adapter.getItem(position);
            if (item != null) {
                DataUtil.clickManagerDetail(mContext.get(), item);
            }
        });
        // A child click opens the manage dialog offering edit and delete for that row's item.
        mNewsContentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            final NewsManageBean data = (NewsManageBean) adapter.getItem(position);
            if (data != null) {
                NewsManagerDialog newsManagerDialog = new NewsManagerDialog(mContext.get())
                        .setOnClickBottomListener(new NewsManagerDialog.OnClickBottomListener() {
                            @Override
                            public void onEditClick() {
                                // Open the editor matching the news type
                                switch (data.getNewsType()) {
                                    case 1:
                                        EditNewsActivity.start(mContext.get(), String.valueOf(data.getId()));
                                        break;
                                    case 2:
                                        EditNewsDynamicActivity.start(mContext.get(), String.valueOf(data.getId()));
                                        break;
                                    case 3:
                                    case 4:
                                        EditNewsVideoActivity.start(mContext.get(), String.valueOf(data.getId()));
                                        break;
                                    case 7:
                                        EditNewsPictureActivity.start(mContext.get(), String.valueOf(data.getId()));
                                        break;
                                    case 8:
                                        EditNewsQuestionActivity.start(mContext.get(), String.valueOf(data.getId()));
                                        break;
                                    case 9:
                                        // The answer editor also gets the item title and an empty
                                        // second argument.
                                        EditNewsAnswerActivity.start(mContext.get(), data.getTitle(), "", String.valueOf(data.getId()));
                                        break;
                                }
                            }

                            @Override
                            public void onDeleteClick() {
                                CommonDialog dialog = new CommonDialog(mContext.get());
                                dialog.setMessage("删除后将无法恢复")
                                        .setTitle("确定要删除数据吗？")
                                        .setSingle(false)
                                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                            @Override
                                            public void onPositiveClick() {
                                                // articleId is set just before the request so onData
                                                // can post it on code 112; without a presenter or
                                                // user no request is sent, but the dialog still
                                                // closes.
                                                if (mPresenter != null && mUserDetail != null) {
                                                    articleId = data.getId();
                                                    mPresenter.managerNewsDelete(mUserDetail.getUid(), data.getId() + "");
                                                }
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onNegtiveClick() {
                                                dialog.dismiss();
                                            }
                                        }).show();
                            }
                        });
                newsManagerDialog.show();
            }
        });
        // Turning off change animations avoids row flicker on updates; requireNonNull throws if
        // the list has no item animator.
        Objects.requireNonNull(((SimpleItemAnimator) mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
        mRecyclerView.addItemDecoration(new SimpleItemDecoration(mContext.get(), 0));
        mRecyclerView.setAdapter(mNewsContentAdapter);

        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // A filter change restarts paging from page 1 and resets the no-more-data flag, as
            // pull-to-refresh and event 1036 do.
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            // A checked id not matched here keeps the previous status, but the list still restarts
            // from page 1.
            switch (checkedId) {
                case R.id.radio_all:
                    status = "0";
                    break;
                case R.id.radio_publish:
                    status = "5";
                    break;
                case R.id.radio_examine:
                    status = "101";
                    break;
                case R.id.radio_fail:
                    status = "105";
                    break;
            }
            requestNewList();
        });


        // The state view covers the list area and shows loading until the first reply; retry
        // re-sends the request for the current pageIndex.
        mStateView = StateView.inject(mRelativeLayout);
        mStateView.setEmptyResource(R.layout.layout_empty);
        mStateView.setRetryResource(R.layout.layout_retry);
        mStateView.setOnRetryClickListener(this::requestNewList);
        mStateView.showLoading();
    }

    @Override
    protected void initData(boolean isVisibleToUser) {
        super.initData(isVisibleToUser);
        // Sends the first request once the base class calls initData.
        requestNewList();
    }

    /**
     * Does nothing when the presenter is gone or no user is present, so the refresh indicators are
     * left running in that case.
     */
    private void requestNewList() {
        if (mPresenter != null && mUserDetail != null) {
            mPresenter.managerNewsList(mUserDetail.getUid(), type, status, "", pageIndex);
        }
    }

    /**
     * Delivered on the main thread, so the refresh layout and request can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> object) {
        switch (object.getEventCode()) {
            // News list changed (e.g. an article was deleted): reload from the first page
            case 1036:
                smartRefreshLayout.setNoMoreData(false);
                pageIndex = 1;
                requestNewList();
                break;
        }
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onData(int code, Object data) {
        switch (code) {
            // News list loaded
            case 108:
                // An empty or null page stops both indicators and blocks further load-more; only
                // on page 1 is the list cleared and the empty view shown, so for example an empty
                // page 3 keeps pages 1 and 2 on screen and pageIndex stays 3 until the next
                // refresh.
                PageResponse response = (PageResponse) data;
                if (response == null || ListUtil.isNullOrEmpty(response.getList())) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();

                    if (pageIndex == 1) {
                        mNewsContentAdapter.getData().clear();
                        mNewsContentAdapter.notifyDataSetChanged();
                        mStateView.showEmpty();
                    }
                } else {
                    mStateView.showContent();
                    // Page 1 replaces the adapter data, later pages are appended after the items
                    // already shown.
                    if (pageIndex == 1) {
                        mNewsContentAdapter.setNewData(response.getList());
                    } else {
                        mNewsContentAdapter.addData(response.getList());
                    }
                    // Example: with totalPage 3, a reply for page 2 leaves load-more enabled,
                    // while the reply for page 3 marks no more data.
                    if (pageIndex < response.getTotalPage()) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                break;
            // News list request failed
            case 109:
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();

                // On page 1 there is no earlier page to fall back to, so the retry view is shown
                // instead of the list.
                if (pageIndex == 1) {
                    mStateView.showRetry();
                } else {
                    pageIndex--;
                }
                break;
            // Article deleted
            case 112:
                // Posts to every subscriber, including this fragment, whose onGetMessage then
                // reloads the first page for the current filter.
                EventBus.getDefault().post(new EventObj<>(1036, articleId));
                break;
        }
    }

    /**
     * Returns the list so the base class has the view that scrolls inside this page.
     */
    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }
}
