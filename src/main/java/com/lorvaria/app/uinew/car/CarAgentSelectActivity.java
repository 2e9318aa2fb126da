/*
 * Lets the user tick dealers from the list passed in and returns their ids. Each tap flips the
 * select flag on that CarDealer1Bean in place and redraws its row, so the tick state lives in the
 * adapter's data. The submit button walks that data, joins the ticked dealer ids with commas and
 * counts them. It then posts both as a CarAgentModel in event 1018 and closes; nothing is posted
 * when no dealer is ticked.
 */
package com.lorvaria.app.uinew.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.car.adapter.CarAgentSelectAdapter;
import com.lorvaria.app.uinew.car.bean.CarDealer1Bean;
import com.lorvaria.app.uinew.car.model.CarAgentModel;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

/**
 * Chooses the dealers a price request goes to: a tap ticks or unticks a dealer; "确定" hands the
 * ticked dealers back to the price request (event 1018).
 */
public class CarAgentSelectActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private Unbinder unbinder;
    private CarAgentSelectAdapter mAdapter;

    public static void start(Context context, List<CarDealer1Bean> dealerList) {
        Intent intent = new Intent(context, CarAgentSelectActivity.class);
        intent.putExtra("dealerList", (Serializable) dealerList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_agent_select);
        unbinder = ButterKnife.bind(this);
        // This is an unchecked cast of the deserialized extra; ticks set before the list was sent
        // are kept, because the flag travels inside each bean.
        List<CarDealer1Bean> dealerList = (List<CarDealer1Bean>) getIntent().getSerializableExtra("dealerList");
        mAdapter = new CarAgentSelectAdapter(dealerList);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            CarDealer1Bean dealer = adapter.getItem(position);
            if (dealer != null) {
                // The flag is flipped on the bean itself, and notifyItemChanged redraws only that
                // row.
                dealer.setSelect(!dealer.isSelect());
                adapter.notifyItemChanged(position);
            }
        });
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

    @OnClick(R.id.tv_submit)
    public void onViewClicked(View view) {
        // For example, ticked dealers with ids 12 and 40 give "12,40" and num 2. The comma is
        // written only before the second and later ids, so the string never starts or ends with
        // one.
        StringBuilder ids = new StringBuilder();
        int num = 0;
        for (CarDealer1Bean dealer : mAdapter.getData()) {
            if (dealer.isSelect()) {
                if (num > 0) {
                    ids.append(",");
                }
                ids.append(dealer.getDealer_id());
                num++;
            }
        }
        // With nothing ticked, a toast is shown and the screen stays open without posting
        // anything.
        if (num == 0) {
            ToastUtils.showCustomToast("请选择经销商");
            return;
        }
        // The id string and the count go together, so the receiver gets how many dealers were
        // chosen without splitting the string.
        EventBus.getDefault().post(new EventObj<>(1018, new CarAgentModel(ids.toString(), num)));
        finish();
    }
}
