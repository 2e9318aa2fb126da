/*
 * Plays NCAP test videos, with a horizontal strip for picking another clip from the same list. The
 * activity is started either with a list, a chosen video and its position, or with a list plus an
 * AiCarChooseBean. In the second case the first video plays and a bottom card for that car series
 * appears, which opens the series detail screen. The first playback and each strip tap both set
 * the title, poster and encoded URL on the JzvdStd player, start it by clicking its start button,
 * and pass the title to the adapter before a full refresh. Playback is released whenever the
 * screen pauses.
 */
package com.lorvaria.app.uinew.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jzvd.JzvdStd;

import com.lorvaria.app.R;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.bean.AiCarChooseBean;
import com.lorvaria.app.ui.widget.camera.FileUtils;
import com.lorvaria.app.uinew.car.adapter.CarSeriesNCAPVideoAdapter;
import com.lorvaria.app.uinew.car.bean.CarSeriesNCAPVideoBean;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.glide.ImageLoader;
import com.lorvaria.app.widget.TitleBarView;
import com.gyf.immersionbar.ImmersionBar;

import java.io.Serializable;
import java.util.List;

public class CarSeriesNCAPVideoActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBarView mTitleBarView;
    @BindView(R.id.video_player)
    JzvdStd videoPlayer;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_series)
    TextView tvSeries;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.iv_car_img)
    ImageView ivCarImg;
    @BindView(R.id.tv_car_name)
    TextView tvCarName;
    @BindView(R.id.tv_car_type)
    TextView tvCarType;
    @BindView(R.id.tv_car_price)
    TextView tvCarPrice;

    private Unbinder unbinder;
    private List<CarSeriesNCAPVideoBean> videoList;
    private CarSeriesNCAPVideoBean video;
    /**
     * The strip index to scroll to at start; it is 0 when the intent has none, as with the
     * AiCarChooseBean overload.
     */
    private int position;
    private CarSeriesNCAPVideoAdapter mNCAPVideoAdapter;
    /**
     * Non-null only through the second start overload, and only then is the bottom card shown.
     */
    private AiCarChooseBean mAiCarChooseBean;

    public static void start(Context context, List<CarSeriesNCAPVideoBean> videoList, CarSeriesNCAPVideoBean video, int position) {
        Intent intent = new Intent(context, CarSeriesNCAPVideoActivity.class);
        // The list is cast to Serializable, so the list object passed in must itself be
        // serializable for the intent to carry it.
        intent.putExtra("videoList", (Serializable) videoList);
        intent.putExtra("video", video);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * Sends no video or position, so onCreate falls back to the first clip and index 0.
     */
    public static void start(Context context, List<CarSeriesNCAPVideoBean> videoList, AiCarChooseBean aiCarChooseBean) {
        Intent intent = new Intent(context, CarSeriesNCAPVideoActivity.class);
        intent.putExtra("videoList", (Serializable) videoList);
        intent.putExtra("AiCarChooseBean", aiCarChooseBean);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every JzvdStd player whenever the screen is paused.
        JzvdStd.releaseAllVideos();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_series_ncap_video);
        unbinder = ButterKnife.bind(this);

        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.black).statusBarDarkFont(false).init();

        video = (CarSeriesNCAPVideoBean) getIntent().getSerializableExtra("video");
        mAiCarChooseBean = (AiCarChooseBean) getIntent().getSerializableExtra("AiCarChooseBean");
        videoList = (List<CarSeriesNCAPVideoBean>) getIntent().getSerializableExtra("videoList");
        position = getIntent().getIntExtra("position", 0);
        // With no list, nothing plays and the strip gets no adapter, though the bottom card can
        // still show.
        if (!ListUtil.isNullOrEmpty(videoList)) {
            mNCAPVideoAdapter = new CarSeriesNCAPVideoAdapter(videoList, true);
            // The lambda's position is the tapped row and shadows the field.
            mNCAPVideoAdapter.setOnItemClickListener((adapter, view, position) -> {
                CarSeriesNCAPVideoBean bean = (CarSeriesNCAPVideoBean) adapter.getItem(position);
                if (bean != null) {
                    mTitleBarView.setTitle(bean.getTitle());
                    ImageLoader.load(videoPlayer.posterImageView, bean.getPoster());
                    // The URL goes through FileUtils.encodeUrl before playing, and the player
                    // title is left empty.
                    videoPlayer.setUp(FileUtils.encodeUrl(bean.getUrl()), "");
                    // Clicking the start button begins playback with no user action.
                    videoPlayer.startButton.performClick();

                    mNCAPVideoAdapter.setTitle(bean.getTitle());
                    mNCAPVideoAdapter.notifyDataSetChanged();

                    mRecyclerView.smoothScrollToPosition(position);
                }
            });
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            mRecyclerView.setAdapter(mNCAPVideoAdapter);

            // Falls back to the first clip when no chosen video was passed.
            if (video == null)
                video = videoList.get(0);
            mTitleBarView.setTitle(video.getTitle());
            ImageLoader.load(videoPlayer.posterImageView, video.getPoster());
            videoPlayer.setUp(FileUtils.encodeUrl(video.getUrl()), "");
            videoPlayer.startButton.performClick();

            mNCAPVideoAdapter.setTitle(video.getTitle());
            mNCAPVideoAdapter.notifyDataSetChanged();

            // Scrolls to the intent's position even when the clip is the fallback, in which case
            // the position is 0.
            mRecyclerView.smoothScrollToPosition(position);
        }

        if (mAiCarChooseBean != null) {
            tvSeries.setVisibility(View.VISIBLE);
            rlBottom.setVisibility(View.VISIBLE);

            GlideUtils.loadImageView(this, mAiCarChooseBean.getImg(), ivCarImg, R.drawable.icon_default_brand);
            tvCarName.setText(mAiCarChooseBean.getSeries_name());
            tvCarType.setText(mAiCarChooseBean.getLevel_name());
            // The price is shown as min-max followed by a fixed unit suffix.
            tvCarPrice.setText(String.format("%s-%s万", mAiCarChooseBean.getMin_price(), mAiCarChooseBean.getMax_price()));

            rlBottom.setOnClickListener(v -> {
                CarSeriesDetailActivity.start(this, mAiCarChooseBean.getSeries_id());
            });
        }
    }
}
