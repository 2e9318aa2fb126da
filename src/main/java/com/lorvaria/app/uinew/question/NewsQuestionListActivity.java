/*
 * Shows one question above a paged list of its answers. The question fills a header view placed
 * above the RecyclerView, and answers fill NewsQuestionListAdapter page by page through
 * SmartRefreshLayout's pull-to-refresh and load-more. Requests go out through mPresenter once
 * loaderFinish runs, and the replies handled here arrive through onData, keyed by an int. A tap on
 * an answer records that row in mNewsBean, refreshPosition and authorId. Like and follow replies
 * are then rebroadcast as EventBus messages, and onEventMsg uses them to patch the recorded rows.
 * pageIndex is state shared by the refresh listeners, requestData and the list-reply handler.
 */
package com.lorvaria.app.uinew.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.CoverBean;
import com.lorvaria.app.bean.CreateCommentBean;
import com.lorvaria.app.bean.EventMsg;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.FollowData;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.AuthorHomeActivity;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.activity.EditNewsAnswerActivity;
import com.lorvaria.app.ui.activity.NewsAnswerDetailActivity;
import com.lorvaria.app.ui.dialog.ShareDialog;
import com.lorvaria.app.ui.dialog.imagescan.ImageScanDialog;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.ui.widget.listview.GridDividerItemDecoration;
import com.lorvaria.app.uinew.question.adapter.NewsQuestionImgAdapter;
import com.lorvaria.app.uinew.question.adapter.NewsQuestionListAdapter;
import com.lorvaria.app.utils.CommonUtils;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.TextUtil;
import com.lorvaria.app.widget.NoDataView;
import com.lorvaria.app.widget.TitleBarView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own IApiView, so the presenter built in onCreateLoader with this instance reports
 * back to onData here.
 */
public class NewsQuestionListActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView,
        ApiConstact.IApiModel> implements ApiConstact.IApiView {

    @BindView(R.id.title_bar)
    TitleBarView mTitleBarView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private NewsQuestionListAdapter mNewsQuestionListAdapter;

    /**
     * The 1-based page of the answer list that the next requestData asks for. Refresh and event
     * 1034 reset it to 1, load-more increments it, and a failed load-more steps it back.
     */
    private int pageIndex = 1;
    /**
     * The question id from the launching Intent; the detail, list, secondary-detail and browse-log
     * requests all use it.
     */
    private String newsId;
    /**
     * Question detail from the main detail reply. Until it arrives it is null, so the share and
     * publish-answer taps do nothing and merge replies are dropped.
     */
    private NewsBean newsDetail;

    /**
     * Whether the question text is shown in full. It starts false (collapsed) and flips on each
     * tap of tvContent.
     */
    private boolean isExpand;
    /**
     * The answer row last opened, commented on or liked; like and comment events write their new
     * counts into this object.
     */
    private NewsBean mNewsBean;
    /**
     * Author of the answer last opened or followed; the follow reply and event 1037 use it to pick
     * which rows to update.
     */
    private int authorId;
    /**
     * Data index of mNewsBean in the adapter's list, excluding the header.
     */
    private int refreshPosition;


    /**
     * Header child views, found by id in initHeaderView because they live in the separately
     * inflated header layout, not the content view bound by ButterKnife.
     */
    RecyclerView mRecyclerList;
    TextView tvTitle;
    TextView tvContent;
    TextView tvHide;
    TextView tvCount;
    TextView tvCollect;
    NoDataView mNoDataView;
    private Unbinder unbinder;
    /**
     * Makes loaderFinish send the first detail and list requests only once, even if it runs again.
     */
    private boolean loadFinished;

    /**
     * Opens the screen for one question; the id travels as the "newsId" extra that onCreate reads
     * back.
     */
    public static void start(Context context, String newsId) {
        Intent intent = new Intent(context, NewsQuestionListActivity.class);
        intent.putExtra("newsId", newsId);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The unbinder stays null if onCreate never reached the bind call, so it is checked first.
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_question_list);
        this.unbinder = ButterKnife.bind(this);
        newsId = getIntent().getStringExtra("newsId");
        // Share works only after the question detail has arrived; earlier taps are ignored.
        mTitleBarView.setOnRightViewClick(() -> {
            if (newsDetail != null) {
                ShareDialog shareDialog = new ShareDialog();
                shareDialog.setNewsDetail(newsDetail);
                shareDialog.show(getSupportFragmentManager(), "share");
            }
        });
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Clears the no-more-data state a previous last page set, so load-more works again
            // after a refresh.
            smartRefreshLayout.setNoMoreData(false);
            pageIndex = 1;
            requestData();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Example: with page 2 shown, load-more asks for page 3, and onData then checks the
            // total page count to decide whether more remain.
            pageIndex = pageIndex + 1;
            requestData();
        });
        // Starts empty; the first list reply fills it through setNewData.
        mNewsQuestionListAdapter = new NewsQuestionListAdapter(null);
        View headerView = initHeaderView();
        // The header takes adapter position 0, which is why the row notifications in onEventMsg
        // add 1 to the data index.
        mNewsQuestionListAdapter.addHeaderView(headerView);
        mNewsQuestionListAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewsBean answerBean = (NewsBean) adapter.getItem(position);
            if (answerBean != null) {
                // Records the tapped row so that events sent back after the detail screen can
                // patch this row here.
                authorId = answerBean.getAuthorId();
                refreshPosition = position;
                mNewsBean = answerBean;
                NewsAnswerDetailActivity.start(this, String.valueOf(answerBean.getId()));
            }
        });
        mNewsQuestionListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            NewsBean answerBean = (NewsBean) adapter.getItem(position);
            if (answerBean != null) {
                // Each child view id triggers a different action on the same answer.
                switch (view.getId()) {
                    case R.id.iv_author_head:
                    case R.id.tv_author_name:
                        AuthorHomeActivity.start(this, String.valueOf(answerBean.getAuthorId()));
                        break;
                    case R.id.tv_follow_author:
                        // Follow needs login, a presenter and user detail. authorId is kept so the
                        // reply can be matched to every row by that author.
                        if (BaseApplication.getInstance().isLogin(true) && mPresenter != null &&
                                mUserDetail != null) {
                            authorId = answerBean.getAuthorId();
                            mPresenter.createFollow(mUserDetail, "4",
                                    String.valueOf(answerBean.getAuthorId()));
                        }
                        break;
                    case R.id.tv_share:
                        ShareDialog shareDialog = new ShareDialog();
                        shareDialog.setNewsDetail(answerBean);
                        shareDialog.show(getSupportFragmentManager(), "share");
                        break;
                    case R.id.tv_comment:
                        refreshPosition = position;
                        mNewsBean = answerBean;
                        // Opens the same detail screen as a row tap, with an extra true argument.
                        // The row is recorded so a later comment-count event updates it.
                        NewsAnswerDetailActivity.start(this, String.valueOf(answerBean.getId()), true);
                        break;
                    case R.id.tv_zan:
                        // The like reply is rebroadcast as event 1038, which applies to the row
                        // recorded here.
                        if (BaseApplication.getInstance().isLogin(true) && mPresenter != null) {
                            refreshPosition = position;
                            mNewsBean = answerBean;
                            mPresenter.createLike(mUserDetail, String.valueOf(answerBean.getId()),
                                    String.valueOf(answerBean.getAuthorId()));
                        }
                        break;
                }
            }
        });
        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView.getItemAnimator())).
                setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mNewsQuestionListAdapter);
    }

    /**
     * Inflates the header against the RecyclerView's parent without attaching it, so it gets
     * layout params while the adapter places it. It also caches the child views that initDetail
     * and loadStatus fill.
     */
    private View initHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.activity_news_question_list_header,
                (ViewGroup) mRecyclerView.getParent(), false);
        mRecyclerList = headerView.findViewById(R.id.recycler_list);
        tvTitle = headerView.findViewById(R.id.tv_title);
        tvContent = headerView.findViewById(R.id.tv_content);
        tvHide = headerView.findViewById(R.id.tv_hide);
        tvCount = headerView.findViewById(R.id.tv_count);
        tvCollect = headerView.findViewById(R.id.tv_collect);
        mNoDataView = headerView.findViewById(R.id.no_data_view);
        return headerView;
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        // The loader's factory wires a new ApiPresenter to this view and to a fresh ApiModel.
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        if (!loadFinished) {
            // The question detail and the first answer page are requested side by side, and
            // neither waits for the other.
            requestQuestionData();
            requestData();
            loadFinished = true;
        }
    }

    private void requestQuestionData() {
        if (mPresenter != null) {
            // Without user detail, the literal "0" is sent in place of a uid; requestData and
            // initDetail do the same.
            if (mUserDetail != null) {
                mPresenter.getArticleDetail(mUserDetail.getUid(), newsId);
            } else {
                mPresenter.getArticleDetail("0", newsId);
            }
        }
    }

    private void requestData() {
        if (mPresenter != null) {
            if (mUserDetail != null) {
                // The third argument is always "0"; only pageIndex changes between calls.
                mPresenter.getAnswerListByApp(mUserDetail.getUid(), newsId,
                        "0", pageIndex);
            } else {
                mPresenter.getAnswerListByApp("0", newsId, "0", pageIndex);
            }
        }
    }

    @OnClick({R.id.tv_publish_answer})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_publish_answer) {
            if (BaseApplication.getInstance().isLogin(true)) {
                // Publishing an answer needs the question title and id, so it waits for the detail
                // reply.
                if (this.newsDetail != null) {
                    EditNewsAnswerActivity.start(this, newsDetail.getTitle(),
                            String.valueOf(newsDetail.getId()), null);
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> message) {
        // Event 1034 reloads the answers from page 1, and the page-1 reply replaces the shown
        // rows.
        if (message.getEventCode() == 1034) {
            pageIndex = 1;
            requestData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMsg msg) {
        long key = msg.getKey();
        if (key == 1038L) {
            // 点赞回答
            FollowData followData = (FollowData) msg.getMsg();
            if (followData != null && mNewsBean != null) {
                // mNewsBean and refreshPosition are whatever the last like, comment or item tap
                // stored. A 1038 event that arrives without any of those taps having happened
                // leaves mNewsBean null, and such an event is ignored, as in 1026.
                mNewsBean.setLike(followData.isStatus());
                mNewsBean.setLikeCount(followData.getLikeCount());
                // Replaces the row at its data index, then notifies that index + 1 to skip the
                // header. Example: refreshPosition 0 redraws adapter position 1.
                mNewsQuestionListAdapter.getData().set(refreshPosition, mNewsBean);
                mNewsQuestionListAdapter.notifyItemRangeChanged(refreshPosition + 1, 1);
            }
        } else if (key == 1026L) {
            // Comment event: only the remembered row's comment count changes.
            CreateCommentBean createCommentBean = (CreateCommentBean) msg.getMsg();
            if (createCommentBean != null && mNewsBean != null) {
                mNewsBean.setCommentCount(createCommentBean.getCommentCount());
                mNewsQuestionListAdapter.getData().set(refreshPosition, mNewsBean);
                mNewsQuestionListAdapter.notifyItemRangeChanged(refreshPosition + 1, 1);
            }
        } else if (key == 1037L) {
            FollowData followData = (FollowData) msg.getMsg();
            if (followData != null) {
                if (!ListUtil.isNullOrEmpty(mNewsQuestionListAdapter.getData())) {
                    for (int i = 0; i < mNewsQuestionListAdapter.getData().size(); i++) {
                        // Every answer by the followed author gets the new state, not only the
                        // tapped row, so the whole list is rebound afterwards.
                        if (authorId == mNewsQuestionListAdapter.getData().get(i).getAuthorId()) {
                            mNewsQuestionListAdapter.getData().get(i).setFollow(followData.isStatus());
                        }
                    }
                    mNewsQuestionListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onData(int what, Object object) {
        switch (what) {
            case 143:
                // The reply is stamped with the remembered answer's id and posted as event 1038,
                // which this screen's onEventMsg receives on the main thread.
                FollowData followData = (FollowData) object;
                if (followData != null) {
                    followData.setId(String.valueOf(mNewsBean.getId()));
                    EventBus.getDefault().post(new EventMsg(1038L, followData));
                }
                break;
            case 70:
                // 关注
                FollowData followData1 = (FollowData) object;
                if (followData1 != null) {
                    // The reply is stamped with authorId and posted as event 1037, so onEventMsg
                    // updates every row by that author.
                    followData1.setId(String.valueOf(authorId));
                    EventBus.getDefault().post(new EventMsg(1037L, followData1));
                }
                break;
            case 89:
                // Copies only flags and counters into the detail already held. If this reply comes
                // before the main detail reply, it is dropped.
                NewsBean newsDetail = (NewsBean) object;
                if (newsDetail != null) {
                    if (this.newsDetail != null) {
                        this.newsDetail.setLike(newsDetail.isLike());
                        this.newsDetail.setFollow(newsDetail.isFollow());
                        this.newsDetail.setOriginal(newsDetail.isOriginal());
                        this.newsDetail.setCollect(newsDetail.isCollect());
                        this.newsDetail.setTop(newsDetail.isTop());
                        this.newsDetail.setBrowseCount(newsDetail.getBrowseCount());
                        this.newsDetail.setCommentCount(newsDetail.getCommentCount());
                        this.newsDetail.setShareCount(newsDetail.getShareCount());
                        this.newsDetail.setForwardingCount(newsDetail.getForwardingCount());
                        this.newsDetail.setPlayCount(newsDetail.getPlayCount());
                        this.newsDetail.setLikeCount(newsDetail.getLikeCount());
                        this.newsDetail.setCollectCount(newsDetail.getCollectCount());
                        this.newsDetail.setAnswerCount(newsDetail.getAnswerCount());
                        this.newsDetail.setShareInfo(newsDetail.getShareInfo());
                        loadStatus(this.newsDetail);
                    }
                }
                break;
            case 123:
                FollowData followData2 = (FollowData) object;
                if (followData2 != null) {
                    // Collect reply: the header icon follows the returned status alone.
                    tvCollect.setCompoundDrawablesWithIntrinsicBounds(followData2.isStatus() ?
                            R.drawable.icon_collect_red_small : R.drawable.icon_collect_black_small, 0,
                            0, 0);
                }
                break;
            case 147:
                PageResponse<NewsBean> pageResponse = (PageResponse<NewsBean>) object;
                // Non-empty page: page 1 replaces the rows and later pages are appended.
                if (pageResponse != null && !ListUtil.isNullOrEmpty(pageResponse.getList())) {
                    mNoDataView.setVisibility(View.GONE);
                    if (pageIndex == 1) {
                        mNewsQuestionListAdapter.setNewData(pageResponse.getList());
                    } else {
                        mNewsQuestionListAdapter.addData(pageResponse.getList());
                    }
                    // Example: with totalPage 3, pageIndex 2 leaves load-more open, while
                    // pageIndex 3 closes it with the no-more-data footer.
                    if (pageIndex < pageResponse.getTotalPage()) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // Empty or null page: on page 1 the list is emptied and the no-data view is
                    // shown. On a later page the rows stay and only load-more closes.
                    if (pageIndex == 1) {
                        mNoDataView.setVisibility(View.VISIBLE);
                        mNewsQuestionListAdapter.getData().clear();
                        mNewsQuestionListAdapter.notifyDataSetChanged();
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
                break;
            case 148:
                String error = (String) object;
                if (!TextUtils.isEmpty(error)) {
                    ToastUtils.showCustomToast(error);
                }
                // On failure a load-more page is handed back, so the next load-more asks for the
                // same page again.
                if (pageIndex == 1) {
                    mNoDataView.setVisibility(View.VISIBLE);
                } else {
                    pageIndex = pageIndex - 1;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                break;
            case 144:
                // Main detail reply: it is stored even when null, but only a non-null detail
                // builds the header.
                this.newsDetail = (NewsBean) object;
                if (this.newsDetail != null) {
                    initDetail();
                }
                break;
        }
    }


    private void initDetail() {
        if (this.newsDetail != null) {
            // The grid shows at most the first three images, while the scan dialog gets the full
            // list. Example: with 5 images, tapping the third cell opens the viewer at index 2 of
            // all 5.
            if (!ListUtil.isNullOrEmpty(this.newsDetail.getImageList())) {
                List<CoverBean> coverBeans = this.newsDetail.getImageList();
                List<CoverBean> newCoverBeans = coverBeans;
                if (newCoverBeans.size() > 3) {
                    newCoverBeans = newCoverBeans.subList(0, 3);
                }
                final List<CoverBean> finalSubCoverBeans = newCoverBeans;
                NewsQuestionImgAdapter newsQuestionImgAdapter = new NewsQuestionImgAdapter(finalSubCoverBeans);
                newsQuestionImgAdapter.setOnItemClickListener((adapter, view, position) -> {
                    // Ignores rapid repeat taps, so one click opens one dialog.
                    if (CommonUtils.isFastDoubleClick()) return;
                    new ImageScanDialog(this, newsDetail.getImageList(), position).show();
                });
                mRecyclerList.setVisibility(View.VISIBLE);
                mRecyclerList.setLayoutManager(new GridLayoutManager(this,
                        3));
                mRecyclerList.addItemDecoration(new GridDividerItemDecoration(
                        DisplayUtil.dipToPx(5), getResources().getColor(R.color.white)));
                mRecyclerList.setAdapter(newsQuestionImgAdapter);
            } else {
                mRecyclerList.setVisibility(View.GONE);
            }
            tvTitle.setText(this.newsDetail.getTitle());
            tvContent.setText(this.newsDetail.getContent());
            loadStatus(this.newsDetail);
            // Collecting needs login, a presenter and user detail; the reply updates the icon
            // through onData.
            tvCollect.setOnClickListener(v -> {
                if (BaseApplication.getInstance().isLogin(true) && mPresenter != null &&
                        mUserDetail != null) {
                    mPresenter.createCollect(mUserDetail,
                            String.valueOf(this.newsDetail.getId()));
                }
            });
            // Non-empty text is collapsed to two lines with a tappable suffix, and each tap
            // toggles between collapsed and full on the trimmed content.
            if (!TextUtils.isEmpty(this.newsDetail.getContent())) {
                tvContent.setOnClickListener(v -> {
                    isExpand = !isExpand;
                    TextUtil.toggleEllipsize1(this, tvContent, 2,
                            newsDetail.getContent().trim(), "...查看全文",
                            R.color.color_4376FD, isExpand);
                });
                TextUtil.toggleEllipsize(this, tvContent, 2,
                        this.newsDetail.getContent().trim(), "...查看全文",
                        R.color.color_4376FD, isExpand);
            }
            // The secondary detail and the browse log are sent only after the main detail has
            // arrived, keyed by uid the same way as the other requests.
            if (mPresenter != null) {
                if (mUserDetail != null) {
                    mPresenter.getArticleDetailOther(mUserDetail.getUid(), newsId);
                    mPresenter.browserLog(mUserDetail.getUid(), newsId);
                } else {
                    mPresenter.getArticleDetailOther("0", newsId);
                    mPresenter.browserLog("0", newsId);
                }
            }
        }
    }

    /**
     * Fills in the answer and read counts and picks the red or black collect icon. It runs on the
     * first detail and again after counters are merged.
     */
    private void loadStatus(NewsBean newsDetail) {
        tvCount.setText(String.format("%d回答 . %d阅读", newsDetail.getAnswerCount(),
                newsDetail.getBrowseCount()));

        tvCollect.setCompoundDrawablesWithIntrinsicBounds(newsDetail.isCollect() ?
                R.drawable.icon_collect_red_small : R.drawable.icon_collect_black_small, 0, 0, 0);
    }
}
