/*
 * Lists the models passed in by start and hands the tapped one back, then closes. No presenter is
 * used. The list travels as a Serializable intent extra. The choice returns only through the
 * default EventBus, as event 1003, to whichever screen is subscribed for that code.
 */
package com.lorvaria.app.uinew.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.uinew.car.adapter.CarAgentModelAdapter;
import com.lorvaria.app.uinew.car.bean.CarModelBean;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Chooses the model a price request is about; the model tapped goes back to the request (event
 * 1003).
 */
public class CarAgentModelActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private Unbinder unbinder;

    public static void start(Context context, List<CarModelBean> modelList) {
        Intent intent = new Intent(context, CarAgentModelActivity.class);
        // The cast throws ClassCastException if the List implementation passed in is not
        // Serializable.
        intent.putExtra("modelList", (Serializable) modelList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_agent_model);
        unbinder = ButterKnife.bind(this);
        // This is an unchecked cast of the deserialized extra, and it is null when the extra is
        // missing.
        List<CarModelBean> modelList = (List<CarModelBean>) getIntent().getSerializableExtra("modelList");
        CarAgentModelAdapter adapter = new CarAgentModelAdapter(modelList);
        adapter.setOnItemClickListener((a, view, position) -> {
            CarModelBean model = a.getItem(position);
            if (model != null) {
                // The event is posted before finish, so a subscriber on the earlier screen
                // receives the model as this picker closes; a tap on a null item neither posts nor
                // closes.
                EventBus.getDefault().post(new EventObj<>(1003, model));
                finish();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
