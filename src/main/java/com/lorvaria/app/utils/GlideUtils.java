/*
 * Starts Glide loads into an ImageView for a given context. Every public method gets its request
 * from request(), which drops the call when there is no view or the Activity is already destroyed.
 * Each method then adds its own options before into(). The placeholder variants use the same
 * drawable while loading and after a failure.
 */
package com.lorvaria.app.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import android.graphics.drawable.Drawable;

/**
 * Loads pictures (a URL, a file path or anything Glide takes) into ImageViews, with an optional
 * placeholder that also shows when the load fails.
 */
public class GlideUtils {

    public static void loadImageView(Context context, Object model, ImageView imageView) {
        RequestBuilder<Drawable> request = request(context, model, imageView);
        if (request != null) {
            request.into(imageView);
        }
    }

    public static void loadImageView(Context context, Object model, ImageView imageView, int placeholder) {
        RequestBuilder<Drawable> request = request(context, model, imageView);
        if (request != null) {
            request.placeholder(placeholder).error(placeholder).into(imageView);
        }
    }

    /** Like loadImageView, but the picture is scaled to fill the view and cut to its shape. */
    public static void loadImageViewCrop(Context context, Object model, ImageView imageView, int placeholder) {
        RequestBuilder<Drawable> request = request(context, model, imageView);
        if (request != null) {
            request.transform(new CenterCrop()).placeholder(placeholder).error(placeholder).into(imageView);
        }
    }

    /** Null when there is nothing to load into or the screen is already gone. */
    private static RequestBuilder<Drawable> request(Context context, Object model, ImageView imageView) {
        if (imageView == null) {
            return null;
        }
        // A null context falls back to the view's own context, so callers may pass null.
        if (context == null) {
            context = imageView.getContext();
        }
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return null;
        }
        // Glide.with throws for a destroyed Activity, which is why that case returns null above.
        // dontAnimate turns off the fade-in, so the picture replaces the placeholder at once.
        return Glide.with(context).load(model).dontAnimate();
    }
}
