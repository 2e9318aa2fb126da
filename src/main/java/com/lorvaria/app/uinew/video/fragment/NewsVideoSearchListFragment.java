/*
 * Shows keyword suggestions: searchResult stores the keyword and asks the presenter for matches,
 * and the reply arrives in onData under code 40 as a list of CarSearchBean rows. The adapter gets
 * both the keyword and the rows. Tapping a row sends its auto_name to the host, which onAttach
 * requires to implement SearchKeyClickListener. onPause empties the list, so no old suggestions
 * are on screen when the fragment comes back.
 */
package com.lorvaria.app.uinew.video.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvaria.app.R;
import com.lorvaria.app.listener.SearchKeyClickListener;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.fragment.BaseFragment;
import com.lorvaria.app.uinew.car.bean.CarSearchBean;
import com.lorvaria.app.uinew.video.adapter.NewsVideoSearchListAdapter;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.RecycleViewDivider;

import java.util.List;

public class NewsVideoSearchListFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {
    public static NewsVideoSearchListFragment newInstance() {
        return new NewsVideoSearchListFragment();
    }

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private NewsVideoSearchListAdapter mSearchListAdapter;

    private SearchKeyClickListener mListener;

    /**
     * presenter
     */
    private ApiPresenter mPresenter;

    /**
     * The latest keyword passed to searchResult; onData hands it to the adapter together with the
     * rows.
     */
    private String keywords;
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws when the host lacks SearchKeyClickListener; onDetach later resets the field to
        // null, which the row click checks for.
        if (context instanceof SearchKeyClickListener) {
            mListener = (SearchKeyClickListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement SearchKeyClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_news_video_search_list, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        mSearchListAdapter = new NewsVideoSearchListAdapter(null);
        // The row's auto_name, not the typed text, becomes the key sent to the host, and null rows
        // are skipped.
        mSearchListAdapter.setOnItemClickListener((adapter, view, position) -> {
            CarSearchBean mAutoInfo = (CarSearchBean) adapter.getItem(position);
            if (mAutoInfo != null && mListener != null) {
                mListener.onSearchKeyClick(mAutoInfo.getAuto_name());
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext.get(), LinearLayoutManager.VERTICAL,
                DisplayUtil.dipToPx(1), getResources().getColor(R.color.color_F3F4F6)));
        recyclerView.setAdapter(mSearchListAdapter);
    }

    /**
     * The keyword is saved before the request so that onData can pair it with the reply; nothing
     * is requested once mPresenter is null.
     */
    public void searchResult(String keyword) {
        this.keywords = keyword;
        if (mPresenter != null) {
            mPresenter.getCarSearch(keyword);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the adapter's own data list in place and then notifies it, so the view and the
        // data stay in step.
        mSearchListAdapter.getData().clear();
        mSearchListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onData(int code, Object o) {
        switch (code) {
            case 40:
                // The payload is cast unchecked to a list of CarSearchBean; setKey runs before
                // setNewData so that the new rows are bound with the current keyword.
                List<CarSearchBean> mAutoInfoList = (List<CarSearchBean>) o;
                mSearchListAdapter.setKey(keywords);
                mSearchListAdapter.setNewData(mAutoInfoList);
                break;
            default:
        }
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }
}
