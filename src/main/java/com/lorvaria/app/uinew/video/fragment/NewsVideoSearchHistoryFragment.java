/*
 * Keeps a most-recent-first list of search keywords, stored through SpUtil under KEY, and shows it
 * as clickable labels above a two-column grid of news items fetched through the presenter. Label
 * taps go to the host context, which onAttach requires to implement SearchKeyClickListener.
 * refresh rereads the stored list on each onResume and after the clear dialog is confirmed, so
 * keywords written by saveSearchKey show up the next time refresh runs. The presenter's reply
 * arrives in onData, where code 160 parses a JSON array into NewsBean rows and shows at most ten
 * of them.
 */
package com.lorvaria.app.uinew.video.fragment;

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
 * 视频搜索历史
 */
public class NewsVideoSearchHistoryFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {

    @BindView(R.id.labelsView)
    LabelsView labelsView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    public static NewsVideoSearchHistoryFragment newInstance() {
        return new NewsVideoSearchHistoryFragment();
    }
    
    /**
     * Single preference key shared by saveSearchKey, refresh and the clear dialog, so all three
     * work on the same stored list.
     */
    private static final String KEY = "news_video_search";

    private SearchKeyClickListener mListener;

    /**
     * presenter
     */
    private ApiPresenter mPresenter;

    private HotSearchNewsAdapter mHotSearchNewsAdapter;

    /**
     * Detaches the presenter and drops the reference, so requestData's null check skips any
     * request made after destruction.
     */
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
    
    /**
     * Fails fast with a RuntimeException when the host does not implement SearchKeyClickListener,
     * so the click handlers only ever see null after onDetach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SearchKeyClickListener) {
            mListener = (SearchKeyClickListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement SearchKeyClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    
    /**
     * Reloading here lets keywords saved while the fragment was off screen appear once it is shown
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_news_video_search_history, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        labelsView.setSelectType(LabelsView.SelectType.NONE);
        // The label data is the stored keyword string, and its toString is handed to the host as
        // the key to search.
        labelsView.setOnLabelClickListener((label, data, position) -> {
            if (mListener != null) {
                mListener.onSearchKeyClick(data.toString());
            }
        });
        
        mHotSearchNewsAdapter = new HotSearchNewsAdapter(null);
        // Rows come from the presenter as NewsBean, so the cast matches what onData puts into the
        // adapter.
        mHotSearchNewsAdapter.setOnItemClickListener((adapter, view, position) ->
                DataUtil.clickDetail(mContext.get(), (NewsBean) adapter.getItem(position)));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext.get(), 2));
        recyclerView.addItemDecoration(new GridDividerItemDecoration(DisplayUtil.dipToPx(10), getResources().getColor(R.color.white)));
        recyclerView.setAdapter(mHotSearchNewsAdapter);
    }

    @Override
    protected void initData(boolean isFirst) {
        super.initData(isFirst);
        requestData();
    }
    
    /**
     * Uses uid "0" when the inherited mUserDetail is null; the keyword is empty and the page is
     * fixed at 1, so the grid only ever gets one page.
     */
    private void requestData() {
        if (mPresenter != null) {
            if (mUserDetail != null) {
                mPresenter.search(mUserDetail.getUid(), "10", "", 1);
            } else {
                mPresenter.search("0", "10", "", 1);
            }
        }
    }
    
    /**
     * Null or empty keys are ignored. Example: stored [a, b, c] and key "b" gives [a, c] after the
     * remove, then [b, a, c], so a repeated key moves to the front instead of being stored twice.
     */
    public void saveSearchKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            List<String> list = SpUtil.getList(KEY, String.class);
            list.remove(key);
            list.add(0, key);
            // With eleven entries, subList(0, 10) drops the oldest one, so at most ten keywords
            // are kept.
            SpUtil.saveList(KEY, list.size() > 10 ? list.subList(0, 10) : list);
        }
    }
    
    public void refresh() {
        List<String> list = SpUtil.getList(KEY, String.class);
        labelsView.setLabels(list);
    }
    
    @OnClick(R.id.iv_delete)
    public void onViewClicked() {
        if (getActivity() != null) {
            new CommonDialog(getActivity())
                    .setMessage("确定清空历史记录？")
                    .setTitle("提示")
                    .setSingle(false)
                    .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            // Saving an empty list clears the history, and refresh then empties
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
    }

    @Override
    public void onData(int code, Object o) {
        switch (code) {
            case 160: {
                SearchHomeBean mSearchHomeBean = (SearchHomeBean) o;
                // On a null bean, a null list or a non-array payload the adapter keeps whatever it
                // showed before.
                if (mSearchHomeBean == null || mSearchHomeBean.getList() == null || !mSearchHomeBean.getList().isJsonArray())
                    return;
                Gson gson = new Gson();
                List<NewsBean> data = gson.fromJson(mSearchHomeBean.getList().getAsJsonArray(), new TypeToken<ArrayList<NewsBean>>() {
                }.getType());
                if (!ListUtil.isNullOrEmpty(data)) {
                    // An empty parse leaves the grid unchanged; a longer list is cut to its first
                    // ten items.
                    if (data.size() > 10) {
                        mHotSearchNewsAdapter.setNewData(data.subList(0, 10));
                    } else {
                        mHotSearchNewsAdapter.setNewData(data);
                    }
                }
            }
            break;
            default:
        }
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }
}
