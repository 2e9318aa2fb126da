/*
 * Swaps two fragments in one container: the history fragment while the box is empty, the result
 * fragment after a search. Both are added once and then hidden or shown with commitNow, so they
 * are ready before search calls into them. After the activity is recreated they are found again by
 * their tags "history" and "result". The search box drives the switches through its editor action
 * and its text watcher.
 */
package com.lorvaria.app.uinew.rim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.listener.SearchKeyClickListener;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.rim.fragment.CarRimSearchHistoryFragment;
import com.lorvaria.app.uinew.rim.fragment.CarRimSearchResultFragment;
import com.lorvaria.app.utils.CommonUtils;
import com.lorvaria.app.utils.SimpleTextWatcher;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

/**
 * Searches the car-circle content. Before a search it shows the history and the hot list
 * (CarRimSearchHistoryFragment); the keyboard's search key, or a tapped history word, saves the
 * word in the history and shows the results (CarRimSearchResultFragment). Clearing the input goes
 * back to the history. The views are bound by the given CarRimSearchActivity_ViewBinding.
 */
public class CarRimSearchActivity extends BaseActivity implements SearchKeyClickListener {

    EditText etSearch;

    private Unbinder unbinder;
    private CarRimSearchHistoryFragment mHistoryFragment;
    private CarRimSearchResultFragment mResultFragment;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CarRimSearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_rim_search);
        unbinder = ButterKnife.bind(this);

        // After recreation the fragment manager restores the fragments, so they are looked up by
        // tag instead of being added a second time.
        if (savedInstanceState != null) {
            mHistoryFragment = (CarRimSearchHistoryFragment) getSupportFragmentManager().findFragmentByTag("history");
            mResultFragment = (CarRimSearchResultFragment) getSupportFragmentManager().findFragmentByTag("result");
        }
        if (mHistoryFragment == null || mResultFragment == null) {
            mHistoryFragment = CarRimSearchHistoryFragment.newInstance();
            mResultFragment = CarRimSearchResultFragment.newInstance();
            // The result fragment starts hidden, so the history shows first. commitNow attaches
            // both fragments before any search can use them.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, mHistoryFragment, "history")
                    .add(R.id.fl_content, mResultFragment, "result")
                    .hide(mResultFragment)
                    .commitNow();
        }

        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action is consumed; other editor actions keep their default
            // handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(CommonUtils.getText(etSearch));
                return true;
            }
            return false;
        });
        etSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box, by deleting or by setText with an empty word, switches back to
                // the history.
                if (TextUtils.isEmpty(s)) {
                    showHistory();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind clears the bound view fields; the null check makes a second call do nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /** The cancel button. */
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onSearchKeyClick(String key) {
        // setText fires the text watcher with a non-empty word, so it does not switch to the
        // history. The cursor is moved to the end before the search runs.
        etSearch.setText(key);
        etSearch.setSelection(etSearch.getText().length());
        search(key);
    }

    private void search(String key) {
        // An empty word shows a toast and changes nothing else.
        if (TextUtils.isEmpty(key)) {
            ToastUtils.showCustomToast("请输入关键字");
            return;
        }
        UIUtil.hideKeyboard(this, etSearch);
        // The word goes to the history fragment first; then the fragments are swapped and the
        // results are asked for.
        mHistoryFragment.saveSearchKey(key);
        getSupportFragmentManager().beginTransaction().hide(mHistoryFragment).show(mResultFragment).commitNow();
        mResultFragment.searchResult(key);
    }

    private void showHistory() {
        // Does nothing while the history is already visible, so repeated empty-text events do not
        // refresh it again. refresh is called each time the history comes back into view.
        if (mHistoryFragment.isHidden()) {
            getSupportFragmentManager().beginTransaction().hide(mResultFragment).show(mHistoryFragment).commitNow();
            mHistoryFragment.refresh();
        }
    }
}
