/*
 * Hosts a search box above two swipeable tabs, each a CarRimListFragment built with the launch
 * flag and a different type string ("3" and "10"). Pressing the keyboard's search action hides the
 * keyboard and posts an EventObj with code 1017 carrying the box text on the default EventBus. The
 * activity runs no search itself, so what appears in the tabs depends on subscribers to that
 * event. The cancel button just finishes the screen.
 */
package com.lorvaria.app.uinew.rim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.adapter.ViewPagerAdapter;
import com.lorvaria.app.uinew.rim.fragment.CarRimListFragment;
import com.lorvaria.app.utils.CommonUtils;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import org.greenrobot.eventbus.EventBus;

public class CarRimSelectSearchActivity extends BaseActivity {
    private Unbinder unbinder;
    private int flag;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.et_search)
    EditText etSearch;

    /**
     * The flag travels as an int extra under "flag"; onCreate reads it back with a default of 0
     * when the extra is absent.
     */
    public static void start(Context context, int flag) {
        Intent intent = new Intent(context, CarRimSelectSearchActivity.class);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is only assigned in onCreate after setContentView, so this guard covers an
        // onDestroy that runs before binding happened.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_rim_list);
        unbinder = ButterKnife.bind(this);
        flag = getIntent().getIntExtra("flag", 0);
        // Returning true consumes the search action; any other action returns false so the
        // editor's default handling still runs.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                /*隐藏软键盘*/
                UIUtil.hideKeyboard(this, etSearch);
                EventBus.getDefault().post(new EventObj<>(1017, CommonUtils.getText(etSearch)));
                return true;
            }
            return false;
        });
        initViewPager();
    }

    private void initViewPager() {
        List<String> titleList = Arrays.asList("车系圈", "兴趣圈");
        List<Fragment> fragmentList = new ArrayList<>();
        // Titles and fragments are paired by index, so the first tab shows the "3" list and the
        // second the "10" list; both lists must keep the same length.
        fragmentList.add(CarRimListFragment.newInstance(flag, "3"));
        fragmentList.add(CarRimListFragment.newInstance(flag, "10"));

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(adapter);
        // The limit equals the fragment count (2), so both pages stay attached while swiping
        // instead of being torn down when off screen.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        slidingTabLayout.setViewPager(viewPager);
    }

    @OnClick(R.id.tv_cancel)
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel) {
            finish();
        }
    }
}
