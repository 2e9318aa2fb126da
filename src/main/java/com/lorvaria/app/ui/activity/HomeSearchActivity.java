/*
 * Hosts two stacked fragments in one container: the history page, which stays added and is only
 * hidden, and a result page created anew for every search. Every search path ends in
 * onSearchKeyClick: the IME search action, a history label through SearchKeyClickListener, and the
 * keyword from the intent. That method fills the box, records the key in the history and swaps in
 * the new result page. The TextWatcher undoes this when the box is cleared, using the searching
 * flag to ignore the text set in code. After recreation, both fragment references are recovered
 * from the fragment manager rather than added again.
 */
package com.lorvaria.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvaria.app.R;
import com.lorvaria.app.listener.SearchKeyClickListener;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.fragment.HomeSearchHistoryFragment;
import com.lorvaria.app.ui.fragment.HomeSearchResultFragment;
import com.lorvaria.app.ui.widget.ToastUtils;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

/**
 * 搜索 (home): the search box over the history with the four hot rankings; a keyword (typed and searched, or a
 * history label) switches to the result tabs, and clearing the box goes back to the history. A keyword given to
 * start() is searched at once.
 */
public class HomeSearchActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel>
        implements SearchKeyClickListener {

    @BindView(R.id.et_search)
    EditText etSearch;

    private HomeSearchHistoryFragment historyFragment;
    private HomeSearchResultFragment resultFragment;
    /** The keyword given to start(), searched once the result page has its views. */
    private String pendingKey;
    /**
     * Raised while onSearchKeyClick puts the key into the box, so the TextWatcher ignores that
     * change.
     */
    private boolean searching;

    public static void start(Context context, String keyword) {
        Intent intent = new Intent(context, HomeSearchActivity.class);
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search);
        ButterKnife.bind(this);

        // On first creation the history page is added. After recreation, the fragment manager has
        // already restored its fragments, so the references are looked up instead of adding
        // duplicates.
        if (savedInstanceState == null) {
            historyFragment = HomeSearchHistoryFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, historyFragment)
                    .commit();
        } else {
            for (Object f : getSupportFragmentManager().getFragments()) {
                if (f instanceof HomeSearchHistoryFragment) {
                    historyFragment = (HomeSearchHistoryFragment) f;
                } else if (f instanceof HomeSearchResultFragment) {
                    resultFragment = (HomeSearchResultFragment) f;
                }
            }
        }

        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Whitespace-only input counts as empty and only shows a toast; the action is
                // consumed either way.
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
                // Clearing the box, or leaving only spaces, removes the result page and shows the
                // history again. Nothing happens when there is no result page.
                if (!searching && resultFragment != null && TextUtils.isEmpty(s.toString().trim())) {
                    getSupportFragmentManager().beginTransaction().remove(resultFragment).show(historyFragment).commit();
                    resultFragment = null;
                }
            }
        });

        String keyword = getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            pendingKey = keyword.trim();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The key is cleared before searching, so coming back to the activity later does not run
        // the search again.
        if (!TextUtils.isEmpty(pendingKey)) {
            String key = pendingKey;
            pendingKey = null;
            onSearchKeyClick(key);
        }
    }

    /**
     * Searches the key: it goes into the box and the history, and the result tabs show it. Each search gets a new
     * result page: its tab pages are kept by position in its own fragment manager, so a page made for the last
     * keyword would otherwise come back.
     */
    @Override
    public void onSearchKeyClick(String key) {
        searching = true;
        etSearch.setText(key);
        etSearch.setSelection(key.length());
        searching = false;
        UIUtil.hideKeyboard(this, etSearch);
        // The history page records and shows the key before it is hidden.
        historyFragment.saveSearchKey(key);
        historyFragment.refresh();
        HomeSearchResultFragment fragment = HomeSearchResultFragment.newInstance();
        if (resultFragment != null) {
            // commitNow removes the old page synchronously, so the container never holds two
            // result pages at once.
            getSupportFragmentManager().beginTransaction().remove(resultFragment).commitNow();
        }
        getSupportFragmentManager().beginTransaction().hide(historyFragment).add(R.id.fl_content, fragment).commitNow();
        resultFragment = fragment;
        // The key is passed only after commitNow has added the new page.
        resultFragment.searchResult(key);
    }

    @OnClick(R.id.tv_cancel)
    public void onViewClicked() {
        finish();
    }
}
