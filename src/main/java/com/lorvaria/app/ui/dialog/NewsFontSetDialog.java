/*
 * The user picks one of four app font scales on a discrete slider, and the chosen factor is saved
 * under the MMKV key "appFontSize" as soon as the slider moves. initView wires the slider listener
 * first. It then defers creating the labels until the label row is first laid out, and restores
 * the slider position from the stored factor. The labels are TextViews placed over the tick marks.
 * The change listener finds the selected label by child index and maps its text to a factor. A
 * toast tells the user that the new size applies only after the app restarts.
 */
package com.lorvaria.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import car.network.utils.MMKVUtils;

import com.lorvaria.app.R;
import com.lorvaria.app.global.StaticFeild;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.etiennelawlor.discreteslider.library.ui.DiscreteSlider;
import com.etiennelawlor.discreteslider.library.utilities.DisplayUtility;

/**
 * 字体设置 Dialog
 */
public class NewsFontSetDialog extends Dialog {

    private final Activity mContext;
    private OnClickBottomListener onClickBottomListener;
    private DiscreteSlider discreteSlider;
    private RelativeLayout tickMarkLabelsRelativeLayout;
    /**
     * Holds the trimmed text of the label at the most recently selected position; it is written in
     * the slider listener.
     */
    private String content;

    public NewsFontSetDialog(Context context) {
        super(context, R.style.transcuteMiddstyle);
        this.mContext = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_font_set);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = StaticFeild.width;
            getWindow().setAttributes(params);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView();
    }

    private void initView() {
        // Submit only closes the dialog, because the factor is already saved each time the slider
        // moves.
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            dismiss();
        });
        discreteSlider = findViewById(R.id.discrete_slider);


        discreteSlider.setOnDiscreteSliderChangeListener(new DiscreteSlider.OnDiscreteSliderChangeListener() {
            @Override
            public void onPositionChanged(int position) {
                // Labels are matched to slider positions by child index, so this relies on
                // addTickMarkTextLabels having added one TextView per tick, in order. Before the
                // layout pass the row has no children and the loop does nothing.
                int count = tickMarkLabelsRelativeLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    TextView textView = (TextView) tickMarkLabelsRelativeLayout.getChildAt(i);
                    if (i == position) {
                        textView.setTextColor(mContext.getResources().getColor(R.color.color_4376FD));
                        content = textView.getText().toString().trim();
                        // Text-to-factor mapping: 小 0.8, 标准 1.0, 大 1.2, 特大 1.4. Text outside these
                        // cases saves nothing, but the restart toast below still shows.
                        switch (content) {
                            case "小":
                                MMKVUtils.getInstance().encode("appFontSize", 0.8f);
                                break;
                            case "标准":
                                MMKVUtils.getInstance().encode("appFontSize", 1.0f);
                                break;
                            case "大":
                                MMKVUtils.getInstance().encode("appFontSize", 1.2f);
                                break;
                            case "特大":
                                MMKVUtils.getInstance().encode("appFontSize", 1.4f);
                                break;
                        }
                        ToastUtils.showCustomToast("需重启应用才能生效");
                    } else {
                        textView.setTextColor(mContext.getResources().getColor(R.color.color_243356));
                    }
                }

            }
        });

        tickMarkLabelsRelativeLayout = findViewById(R.id.tick_mark_labels_rl);
        // The labels need the row's measured width, which exists only after layout. The listener
        // removes itself first, so the labels are added once rather than on every layout pass.
        tickMarkLabelsRelativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tickMarkLabelsRelativeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                addTickMarkTextLabels();
            }
        });

        // Restores the slider from the stored factor, defaulting to 1.0 (position 1). Exact float
        // equality matches because the stored values are the same float literals that the listener
        // writes; any other stored value leaves the slider where it was.
        float fontSize = MMKVUtils.getInstance().decodeFloat("appFontSize", 1.0f);
        if (fontSize == 0.8f) {
            discreteSlider.setPosition(0);
        } else if (fontSize == 1.0f) {
            discreteSlider.setPosition(1);
        } else if (fontSize == 1.2f) {
            discreteSlider.setPosition(2);
        } else if (fontSize == 1.4f) {
            discreteSlider.setPosition(3);
        }
    }

    private void addTickMarkTextLabels() {
        // The tick count must be at least two, because the spacing divides by tickMarkCount - 1.
        // It must be at most four, because each tick takes one entry from tickMarkTextArray.
        int tickMarkCount = discreteSlider.getTickMarkCount();
        float tickMarkRadius = discreteSlider.getTickMarkRadius();

        // Usable track width is the measured width minus 32dp on each side minus the tick
        // diameter. Example at density 1 with a 360px row and a radius of 6: 360 - 32 - 12 - 32 =
        // 284, and with four ticks the spacing is 284 / 3 = 94 (integer division).
        int width = tickMarkLabelsRelativeLayout.getMeasuredWidth() - DisplayUtility.dp2px(getContext(), 32)
                - (int) (tickMarkRadius + tickMarkRadius) - DisplayUtility.dp2px(getContext(), 32);

        int tickMarkSpacing = width / (tickMarkCount - 1);
        String[] tickMarkTextArray = new String[]{
                "小",
                "标准",
                "大",
                "特大"
        };
        // Each label is 40dp wide and is shifted left by half that width, so its centre sits over
        // its tick.
        int LAYOUT_WIDTH = DisplayUtility.dp2px(getContext(), 40);
        for (int i = 0; i < tickMarkCount; i++) {
            TextView textView = new TextView(getContext());
            // 设置宽度 LAYOUT_WIDTH
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LAYOUT_WIDTH,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            String labelText = tickMarkTextArray[i];
            textView.setText(labelText);
            textView.setGravity(Gravity.CENTER);
            // Text size grows with the index, from 12 to 18dp, so each label previews its own
            // scale.
            switch (i) {
                case 0:
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
                    break;
                case 1:
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                    break;
                case 2:
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
                    break;
                case 3:
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
                    break;
            }
            // The first highlight follows the slider position that initView set from the stored
            // factor, since this runs after the layout pass.
            if (i == discreteSlider.getPosition()) {
                textView.setTextColor(mContext.getResources().getColor(R.color.color_4376FD));
            } else {
                textView.setTextColor(mContext.getResources().getColor(R.color.color_243356));
            }
            // Continuing the example, label i = 2 gets 6 + 32 + 94 * 2 - 20 = 206 px of left
            // margin.
            int leftMargin = (int) tickMarkRadius
                    + DisplayUtility.dp2px(getContext(), 32)
                    + tickMarkSpacing * i
                    - LAYOUT_WIDTH / 2;

            params.setMargins(leftMargin, 0, 0, 0);
            textView.setLayoutParams(params);
            tickMarkLabelsRelativeLayout.addView(textView);

        }
    }

    public NewsFontSetDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }


    public interface OnClickBottomListener {
        void onSubmit(int position);
    }
}
