/*
 * Shows the saved search keywords as clickable labels and, below them, a two-column grid of up to
 * ten news items that is fetched when data loads. The keywords are stored through SpUtil under a
 * single key, newest first and capped at ten. saveSearchKey writes them and refresh reads them
 * back, and onResume calls refresh so the labels match what is stored each time the fragment
 * resumes. Tapping a label hands the keyword to the host activity through SearchKeyClickListener,
 * and tapping a grid item opens its detail page. The clear button empties the stored list after a
 * confirmation dialog.
 */
package com.lorvaria.app.uinew.rim.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.listener.SearchKeyClickListener;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.adapter.HotSearchNewsAdapter;
import com.lorvaria.app.ui.bean.SearchHomeBean;
import com.lorvaria.app.ui.dialog.CommonDialog;
import com.lorvaria.app.ui.fragment.BaseFragment;
import com.lorvaria.app.ui.widget.listview.GridDividerItemDecoration;
import com.lorvaria.app.utils.DataUtil;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.SpUtil;
import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 车圈搜索历史
 */
public class CarRimSearchHistoryFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {

    /**
     * SpUtil key for the keyword history list, shared by saveSearchKey, refresh and the clear
     * dialog.
     */
    private static final String KEY = "car_rim_search";

    @BindView(R.id.labelsView)
    LabelsView labelsView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private HotSearchNewsAdapter mHotSearchNewsAdapter;
    /**
     * The host activity, set in onAttach and cleared in onDetach; label clicks are dropped while
     * it is null.
     */
    private SearchKeyClickListener mListener;
    private ApiPresenter mPresenter;

    public static CarRimSearchHistoryFragment newInstance() {
        CarRimSearchHistoryFragment fragment = new CarRimSearchHistoryFragment();
        return fragment;
    }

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
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement SearchKeyClickListener; any other host makes attach throw, so
        // this fragment only works inside such an activity.
        if (context instanceof SearchKeyClickListener) {
            mListener = (SearchKeyClickListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement SearchKeyClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the history again on every resume, picking up any keywords saved since the labels
        // were last set.
        refresh();
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_car_rim_search_history, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Labels act only as buttons, so none of them stays selected.
        labelsView.setSelectType(LabelsView.SelectType.NONE);
        labelsView.setOnLabelClickListener((label, data, position) -> {
            if (null != mListener) {
                mListener.onSearchKeyClick(data.toString());
            }
        });

        mHotSearchNewsAdapter = new HotSearchNewsAdapter(null);
        // 跳详情
        mHotSearchNewsAdapter.setOnItemClickListener((adapter, view, position) -> DataUtil.clickDetail(mContext.get(), adapter.getItem(position)));
        recyclerView.setNestedScrollingEnabled(false);
        // 设置网格布局
        recyclerView.setLayoutManager(new GridLayoutManager(mContext.get(), 2));
        // Cells in the grid are separated by 10 dp gaps drawn in white.
        recyclerView.addItemDecoration(new GridDividerItemDecoration(DisplayUtil.dipToPx(10), getResources().getColor(R.color.white)));
        recyclerView.setAdapter(mHotSearchNewsAdapter);
    }

    @Override
    protected void initData(boolean isLazyLoad) {
        super.initData(isLazyLoad);
        requestData();
    }

    private void requestData() {
        if (mPresenter != null) {
            if (mUserDetail != null) {
                // Fetches page 1 with an empty keyword and the "10" argument, and the reply
                // arrives in onData under flag 160; the uid "0" is sent when mUserDetail is null.
                mPresenter.search(mUserDetail.getUid(), "10", "", 1);
            } else {
                mPresenter.search("0", "10", "", 1);
            }
        }
    }

    // 存储搜索的关键词
    public void saveSearchKey(String key) {
        // Empty or null keys are never stored.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        List<String> historyList = SpUtil.getList(KEY, String.class);
        // Removing the key before inserting it keeps each keyword once and moves it to the front:
        // saving "b" into [a, b, c] gives [b, a, c].
        historyList.remove(key);
        historyList.add(0, key);
        // Only the first ten entries are kept, so an eleventh distinct keyword pushes the oldest
        // one off the end.
        SpUtil.saveList(KEY, historyList.size() > 10 ? historyList.subList(0, 10) : historyList);
    }

    // 刷新页面
    public void refresh() {
        List<String> historyList = SpUtil.getList(KEY, String.class);
        labelsView.setLabels(historyList);
    }

    // 清空历史
    @OnClick(R.id.tv_clear)
    public void onViewClicked() {
        if (getActivity() == null) {
            return;
        }
        new CommonDialog(getActivity())
                .setMessage("确定清空历史记录？")
                .setTitle("提示")
                .setSingle(false)
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // Stores an empty list under KEY, and the following refresh then clears
                        // the labels.
                        SpUtil.saveList(KEY, new ArrayList<>());
                        refresh();
                    }

                    @Override
                    public void onNegtiveClick() {

                    }
                })
                .show();
    }

    @Override
    public void onData(int flag, Object o) {
        switch (flag) {
            case 160:
                SearchHomeBean searchHomeBean = (SearchHomeBean) o;
                // The result list is raw JSON and is parsed with Gson only when it is an array;
                // any other shape, or an empty parse, leaves the grid as it was.
                if (searchHomeBean != null && searchHomeBean.getList() != null && searchHomeBean.getList().isJsonArray()) {
                    List<NewsBean> newsBeans = new Gson().fromJson(searchHomeBean.getList().getAsJsonArray(), new TypeToken<ArrayList<NewsBean>>() {
                    }.getType());
                    if (!ListUtil.isNullOrEmpty(newsBeans)) {
                        // At most ten items are shown; for example, 14 results show only the first
                        // ten.
                        if (newsBeans.size() > 10) {
                            mHotSearchNewsAdapter.setNewData(newsBeans.subList(0, 10));
                        } else {
                            mHotSearchNewsAdapter.setNewData(newsBeans);
                        }
                    }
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
