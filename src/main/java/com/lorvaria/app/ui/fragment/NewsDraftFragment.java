/*
 * Shows the current user's drafts of one type as a paged, pull-to-refresh list and opens the
 * matching editor when a draft is tapped. In check mode it instead lets the user select drafts and
 * delete them in one request. Listeners set up in initEvents send requests through ApiPresenter,
 * and each result comes back through onData, keyed by an integer code. pageIndex is shared between
 * the refresh and load-more listeners and onData. The field dataList carries the drafts chosen in
 * the confirm dialog through to the delete result. setCheckMode needs initEvents to have run
 * first, since that is where the adapter is created.
 */
package com.lorvaria.app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.NewsManageBean;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.activity.CreativeDraftActivity;
import com.lorvaria.app.ui.activity.EditNewsActivity;
import com.lorvaria.app.ui.activity.EditNewsAnswerActivity;
import com.lorvaria.app.ui.activity.EditNewsDynamicActivity;
import com.lorvaria.app.ui.activity.EditNewsPictureActivity;
import com.lorvaria.app.ui.activity.EditNewsQuestionActivity;
import com.lorvaria.app.ui.activity.EditNewsVideoActivity;
import com.lorvaria.app.ui.adapter.NewsDraftAdapter;
import com.lorvaria.app.ui.dialog.CommonDialog;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.SimpleItemDecoration;
import com.lorvaria.app.widget.NoDataView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 草稿
 */
public class NewsDraftFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {
    private ApiPresenter mPresenter;
    /**
     * When true, tapping a row toggles its selection instead of opening an editor; it is changed
     * only through setCheckMode.
     */
    private boolean checkMode;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_list_no_data)
    NoDataView mNoDataView;
    @BindView(R.id.ll_bottom)
    RelativeLayout llBottom;
    @BindView(R.id.cb_check)
    CheckBox mCheckBox;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    private NewsDraftAdapter mNewsDraftAdapter;
    /**
     * 1-based page of the draft list last requested: reset to 1 on refresh, raised on load more,
     * and stepped back when a later page fails.
     */
    private int pageIndex = 1;
    /**
     * Drafts that were selected when deletion was confirmed, kept until the delete result arrives
     * so that exactly those items can be removed from the adapter.
     */
    private final List<NewsManageBean> dataList = new ArrayList<>();

    /**
     * Puts the draft type into the arguments Bundle, where onCreate reads it back, so it is
     * restored when the fragment is re-created.
     */
    public static NewsDraftFragment newInstance(String type) {
        NewsDraftFragment fragment = new NewsDraftFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Draft type sent with every list request; it stays "0" when the fragment has no arguments.
     */
    private String type = "0";

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDetachView();
            mPresenter = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        // The fragment serves as both view and model for the presenter, which is detached and
        // dropped in onDestroy.
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_news_draft, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // A refresh restarts at page 1 and re-enables load more, which an earlier last page
            // may have switched off.
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestNewList();
        });

        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            requestNewList();
        });

        // The adapter starts with no data; rows arrive later through onData.
        mNewsDraftAdapter = new NewsDraftAdapter(null);
        mNewsDraftAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewsManageBean bean = (NewsManageBean) adapter.getItem(position);
            if (bean != null) {
                if (checkMode) {
                    bean.setSelect(!bean.isSelect());
                    mNewsDraftAdapter.notifyItemChanged(position);
                } else {
                    // open the editor matching the draft's news type
                    int newsType = bean.getNewsType();
                    // Types 3 and 4 share the video editor, and a type not listed here, such as 5,
                    // does nothing on tap. The answer editor is also given the draft title and an
                    // empty string.
                    switch (newsType) {
                        case 1: {
                            EditNewsActivity.start(mContext.get(),
                                    String.valueOf(bean.getId()));
                            break;
                        }
                        case 2: {
                            EditNewsDynamicActivity.start(mContext.get(),
                                    String.valueOf(bean.getId()));
                            break;
                        }
                        case 3:
                        case 4: {
                            EditNewsVideoActivity.start(mContext.get(),
                                    String.valueOf(bean.getId()));
                            break;
                        }
                        case 7: {
                            EditNewsPictureActivity.start(mContext.get(),
                                    String.valueOf(bean.getId()));
                            break;
                        }
                        case 8: {
                            EditNewsQuestionActivity.start(mContext.get(),
                                    String.valueOf(bean.getId()));
                            break;
                        }
                        case 9: {
                            EditNewsAnswerActivity.start(mContext.get(),
                                    bean.getTitle(), "",
                                    String.valueOf(bean.getId()));
                            break;
                        }
                    }
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
        mRecyclerView.addItemDecoration(new SimpleItemDecoration(mContext.get(), 0));
        mRecyclerView.setAdapter(mNewsDraftAdapter);

        // Select-all sets every loaded draft's flag to the box's state and redraws the list.
        // Drafts loaded later take the same state in onData.
        mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mNewsDraftAdapter != null && !ListUtil.isNullOrEmpty(mNewsDraftAdapter.getData())) {
                for (int i = 0; i < mNewsDraftAdapter.getData().size(); i++) {
                    mNewsDraftAdapter.getData().get(i).setSelect(isChecked);
                }
                mNewsDraftAdapter.notifyDataSetChanged();
            }
        });
        tvDelete.setOnClickListener(v -> {
            CommonDialog dialog = new CommonDialog(mContext.get());
            dialog.setTitle("确定要删除草稿吗？").setNegtive("取消").setPositive("确定").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    if (mNewsDraftAdapter != null && !ListUtil.isNullOrEmpty(mNewsDraftAdapter.getData())) {
                        // Selected ids are joined with "|", so drafts 12 and 15 give "12|15". If
                        // nothing is selected, draftIds stays null, TextUtils.isEmpty treats it as
                        // empty, and no request is sent.
                        String draftIds = null;
                        for (int i = 0; i < mNewsDraftAdapter.getData().size(); i++) {
                            NewsManageBean bean = mNewsDraftAdapter.getData().get(i);
                            if (bean.isSelect()) {
                                dataList.add(bean);
                                if (draftIds == null) {
                                    draftIds = String.valueOf(bean.getId());
                                } else {
                                    draftIds = draftIds + "|" + bean.getId();
                                }
                            }
                        }
                        if (mPresenter != null && mUserDetail != null && !TextUtils.isEmpty(draftIds)) {
                            mPresenter.managerNewsDraftDelete(mUserDetail.getUid(), draftIds);
                        }
                    }
                }

                @Override
                public void onNegtiveClick() {

                }
            }).show();
        });
    }

    @Override
    protected void initData(boolean firstLoad) {
        super.initData(firstLoad);
        // autoRefresh fires the refresh listener, so the first page loads through the same path as
        // a manual pull.
        smartRefreshLayout.autoRefresh();
    }

    private void requestNewList() {
        // Without a presenter or user detail, the request is skipped.
        if (mPresenter != null && mUserDetail != null) {
            mPresenter.managerNewsDraftList(mUserDetail.getUid(), type, pageIndex);
        }
    }

    /**
     * Shows or hides the bottom bar, which holds the select-all box and delete button, and passes
     * the mode on to the adapter.
     */
    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
        if (checkMode) {
            llBottom.setVisibility(View.VISIBLE);
        } else {
            llBottom.setVisibility(View.GONE);
        }
        mNewsDraftAdapter.setCheckMode(checkMode);
    }

    @Override
    public void showLoading(String content) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onData(int code, Object data) {
        switch (code) {
            case 110: {
                // Code 110 carries one page of drafts.
                PageResponse<NewsManageBean> pageResponse = (PageResponse<NewsManageBean>) data;
                if (pageResponse != null && !ListUtil.isNullOrEmpty(pageResponse.getList())) {
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    mNoDataView.setVisibility(View.GONE);
                    // This local list shadows the field dataList of pending deletions.
                    List<NewsManageBean> dataList = pageResponse.getList();
                    for (int i = 0; i < dataList.size(); i++) {
                        // New rows take the select-all box's state, so a page loaded while the box
                        // is checked arrives already selected.
                        dataList.get(i).setSelect(mCheckBox.isChecked());
                    }
                    if (pageIndex == 1) {
                        mNewsDraftAdapter.setNewData(dataList);
                    } else {
                        mNewsDraftAdapter.addData(dataList);
                    }
                    // More pages remain while pageIndex is below totalPage. With totalPage 3,
                    // pages 1 and 2 keep load more on, and page 3 marks that there is no more
                    // data.
                    if (pageIndex < pageResponse.getTotalPage()) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // An empty first page empties the adapter and swaps the list for the no-data
                    // view. An empty later page only ends paging.
                    if (pageIndex == 1) {
                        mNewsDraftAdapter.getData().clear();
                        mNewsDraftAdapter.notifyDataSetChanged();
                        smartRefreshLayout.setVisibility(View.GONE);
                        mNoDataView.setVisibility(View.VISIBLE);
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                break;
            }
            case 111: {
                // On a failed first page the list is hidden; on a later page the spinners stop,
                // pageIndex steps back and paging stays enabled.
                if (pageIndex == 1) {
                    smartRefreshLayout.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                } else {
                    // Undoing the load-more increment means the next pull asks for the same page
                    // again.
                    pageIndex--;
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
                break;
            }
            case 112: {
                // Code 112 follows a delete request. The drafts gathered at confirm time are
                // removed by equals, and the pending list is then cleared for the next delete.
                if (mNewsDraftAdapter != null && !ListUtil.isNullOrEmpty(mNewsDraftAdapter.getData())) {
                    mNewsDraftAdapter.getData().removeAll(dataList);
                    mNewsDraftAdapter.notifyDataSetChanged();
                    dataList.clear();
                    if (ListUtil.isNullOrEmpty(mNewsDraftAdapter.getData())) {
                        smartRefreshLayout.setVisibility(View.GONE);
                        // When the last draft is gone, the empty view is shown and the host is
                        // told through updateFragmentState(false). The host must be a
                        // CreativeDraftActivity, or the cast throws.
                        mNoDataView.setVisibility(View.VISIBLE);
                        ((CreativeDraftActivity) mContext.get()).updateFragmentState(false);
                    }
                }
                break;
            }
        }
    }
}
