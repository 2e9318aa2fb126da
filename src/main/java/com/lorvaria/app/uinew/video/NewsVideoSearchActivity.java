/*
 * Video search screen: one search box over three stacked fragments, with exactly one shown at a
 * time. Typing switches between history (empty box) and suggestions (text). The search key, a
 * history label or a suggestion calls onSearchKeyClick, which saves the key and shows the results.
 * The searching flag guards the text watcher while onSearchKeyClick writes the key into the box.
 */
package com.lorvaria.app.uinew.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvaria.app.R;
import com.lorvaria.app.listener.SearchKeyClickListener;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.video.fragment.NewsVideoSearchHistoryFragment;
import com.lorvaria.app.uinew.video.fragment.NewsVideoSearchListFragment;
import com.lorvaria.app.uinew.video.fragment.NewsVideoSearchResultFragment;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

/**
 * 视频搜索: the search box over three pages that share one container: the history and hot videos while the box is
 * empty, the car-name suggestions while typing, and the video results once a keyword is searched (keyboard search
 * key, a history label or a suggestion).
 */
public class NewsVideoSearchActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
        implements SearchKeyClickListener {

    @BindView(R.id.et_search)
    EditText etSearch;

    private NewsVideoSearchHistoryFragment historyFragment;
    private NewsVideoSearchListFragment listFragment;
    private NewsVideoSearchResultFragment resultFragment;
    /** Set while the box is filled by a search, so the text watcher does not switch to the suggestions. */
    private boolean searching;

    public static void start(Context context) {
        context.startActivity(new Intent(context, NewsVideoSearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_video_search);
        ButterKnife.bind(this);

        // After recreation, the fragment manager restores the fragments itself, so they are found
        // by tag instead of being added a second time.
        if (savedInstanceState != null) {
            historyFragment = (NewsVideoSearchHistoryFragment) getSupportFragmentManager().findFragmentByTag("history");
            listFragment = (NewsVideoSearchListFragment) getSupportFragmentManager().findFragmentByTag("list");
            resultFragment = (NewsVideoSearchResultFragment) getSupportFragmentManager().findFragmentByTag("result");
        }
        // If any of the three is missing, all three are created and added, with history visible
        // and the other two hidden.
        if (historyFragment == null || listFragment == null || resultFragment == null) {
            historyFragment = NewsVideoSearchHistoryFragment.newInstance();
            listFragment = NewsVideoSearchListFragment.newInstance();
            resultFragment = NewsVideoSearchResultFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, historyFragment, "history")
                    .add(R.id.fl_content, listFragment, "list")
                    .add(R.id.fl_content, resultFragment, "result")
                    .hide(listFragment)
                    .hide(resultFragment)
                    .commit();
        }

        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // A key of only spaces trims to empty and gets the toast. The action is consumed
                // either way, so the keyboard does not act on it further.
                String key = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(key)) {
                    ToastUtils.showCustomToast("请输入关键字");
                } else {
                    onSearchKeyClick(key);
                }
                return true;
            }
            return false;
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
                // setText inside onSearchKeyClick calls this watcher at once. Without the flag,
                // the suggestions page would replace the results page.
                if (searching) {
                    return;
                }
                String key = s.toString().trim();
                // Clearing the box returns to the history page; any text asks the suggestions page
                // for matches.
                if (TextUtils.isEmpty(key)) {
                    showOnly(historyFragment);
                } else {
                    showOnly(listFragment);
                    listFragment.searchResult(key);
                }
            }
        });
    }

    /** Searches the key: it goes into the box and the history, and the results page shows its videos. */
    @Override
    public void onSearchKeyClick(String key) {
        // The flag is set only around setText and cleared right after, so later typing switches
        // pages again.
        searching = true;
        etSearch.setText(key);
        // Puts the cursor at the end of the key.
        etSearch.setSelection(key.length());
        searching = false;
        UIUtil.hideKeyboard(this, etSearch);
        // The history is saved and refreshed now, so the new key is listed when the box is cleared
        // again.
        historyFragment.saveSearchKey(key);
        historyFragment.refresh();
        showOnly(resultFragment);
        resultFragment.searchResult(key);
    }

    /**
     * Hides all three and then shows one, so the result does not depend on which page was visible.
     * The change applies when the transaction is committed.
     */
    private void showOnly(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .hide(historyFragment)
                .hide(listFragment)
                .hide(resultFragment)
                .show(fragment)
                .commit();
    }

    @OnClick(R.id.tv_cancel)
    public void onViewClicked() {
        finish();
    }
}
