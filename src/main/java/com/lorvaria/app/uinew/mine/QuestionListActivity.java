/*
 * Lists answered questions grouped by type in tabs. When the presenter loader finishes, the type
 * list is requested once; its arrival builds the tabs from the type names and requests the first
 * type's questions, and each later tab selection requests that type's list. The question list
 * fills the adapter and the count label. Two buttons in each row send a "useful" or "useless" vote
 * for that row's question through the presenter.
 */
package com.lorvaria.app.uinew.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.GQuestionType;
import com.lorvaria.app.bean.GenerateQuestion;
import com.lorvaria.app.bean.QiNiuYunFile;
import com.lorvaria.app.bean.TabEntity;
import com.lorvaria.app.mvp.contact.GenerateQuestionContact;
import com.lorvaria.app.mvp.presenter.GenerateQuestionPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.mine.adapter.QuestionAdapter;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.SimpleItemDecoration;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class QuestionListActivity extends BaseActivity<GenerateQuestionPresenter, GenerateQuestionContact.IGQView, GenerateQuestionContact.IGQModel>
        implements GenerateQuestionContact.IGQView {

    private Unbinder unbinder;      //用于解绑ButterKnife
    /**
     * Keeps the type request in loaderFinish to a single call.
     */
    private boolean loadFinished;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.slidingTabLayout)
    CommonTabLayout slidingTabLayout;

    @BindView(R.id.tv_num)
    TextView tvNum;

    private QuestionAdapter mQuestionAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, QuestionListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_list);
        unbinder = ButterKnife.bind(this);

        // White status bar with dark icons, and the layout is padded to fit the system bars.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();

        // Starts with no data; rows arrive later through setNewData when a question list comes
        // back.
        mQuestionAdapter = new QuestionAdapter(null);
        // The row's question is looked up by position, and clicks where none is found are ignored.
        mQuestionAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GenerateQuestion generateQuestion = (GenerateQuestion) adapter.getItem(position);
            if (generateQuestion != null) {
                switch (view.getId()) {
                    case R.id.btn_pre: {
                        if (mPresenter != null) {
                            // The vote is sent as the string "useful" here and "useless" for the
                            // other button, together with the question id.
                            mPresenter.updateQuestion(generateQuestion.getId(), "useful");
                        }
                        break;
                    }
                    case R.id.btn_nav: {
                        if (mPresenter != null) {
                            mPresenter.updateQuestion(generateQuestion.getId(), "useless");
                        }
                        break;
                    }
                }
            }

        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SimpleItemDecoration(this, 10, false, false, false, true));
        mRecyclerView.setAdapter(mQuestionAdapter);
    }

    @Override
    public Loader<GenerateQuestionPresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<>(this, () -> new GenerateQuestionPresenter(QuestionListActivity.this, new GenerateQuestionContact.GQModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        // The flag makes the type request fire only on the first call that finds a presenter.
        if (!loadFinished && mPresenter != null) {
            mPresenter.getQuestionType();
            loadFinished = true;
        }
    }

    @Override
    public void onData(int viewActivityEnum, Object data) {
        switch (viewActivityEnum) {
            // This case carries the type list, as the cast shows; tabs are built only when it has
            // entries.
            case 164: {
                List<GQuestionType> gqTypeList = (List<GQuestionType>) data;
                if (!ListUtil.isNullOrEmpty(gqTypeList)) {
                    ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
                    for (int i = 0; i < gqTypeList.size(); i++) {
                        // Only each type's name goes into its tab, so tab positions match indexes
                        // in gqTypeList.
                        mTabEntities.add(new TabEntity(gqTypeList.get(i).getName(), 0, 0));
                    }
                    slidingTabLayout.setTabData(mTabEntities);
                    // The listener keeps gqTypeList, so selecting tab 2 requests the questions of
                    // the third type.
                    slidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                        @Override
                        public void onTabSelect(int position) {
                            if (mPresenter != null) {
                                mPresenter.getQuestionList(gqTypeList.get(position).getId());
                            }
                        }

                        @Override
                        public void onTabReselect(int position) {

                        }
                    });
                    // Requests the first type's questions directly, so the tab shown at first has
                    // content before any selection.
                    mPresenter.getQuestionList(gqTypeList.get(0).getId());
                }
                break;
            }
            // The reply to a vote: only a toast is shown and the list is left unchanged.
            case 166: {
                ToastUtils.showCustomToast("反馈成功");
                break;
            }
            // The question list for the selected type: three items give "（共3条）", and a null or
            // empty list gives "（共0条）".
            case 165: {
                List<GenerateQuestion> generateQuestionList = (List<GenerateQuestion>) data;
                tvNum.setText(ListUtil.isNullOrEmpty(generateQuestionList) ? "（共0条）" : String.format("（共%d条）", generateQuestionList.size()));
                mQuestionAdapter.setNewData(generateQuestionList);
                break;
            }
        }
    }

    /**
     * Left empty because this screen uploads nothing.
     */
    @Override
    public void onUpload(List<String> qiNiuYunUrlNews, List<QiNiuYunFile> qiNiuYunFiles) {
    }
}
