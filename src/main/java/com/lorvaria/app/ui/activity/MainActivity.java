/*
 * Hosts the main screen, where the checked button of the radio bar picks which of five tab
 * fragments is visible in fl_content. A checked change goes through tabOf to showTab, which hides
 * the current fragment and then either adds the chosen one or shows the copy already kept in tabs.
 * currentTab holds the index on screen and is -1 before the first switch. start and onNewIntent
 * pick the tab through the "tab" extra. onCreate also asks for the privacy agreement while the
 * stored flag reads false.
 */
package com.lorvaria.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lorvaria.app.R;
import com.lorvaria.app.ui.dialog.ProtoSchame1Dialog;
import com.lorvaria.app.ui.dialog.ProtoSchameDialog;
import com.lorvaria.app.ui.fragment.NewsInfoFragment;
import com.lorvaria.app.uinew.car.fragment.CarSelectFragment;
import com.lorvaria.app.uinew.mine.fragment.MineFragment;
import com.lorvaria.app.uinew.rim.fragment.CarRimFragment;
import com.lorvaria.app.uinew.video.fragment.NewsVideoFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import car.network.utils.MMKVUtils;

/**
 * The app's start: five tabs under a radio bar: 0 home news, 1 video, 2 car, 3 car circles,
 * 4 mine. A tab's fragment is made when the tab is first shown and kept afterwards.
 */
public class MainActivity extends BaseActivity {
    /**
     * Extra holding a tab index from 0 to 4; radioOf turns a missing or out-of-range value into
     * tab 0.
     */
    private static final String EXTRA_TAB = "tab";
    /**
     * MMKV key of the agreement flag; the privacy prompt opens on every create while this reads
     * false.
     */
    private static final String KEY_AGREED = "agreeProtocol";

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.radioHome)
    public RadioButton radioHome;
    @BindView(R.id.radioVideo)
    public RadioButton radioVideo;
    @BindView(R.id.radioCar)
    public RadioButton radioCar;
    @BindView(R.id.radioRim)
    public RadioButton radioRim;
    @BindView(R.id.radioMine)
    public RadioButton radioMine;

    /**
     * Tab fragments by index, filled lazily by showTab and, after recreation, from the fragment
     * manager by tag.
     */
    private final Fragment[] tabs = new Fragment[5];
    private int currentTab = -1;

    public static void start(Context context) {
        start(context, 0);
    }

    public static void start(Context context, int tab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front, closes what sits
        // above it and hands the new tab to onNewIntent instead of creating a second instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A non-Activity context such as the application needs NEW_TASK, or startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // After recreation the fragment manager has already re-added the old tab fragments. They
        // are picked up by tag so showTab reuses them instead of adding duplicates. All of them
        // are hidden because currentTab starts at -1, so showTab would hide nothing.
        if (savedInstanceState != null) {
            FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < tabs.length; i++) {
                tabs[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
                if (tabs[i] != null) {
                    restored.hide(tabs[i]);
                }
            }
            restored.commitAllowingStateLoss();
        }
        // The listener is set before the first setChecked, so checking the start tab goes through
        // showTab like any later switch.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> showTab(tabOf(checkedId)));
        radioOf(getIntent().getIntExtra(EXTRA_TAB, 0)).setChecked(true);
        // The flag is checked on every create, so the prompt keeps returning until one of its
        // positive buttons stores it.
        if (!MMKVUtils.getInstance().decodeBool(KEY_AGREED)) {
            showAgreement();
        }
    }

    /** The privacy prompt of a first start: agreeing keeps the flag; declining asks once more, then closes. */
    private void showAgreement() {
        // Declining the first dialog leaves the flag unset and opens the second. Only a decline
        // there finishes the activity, so the next start prompts again.
        new ProtoSchameDialog(this).setOnClickBottomListener(new ProtoSchameDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                MMKVUtils.getInstance().encode(KEY_AGREED, true);
            }

            @Override
            public void onNegtiveClick() {
                new ProtoSchame1Dialog(MainActivity.this).setOnClickBottomListener(new ProtoSchame1Dialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        MMKVUtils.getInstance().encode(KEY_AGREED, true);
                    }

                    @Override
                    public void onNegtiveClick() {
                        finish();
                    }
                }).show();
            }
        }).show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent stores the new extras, so later getIntent calls see this tab rather than the
        // one from the first start.
        setIntent(intent);
        radioOf(intent.getIntExtra(EXTRA_TAB, 0)).setChecked(true);
    }

    private RadioButton radioOf(int tab) {
        RadioButton[] radios = {radioHome, radioVideo, radioCar, radioRim, radioMine};
        // For example, tab 7 or -1 returns radioHome, so a bad extra opens the home tab.
        return radios[tab >= 0 && tab < radios.length ? tab : 0];
    }

    private int tabOf(int checkedId) {
        if (checkedId == R.id.radioVideo) {
            return 1;
        } else if (checkedId == R.id.radioCar) {
            return 2;
        } else if (checkedId == R.id.radioRim) {
            return 3;
        } else if (checkedId == R.id.radioMine) {
            return 4;
        }
        // radioHome and any unknown id both map to tab 0.
        return 0;
    }

    private Fragment createTab(int tab) {
        // Tab 0 and any index outside 1 to 4 build the news fragment.
        switch (tab) {
            case 1:
                return NewsVideoFragment.newInstance("");
            case 2:
                return CarSelectFragment.newInstance("");
            case 3:
                return CarRimFragment.newInstance("");
            case 4:
                return MineFragment.newInstance();
            default:
                return NewsInfoFragment.newInstance("");
        }
    }

    private void showTab(int tab) {
        // Selecting the tab already shown changes nothing.
        if (tab == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0 && tabs[currentTab] != null) {
            transaction.hide(tabs[currentTab]);
        }
        if (tabs[tab] == null) {
            tabs[tab] = createTab(tab);
            if (tabs[tab] != null) {
                // onCreate looks fragments up by the tag "tab" plus the index after recreation;
                // changing the tag here would lose the restored fragments.
                transaction.add(R.id.fl_content, tabs[tab], "tab" + tab);
            }
        } else {
            transaction.show(tabs[tab]);
        }
        // commitAllowingStateLoss lets a switch that happens after onSaveInstanceState go through,
        // but that switch may then be missing from the saved state.
        transaction.commitAllowingStateLoss();
        currentTab = tab;
    }

    public int getCurrentTab() {
        return currentTab;
    }
}
