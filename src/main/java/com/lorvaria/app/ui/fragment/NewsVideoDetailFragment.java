/*
 * Fills the information panel under a news video: author, title, publish time, a collapsible
 * description, labels, like, comment and collect state, and lists of related series and articles.
 * The host passes the article in through setNewsDetail, which fills the views and asks
 * ApiPresenter for feedback, related series and related content. The presenter answers through
 * onData with an int code and an untyped result, which is cast according to that code. Taps go
 * through onViewClicked to presenter calls whose results come back the same way. EventBus carries
 * comment counts in and posts follow, like and comment results out.
 */
package com.lorvaria.app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.CarRelativeSeriesBean;
import com.lorvaria.app.bean.CreateCommentBean;
import com.lorvaria.app.bean.EventMsg;
import com.lorvaria.app.bean.FollowData;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.activity.AuthorHomeActivity;
import com.lorvaria.app.ui.adapter.RelativeArticleAdapter;
import com.lorvaria.app.ui.adapter.RelativeSeriesAdapter;
import com.lorvaria.app.ui.dialog.NewsDanmuDialog;
import com.lorvaria.app.ui.dialog.ShareDialog;
import com.lorvaria.app.uinew.car.CarSeriesDetailActivity;
import com.lorvaria.app.utils.ClipboardUtils;
import com.lorvaria.app.utils.DataUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.SimpleItemDecoration;
import com.lorvaria.app.utils.TextUtil;
import com.lorvaria.app.utils.TimeUtil;
import com.lorvaria.app.utils.glide.ImageLoader;
import com.donkingliang.labels.LabelsView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsVideoDetailFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {
    /**
     * These are the bundle keys under which newInstance stores its two string arguments.
     */
    private final static String ARG_PARAM1 = "param1";
    private final static String ARG_PARAM2 = "param2";
    /**
     * Stays null until setNewsDetail runs. The click handlers and the follow and like result cases
     * check it before use.
     */
    private NewsBean newsDetail;
    /**
     * The first description tap sets this to true, and the code here never resets it. So the
     * description expands once, and later taps do nothing.
     */
    private boolean isExpand;
    @BindView(R.id.custom_label)
    LabelsView labelsView;
    @BindView(R.id.ll_label)
    LinearLayout llLabel;
    @BindView(R.id.rv_relative_article)
    RecyclerView rv_relative_article;
    @BindView(R.id.rv_relative_series)
    RecyclerView rv_relative_series;
    @BindView(R.id.tv_relative_series)
    TextView tv_relative_series;
    @BindView(R.id.tv_relative_article)
    TextView tv_relative_article;
    @BindView(R.id.v_line1)
    View v_line1;
    @BindView(R.id.v_line2)
    View v_line2;
    @BindView(R.id.tv_follow_author)
    TextView tvFollowAuthor;
    @BindView(R.id.iv_author_head)
    CircleImageView ivAuthorHead;
    @BindView(R.id.tv_author_name)
    TextView tvAuthorName;
    @BindView(R.id.tv_pub_time)
    TextView tvNewsPubTime;
    @BindView(R.id.tv_news_desc)
    TextView tvNewsDesc;
    @BindView(R.id.tv_news_title)
    TextView tvNewsTitle;
    @BindView(R.id.tv_zan)
    TextView tvZan;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    private ApiPresenter mPresenter;
    private RelativeSeriesAdapter relativeSeriesAdapter;
    private RelativeArticleAdapter relativeArticleAdapter;

    /**
     * Putting the arguments in a Bundle via setArguments lets them survive when the system
     * recreates the fragment.
     */
    public static NewsVideoDetailFragment newInstance(String param1, String param2) {
        NewsVideoDetailFragment fragment = new NewsVideoDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // This mirrors the register call in onCreate. Nulling mPresenter after onDetachView makes
        // later taps and setNewsDetail skip their requests instead of using a detached presenter.
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.onDetachView();
            mPresenter = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The fragment passes itself as both the view and the model contract of the presenter.
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_news_video_detail, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        // Both adapters start with null data and stay empty until onData delivers lists for codes
        // 174 and 175. Each item click looks up the item by position and ignores a null item.
        relativeSeriesAdapter = new RelativeSeriesAdapter(null);
        relativeSeriesAdapter.setOnItemClickListener((adapter, view, position) -> {
            CarRelativeSeriesBean carRelativeBean = relativeSeriesAdapter.getItem(position);
            if (carRelativeBean != null) {
                CarSeriesDetailActivity.start(mContext.get(), carRelativeBean.getSeriesId());
            }
        });
        rv_relative_series.setLayoutManager(new LinearLayoutManager(mContext.get()));
        rv_relative_series.addItemDecoration(new SimpleItemDecoration(mContext.get(), 15, false, false, false, true));
        rv_relative_series.setAdapter(relativeSeriesAdapter);

        relativeArticleAdapter = new RelativeArticleAdapter(null);
        relativeArticleAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewsBean articleBean = relativeArticleAdapter.getItem(position);
            if (articleBean != null) {
                DataUtil.clickDetail(mContext.get(), articleBean);
            }
        });
        rv_relative_article.setLayoutManager(new LinearLayoutManager(mContext.get()));
        rv_relative_article.addItemDecoration(new SimpleItemDecoration(mContext.get(), 15, false, false, false, true));
        rv_relative_article.setAdapter(relativeArticleAdapter);
    }

    @OnClick({R.id.tv_zan, R.id.tv_comment, R.id.tv_collect, R.id.tv_follow_author, R.id.iv_author_head, R.id.tv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_zan:
                // Like, collect and follow first pass the login check. Then they need both an
                // article and a live presenter, otherwise the tap is dropped silently.
                if (BaseApplication.getInstance().isLogin(true)) {
                    if (newsDetail != null && mPresenter != null) {
                        mPresenter.createLike(mUserDetail, String.valueOf(newsDetail.getId()), String.valueOf(newsDetail.getAuthorId()));
                    }
                }
                break;
            case R.id.tv_comment:
                if (mPresenter != null && newsDetail != null) {
                    // The dialog opens without any login check. Login is checked only when the
                    // dialog returns the typed content, and the comment is sent only if
                    // mUserDetail is also present.
                    NewsDanmuDialog danmuDialog = new NewsDanmuDialog(mContext.get(), content -> {
                        if (BaseApplication.getInstance().isLogin(true)) {
                            if (mUserDetail != null) {
                                mPresenter.createComment(mUserDetail, newsDetail.getFId(), newsDetail.getTId(), 0, 0, newsDetail.getTitle(), content);
                            }
                        }
                    });
                    danmuDialog.show();
                }
                break;

            case R.id.tv_collect:
                if (BaseApplication.getInstance().isLogin(true)) {
                    if (newsDetail != null && mPresenter != null) {
                        mPresenter.createCollect(mUserDetail, String.valueOf(newsDetail.getId()));
                    }
                }
                break;
            case R.id.tv_follow_author:
                if (BaseApplication.getInstance().isLogin(true)) {
                    if (newsDetail != null && mPresenter != null) {
                        mPresenter.createFollow(mUserDetail, "4", String.valueOf(newsDetail.getAuthorId()));
                    }
                }
                break;
            case R.id.iv_author_head:
                if (newsDetail != null) {
                    AuthorHomeActivity.start(mContext.get(), String.valueOf(newsDetail.getAuthorId()));
                }
                break;
            case R.id.tv_share:
                // Share needs no login check. It hands the current article to the dialog and shows
                // the dialog under the tag "share".
                ShareDialog shareDialog = new ShareDialog();
                shareDialog.setNewsDetail(newsDetail);
                shareDialog.show(getFragmentManager(), "share");
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMsg eventMsg) {
        // Events keyed 1026L carry a CreateCommentBean, and the count is applied exactly as in
        // onData case 153. A count of zero shows the text placeholder, while a count of 7 shows
        // "7".
        if (eventMsg.getKey() == 1026L) {
            CreateCommentBean commentBean = (CreateCommentBean) eventMsg.getMsg();
            if (commentBean != null) {
                tvComment.setText(commentBean.getCommentCount() == 0 ? "评论" : String.valueOf(commentBean.getCommentCount()));
            }
        }
    }

    @Override
    public void onData(int type, Object object) {
        switch (type) {
            case 70://关注
                FollowData followData = (FollowData) object;
                if (followData != null && newsDetail != null) {
                    // True and false status each set their own text and background, and both keep
                    // white text, matching loadStatus. The result is then stamped with this
                    // article's id and reposted as 1037L, so subscribers can tell which article it
                    // belongs to.
                    if (followData.isStatus()) {
                        tvFollowAuthor.setText("已关注");
                        tvFollowAuthor.setTextColor(getResources().getColor(R.color.white));
                        tvFollowAuthor.setBackgroundResource(R.drawable.shape_c6cad3_corner_3);
                    } else {
                        tvFollowAuthor.setText("关注");
                        tvFollowAuthor.setTextColor(getResources().getColor(R.color.white));
                        tvFollowAuthor.setBackgroundResource(R.drawable.shape_e80000_corner_3);
                    }
                    followData.setId(String.valueOf(newsDetail.getId()));
                    EventBus.getDefault().post(new EventMsg(1037L, followData));
                }
                break;
            case 143: //点赞
                FollowData likeData = (FollowData) object;
                if (likeData != null && newsDetail != null) {
                    // The icon follows the returned status, and the count uses the same zero
                    // placeholder rule as loadStatus. The result is stamped with the article id
                    // and reposted as 1038L.
                    tvZan.setCompoundDrawablesWithIntrinsicBounds(likeData.isStatus() ? R.drawable.icon_zan_red_small : R.drawable.icon_zan_black_small, 0, 0, 0);
                    tvZan.setText(likeData.getLikeCount() == 0 ? "点赞" : String.valueOf(likeData.getLikeCount()));
                    likeData.setId(String.valueOf(newsDetail.getId()));
                    EventBus.getDefault().post(new EventMsg(1038L, likeData));
                }
                break;
            case 123://收藏
                FollowData flowCollect = (FollowData) object;
                // A collect result changes only the icon. No count is shown, and nothing is posted
                // on the bus.
                if (flowCollect != null) {
                    tvCollect.setCompoundDrawablesWithIntrinsicBounds(flowCollect.isStatus() ? R.drawable.icon_collect_red_small : R.drawable.icon_collect_black_small, 0, 0, 0);
                }
                break;
            case 153://评论
                CreateCommentBean commentBean = (CreateCommentBean) object;
                if (commentBean != null) {
                    tvComment.setText(commentBean.getCommentCount() == 0 ? "评论" : String.valueOf(commentBean.getCommentCount()));
                }
                // This post sits outside the null check, so 1030L goes out after every comment
                // response, even one with a null bean.
                EventBus.getDefault().post(new EventMsg(1030L, null));
                break;
            case 174:
                List<CarRelativeSeriesBean> carrelativeList = (List<CarRelativeSeriesBean>) object;
                // The divider, header and list become visible only for a non-empty list. On a null
                // or empty list they keep their current visibility, and the adapter keeps its
                // previous data.
                if (!ListUtil.isNullOrEmpty(carrelativeList)) {
                    v_line1.setVisibility(View.VISIBLE);
                    tv_relative_series.setVisibility(View.VISIBLE);
                    rv_relative_series.setVisibility(View.VISIBLE);
                    relativeSeriesAdapter.setNewData(carrelativeList);
                }
                break;

            case 175:
                // This case works the same as case 174, but for related articles: non-empty data
                // shows the second divider, header and list.
                List<NewsBean> artilcelList = (List<NewsBean>) object;
                if (!ListUtil.isNullOrEmpty(artilcelList)) {
                    v_line2.setVisibility(View.VISIBLE);
                    tv_relative_article.setVisibility(View.VISIBLE);
                    rv_relative_article.setVisibility(View.VISIBLE);
                    relativeArticleAdapter.setNewData(artilcelList);
                }
                break;
        }
    }

    /**
     * This writes straight into the bound view fields, so it must run after binding and before
     * unbind. A null argument is stored but leaves every view as it was and sends no requests.
     */
    public void setNewsDetail(NewsBean newsDetail) {
        this.newsDetail = newsDetail;
        if (newsDetail != null) {
            ImageLoader.load(ivAuthorHead, newsDetail.getAvatarUrl(), R.drawable.icon_default_head);
            // The user id string is compared with the author id turned into a string, so uid "42"
            // matches author id 42. Once hidden, the follow button is never made visible again
            // here, even for a later article by another author.
            if (mUserDetail != null && TextUtils.equals(mUserDetail.getUid(), String.valueOf(newsDetail.getAuthorId()))) {
                tvFollowAuthor.setVisibility(View.GONE);
            }
            tvAuthorName.setText(this.newsDetail.getAuthorName());
            tvNewsTitle.setText(this.newsDetail.getTitle().trim());
            tvNewsPubTime.setText(TimeUtil.getPublishTime(this.newsDetail.getPublishTime(),"yyyy/MM/dd HH:mm:ss"));
            if (!TextUtils.isEmpty(this.newsDetail.getContent())) {
                // A long press copies the full content. Returning false leaves the long press
                // unconsumed.
                tvNewsDesc.setOnLongClickListener(view -> {
                    ClipboardUtils.CopyContentToClipboard(mContext.get(), this.newsDetail.getContent());
                    return false;
                });
                tvNewsDesc.setOnClickListener(view -> {
                    if (!isExpand) {
                        isExpand = true;
                        TextUtil.toggleEllipsize1(mContext.get(), tvNewsDesc, 2, this.newsDetail.getContent().trim(), "...查看详情>", R.color.color_4376FD, isExpand);
                    }
                });
                // The collapsed two-line text with its trailing hint is drawn using the current
                // isExpand value.
                TextUtil.toggleEllipsize(mContext.get(), tvNewsDesc, 2, this.newsDetail.getContent().trim(), "...查看详情>", R.color.color_4376FD, isExpand);
            }
            // 标签
            if (!ListUtil.isNullOrEmpty(this.newsDetail.getLabel())) {
                llLabel.setVisibility(View.VISIBLE);
                labelsView.setLabels(this.newsDetail.getLabel());
            } else {
                // Hiding the row here keeps a previous article's labels from lingering when the
                // new article has none.
                llLabel.setVisibility(View.GONE);
            }
            // Initial state comes from the article itself. The presenter requests below may later
            // overwrite the same views through onData.
            loadStatus(this.newsDetail);
            if (mPresenter != null) {
                // These three requests are asynchronous, so their results arrive later through
                // onData and not before this method returns.
                mPresenter.getFeedbackList(3);
                mPresenter.getRelatedSeriesList(String.valueOf(this.newsDetail.getId()));
                mPresenter.getRelatedContentList(String.valueOf(this.newsDetail.getId()));
            }
        }
    }

    /**
     * Sets the follow text and background, the like icon and count, the comment count and the
     * collect icon from the article's flags and counts. It uses the same drawables and zero
     * placeholder rule as onData. newsDetail must not be null.
     */
    public void loadStatus(NewsBean newsDetail) {
        tvFollowAuthor.setText(newsDetail.isFollow() ? "已关注" : "关注");
        tvFollowAuthor.setTextColor(getResources().getColor(R.color.white));
        tvFollowAuthor.setBackgroundResource(newsDetail.isFollow() ? R.drawable.shape_c6cad3_corner_3 : R.drawable.shape_e80000_corner_3);
        tvZan.setCompoundDrawablesWithIntrinsicBounds(newsDetail.isLike() ? R.drawable.icon_zan_red_small : R.drawable.icon_zan_black_small, 0, 0, 0);
        tvZan.setText(newsDetail.getLikeCount() == 0 ? "点赞" : String.valueOf(newsDetail.getLikeCount()));
        tvComment.setText(newsDetail.getCommentCount() == 0 ? "评论" : String.valueOf(newsDetail.getCommentCount()));
        tvCollect.setCompoundDrawablesWithIntrinsicBounds(newsDetail.isCollect() ? R.drawable.icon_collect_red_small : R.drawable.icon_collect_black_small, 0, 0, 0);
    }


}
