/*
 * Lets the user filter a city list handed over from CitySelectActivity and pick one. The full list
 * arrives as a serialized Intent extra, and every keystroke rebuilds the filtered list from it and
 * pushes that into the adapter. Tapping a result posts the city on EventBus with code 1008, closes
 * CitySelectActivity and finishes this screen.
 */
package com.lorvaria.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.CityBean;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.ui.adapter.CitySearchListAdapter;
import com.lorvaria.app.utils.AppManager;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.RecycleViewDivider;
import com.lorvaria.app.utils.SimpleTextWatcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CitySearchActivity extends BaseActivity {
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private CitySearchListAdapter mCitySearchListAdapter;
    private Unbinder unbinder;

    /**
     * The list is cast to Serializable for the extra, so the caller must pass a serializable List
     * implementation, such as the ArrayList that CitySelectActivity gets from Gson; any other
     * implementation makes the cast throw ClassCastException.
     */
    public static void start(Context context, List<CityBean> list) {
        Intent intent = new Intent(context, CitySearchActivity.class);
        intent.putExtra("list", (Serializable) list);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check covers onCreate failing before ButterKnife.bind ran; unbind clears the bound
        // view fields.
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_search);
        unbinder = ButterKnife.bind(this);
        List<CityBean> list = (List<CityBean>) getIntent().getSerializableExtra("list");
        // The watcher is registered before mCitySearchListAdapter is assigned below, which works
        // because onTextChanged only fires on edits made after onCreate has finished.
        etSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter always starts from the full list, so deleting characters widens the
                // results again. Matching uses case-sensitive String.contains on the name, so the
                // query "an" keeps "Xian" but not "Ankara".
                if (!TextUtils.isEmpty(s.toString())) {
                    List<CityBean> tempList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getName().contains(s.toString())) {
                            tempList.add(list.get(i));
                        }
                    }
                    mCitySearchListAdapter.setKey(s.toString());
                    mCitySearchListAdapter.setNewData(tempList);
                } else {
                    // An empty query clears the adapter's data list in place and refreshes it, so
                    // no rows show rather than the whole list.
                    mCitySearchListAdapter.getData().clear();
                    mCitySearchListAdapter.notifyDataSetChanged();
                }

            }
        });

        mCitySearchListAdapter = new CitySearchListAdapter(null);
        mCitySearchListAdapter.setOnItemClickListener((adapter, view, position) -> {
            CityBean cityBean = (CityBean) adapter.getItem(position);
            if (cityBean != null) {
                // Code 1008 is the same one CitySelectActivity posts for its own picks. Closing
                // CitySelectActivity through AppManager as well as this screen takes the user back
                // past both.
                EventBus.getDefault().post(new EventObj(1008, cityBean));
                AppManager.getInstance().finishActivity(CitySelectActivity.class);
                finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,
                DisplayUtil.dipToPx(1), getResources().getColor(R.color.color_F3F4F6)));
        recyclerView.setAdapter(mCitySearchListAdapter);

        findViewById(R.id.tv_cancel).setOnClickListener(view -> CitySearchActivity.this.finish());
    }
}
