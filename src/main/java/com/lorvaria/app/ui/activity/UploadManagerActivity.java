/*
 * Loads the signed-in user's saved upload rows from LitePal, keeps each row in step with progress
 * events, and lets the user cancel or retry a row. onCreate builds the adapter from
 * pendingUploads, wires the two item callbacks and sets the list or the empty view. onGetMessage
 * replaces a row in place when its articleId matches. Cancel deletes the stored row, drops the id
 * from BaseApplication.articleId, removes the item and posts the bean. The subscriber is
 * registered in onCreate and unregistered in onDestroy, so events arrive only while the screen
 * exists.
 */
package com.lorvaria.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.UploadPublishBean;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.service.UploadArticleService;
import com.lorvaria.app.ui.adapter.UploadManagerAdapter;
import com.lorvaria.app.widget.NoDataView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * The signed-in user's posts waiting in UploadArticleService (the rows the editors saved): their
 * progress follows event 1012; cancel drops a post (event 1014), retry hands it to the service again.
 */
public class UploadManagerActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
        implements ApiConstact.IApiView {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_data_view)
    NoDataView mNoDataView;

    private Unbinder unbinder;
    private UploadManagerAdapter mAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, UploadManagerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_manager);
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // When mUserDetail is null this list is empty, so the empty view shows from the start.
        mAdapter = new UploadManagerAdapter(pendingUploads());
        mAdapter.setOnItemViewClick(new UploadManagerAdapter.OnItemViewClick() {
            @Override
            public void onCancel(UploadPublishBean bean, int pos) {
                // Every stored row with this articleId is deleted, so rows saved twice under one
                // id all go. The id is also dropped from the shared BaseApplication.articleId
                // collection.
                DataSupport.deleteAll(UploadPublishBean.class, "articleId = ?", bean.getArticleId());
                BaseApplication.articleId.remove(bean.getArticleId());
                // The bounds check stops a position that no longer fits the list from throwing.
                // The stored row is deleted either way.
                if (pos >= 0 && pos < mAdapter.getData().size()) {
                    mAdapter.remove(pos);
                }
                // This runs after the removal, so the empty view appears when the last item goes.
                showEmpty();
                EventBus.getDefault().post(new EventObj<>(1014, bean));
            }

            @Override
            public void onRetry(UploadPublishBean bean, int pos) {
                // Retry leaves the list alone, and the row's progress comes back through event
                // 1012 like any other upload.
                Intent intent = new Intent(UploadManagerActivity.this, UploadArticleService.class);
                intent.putExtra("uploadPublishBean", bean);
                startService(intent);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // Sets the first visibility from the rows just loaded. It must follow the adapter's
        // creation, because showEmpty reads the adapter's data.
        showEmpty();
    }

    /** The saved posts of the signed-in user. */
    private List<UploadPublishBean> pendingUploads() {
        List<UploadPublishBean> list = new ArrayList<>();
        // Without a signed-in user nothing is listed, even when stored rows exist.
        if (mUserDetail != null) {
            // Every stored row is loaded and filtered in memory by userId. TextUtils.equals treats
            // two nulls as equal.
            for (UploadPublishBean bean : DataSupport.findAll(UploadPublishBean.class)) {
                if (TextUtils.equals(bean.getUserId(), mUserDetail.getUid())) {
                    list.add(bean);
                }
            }
        }
        return list;
    }

    private void showEmpty() {
        // The list and the empty view exclude each other: one is VISIBLE and the other GONE.
        boolean empty = mAdapter.getData().isEmpty();
        mNoDataView.setVisibility(empty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> event) {
        // Only event 1012 with an UploadPublishBean payload is handled; every other code or
        // payload is ignored.
        if (event.getEventCode() != 1012 || !(event.getO() instanceof UploadPublishBean)) {
            return;
        }
        UploadPublishBean bean = (UploadPublishBean) event.getO();
        List<UploadPublishBean> data = mAdapter.getData();
        // Matches by articleId and swaps in the incoming bean, redrawing only that row. Only the
        // first match is updated, and an id not in the list is ignored.
        for (int i = 0; i < data.size(); i++) {
            if (TextUtils.equals(data.get(i).getArticleId(), bean.getArticleId())) {
                data.set(i, bean);
                mAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public void onData(int flag, Object obj) {
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate; without it the bus would keep delivering to
        // the destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
