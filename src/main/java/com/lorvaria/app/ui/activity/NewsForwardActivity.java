/*
 * Shows a forward screen for a news item passed in as a serializable extra. start packs the item
 * into the intent, onCreate binds the views and fills a rounded share image and the share
 * description from the item's share info, and onDestroy releases the view bindings. Tapping the
 * close icon finishes the screen.
 */
package com.lorvaria.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.utils.glide.ImageLoader;

public class NewsForwardActivity extends BaseActivity {
    private Unbinder unbinder;

    @BindView(R.id.iv_img)
    ImageView ivImage;

    @BindView(R.id.tv_desc)
    TextView tvDesc;

    /**
     * The extra key "newsDetail" and the bean's Serializable form must match what onCreate reads
     * back with getSerializableExtra.
     */
    public static void start(Context context, NewsBean newsDetail) {
        Intent intent = new Intent(context, NewsForwardActivity.class);
        intent.putExtra("newsDetail", newsDetail);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_forward);
        unbinder = ButterKnife.bind(this);
        NewsBean newsDetail = (NewsBean) getIntent().getSerializableExtra("newsDetail");
        // A missing extra or absent share info leaves the image and text as the layout defines
        // them.
        if (newsDetail != null && newsDetail.getShareInfo() != null) {
            ImageLoader.loadRound(ivImage, newsDetail.getShareInfo().getShareImage(), 3);
            tvDesc.setText(newsDetail.getShareInfo().getShareDesc());
        }
    }

    @OnClick({R.id.iv_close, R.id.layout_forward})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
        }
    }

}
