/*
 * Feeds a list of CoverBean pictures into a ViewPager whose adapter builds one ImageView per page
 * and loads it with GlideUtils. The page change listener keeps the index label in step. The save
 * button downloads the current page's URL on a new thread and posts its result toasts back through
 * a main-looper Handler. The constructor normalises the list and the start position, so onCreate
 * uses them without checks.
 */
package com.lorvaria.app.ui.dialog.imagescan;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.CoverBean;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.utils.GlideUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a news item's pictures full screen, one per page starting at the tapped one, with
 * "n/total" on top. A tap on a picture closes the viewer; "保存" saves the picture on screen to the
 * gallery through DownLoadImageService.
 */
public class ImageScanDialog extends Dialog {

    private final List<CoverBean> images;
    private final int startPosition;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ViewPager viewPager;
    private TextView tvIndex;

    public ImageScanDialog(Context context, List<CoverBean> images, int position) {
        super(context, R.style.imageScanDialogStyle);
        // A null list is replaced by an empty one, so later size calls never meet null.
        this.images = images == null ? new ArrayList<>() : images;
        // Clamps the start into the list. With 5 pictures, a position of 9 becomes 4 and -2
        // becomes 0. With an empty list, size minus one is -1, so the max leaves 0.
        this.startPosition = Math.max(0, Math.min(position, this.images.size() - 1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_scan);
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(params);
        }
        tvIndex = findViewById(R.id.tv_index);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // false jumps without the slide animation. showIndex is then called directly, because
        // onPageSelected may not fire when the pager is already on that page, as with position 0.
        viewPager.setCurrentItem(startPosition, false);
        showIndex(startPosition);
        findViewById(R.id.tv_save).setOnClickListener(v -> save(viewPager.getCurrentItem()));
    }

    private void showIndex(int position) {
        // Numbers pages from one, so the third picture of 8 reads "3/8"; an empty list shows an
        // empty label.
        tvIndex.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }

    /**
     * Picks the first non-empty URL among large, medium and small. If large and medium are empty
     * it returns the small URL even when that is empty too, and a null cover gives null.
     */
    private static String urlOf(CoverBean cover) {
        if (cover == null) {
            return null;
        }
        if (!TextUtils.isEmpty(cover.getLUrl())) {
            return cover.getLUrl();
        }
        return !TextUtils.isEmpty(cover.getMUrl()) ? cover.getMUrl() : cover.getSUrl();
    }

    private void save(int position) {
        // The bounds check covers an empty list, where the current item 0 is not below size 0.
        String url = position < images.size() ? urlOf(images.get(position)) : null;
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showCustomToast("保存失败");
            return;
        }
        // The download runs off the main thread. Each callback posts its toast to mainHandler,
        // because the callbacks may run on the worker thread.
        new Thread(new DownLoadImageService(getContext(), url, new DownloadImageCallback() {
            @Override
            public void onDownLoadSuccess(Bitmap bitmap) {
                mainHandler.post(() -> ToastUtils.showCustomToast("保存成功"));
            }

            @Override
            public void onDownLoadSuccess(File file) {
                mainHandler.post(() -> ToastUtils.showCustomToast("保存成功"));
            }

            @Override
            public void onDownLoadFailed() {
                mainHandler.post(() -> ToastUtils.showCustomToast("保存失败"));
            }
        })).start();
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is the ImageView itself, so the view and the key are compared by
            // identity.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(v -> dismiss());
            GlideUtils.loadImageView(container.getContext(), urlOf(images.get(position)), imageView);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the page view the pager no longer keeps; this is the counterpart of addView
            // in instantiateItem.
            container.removeView((View) object);
        }
    }
}
