/*
 * Loads a brand's community items once and shows them in a four-column grid. Tapping a cell opens
 * that item's detail screen. onCreate reads the type and brand id and builds the presenter, and
 * initEvents sets up the adapter and grid. initData then sends a single request, whose result
 * arrives in onData and replaces the grid's rows. There is no paging and no refresh here, so the
 * grid shows the result of that one request.
 */
package com.lorvaria.app.uinew.brand.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.fragment.BaseFragment;
import com.lorvaria.app.ui.widget.listview.GridDividerItemDecoration;
import com.lorvaria.app.uinew.rim.CarRimDetailActivity;
import com.lorvaria.app.uinew.rim.adapter.CarRimRecommendAdapter;
import com.lorvaria.app.uinew.rim.bean.CarRimBean;
import com.lorvaria.app.utils.DisplayUtil;

/**
 * 品牌频道 - 社区列表
 */
public class BrandChannelRimFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private ApiPresenter mPresenter;
    private CarRimRecommendAdapter mRecommendAdapter;

    /**
     * Passed unchanged, together with brandId, to the community list request.
     */
    private int type;
    private String brandId; // 品牌id

    public static BrandChannelRimFragment newInstance(int type, String brandId) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("brandId", brandId);

        BrandChannelRimFragment fragment = new BrandChannelRimFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the presenter after detaching makes the null check in initData skip the request
        // if it runs later.
        if (mPresenter != null) {
            mPresenter.onDetachView();
            mPresenter = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment implements both presenter interfaces, so it is passed as both.
        mPresenter = new ApiPresenter(this, this);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            brandId = getArguments().getString("brandId");
        }
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_brand_channel_rim_list, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        // The adapter starts with no rows; onData sets them.
        mRecommendAdapter = new CarRimRecommendAdapter(null);
        mRecommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            CarRimBean carRim = (CarRimBean) adapter.getItem(position);
            if (carRim != null) {
                CarRimDetailActivity.start(mContext.get(), carRim.getId());
            }
        });

        // Turns off nested scrolling so the grid does not send nested scroll events to an
        // enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext.get(), 4));
        // Draws 10dp white gaps between grid cells.
        recyclerView.addItemDecoration(new GridDividerItemDecoration(DisplayUtil.dipToPx(10), getResources().getColor(R.color.white)));
        recyclerView.setAdapter(mRecommendAdapter);
    }

    @Override
    protected void initData(boolean isFirstLoading) {
        super.initData(isFirstLoading);
        if (mPresenter != null) {
            // A logged-in user sends their uid; otherwise "0" is sent in its place.
            if (mUserDetail != null) {
                mPresenter.getBrandHomeCommunityList(mUserDetail.getUid(), brandId, type);
            } else {
                mPresenter.getBrandHomeCommunityList("0", brandId, type);
            }
        }
    }

    @Override
    public void onData(int type, Object value) {
        switch (type) {
            case 193: {
                PageResponse<CarRimBean> response = (PageResponse<CarRimBean>) value;
                // A null response leaves the grid unchanged. Otherwise the new list replaces
                // whatever was shown.
                if (response != null) {
                    mRecommendAdapter.setNewData(response.getList());
                }
            }
            break;

            default:
                break;
        }
    }
}
