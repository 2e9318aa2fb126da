/*
 * Shows a horizontal list of the videos in a BrandCollideBean together with the selected video's
 * name, score and star mark, with no playback or comments. The bean arrives through the
 * newInstance arguments and is read in onCreate. initEvents builds the adapter and shows the first
 * item. Each tap then goes through updateDetail, which keeps the adapter title, scroll position
 * and text fields in step.
 */
package com.lorvaria.app.uinew.brand.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvaria.app.R;
import com.lorvaria.app.ui.fragment.BaseFragment;
import com.lorvaria.app.uinew.brand.adapter.BrandChannelCollideVideoAdapter;
import com.lorvaria.app.uinew.brand.bean.BrandCollideBean;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.widget.Star;

public class BrandChannelCollideVideoFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.rating_star)
    Star ratingStar;

    private BrandCollideBean brandCollideBean;

    private BrandChannelCollideVideoAdapter mVideoAdapter;

    /**
     * The bean is stored under the same key that onCreate reads back.
     */
    public static BrandChannelCollideVideoFragment newInstance(BrandCollideBean brandCollideBean) {
        BrandChannelCollideVideoFragment fragment = new BrandChannelCollideVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("brandCollideBean", brandCollideBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            brandCollideBean = (BrandCollideBean) getArguments().getSerializable("brandCollideBean");
        }
    }

    @Override
    protected void initRootView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_brand_channel_collide_video, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // When the bean is missing or its list is empty, no adapter is set and the text views keep
        // their layout defaults.
        if (brandCollideBean != null && !ListUtil.isNullOrEmpty(brandCollideBean.getNcapvideolist())) {
            mVideoAdapter = new BrandChannelCollideVideoAdapter(brandCollideBean.getNcapvideolist());
            mVideoAdapter.setTitle(brandCollideBean.getNcapvideolist().get(0).getsType());
            mVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    BrandCollideBean.NCAPVideo info = (BrandCollideBean.NCAPVideo) adapter.getItem(position);
                    // The selection is not kept in a field; only the adapter's title records it.
                    if (info != null) {
                        updateDetail(info, position);
                    }
                }
            });
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get(), LinearLayoutManager.HORIZONTAL, false));
            mRecyclerView.setAdapter(mVideoAdapter);
            // The first item is shown at index 0 when the view opens.
            updateDetail(brandCollideBean.getNcapvideolist().get(0), 0);
        }
    }

    /**
     * Must be called only after mVideoAdapter exists. notifyDataSetChanged rebinds every visible
     * item with the new title. Float.parseFloat needs getStart to hold numeric text.
     */
    private void updateDetail(BrandCollideBean.NCAPVideo video, int position) {
        mVideoAdapter.setTitle(video.getsType());
        mVideoAdapter.notifyDataSetChanged();
        mRecyclerView.smoothScrollToPosition(position);
        tvName.setText(video.getsType());
        tvResult.setText(String.format("测试得分：%s", video.getResult()));
        ratingStar.setMark(Float.parseFloat(video.getStart()));
    }
}
