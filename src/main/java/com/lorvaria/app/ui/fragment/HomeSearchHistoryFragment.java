/*
 * Shows the search screen's recent-keyword history and up to four hot-search ranking lists.
 * Keywords are stored through SpUtil under one key, newest first and capped at ten. saveSearchKey
 * adds to that list, refresh redraws the labels from it on every resume, and the delete button
 * empties it after a confirm dialog. Rankings are requested once through ApiPresenter in initData
 * and arrive in onData, which shows each rank's section and fills its adapter. Tapping a keyword
 * passes it to the host activity's SearchKeyClickListener, and tapping a ranking row opens a
 * detail screen chosen by the list the row belongs to.
 */
package com.lorvaria.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.VideoBean;
import com.lorvaria.app.listener.SearchKeyClickListener;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.activity.AuthorHomeActivity;
import com.lorvaria.app.ui.activity.NewsArticleDetailActivity;
import com.lorvaria.app.ui.activity.NewsVideoDetailLandActivity;
import com.lorvaria.app.ui.activity.NewsVideoDetailPorActivity;
import com.lorvaria.app.ui.adapter.HomeHotSearch1Adapter;
import com.lorvaria.app.ui.adapter.HomeHotSearch2Adapter;
import com.lorvaria.app.ui.adapter.HomeHotSearch3Adapter;
import com.lorvaria.app.ui.adapter.HomeHotSearch4Adapter;
import com.lorvaria.app.ui.bean.RanksBean;
import com.lorvaria.app.ui.dialog.CommonDialog;
import com.lorvaria.app.uinew.car.CarSeriesDetailActivity;
import com.lorvaria.app.uinew.topic.NewsTopicDetailActivity;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.SpUtil;
import com.donkingliang.labels.LabelsView;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchHistoryFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {

    /**
     * Storage key for the keyword history list, read and written by saveSearchKey, refresh and the
     * clear action.
     */
    private static final String KEY = "news_search";

    @BindView(R.id.labelsView)
    LabelsView labelsView;
    @BindView(R.id.delete_all)
    ImageView deleteAll;
    @BindView(R.id.ll_ranks1)
    LinearLayout ll_ranks1;
    @BindView(R.id.ll_ranks2)
    LinearLayout ll_ranks2;
    @BindView(R.id.ll_ranks3)
    LinearLayout ll_ranks3;
    @BindView(R.id.ll_ranks4)
    LinearLayout ll_ranks4;
    @BindView(R.id.recycler_view1)
    RecyclerView recyclerView1;
    @BindView(R.id.recycler_view2)
    RecyclerView recyclerView2;
    @BindView(R.id.recycler_view3)
    RecyclerView recyclerView3;
    @BindView(R.id.recycler_view4)
    RecyclerView recyclerView4;

    private HomeHotSearch4Adapter mHomeHotSearch4Adapter;
    private HomeHotSearch3Adapter mHomeHotSearch3Adapter;
    private HomeHotSearch2Adapter mHomeHotSearch2Adapter;
    private HomeHotSearch1Adapter mHomeHotSearch1Adapter;
    private SearchKeyClickListener mListener;

    /**
     * Created in onCreate and detached and nulled in onDestroy, so calls through it are guarded by
     * a null check.
     */
    private ApiPresenter mPresenter;

    /**
     * The arguments bundle is left empty; the fragment takes no parameters.
     */
    public static HomeSearchHistoryFragment newInstance() {
        HomeSearchHistoryFragment newsHistoryFragment = new HomeSearchHistoryFragment();
        Bundle args = new Bundle();
        newsHistoryFragment.setArguments(args);
        return newsHistoryFragment;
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
        // The fragment is passed as both the view and the model side of the presenter, so results
        // come back through onData.
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement SearchKeyClickListener; attaching to any other context fails at
        // once with a RuntimeException instead of later on a label click.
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
        // Cleared on detach, which is why the label click handler checks it for null before
        // forwarding a keyword.
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads labels on every resume, so keywords saved with saveSearchKey while the fragment
        // was not showing appear when it returns.
        refresh();
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_news_search_history, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        // Labels act only as buttons; no selection state is kept on them.
        labelsView.setSelectType(LabelsView.SelectType.NONE);
        labelsView.setOnLabelClickListener((label, data, position) -> {
            if (mListener != null) {
                mListener.onSearchKeyClick(data.toString());
            }
        });

        // Each adapter starts with no data and is filled later by onData once rankings arrive.
        mHomeHotSearch1Adapter = new HomeHotSearch1Adapter(null);
        mHomeHotSearch1Adapter.setOnItemClickListener((adapter, view, position) -> {
            // For rank 1 rows, newstype "3" opens the landscape video screen, "4" the portrait
            // video screen, and any other value, null included, the article screen.
            RanksBean.Data item = (RanksBean.Data) adapter.getItem(position);
            if (item != null) {
                if (TextUtils.equals(item.getNewstype(), "3")) {

                    // The video screen receives a NewsBean holding only the target id and a
                    // one-item video list built from the row's URL.
                    List<VideoBean> videoList = new ArrayList<>();
                    VideoBean videoBean = new VideoBean();
                    videoBean.setVideoUrl(item.getVideoUrl());
                    videoList.add(videoBean);

                    NewsBean mNewsBean = new NewsBean();
                    mNewsBean.setId(item.getTargetid());
                    mNewsBean.setVideoList(videoList);
                    NewsVideoDetailLandActivity.start(mContext.get(), String.valueOf(item.getTargetid()), mNewsBean);

                } else if (TextUtils.equals(item.getNewstype(), "4")) {
                    List<VideoBean> videoList = new ArrayList<>();
                    VideoBean videoBean = new VideoBean();
                    videoBean.setVideoUrl(item.getVideoUrl());
                    videoList.add(videoBean);


                    NewsBean mNewsBean = new NewsBean();
                    mNewsBean.setId(item.getTargetid());
                    mNewsBean.setVideoList(videoList);
                    NewsVideoDetailPorActivity.start(mContext.get(), String.valueOf(item.getTargetid()), mNewsBean);
                } else {
                    NewsArticleDetailActivity.start(mContext.get(), String.valueOf(item.getTargetid()));
                }
            }
        });
        recyclerView1.setLayoutManager(new LinearLayoutManager(mContext.get()));
        recyclerView1.setAdapter(mHomeHotSearch1Adapter);

        mHomeHotSearch2Adapter = new HomeHotSearch2Adapter(null);
        // Rank 2 rows open a topic detail screen, rank 3 rows a car series screen and rank 4 rows
        // an author home screen, each keyed by the row's target id.
        mHomeHotSearch2Adapter.setOnItemClickListener((adapter, view, position) -> {
            RanksBean.Data item = (RanksBean.Data) adapter.getItem(position);
            if (item != null) {
                NewsTopicDetailActivity.start(mContext.get(), String.valueOf(item.getTargetid()));
            }
        });
        recyclerView2.setLayoutManager(new LinearLayoutManager(mContext.get()));
        recyclerView2.setAdapter(mHomeHotSearch2Adapter);

        mHomeHotSearch3Adapter = new HomeHotSearch3Adapter(null);
        mHomeHotSearch3Adapter.setOnItemClickListener((adapter, view, position) -> {
            RanksBean.Data item = (RanksBean.Data) adapter.getItem(position);
            if (item != null) {
                CarSeriesDetailActivity.start(mContext.get(), item.getTargetid() + "");
            }
        });
        recyclerView3.setLayoutManager(new LinearLayoutManager(mContext.get()));
        recyclerView3.setAdapter(mHomeHotSearch3Adapter);

        mHomeHotSearch4Adapter = new HomeHotSearch4Adapter(null);
        mHomeHotSearch4Adapter.setOnItemClickListener((adapter, view, position) -> {
            RanksBean.Data item = (RanksBean.Data) adapter.getItem(position);
            if (item != null) {
                AuthorHomeActivity.start(mContext.get(), String.valueOf(item.getTargetid()));
            }
        });
        recyclerView4.setLayoutManager(new LinearLayoutManager(mContext.get()));
        recyclerView4.setAdapter(mHomeHotSearch4Adapter);


    }

    @Override
    protected void initData(boolean isSavedNull) {
        super.initData(isSavedNull);
        // Rankings are requested once per data setup, unlike the keyword labels, which are
        // reloaded on each resume.
        if (mPresenter != null) {
            mPresenter.getRanks();
        }
    }

    /**
     * Moves key to the front of the stored history: any existing copy is removed first so the list
     * has no duplicates, then it is cut to the ten newest. Example: with ten stored keys and a new
     * one, the list grows to eleven and subList(0, 10) drops the oldest. Re-saving a key already
     * stored only moves it to the front. Null or empty keys are ignored.
     */
    public void saveSearchKey(String key) {

        if (!TextUtils.isEmpty(key)) {
            List<String> list = SpUtil.getList(KEY, String.class);
            list.remove(key);
            list.add(0, key);
            SpUtil.saveList(KEY, list.size() > 10 ? list.subList(0, 10) : list);
        }
    }

    public void refresh() {
        // Replaces every label with the stored list, so an empty stored list clears the labels.
        List<String> list = SpUtil.getList(KEY, String.class);
        labelsView.setLabels(list);
    }

    /**
     * Opens a two-button confirm dialog; only the positive button overwrites the stored history
     * with an empty list and redraws the labels. Nothing happens if the fragment has no activity.
     */
    @OnClick(R.id.delete_all)
    public void onViewClicked() {
        if (getActivity() != null) {
            CommonDialog commonDialog = new CommonDialog(getActivity());
            commonDialog.setMessage("\u786e\u5b9a\u6e05\u7a7a\u5386\u53f2\u8bb0\u5f55\uff1f")
                    .setTitle("\u63d0\u793a")
                    .setSingle(false).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    SpUtil.saveList(KEY, new ArrayList<>());
                    refresh();
                }

                @Override
                public void onNegtiveClick() {
                }
            }).show();
        }
    }

    /**
     * Both loading callbacks are empty, so the ranking request shows no progress indicator.
     */
    @Override
    public void showLoading(String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onData(int type, Object data) {
        // 168: hot search rankings, one list per rank number
        if (type == 168) {
            // Unchecked cast: a type 168 result is assumed to carry a list of RanksBean.
            List<RanksBean> list = (List<RanksBean>) data;
            // A null or empty result leaves every section and adapter as it was.
            if (!ListUtil.isNullOrEmpty(list)) {
                for (RanksBean rankBean : list) {
                    // A section is made visible only when a rank with its number arrives; numbers
                    // outside 1 to 4 are skipped, and if one number appears twice its later list
                    // replaces the earlier one in the adapter.
                    switch (rankBean.getNumber()) {
                        case 1:
                            ll_ranks1.setVisibility(View.VISIBLE);
                            mHomeHotSearch1Adapter.setNewData(rankBean.getList());
                            break;
                        case 2:
                            ll_ranks2.setVisibility(View.VISIBLE);
                            mHomeHotSearch2Adapter.setNewData(rankBean.getList());
                            break;
                        case 3:
                            ll_ranks3.setVisibility(View.VISIBLE);
                            mHomeHotSearch3Adapter.setNewData(rankBean.getList());
                            break;
                        case 4:
                            ll_ranks4.setVisibility(View.VISIBLE);
                            mHomeHotSearch4Adapter.setNewData(rankBean.getList());
                            break;
                    }

                }
            }
        }
    }
}
