/*
 * Shows one dealer and the series it sells. The dealer id from the intent is sent to
 * getDealerDetailList once the presenter loader is ready. The reply, code 63, fills the name,
 * address and phone. It is also kept in mDealer for the phone tap, and its series list becomes the
 * adapter's rows. Before the rows are set, the adapter is given a CarDealerBean that carries only
 * this dealer's id and name. Tapping a series opens its detail screen, and tapping the phone opens
 * a call dialog.
 */
package com.lorvaria.app.uinew.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.CarSeriesBean;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.uinew.car.adapter.CarAgentSeriesAdapter;
import com.lorvaria.app.uinew.car.bean.CarDealerBean;
import com.lorvaria.app.uinew.car.bean.CarDealerData;
import com.lorvaria.app.uinew.car.dialog.CarCallPhoneDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

/**
 * A dealer: name, address, phone (a tap offers to call it) and the series it sells, each with
 * "询底价" at this dealer.
 */
public class CarAgentDetailActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiView {

    @BindView(R.id.tv_agent_name)
    TextView tvAgentName;
    @BindView(R.id.tv_agent_address)
    TextView tvAgentAddress;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private Unbinder unbinder;
    /**
     * Guards the dealer request so that it is sent only on the first loaderFinish.
     */
    private boolean loadFinished;
    private String dealerId;
    /**
     * Null until the code 63 reply arrives; until then the phone tap does nothing.
     */
    private CarDealerData mDealer;
    private CarAgentSeriesAdapter mAdapter;

    public static void start(Context context, String dealerId) {
        Intent intent = new Intent(context, CarAgentDetailActivity.class);
        intent.putExtra("dealerId", dealerId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_agent_detail);
        unbinder = ButterKnife.bind(this);
        dealerId = getIntent().getStringExtra("dealerId");
        // The list starts empty and is filled only from the dealer detail reply.
        mAdapter = new CarAgentSeriesAdapter(null);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            CarSeriesBean bean = adapter.getItem(position);
            if (bean != null) {
                CarSeriesDetailActivity.start(this, bean.getSeries_id());
            }
        });
        // Nested scrolling is off, so the list does not dispatch nested scroll events to its
        // parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        // mPresenter exists only after the loader has finished, which is why the request is made
        // here and not in onCreate.
        if (!loadFinished && mPresenter != null) {
            mPresenter.getDealerDetailList(dealerId);
            loadFinished = true;
        }
    }

    @OnClick(R.id.tv_phone)
    public void onViewClicked(View view) {
        // The call dialog opens only when the dealer has loaded and its phone is non-empty;
        // earlier taps are ignored.
        if (mDealer != null && !TextUtils.isEmpty(mDealer.getPhone())) {
            new CarCallPhoneDialog(this, mDealer.getPhone()).show();
        }
    }

    @Override
    public void onData(int code, Object obj) {
        // Code 63 is the dealer detail reply; other codes are ignored.
        if (code == 63) {
            mDealer = (CarDealerData) obj;
            if (mDealer != null) {
                tvAgentName.setText(mDealer.getDealer_name());
                tvAgentAddress.setText(mDealer.getAddress());
                tvPhone.setText(mDealer.getPhone());
                // A separate CarDealerBean is built with only the id and name copied from the
                // detail. It is set on the adapter before setNewData, so the adapter already holds
                // it when the new rows bind.
                CarDealerBean dealer = new CarDealerBean();
                dealer.setDealer_id(mDealer.getDealer_id());
                dealer.setDealer_name(mDealer.getDealer_name());
                mAdapter.setCarDealerBean(dealer);
                mAdapter.setNewData(mDealer.getSeries_list());
            }
        }
    }
}
