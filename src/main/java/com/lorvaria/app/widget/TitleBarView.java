/*
 * Inflates the title-bar layout into itself and finds the back, title and right views. It then
 * reads the layout attributes and applies them through the same setters that screens call later.
 * The back view walks the context chain to its activity and calls onBackPressed. Both right views
 * share one click handler, which looks up the listener at tap time, so setOnRightViewClick may be
 * called at any point.
 */
package com.lorvaria.app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvaria.app.R;

/**
 * The screens' title bar: a back arrow that goes back from the hosting activity, a centred title,
 * and on the right either a text or an image that calls the listener set with setOnRightViewClick.
 * Layouts may set tb_title, tb_right_text, tb_right_image and tb_show_back.
 */
public class TitleBarView extends RelativeLayout {

    /** Called when the right text or image is tapped. */
    public interface OnRightViewClickListener {
        void onRightViewClick();
    }

    private final TextView tvBack;
    private final TextView tvTitle;
    private final TextView tvRight;
    private final ImageView ivRight;
    /**
     * This is null until set, and taps on the right text or image then do nothing.
     */
    private OnRightViewClickListener onRightViewClickListener;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Because the layout is attached to this view, its children become children of the bar,
        // and the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        tvBack = findViewById(R.id.title_bar_back);
        tvTitle = findViewById(R.id.title_bar_title);
        tvRight = findViewById(R.id.title_bar_right_text);
        ivRight = findViewById(R.id.title_bar_right_image);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        String title = a.getString(R.styleable.TitleBarView_tb_title);
        String rightText = a.getString(R.styleable.TitleBarView_tb_right_text);
        // Zero means no image was given, so the image view is left as the layout defines it.
        int rightImage = a.getResourceId(R.styleable.TitleBarView_tb_right_image, 0);
        // The back arrow shows unless a layout sets tb_show_back to false.
        boolean showBack = a.getBoolean(R.styleable.TitleBarView_tb_show_back, true);
        // The TypedArray must be recycled once all values are read; nothing is read from it after
        // this point.
        a.recycle();

        setTitle(title);
        // A layout without tb_right_text passes null here, which hides the right text view.
        setRightText(rightText);
        if (rightImage != 0) {
            setRightImage(rightImage);
        }
        tvBack.setVisibility(showBack ? VISIBLE : GONE);
        tvBack.setOnClickListener(v -> {
            // The activity is looked up at tap time from getContext, which may be a wrapper around
            // the activity rather than the activity itself.
            Activity activity = findActivity(getContext());
            if (activity != null) {
                activity.onBackPressed();
            }
        });
        OnClickListener rightClick = v -> {
            if (onRightViewClickListener != null) {
                onRightViewClickListener.onRightViewClick();
            }
        };
        tvRight.setOnClickListener(rightClick);
        ivRight.setOnClickListener(rightClick);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /** Shows the given text on the right (an empty text hides it). */
    public void setRightText(String text) {
        tvRight.setText(text);
        tvRight.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /** Shows the given image on the right. */
    private void setRightImage(int resId) {
        ivRight.setImageResource(resId);
        ivRight.setVisibility(VISIBLE);
    }

    public void setOnRightViewClick(OnRightViewClickListener listener) {
        onRightViewClickListener = listener;
    }

    private static Activity findActivity(Context context) {
        // Unwraps base contexts until an Activity is found. A chain that ends without one gives
        // null, and the back tap then does nothing.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
