/*
 * Shows the text part of a news item: title, publish time, a collapsible description, labels, the
 * author with a follow button, and like, comment, collect and share actions. setNewsDetail
 * receives the item, fills the views and asks ApiPresenter for related car series and related
 * articles. Presenter replies come back through onData, keyed by an api code; they update counts
 * and toggle icons, and like and follow results are posted again on EventBus. The fragment
 * registers with EventBus in onCreate and unregisters in onDestroy, so a comment-count event
 * raised elsewhere can also update the comment label.
 */
package com.lorvaria.app.ui.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.CarRelativeSeriesBean;
import com.lorvaria.app.bean.CarSeriesBean;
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

/*
 *  资讯-新闻视频-新闻
 */
public class NewsVideoNewsFragment extends BaseFragment implements ApiConstact.IApiView, ApiConstact.IApiModel {

    /**
     * Keys under which newInstance stores its two string arguments in the fragment's Bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * NewsVideoNewsFragment_ViewBinding assigns these view fields from the root view and sets them
     * back to null in unbind.
     */
    @BindView(R.id.tv_news_title)
    TextView tvNewsTitle;
    @BindView(R.id.tv_pub_time)
    TextView tvNewsPubTime;
    @BindView(R.id.tv_news_desc)
    TextView tvNewsDesc;
    @BindView(R.id.tv_zan)
    TextView tvZan;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.iv_author_head)
    CircleImageView ivAuthorHead;
    @BindView(R.id.tv_author_name)
    TextView tvAuthorName;
    @BindView(R.id.tv_follow_author)
    TextView tvFollowAuthor;
    @BindView(R.id.rv_relative_series)
    RecyclerView rv_relative_series;
    @BindView(R.id.rv_relative_article)
    RecyclerView rv_relative_article;

    @BindView(R.id.tv_relative_series)
    TextView tv_relative_series;
    @BindView(R.id.tv_relative_article)
    TextView tv_relative_article;
    @BindView(R.id.v_line1)
    View v_line1;
    @BindView(R.id.v_line2)
    View v_line2;
    @BindView(R.id.ll_label)
    LinearLayout llLabel;
    @BindView(R.id.custom_label)
    LabelsView labelsView;
    /**
     * Created in onCreate and nulled in onDestroy, so the handlers that call it check for null
     * first.
     */
    private ApiPresenter mPresenter;
    /**
     * The item last passed to setNewsDetail, which may be null. The click handlers and onData read
     * the news id and author id from it.
     */
    private NewsBean newsDetail;
    private RelativeSeriesAdapter relativeSeriesAdapter;
    private RelativeArticleAdapter relativeArticleAdapter;
    /**
     * Set on the first tap on the description and never cleared, so only that first tap expands
     * the text.
     */
    private boolean isExpand;

    public NewsVideoNewsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment NewsVideoNewsFragment.
     */
    public static NewsVideoNewsFragment newInstance(String param1, String param2) {
        NewsVideoNewsFragment fragment = new NewsVideoNewsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Arguments go into the Bundle so they survive when the system recreates the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate. Without it, EventBus would keep delivering events
        // to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            // Detaching and then nulling the field makes the null checks in setNewsDetail and the
            // click handlers skip presenter calls once the fragment is gone.
            mPresenter.onDetachView();
            mPresenter = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers onEventMsg as a subscriber. onDestroy undoes this.
        EventBus.getDefault().register(this);
        // The fragment acts as both view and model for ApiPresenter, so every reply arrives in
        // onData.
        mPresenter = new ApiPresenter(this, this);
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_news_video_news, container, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        // Both adapters start empty. onData fills them with setNewData when the related lists
        // arrive.
        relativeSeriesAdapter = new RelativeSeriesAdapter(null);
        relativeSeriesAdapter.setOnItemClickListener((adapter, view, position) -> {
            // getItem can return null for the position, hence the check. The tapped series id
            // opens CarSeriesDetailActivity.
            CarRelativeSeriesBean item = (CarRelativeSeriesBean) adapter.getItem(position);
            if (item != null) {
                CarSeriesBean carSeriesBean = new CarSeriesBean();
                carSeriesBean.setBrand_id(item.getBrandId());
                carSeriesBean.setSeries_id(item.getSeriesId());
                carSeriesBean.setSeries_group_id(item.getSeriesGroupId());
                CarSeriesDetailActivity.start(mContext.get(), carSeriesBean.getSeries_id());
            }
        });
        rv_relative_series.setLayoutManager(new LinearLayoutManager(mContext.get()));
        rv_relative_series.addItemDecoration(new SimpleItemDecoration(mContext.get(), 15, false, false, false, true));
        rv_relative_series.setAdapter(relativeSeriesAdapter);

        relativeArticleAdapter = new RelativeArticleAdapter(null);
        relativeArticleAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A tapped article is handed whole to DataUtil.clickDetail.
            NewsBean item = (NewsBean) adapter.getItem(position);
            if (item != null) {
                DataUtil.clickDetail(mContext.get(), item);
            }
        });
        rv_relative_article.setLayoutManager(new LinearLayoutManager(mContext.get()));
        rv_relative_article.addItemDecoration(new SimpleItemDecoration(mContext.get(), 15, false, false, false, true));
        rv_relative_article.setAdapter(relativeArticleAdapter);
    }

    public void setNewsDetail(final NewsBean info) {
        this.newsDetail = info;
        // A null info still overwrites newsDetail, but the views keep showing the previous item.
        if (info != null) {
            ImageLoader.load(ivAuthorHead, info.getAvatarUrl(), R.drawable.icon_default_head);
            // Hides the follow button when the logged-in uid equals the author id as a string,
            // e.g. uid "42" and authorId 42. The label and colours below are still set on the
            // hidden view.
            if (mUserDetail != null && TextUtils.equals(mUserDetail.getUid(), String.valueOf(info.getAuthorId()))) {
                tvFollowAuthor.setVisibility(View.GONE);
            }
            // A followed author shows 已关注 on shape_c6cad3_corner_3, otherwise 关注 on
            // shape_e80000_corner_3. onData case 70 uses the same pairing.
            tvFollowAuthor.setText(newsDetail.isFollow() ? "已关注" : "关注");
            tvFollowAuthor.setTextColor(getResources().getColor(R.color.white));
            tvFollowAuthor.setBackgroundResource(newsDetail.isFollow() ? R.drawable.shape_c6cad3_corner_3 : R.drawable.shape_e80000_corner_3);
            tvAuthorName.setText(newsDetail.getAuthorName());
            tvNewsTitle.setText(newsDetail.getTitle().trim());
            tvNewsPubTime.setText(TimeUtil.getPublishTime(newsDetail.getPublishTime(), "yyyy/MM/dd HH:mm:ss"));
            tvZan.setCompoundDrawablesWithIntrinsicBounds(info.isLike() ? R.drawable.icon_zan_red_small : R.drawable.icon_zan_black_small, 0, 0, 0);
            // A zero count shows a word instead of a number: likeCount 0 gives 点赞 and 12 gives
            // "12". The comment count follows the same rule with 评论.
            tvZan.setText(newsDetail.getLikeCount() == 0 ? "点赞" : String.valueOf(newsDetail.getLikeCount()));
            tvComment.setText(newsDetail.getCommentCount() == 0 ? "评论" : String.valueOf(newsDetail.getCommentCount()));
            tvCollect.setCompoundDrawablesWithIntrinsicBounds(info.isCollect() ? R.drawable.icon_collect_red_small : R.drawable.icon_collect_black_small, 0, 0, 0);
            // Empty content skips this block and leaves the view's existing text. Otherwise the
            // text is cut to two lines ending in the coloured link text, and the first tap redraws
            // it through toggleEllipsize1 with isExpand true.
            if (!TextUtils.isEmpty(newsDetail.getContent())) {
                tvNewsDesc.setOnClickListener(view -> {
                    if (!isExpand) {
                        isExpand = true;
                        TextUtil.toggleEllipsize1(mContext.get(),tvNewsDesc, 2, newsDetail.getContent().trim(),
                                "...查看详情>", R.color.color_4376FD, isExpand);
                    }
                });
                // isExpand is not reset here, so a later call after a tap renders with true.
                TextUtil.toggleEllipsize(mContext.get(), tvNewsDesc, 2, newsDetail.getContent().trim(),
                        "...查看详情>", R.color.color_4376FD, isExpand);
            }

            // The label row is shown only for a non-empty label list and hidden for a null or
            // empty one.
            if (!ListUtil.isNullOrEmpty(newsDetail.getLabel())) {
                llLabel.setVisibility(View.VISIBLE);
                labelsView.setLabels(newsDetail.getLabel());
            } else {
                llLabel.setVisibility(View.GONE);
            }


            // Requests go out only while the presenter exists. The related series and related
            // articles replies are handled by the onData cases marked for them.
            if (mPresenter != null) {
                mPresenter.getFeedbackList(3);
                //相关车系
                mPresenter.getRelatedSeriesList(String.valueOf(newsDetail.getId()));
                //相关文章
                mPresenter.getRelatedContentList(String.valueOf(newsDetail.getId()));
            }
        }
    }

    /**
     * The binding class routes clicks on these six ids here. tv_share has no field, only a click
     * binding.
     */
    @OnClick({R.id.iv_author_head, R.id.tv_follow_author, R.id.tv_zan, R.id.tv_comment, R.id.tv_collect, R.id.tv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_share:
                // ShareDialog receives the current newsDetail, even when it is null.
                ShareDialog dialog = new ShareDialog();
                dialog.setNewsDetail(newsDetail);
                dialog.show(getFragmentManager(), "share");
                break;
            case R.id.iv_author_head:
                if (newsDetail != null) {
                    AuthorHomeActivity.start(mContext.get(), String.valueOf(newsDetail.getAuthorId()));
                }
                break;

            case R.id.tv_follow_author:
                // Follow, like and collect each need isLogin(true) to pass, a loaded item and a
                // live presenter. If any check fails, the request is skipped.
                if (BaseApplication.getInstance().isLogin(true)) {
                    if (newsDetail != null) {
                        if (mPresenter != null) {
                            // The follow request targets the author id. Its result returns to
                            // onData case 70.
                            mPresenter.createFollow(mUserDetail, "4", String.valueOf(newsDetail.getAuthorId()));
                        }
                    }
                }
                break;
            case R.id.tv_zan:
                if (BaseApplication.getInstance().isLogin(true)) {
                    if (newsDetail != null) {
                        if (mPresenter != null) {
                            // Sends the news id and the author id. The result returns to onData
                            // case 143.
                            mPresenter.createLike(mUserDetail, String.valueOf(newsDetail.getId()), String.valueOf(newsDetail.getAuthorId()));
                        }
                    }
                }
                break;
            case R.id.tv_collect:
                if (BaseApplication.getInstance().isLogin(true)) {
                    if (newsDetail != null) {
                        if (mPresenter != null) {
                            // Sends the news id only. The result returns to onData case 123.
                            mPresenter.createCollect(mUserDetail, String.valueOf(newsDetail.getId()));
                        }
                    }
                }
                break;
            case R.id.tv_comment:
                if (mPresenter != null) {
                    if (newsDetail != null) {
                        // The dialog opens without a login check. Login and mUserDetail are
                        // checked only when the entered text is submitted, and the reply arrives
                        // in onData case 153.
                        NewsDanmuDialog dialog1 = new NewsDanmuDialog(mContext.get(), content -> {
                            if (BaseApplication.getInstance().isLogin(true)) {
                                if (mUserDetail != null) {
                                    mPresenter.createComment(mUserDetail, newsDetail.getFId(), newsDetail.getTId(), 0, 0, newsDetail.getTitle(), content);
                                }
                            }
                        });
                        dialog1.show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread because it writes to tvComment. Only key 1026 is handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMsg msg) {
        // comment created elsewhere
        if (msg.getKey() == 1026L) {
            // getMsg is cast without a type check, so a 1026 event must carry a CreateCommentBean.
            CreateCommentBean msg1 = (CreateCommentBean) msg.getMsg();
            if (msg1 != null) {
                tvComment.setText(msg1.getCommentCount() == 0 ? "评论" : String.valueOf(msg1.getCommentCount()));
            }
        }
    }

    /**
     * Dispatches presenter replies by api code. Each case casts object to the type that api
     * returns, and codes with no case are ignored.
     */
    @Override
    public void onData(int api, Object object) {
        switch (api) {
            //相关车系
            case 174:
                List<CarRelativeSeriesBean> item = (List<CarRelativeSeriesBean>) object;
                // A null or empty list leaves the divider, heading and list as the layout set
                // them. Only a non-empty list reveals them and replaces the adapter data.
                if (!ListUtil.isNullOrEmpty(item)) {
                    v_line1.setVisibility(View.VISIBLE);
                    tv_relative_series.setVisibility(View.VISIBLE);
                    rv_relative_series.setVisibility(View.VISIBLE);
                    relativeSeriesAdapter.setNewData(item);
                }
                break;
            //相关文章
            case 175:
                List<NewsBean> item1 = (List<NewsBean>) object;
                // Same rule as for related series, applied to the second divider, heading and
                // list.
                if (!ListUtil.isNullOrEmpty(item1)) {
                    v_line2.setVisibility(View.VISIBLE);
                    tv_relative_article.setVisibility(View.VISIBLE);
                    rv_relative_article.setVisibility(View.VISIBLE);
                    relativeArticleAdapter.setNewData(item1);
                }
                break;
            //点赞
            case 143:
                FollowData item2 = (FollowData) object;
                if (item2 != null && newsDetail != null) {
                    // The reply's status and count overwrite the label instead of toggling it, so
                    // the label follows the returned values.
                    tvZan.setCompoundDrawablesWithIntrinsicBounds(item2.isStatus() ? R.drawable.icon_zan_red_small : R.drawable.icon_zan_black_small, 0, 0, 0);
                    tvZan.setText(item2.getLikeCount() == 0 ? "点赞" : String.valueOf(item2.getLikeCount()));
                    // The news id is set on the result before key 1038 is posted, so subscribers
                    // receive which item changed.
                    item2.setId(String.valueOf(newsDetail.getId()));
                    EventBus.getDefault().post(new EventMsg(1038L, item2));
                }
                break;
            //收藏
            case 123:
                FollowData item3 = (FollowData) object;
                if (item3 != null) {
                    // Collect updates only the icon. No count is shown and no event is posted.
                    tvCollect.setCompoundDrawablesWithIntrinsicBounds(item3.isStatus() ? R.drawable.icon_collect_red_small : R.drawable.icon_collect_black_small, 0, 0, 0);
                }
                break;
            //发表评论
            case 153:
                CreateCommentBean item4 = (CreateCommentBean) object;
                if (item4 != null) {
                    tvComment.setText(item4.getCommentCount() == 0 ? "评论" : String.valueOf(item4.getCommentCount()));
                }
                // Key 1030 is posted with null after every comment reply, even when the reply
                // object is null.
                EventBus.getDefault().post(new EventMsg(1030L, null));
                break;
            //关注
            case 70:
                FollowData item5 = (FollowData) object;
                if (item5 != null && newsDetail != null) {
                    if (item5.isStatus()) {
                        tvFollowAuthor.setText("已关注");
                        tvFollowAuthor.setTextColor(getResources().getColor(R.color.white));
                        tvFollowAuthor.setBackgroundResource(R.drawable.shape_c6cad3_corner_3);
                    } else {
                        tvFollowAuthor.setText("关注");
                        tvFollowAuthor.setTextColor(getResources().getColor(R.color.white));
                        tvFollowAuthor.setBackgroundResource(R.drawable.shape_e80000_corner_3);
                    }
                    // setId receives the news id, not the author id, before key 1037 is posted.
                    item5.setId(String.valueOf(newsDetail.getId()));
                    EventBus.getDefault().post(new EventMsg(1037L, item5));
                }
                break;
        }
    }
}
