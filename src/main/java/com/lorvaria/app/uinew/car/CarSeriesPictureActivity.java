/*
 * Shows the pictures of one series in a three-column grid, with a row of radio buttons that filter
 * them by category. The series id arrives as an intent extra from start(). Once the presenter
 * loader finishes, one request is made. onData copies the response into pictures, rebuilds the
 * category buttons and shows the 全部 tab. Every category change calls showCategory, which filters
 * pictures into a new list for the adapter and updates the count line.
 */
package com.lorvaria.app.uinew.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.uinew.car.bean.CarSeriesPictureBean;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.GlideUtils;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.widget.NoDataView;
import com.lorvaria.app.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a series (getSeriesPicture), in a grid, filtered by category (全部 first, then
 * the categories in the order the pictures name them).
 */
public class CarSeriesPictureActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiView {

    private static final String ALL = "全部";

    @BindView(R.id.title_bar)
    TitleBarView mTitleBarView;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_data_view)
    NoDataView mNoDataView;

    private Unbinder unbinder;
    /**
     * Guards loaderFinish so the pictures are requested only once per activity instance.
     */
    private boolean loadFinished;
    private String seriesId;
    /**
     * The full picture set from the last response. showCategory filters from it and never changes
     * it.
     */
    private final List<CarSeriesPictureBean> pictures = new ArrayList<>();
    private PictureAdapter mPictureAdapter;

    public static void start(Activity activity, String seriesId) {
        Intent intent = new Intent(activity, CarSeriesPictureActivity.class);
        intent.putExtra("seriesId", seriesId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_series_picture);
        unbinder = ButterKnife.bind(this);
        mTitleBarView.setTitle("车系图片");
        // A missing or empty id means no request is ever made.
        seriesId = getIntent().getStringExtra("seriesId");

        mPictureAdapter = new PictureAdapter(null);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(mPictureAdapter);
        // Fires on every check change, including radioGroup.check(1) in onData. Each button's id
        // is its position counted from 1, so the lookup finds the button and its text names the
        // category.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton button = group.findViewById(checkedId);
            if (button != null) {
                showCategory(button.getText().toString());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        // The flag is set only after a request goes out, so a later call can still send it if the
        // presenter was missing the first time.
        if (!loadFinished && mPresenter != null && !TextUtils.isEmpty(seriesId)) {
            mPresenter.getSeriesPicture(seriesId);
            loadFinished = true;
        }
    }

    @Override
    public void onData(int code, Object data) {
        // Only code 81 is handled; every other code, failures included, is ignored here.
        if (code != 81) {
            return;
        }
        PageResponse<CarSeriesPictureBean> response = (PageResponse<CarSeriesPictureBean>) data;
        // Cleared first so a repeated response replaces the old pictures instead of adding to
        // them.
        pictures.clear();
        if (response != null) {
            // Uses the response's data list when it has items, and its list field otherwise.
            List<CarSeriesPictureBean> list = !ListUtil.isNullOrEmpty(response.getData()) ? response.getData() : response.getList();
            if (list != null) {
                pictures.addAll(list);
            }
        }
        // The old buttons are removed before either branch, so an empty response leaves no filters
        // behind.
        radioGroup.removeAllViews();
        if (pictures.isEmpty()) {
            mRecyclerView.setVisibility(android.view.View.GONE);
            mNoDataView.setVisibility(android.view.View.VISIBLE);
            tvCount.setText("共0张");
            return;
        }
        mRecyclerView.setVisibility(android.view.View.VISIBLE);
        mNoDataView.setVisibility(android.view.View.GONE);
        List<String> categories = new ArrayList<>();
        categories.add(ALL);
        // Categories are gathered in first-seen order, skipping empty and repeated names. For
        // example, pictures tagged A, B, A and "" give the buttons 全部, A, B.
        for (CarSeriesPictureBean bean : pictures) {
            if (!TextUtils.isEmpty(bean.getCategory()) && !categories.contains(bean.getCategory())) {
                categories.add(bean.getCategory());
            }
        }
        for (int i = 0; i < categories.size(); i++) {
            RadioButton button = (RadioButton) LayoutInflater.from(this).inflate(R.layout.item_tab_radiobutton1, radioGroup, false);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, DisplayUtil.dipToPx(10), 0);
            button.setLayoutParams(params);
            // Button i gets id i + 1, so id 1 is always 全部.
            button.setId(i + 1);
            button.setText(categories.get(i));
            radioGroup.addView(button);
        }
        // If the group still counts id 1 as checked from an earlier response, check(1) fires no
        // change, so showCategory is also called directly to refresh the grid and count.
        radioGroup.check(1);
        showCategory(ALL);
    }

    /** Shows the pictures of a category (all of them for 全部). */
    private void showCategory(String category) {
        // A new list is built on each call and handed to the adapter, so the pictures list itself
        // is never passed in.
        List<CarSeriesPictureBean> shown = new ArrayList<>();
        for (CarSeriesPictureBean bean : pictures) {
            if (ALL.equals(category) || TextUtils.equals(category, bean.getCategory())) {
                shown.add(bean);
            }
        }
        // The count covers only the shown category; for example, 12 pictures with 4 in A show 共4张
        // on tab A.
        tvCount.setText(String.format("共%d张", shown.size()));
        mPictureAdapter.setNewData(shown);
    }

    private static class PictureAdapter extends BaseQuickAdapter<CarSeriesPictureBean, BaseViewHolder> {
        PictureAdapter(List<CarSeriesPictureBean> data) {
            super(R.layout.item_car_series_picture, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CarSeriesPictureBean item) {
            ImageView imageView = helper.getView(R.id.iv_img);
            // Passes the path, the view and the default series icon to GlideUtils; the category
            // name appears under each picture.
            GlideUtils.loadImageView(mContext, item.getPath(), imageView, R.mipmap.icon_default_series);
            helper.setText(R.id.tv_category, item.getCategory());
        }
    }
}
