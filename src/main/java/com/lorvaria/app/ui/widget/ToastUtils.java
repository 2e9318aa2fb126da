/*
 * Static helpers that show short toasts centred on screen, built on the application context so
 * callers need no Activity. The two showToast methods use the platform's plain text toast;
 * showCustomToast and showImageToast inflate layouts, the latter adding a success or failure icon.
 */
package com.lorvaria.app.ui.widget;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;

public class ToastUtils {
    public static void showToast(String content) {
        Toast toast = Toast.makeText(BaseApplication.getInstance(), content, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * time goes straight to makeText as the duration, so callers pass Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public static void showToast(String content, int time) {
        Toast toast = Toast.makeText(BaseApplication.getInstance(), content, time);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showCustomToast(String message) {
        // A null or empty message shows nothing, unlike showToast, which passes its text on
        // unchecked.
        if (!TextUtils.isEmpty(message)) {
            Toast toast = new Toast(BaseApplication.getInstance());
            // The layout is inflated without a parent because the toast itself hosts the view.
            View view = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.layout_toast_custom, null);
            TextView tv = view.findViewById(R.id.tv_toast);
            tv.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(view);
            toast.show();
        }
    }

    public static void showImageToast(String message, boolean isSucc) {
        if (!TextUtils.isEmpty(message)) {
            Toast toast = new Toast(BaseApplication.getInstance());
            View view = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.layout_toast_image, null);
            TextView tv = view.findViewById(R.id.tv_toast);
            tv.setText(message);
            ImageView imageView = view.findViewById(R.id.iv_toast);
            // isSucc only picks between the success and failure icons; the text and position are
            // the same for both.
            imageView.setImageResource(isSucc ? R.drawable.icon_keep_success : R.drawable.icon_keep_fail);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(view);
            toast.show();
        }
    }
}
