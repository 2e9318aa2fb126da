/*
 * Lets the user pick hot selection tags from a four-column grid and a price range on a seek bar,
 * then opens the results screen with all picks. The tag list is first filled from JSON cached
 * under "homeSelection". It is replaced when the presenter returns code 37, which also rewrites
 * the cache. The seek bar listener keeps one SelectionBean for the price, and the submit button
 * appends it to the adapter's selected tags.
 */
package com.lorvaria.app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import car.network.utils.MMKVUtils;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.SelectionBean;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.adapter.NewsHotSelectionAdapter;
import com.lorvaria.app.uinew.car.CarSpecificResultActivity;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.RecycleViewDivider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NewsSelectionFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {


    @BindView(R.id.seek_bar)
    RangeSeekBar mRangeSeekBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    /**
     * Tick labels for the price bar. The listener maps a max of 125, the last tick, to the
     * no-limit case.
     */
    private final String[] seeks = {"0", "25", "50", "75", "100", "不限"};
    private ApiPresenter mPresenter;
    private NewsHotSelectionAdapter mNewsHotSelectionAdapter;
    public static NewsSelectionFragment newInstance() {
        return new NewsSelectionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_news_sales_query, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Shows the last cached list at once, before initData's request returns; an empty or
        // missing string leaves the adapter with null data.
        String selectionStr = MMKVUtils.getInstance().decodeString("homeSelection");
        List<SelectionBean> selectionBeans = null;
        if (!TextUtils.isEmpty(selectionStr)) {
            selectionBeans = new Gson().fromJson(selectionStr, new TypeToken<ArrayList<SelectionBean>>() {
            }.getType());
        }
        mNewsHotSelectionAdapter = new NewsHotSelectionAdapter(selectionBeans);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Four columns, with 15dp white dividers added in both directions.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext.get(), 4));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext.get(), LinearLayoutManager.HORIZONTAL, DisplayUtil.dipToPx(15), getResources().getColor(R.color.white)));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext.get(), LinearLayoutManager.VERTICAL, DisplayUtil.dipToPx(15), getResources().getColor(R.color.white)));
        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(mNewsHotSelectionAdapter);

        mRangeSeekBar.setTickMarkTextArray(seeks);
        // Starts at the full range, 0 to 125, which the listener treats as no price limit.
        mRangeSeekBar.setProgress(0, 125);
        mRangeSeekBar.setIndicatorTextDecimalFormat("0");
        mRangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // Changes not made by the user are ignored, so the price bean is created only
                // after a drag.
                if (isFromUser) {
                    // A bound of 0 or 125 counts as open. Min 0 and max 60 give "0-60" with a
                    // below label; min 30 and max 125 give "30-125" with an above label; 30 and 60
                    // give "30-60"; the full range gives an empty value and the no-limit label.
                    // Bounds are truncated to int.
                    if (min == 0 && max < 125) {
                        priceSection = "0-" + ((int) max);
                        price = ((int) max) + "万以下";
                    } else if (min > 0 && max == 125) {
                        priceSection = ((int) min) + "-125";
                        price = ((int) min) + "万以上";
                    } else if (min > 0 && max < 125) {
                        priceSection = ((int) min) + "-" + ((int) max);
                        price = ((int) min) + "-" + (int) max + "万";
                    } else if (min == 0 && max == 125) {
                        priceSection = "";
                        price = "价格不限";
                    }
                    tvPrice.setText(price);
                    // The bean is created on the first drag and reused afterwards, so it holds the
                    // latest range.
                    if (selectionBean == null) {
                        selectionBean = new SelectionBean();
                    }
                    selectionBean.setMinPrice(min);
                    selectionBean.setMaxPrice(max);
                    selectionBean.setValue(priceSection);
                    selectionBean.setParam("price");
                    selectionBean.setName(price);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
        });
        tvSubmit.setOnClickListener(v -> {
            // A null or empty tag selection becomes a new list so the price bean can still be sent
            // alone; without a drag no price entry is added.
            List<SelectionBean> beanList = mNewsHotSelectionAdapter.getSelectList();
            if (ListUtil.isNullOrEmpty(beanList)) {
                beanList = new ArrayList<>();
            }
            if (selectionBean != null) {
                beanList.add(selectionBean);
            }
            CarSpecificResultActivity.start(mContext.get(), beanList);
        });
    }

    /**
     * Price selection built by the seek bar listener; null until the user first drags.
     */
    private SelectionBean selectionBean;
    /**
     * Range value such as "25-75", or empty for no limit; price holds the label shown in tvPrice.
     */
    private String priceSection;
    private String price = "";
    @Override
    protected void initData(boolean isLazyLoad) {
        super.initData(isLazyLoad);
        if (mPresenter != null) {
            // The result arrives in onData as code 37.
            mPresenter.getHotSelectionList();
        }
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onData(int code, Object data) {
        switch (code) {
            case 37:
                // An empty or null result leaves both the cache and the cached list on screen as
                // they were.
                List<SelectionBean> list = (List<SelectionBean>) data;
                if (!ListUtil.isNullOrEmpty(list)) {
                    MMKVUtils.getInstance().encode("homeSelection", new Gson().toJson(list));
                    mNewsHotSelectionAdapter.setNewData(list);
                }
                break;

            default:
                break;
        }
    }

}
