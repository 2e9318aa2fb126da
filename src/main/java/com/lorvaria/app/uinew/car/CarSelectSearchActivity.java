/*
 * Lets the user look up car series by name. Each edit of the search field asks the presenter for
 * name suggestions. A search, started by the keyboard search key, the search button or a tapped
 * suggestion, loads the matching series twenty at a time, and tapping a series opens its detail
 * page. Suggestions and results share one screen area, and showSuggestions switches between them.
 * search() sets the shared state keyword and pageIndex, requestResult and the load-more listener
 * read it, and onData's failure branch steps pageIndex back so the same page can be asked for
 * again.
 */
package com.lorvaria.app.uinew.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.CarSeriesBean;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.car.adapter.CarAgentRecommendSeriesAdapter;
import com.lorvaria.app.uinew.car.bean.CarSearchBean;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.widget.NoDataView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

/**
 * 搜索车系: names suggested while typing; the search (keyboard search key or a suggestion) lists
 * the series found, twenty a page; a series opens its detail page.
 */
public class CarSelectSearchActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiView {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.recycler_view_suggest)
    RecyclerView mRecyclerViewSuggest;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_data_view)
    NoDataView mNoDataView;

    private Unbinder unbinder;
    /**
     * Set only by search(). requestResult pages with this text, not with whatever the field holds
     * now.
     */
    private String keyword;
    /**
     * The result page, counted from 1. search() resets it to 1, load-more raises it, and a failed
     * page lowers it again.
     */
    private int pageIndex = 1;
    /** Set while a search's text is put into the field, so no suggestions are asked for it. */
    private boolean searching;
    private SuggestAdapter mSuggestAdapter;
    private CarAgentRecommendSeriesAdapter mSeriesAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, CarSelectSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_select_search);
        unbinder = ButterKnife.bind(this);
        mSuggestAdapter = new SuggestAdapter();
        // A tapped suggestion runs a full search for its name, and that search also writes the
        // name into the field.
        mSuggestAdapter.setOnItemClickListener((adapter, view, position) -> {
            CarSearchBean bean = adapter.getItem(position);
            if (bean != null) {
                search(bean.getAuto_name());
            }
        });
        mRecyclerViewSuggest.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewSuggest.setAdapter(mSuggestAdapter);

        // Starts empty; onData fills it once results arrive.
        mSeriesAdapter = new CarAgentRecommendSeriesAdapter(null);
        mSeriesAdapter.setOnItemClickListener((adapter, view, position) -> {
            CarSeriesBean bean = adapter.getItem(position);
            if (bean != null) {
                CarSeriesDetailActivity.start(this, bean.getSeries_id());
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mSeriesAdapter);
        // Only load-more is enabled. A fresh first page comes from a new search, not from
        // pull-to-refresh.
        smartRefreshLayout.setEnableRefresh(false);
        // The page is raised before the request, so onData sees pageIndex above 1 and appends. On
        // failure onData steps it back.
        smartRefreshLayout.setOnLoadMoreListener(layout -> {
            pageIndex++;
            requestResult();
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Return early while search() writes its own text into the field. Otherwise the
                // watcher would show suggestions again, hide the results about to load, and ask
                // for suggestions for a finished search.
                if (searching) {
                    return;
                }
                String text = s.toString().trim();
                // Any edit switches back to the suggestion list, which hides the results and the
                // no-data view.
                showSuggestions(true);
                if (TextUtils.isEmpty(text)) {
                    // An empty or all-space field clears the suggestions instead of sending a
                    // query.
                    mSuggestAdapter.setNewData(null);
                } else if (mPresenter != null) {
                    // One request goes out per edit, with no delay between them. onData applies a
                    // reply only while the suggestion list is still visible.
                    mPresenter.getCarSearch(text);
                }
            }
        });
        // The keyboard's search action searches the trimmed field text and consumes the event;
        // other actions are left to the default handling.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(etSearch.getText().toString().trim());
                return true;
            }
            return false;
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
        // The presenter comes from PresenterLoader. Every request here checks mPresenter and is
        // skipped while it is null.
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @OnClick({R.id.tv_cancel, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_search:
                search(etSearch.getText().toString().trim());
                break;
        }
    }

    /**
     * Empty text gets a toast and nothing else. Otherwise the method records the keyword, syncs
     * the field when the text came from elsewhere, shows the result area and starts again from
     * page 1.
     */
    private void search(String text) {
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showCustomToast("请输入车系名称");
            return;
        }
        keyword = text;
        // The field is rewritten only when its text differs, as with a tapped suggestion. setText
        // runs the watcher at once, so the flag must be set around it; setSelection then puts the
        // cursor at the end.
        if (!TextUtils.equals(etSearch.getText().toString().trim(), text)) {
            searching = true;
            etSearch.setText(text);
            etSearch.setSelection(text.length());
            searching = false;
        }
        showSuggestions(false);
        // Clears the no-more-data state left by the previous keyword, so load-more works again.
        smartRefreshLayout.setNoMoreData(false);
        pageIndex = 1;
        requestResult();
    }

    private void requestResult() {
        // Does nothing without a presenter or a keyword. The page size is fixed at 20.
        if (mPresenter != null && !TextUtils.isEmpty(keyword)) {
            mPresenter.getCarSearchResult(keyword, pageIndex, 20);
        }
    }

    /**
     * The suggestion list and the refresh layout are never shown together. Hiding suggestions does
     * not bring back the no-data view; onData decides that from the first page.
     */
    private void showSuggestions(boolean show) {
        mRecyclerViewSuggest.setVisibility(show ? View.VISIBLE : View.GONE);
        smartRefreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        if (show) {
            mNoDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onData(int code, Object obj) {
        switch (code) {
            case 40:
                // Drops suggestion replies that arrive after a search has already hidden the list.
                if (mRecyclerViewSuggest.getVisibility() == View.VISIBLE) {
                    mSuggestAdapter.setNewData((List<CarSearchBean>) obj);
                }
                break;
            case 41:
                PageResponse<CarSeriesBean> page = (PageResponse<CarSeriesBean>) obj;
                if (page != null && !ListUtil.isNullOrEmpty(page.getList())) {
                    mNoDataView.setVisibility(View.GONE);
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    // Page 1 replaces the list, and later pages append to it.
                    if (pageIndex == 1) {
                        mSeriesAdapter.setNewData(page.getList());
                    } else {
                        mSeriesAdapter.addData(page.getList());
                    }
                    // For example, with totalPage 3, pages 1 and 2 leave load-more open and page 3
                    // closes it.
                    if (pageIndex < page.getTotalPage()) {
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // An empty page always ends loading. Only an empty first page clears the list
                    // and shows the no-data view; an empty later page keeps the rows already
                    // loaded.
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    if (pageIndex == 1) {
                        mSeriesAdapter.setNewData(null);
                        smartRefreshLayout.setVisibility(View.GONE);
                        mNoDataView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 42:
                smartRefreshLayout.finishLoadMore();
                // Undoes the load-more increment so the next pull asks for the same page again.
                // Page 1 stays at 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                // The failure object is taken as a message, and a toast appears only when it is
                // non-empty.
                String msg = (String) obj;
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showCustomToast(msg);
                }
                break;
        }
    }

    /** A suggested series name. */
    static class SuggestAdapter extends BaseQuickAdapter<CarSearchBean, BaseViewHolder> {
        /**
         * Starts with no data; suggestion replies replace it wholesale.
         */
        SuggestAdapter() {
            super(R.layout.item_car_search_suggest, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, CarSearchBean item) {
            helper.setText(R.id.tv_name, item.getAuto_name());
        }
    }
}
