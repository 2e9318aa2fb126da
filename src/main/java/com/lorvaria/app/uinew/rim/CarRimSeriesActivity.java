/*
 * Shows the series of one brand circle, grouped under sticky headers in a RecyclerView, with an
 * empty view when nothing loads. The presenter comes from a loader; on the first loaderFinish the
 * activity asks it for the series of rimId, and onData gets either the result (code 128) or a
 * failure (code 129). groupList keeps the last loaded groups so the child click handler can look
 * up the tapped CarRimBean. With flag 1 a tap posts the choice as event 1024, asks AppManager to
 * close CarRimSelectActivity and finishes this screen; with any other flag it opens that circle's
 * detail page.
 */
package com.lorvaria.app.uinew.rim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.uinew.rim.adapter.CarRimSeriesAdapter;
import com.lorvaria.app.uinew.rim.bean.CarRimBean;
import com.lorvaria.app.uinew.rim.bean.CarRimSeriesData;
import com.lorvaria.app.utils.AppManager;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.widget.NoDataView;
import com.lorvaria.app.widget.TitleBarView;
import com.donkingliang.groupedadapter.decoration.GroupedLinearItemDecoration;
import com.donkingliang.groupedadapter.widget.StickyHeaderLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CarRimSeriesActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiView {
    private Unbinder unbinder;
    /**
     * Set after the first loaderFinish so later loaderFinish calls do not send the request again.
     */
    private boolean loadFinished;
    private CarRimSeriesAdapter mCarRimSeriesAdapter;
    /**
     * Null until a response with at least one group arrives; the click handler checks it before
     * indexing.
     */
    private List<CarRimSeriesData.CarSeriesGroup> groupList;

    @BindView(R.id.title_bar)
    TitleBarView mTitleBarView;

    @BindView(R.id.sticky_layout)
    StickyHeaderLayout stickyHeaderLayout;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.no_data_view)
    NoDataView mNoDataView;


    private int flag;
    private String rimId;

    /**
     * @param context
     * @param rimId     圈子id
     * @param brandName 品牌名称
     * @param flag      0-车系圈详情 1-车系发帖
     */
    public static void start(Context context, String rimId, String brandName, int flag) {
        Intent intent = new Intent(context, CarRimSeriesActivity.class);
        intent.putExtra("rimId", rimId);
        intent.putExtra("brandName", brandName);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_rim_series);
        unbinder = ButterKnife.bind(this);
        rimId = getIntent().getStringExtra("rimId");
        flag = getIntent().getIntExtra("flag", 0);
        mTitleBarView.setTitle(getIntent().getStringExtra("brandName"));
        // Starts with no groups; onData hands the adapter the same list stored in groupList, which
        // keeps click positions and stored data aligned.
        mCarRimSeriesAdapter = new CarRimSeriesAdapter(this, null);
        mCarRimSeriesAdapter.setOnChildClickListener((adapter, holder, groupPosition, childPosition) -> {
            if (!ListUtil.isNullOrEmpty(groupList)) {
                // groupPosition and childPosition index the list given to the adapter, which is
                // groupList, and each child element is cast to CarRimBean.
                CarRimBean carRimBean = (CarRimBean) groupList.get(groupPosition).getList().get(childPosition);
                if (carRimBean != null) {
                    // Flag 1 is the posting mode: the chosen circle is sent back as event 1024 and
                    // both this screen and CarRimSelectActivity are closed.
                    if (flag == 1) {
                        EventBus.getDefault().post(new EventObj<CarRimBean>(1024, carRimBean));
                        AppManager.getInstance().finishActivity(CarRimSelectActivity.class);
                        finish();
                    } else {
                        CarRimDetailActivity.start(this, carRimBean.getId());
                    }
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        GroupedLinearItemDecoration divider = new GroupedLinearItemDecoration(mCarRimSeriesAdapter, 0, null, 0, null, 0, null);
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setAdapter(mCarRimSeriesAdapter);
        stickyHeaderLayout.setSticky(true);
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        // The factory builds an ApiPresenter that reports back to this activity as its view, with
        // a fresh ApiModel.
        return new PresenterLoader<>(this, () -> new ApiPresenter(CarRimSeriesActivity.this, new ApiConstact.ApiModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        if (!loadFinished) {
            requestData();
            loadFinished = true;
        }
    }

    private void requestData() {
        // If the presenter is not yet available, no request is sent.
        if (mPresenter != null) {
            mPresenter.selectCommunitySeries(rimId);
        }
    }

    @Override
    public void onData(int reqCode, Object data) {
        switch (reqCode) {
            // Success: a null payload or an empty series group list still falls to the empty view;
            // otherwise the groups replace the adapter's data.
            case 128:
                CarRimSeriesData carRimSeriesData = (CarRimSeriesData) data;
                if (carRimSeriesData != null && !ListUtil.isNullOrEmpty(carRimSeriesData.getSeriesgroup())) {
                    stickyHeaderLayout.setVisibility(View.VISIBLE);
                    mNoDataView.setVisibility(View.GONE);
                    groupList = carRimSeriesData.getSeriesgroup();
                    mCarRimSeriesAdapter.setGroupList(groupList);
                } else {
                    stickyHeaderLayout.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                }
                break;
            // Failure shows the empty view; any other request code is ignored.
            case 129:
                stickyHeaderLayout.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
