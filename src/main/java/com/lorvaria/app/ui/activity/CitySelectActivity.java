/*
 * Shows every city from a local JSON asset in a letter-indexed list and reports the user's choice.
 * onCreate parses the asset with Gson into list, fills the IndexableLayout, points the title bar's
 * right button at CitySearchActivity with that list, and asks for location permission. Once
 * permission is granted, ApsLocationService reports the current city. The city is shown in tv_city
 * and, if its name matches a list entry, gets that entry's codes and is kept in cityBean. Picks
 * from the list or from tv_city are posted on EventBus with code 1008 before the screen finishes,
 * and tv_location repeats the location request and spins the icon.
 */
package com.lorvaria.app.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.CityBean;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.service.ApsLocationService;
import com.lorvaria.app.ui.adapter.CityListAdapter;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.UIutils;
import com.lorvaria.app.utils.permission.SXPermissionsUtils;
import com.lorvaria.app.widget.TitleBarView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.IndexableLayout;
import me.yokeyword.indexablerv.SimpleHeaderAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * 城市切换
 */
public class CitySelectActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBarView mTitleBarView;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.iv_location)
    ImageView iv_location;
    @BindView(R.id.indexable_layout)
    IndexableLayout indexableLayout;
    private Unbinder unbinder;
    /**
     * This is set only when the located city's name matches an entry in list; while it is null,
     * tapping tv_city does nothing.
     */
    private CityBean cityBean;//定位城市
    /**
     * This can be null or empty when the asset parses to nothing, so the search button and the
     * location match check ListUtil.isNullOrEmpty first.
     */
    private List<CityBean> list;//全部城市列表

    public static void start(Context context, boolean isShow) {
        Intent intent = new Intent(context, CitySelectActivity.class);
        intent.putExtra("isShow", isShow);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_select);
        unbinder = ButterKnife.bind(this);
        list = initContentData();//获取assets文件夹拿本地城市的json文件并解析为Bean数据
        mTitleBarView.setOnRightViewClick(() -> {
            if (!ListUtil.isNullOrEmpty(list)) {
                CitySearchActivity.start(this, list);
            }
        });
        CityListAdapter adapter = new CityListAdapter(this);
        // Picks from the list are posted with code 1008, and then the screen closes.
        adapter.setOnItemContentClickListener((v, originalPosition, currentPosition, entity) -> {
            EventBus.getDefault().post(new EventObj(1008, entity));
            CitySelectActivity.this.finish();
        });

        indexableLayout.showAllLetter(false);
        indexableLayout.setLayoutManager(new LinearLayoutManager(this));
        indexableLayout.setCompareMode(0);
        indexableLayout.setOverlayStyle_Center();
        indexableLayout.setAdapter(adapter);
        //按需在列表顶部加入“位置保密”选项
        if (getIntent().getBooleanExtra("isShow", false))
            indexableLayout.addHeaderAdapter(new SimpleHeaderAdapter(adapter,
                "#", "#", initHeaderData()));

        adapter.setDatas(list);
        //注册定位权限成功后开启获取当前城市数据并绑定到UI上
        SXPermissionsUtils.getPermissions(this,
            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION}, () -> {
                // The located name is shown at once even when nothing matches. The loop has no
                // break, so if several entries share the name, the shortname, code and province
                // fields of the last one are used.
                ApsLocationService.getInstance().setAddressCallback(cityBeanTemp -> {
                    tv_city.setText(cityBeanTemp.getName());
                    if (!ListUtil.isNullOrEmpty(list)) {
                        for (CityBean cityBean : list) {
                            if (TextUtils.equals(cityBean.getName(), cityBeanTemp.getName())) {
                                cityBeanTemp.setShortname(cityBean.getShortname());
                                cityBeanTemp.setCode(cityBean.getCode());
                                cityBeanTemp.setP_code(cityBean.getP_code());
                                cityBeanTemp.setP_name(cityBean.getP_name());
                                CitySelectActivity.this.cityBean = cityBeanTemp;
                            }
                        }
                    }
                }).start(this);
            });

    }

    private List<CityBean> initContentData() {
        // 从本地assets读取json来初始化数据
        String json = UIutils.readAssert(this, "city.txt");
        Gson gson = new Gson();
        // The TypeToken keeps the ArrayList<CityBean> type at runtime, so Gson builds CityBean
        // objects inside an ArrayList, which CitySearchActivity.start later needs to be
        // Serializable.
        List<CityBean> list = gson.fromJson(json, new TypeToken<ArrayList<CityBean>>() {
        }.getType());
        return list;
    }

    /**
     * Builds the one-entry list shown under the optional "#" header.
     */
    private List<CityBean> initHeaderData() {
        List<CityBean> datas = new ArrayList<>();
        datas.add(new CityBean("#", "位置保密", "位置保密"));
        return datas;
    }

    @OnClick({R.id.tv_city, R.id.tv_location})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_city:
                // Nothing is posted until a located city has matched an entry, so a tap before
                // that, or after a failed match, is ignored.
                if (cityBean != null) {
                    EventBus.getDefault().post(new EventObj(1008, cityBean));
                    CitySelectActivity.this.finish();
                }
                break;
            case R.id.tv_location:
                // Repeats the permission request and location lookup from onCreate, so a tap
                // refreshes tv_city and cityBean.
                SXPermissionsUtils.getPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION}, () -> {
                        ApsLocationService.getInstance().setAddressCallback(cityBeanTemp -> {
                            tv_city.setText(cityBeanTemp.getName());
                            if (!ListUtil.isNullOrEmpty(list)) {
                                for (CityBean cityBean : list) {
                                    if (TextUtils.equals(cityBean.getName(), cityBeanTemp.getName())) {
                                        cityBeanTemp.setShortname(cityBean.getShortname());
                                        cityBeanTemp.setCode(cityBean.getCode());
                                        cityBeanTemp.setP_code(cityBean.getP_code());
                                        cityBeanTemp.setP_name(cityBean.getP_name());
                                        CitySelectActivity.this.cityBean = cityBeanTemp;
                                    }
                                }
                            }
                        }).start(this);
                    });
                // The spin starts here whether or not permission is granted; it is not tied to the
                // location result.
                rotateAnim();
                break;
        }

    }

    public void rotateAnim() {
        Animation animation = new RotateAnimation(0f, +360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);//创建旋转动画效果
        // The icon turns from 0 to 360 degrees about its centre in 500 ms, speeding up as it goes.
        // fillAfter holds the last frame, which matches the start angle, so the icon ends where it
        // began.
        animation.setFillAfter(true);
        animation.setDuration(500);
        animation.setInterpolator(new AccelerateInterpolator());
        iv_location.startAnimation(animation);
    }
}
