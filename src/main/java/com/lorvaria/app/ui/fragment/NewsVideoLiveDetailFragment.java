/*
 * Shows the description and start time of a live news item, and stops the given live player once
 * the item's end time has passed. setNewsDetail writes to both text views directly, so it must be
 * called after they are bound. The presenter is created and detached with the fragment's
 * lifecycle, but no request is made, and onData ignores every reply.
 */
package com.lorvaria.app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.LiveBean;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.utils.DateUtils;
import com.tencent.liteav.demo.superplayer.SuperPlayerLiveView;

public class NewsVideoLiveDetailFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {
    private ApiPresenter mPresenter;
    @BindView(R.id.tv_news_time)
    TextView tvNewsTime;
    @BindView(R.id.tv_news_desc)
    TextView tvNewsDesc;

    public static NewsVideoLiveDetailFragment newInstance() {
        return new NewsVideoLiveDetailFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDetachView();
            mPresenter = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_news_video_live_detail, container, false);
    }

    public void setNewsDetail(NewsBean bean, SuperPlayerLiveView mSuperPlayerLiveView) {
        // A null bean leaves the views unchanged, and a bean without live info sets only the
        // description.
        if (bean != null) {
            tvNewsDesc.setText(bean.getContent());
            LiveBean liveInfo = bean.getLiveInfo();
            if (liveInfo != null) {
                tvNewsTime.setText(String.format("直播时间：%s", liveInfo.getStartTime()));
                if (!TextUtils.isEmpty(liveInfo.getEndTime())) {
                    // The end time is parsed with this exact pattern and compared once with
                    // System.currentTimeMillis, so playback stops only if the end has passed at
                    // the moment of this call; nothing repeats the check later.
                    long endTime = DateUtils.date2TimeStamp(liveInfo.getEndTime(), "yyyy/MM/dd HH:mm:ss");
                    if (System.currentTimeMillis() > endTime) {
                        mSuperPlayerLiveView.stopPlay();
                    }
                }
            }
        }
    }


    @Override
    public void onData(int requestCode, Object obj) {

    }
}
