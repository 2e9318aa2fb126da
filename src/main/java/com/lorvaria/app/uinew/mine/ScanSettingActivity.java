/*
 * Shows browsing settings read from MMKV when the screen opens and writes each change back at
 * once. The two quality rows open a wheel picker over a string array and store the chosen index,
 * and the switch stores its state on every toggle.
 */
package com.lorvaria.app.uinew.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import car.network.utils.MMKVUtils;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.lorvaria.app.R;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Arrays;
import java.util.List;

/**
 * Browsing settings: picture quality is stored under "imageAuto" with a default of 1, video
 * quality under "videoQuality" (none chosen: 自动), and auto-play video under "videoAuto".
 */
public class ScanSettingActivity extends BaseActivity {
    @BindView(R.id.switch_comment)
    SwitchCompat mSwitch;
    private Unbinder unbinder;
    private OptionsPickerView<String> options1;

    @BindView(R.id.tv_picture)
    TextView tvPicture;

    @BindView(R.id.tv_video)
    TextView tvVideo;


    public static void start(Activity activity) {
        Intent i = new Intent(activity, ScanSettingActivity.class);
        activity.startActivity(i);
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
        setContentView(R.layout.activity_scan_setting);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();

        // The stored value selects one of three labels; any value other than 0, 1 or 2 leaves the
        // label from the layout.
        int imageAuto = MMKVUtils.getInstance().decodeInt("imageAuto", 1);
        switch (imageAuto) {
            case 0: {
                tvPicture.setText("原图浏览");
                break;
            }
            case 1: {
                tvPicture.setText("一般质量");
                break;
            }
            case 2: {
                tvPicture.setText("省流量浏览");
                break;
            }
        }

        // -1 stands for nothing stored and keeps the layout's label; a stored 2, for example,
        // shows the third entry of scan_video.
        int videoQuality = MMKVUtils.getInstance().decodeInt("videoQuality", -1);
        if (videoQuality >= 0) {
            tvVideo.setText(getResources().getStringArray(R.array.scan_video)[videoQuality]);
        }

        boolean videoAuto = MMKVUtils.getInstance().decodeBool("videoAuto");
        mSwitch.setChecked(videoAuto);
        // Each toggle is saved immediately, so no save step is needed on leaving.
        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            MMKVUtils.getInstance().encode("videoAuto", isChecked);
        });
    }

    @OnClick({R.id.tv_picture, R.id.tv_video})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_video: {
                // Both rows share initPicker and differ only in the array, the label they update
                // and the key they write.
                initPicker(R.array.scan_video, tvVideo, "videoQuality");
                break;
            }
            case R.id.tv_picture: {
                initPicker(R.array.scan_picture, tvPicture, "imageAuto");
                break;
            }
        }
    }

    /**
     * Builds a fresh picker on each tap. The chosen index is written under the list's own key.
     */
    private void initPicker(int arrayId, TextView textView, String key) {
        List<String> holidayList = Arrays.asList(getResources().getStringArray(arrayId));
        // The lambda's options1 is the selected index of the first wheel and shadows the picker
        // field of the same name; that index is stored as-is, so it lines up with the array order
        // read back in onCreate.
        options1 = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            String text = holidayList.get(options1);
            MMKVUtils.getInstance().encode(key, options1);
            textView.setText(text);
        }).setLayoutRes(R.layout.pickerview_custom_options, v -> {
            TextView tvSubmit = (TextView) v.findViewById(R.id.tv_submit);
            TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
            tvSubmit.setOnClickListener(v1 -> {
                // returnData hands the current wheel position to the select callback above, which
                // saves it and updates the label before the picker closes.
                options1.returnData();
                options1.dismiss();
            });
            // Cancel closes the picker without calling the callback, so nothing is saved.
            tvCancel.setOnClickListener(v12 -> options1.dismiss());
        }).setOutSideCancelable(true).setLineSpacingMultiplier(2).setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).build();
        // The list given to the wheel is the same one the callback indexes into, so a selected
        // index always maps to the label shown.
        options1.setPicker(holidayList);
        options1.show();
    }

}
