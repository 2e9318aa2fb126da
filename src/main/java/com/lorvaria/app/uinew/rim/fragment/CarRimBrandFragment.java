/*
 * Shows the rim brands in a letter-indexed list and opens the series screen for a tapped brand.
 * onCreate reads the flag argument and builds the presenter; initEvents sets up the list, the
 * adapter and a StateView that starts in the loading state; initData then asks the presenter for
 * brands. The presenter answers through onData, which fills the list, shows the empty state, or
 * shows a toast and the retry state. The flag is handed on unchanged to each series screen, and a
 * retry tap repeats the same request.
 */
package com.lorvaria.app.uinew.rim.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.lorvaria.app.R;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.fragment.BaseFragment;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.rim.CarRimSeriesActivity;
import com.lorvaria.app.uinew.rim.adapter.CarRimBrandAdapter;
import com.lorvaria.app.uinew.rim.bean.CarRimBean;
import com.lorvaria.app.utils.ListUtil;
import com.github.nukc.stateview.StateView;

import java.util.List;

import me.yokeyword.indexablerv.IndexableLayout;

public class CarRimBrandFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {

    @BindView(R.id.indexable_layout)
    IndexableLayout indexableLayout;

    private StateView mStateView;
    /**
     * Read from the "flag" argument in onCreate and left at 0 when no arguments were set. It is
     * forwarded to CarRimSeriesActivity on every item tap.
     */
    private int flag;

    private CarRimBrandAdapter mCarRimBrandAdapter;

    private ApiPresenter mPresenter;

    /**
     * The flag goes into the arguments bundle so that onCreate can read it back, including when
     * Android recreates the fragment.
     */
    public static CarRimBrandFragment newInstance(int flag) {
        CarRimBrandFragment fragment = new CarRimBrandFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the presenter turns requestData into a no-op from here on, so a late retry tap
        // starts no request.
        if (mPresenter != null) {
            mPresenter.onDetachView();
            mPresenter = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            flag = getArguments().getInt("flag");
        }
        // The fragment is passed for both constructor arguments, matching the two interfaces it
        // implements. Results come back through onData.
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    protected void initRootView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_car_rim_brand, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        indexableLayout.showAllLetter(false);
        indexableLayout.setLayoutManager(new LinearLayoutManager(mContext.get()));
        indexableLayout.setCompareMode(0);
        indexableLayout.setOverlayStyle_Center();
        mCarRimBrandAdapter = new CarRimBrandAdapter(mContext.get());
        mCarRimBrandAdapter.setOnItemContentClickListener((v, originalPosition, currentPosition, entity) -> {
            CarRimSeriesActivity.start(mContext.get(), entity.getId(), entity.getTitle(), flag);
        });
        indexableLayout.setAdapter(mCarRimBrandAdapter);
        // The StateView covers the indexable layout and stays in loading until onData switches it
        // to content, empty or retry.
        mStateView = StateView.inject(indexableLayout);
        mStateView.showLoading();
        // Retry re-runs requestData with no arguments, so it repeats exactly the first brand
        // request.
        mStateView.setOnRetryClickListener(this::requestData);
    }

    @Override
    protected void initData(boolean visible) {
        super.initData(visible);
        // The visible flag is not checked here, so each call requests the brand list again.
        requestData();
    }

    private void requestData() {
        if (mPresenter != null) {
            mPresenter.selectCommunityBrand();
        }
    }

    @Override
    public void onData(int code, Object obj) {
        switch (code) {
            case 128:
                // Code 128 is treated as a List<CarRimBean>. A null or empty list shows the empty
                // state instead of the list.
                List<CarRimBean> carRimBeans = (List<CarRimBean>) obj;
                if (!ListUtil.isNullOrEmpty(carRimBeans)) {
                    mStateView.showContent();
                    mCarRimBrandAdapter.setDatas(carRimBeans);
                } else {
                    mStateView.showEmpty();
                }
                break;
            case 129:
                // A null or empty message skips the toast, but the retry state is still shown.
                String errorinfo = (String) obj;
                if (!TextUtils.isEmpty(errorinfo)) {
                    ToastUtils.showCustomToast(errorinfo);
                }
                mStateView.showRetry();
                break;
        }
    }
}
