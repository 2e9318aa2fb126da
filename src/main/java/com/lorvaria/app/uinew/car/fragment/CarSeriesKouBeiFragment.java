/*
 * Shows a series' review scores. onCreate reads the series id from the arguments set by
 * newInstance and builds the presenter with this fragment in both roles. initEvents wires an empty
 * list, and initData requests the scores. onData then fills the score text, stars and per-aspect
 * list, or shows the empty view. onDestroy detaches the presenter and clears the field.
 */
package com.lorvaria.app.uinew.car.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvaria.app.R;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.fragment.BaseFragment;
import com.lorvaria.app.uinew.car.adapter.CarSeriesKouBeiAdapter;
import com.lorvaria.app.uinew.car.bean.CarSeriesKouBeiBean;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.widget.NoDataView;
import com.lorvaria.app.widget.Star;

/**
 * 口碑 tab of a series' detail screen: the series' overall review score with stars and the score
 * of each aspect (getSeriesKBScore).
 */
public class CarSeriesKouBeiFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {

    @BindView(R.id.ll_score)
    View llScore;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.rating_star)
    Star ratingStar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_data_view)
    NoDataView mNoDataView;

    private ApiPresenter mPresenter;
    private String seriesId;
    private CarSeriesKouBeiAdapter mAdapter;

    /**
     * Use this factory rather than the constructor: the id travels in the arguments Bundle, which
     * Android restores when it recreates the fragment.
     */
    public static CarSeriesKouBeiFragment newInstance(String seriesId) {
        Bundle args = new Bundle();
        args.putString("seriesId", seriesId);
        CarSeriesKouBeiFragment fragment = new CarSeriesKouBeiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            seriesId = getArguments().getString("seriesId");
        }
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDetachView();
            // With the field cleared, initData skips the request if it runs after destroy.
            mPresenter = null;
        }
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_car_series_koubei, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The adapter starts with no data; onData later supplies the list through setNewData.
        mAdapter = new CarSeriesKouBeiAdapter(null);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData(boolean isFirst) {
        super.initData(isFirst);
        // No request is made without a presenter or with a null or empty series id, so the views
        // keep their layout state.
        if (mPresenter != null && !TextUtils.isEmpty(seriesId)) {
            mPresenter.getSeriesKBScore(seriesId);
        }
    }

    @Override
    public void onData(int code, Object data) {
        // Only result code 77 is handled here; any other code is ignored.
        if (code != 77) {
            return;
        }
        CarSeriesKouBeiBean bean = (CarSeriesKouBeiBean) data;
        // A null bean or an empty aspect list hides both the score and the list and shows the
        // empty view, even if an overall score came back.
        if (bean == null || ListUtil.isNullOrEmpty(bean.getData())) {
            llScore.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            return;
        }
        llScore.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mNoDataView.setVisibility(View.GONE);
        tvScore.setText(bean.getScore());
        // The score is shown as text but parsed for the stars. "4.35" gives a mark of 4.35. A null
        // score throws NullPointerException and "abc" throws NumberFormatException, and both fall
        // back to a mark of 0.
        try {
            ratingStar.setMark(Float.parseFloat(bean.getScore()));
        } catch (NumberFormatException | NullPointerException e) {
            ratingStar.setMark(0);
        }
        mAdapter.setNewData(bean.getData());
    }
}
