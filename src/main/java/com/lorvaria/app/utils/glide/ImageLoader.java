/*
 * Every public method gets its request from request(), which finds the Activity behind the view's
 * context and gives up if it is destroyed. The method then adds a transform or placeholder before
 * into(). Loads are bound with Glide.with(imageView), so they follow the lifecycle of the view's
 * Fragment or Activity.
 */
package com.lorvaria.app.utils.glide;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Loads a picture (URL, file path, resource id ...) into an ImageView with Glide, taking the
 * context from the view: plain, with rounded corners, or cut to a circle.
 */
public class ImageLoader {

    public static void load(ImageView imageView, Object model) {
        RequestBuilder<Drawable> request = request(imageView, model);
        if (request != null) {
            request.into(imageView);
        }
    }

    public static void load(ImageView imageView, Object model, int placeholder) {
        RequestBuilder<Drawable> request = request(imageView, model);
        if (request != null) {
            // The same drawable shows while loading and after a failure.
            request.placeholder(placeholder).error(placeholder).into(imageView);
        }
    }

    /** Fills the view and rounds the corners by radius pixels. */
    public static void loadRound(ImageView imageView, Object model, int radius) {
        RequestBuilder<Drawable> request = request(imageView, model);
        if (request != null) {
            // CenterCrop runs first so the picture fills the view, and the corners are rounded on
            // that shape. A radius of 0 or less becomes 1.
            request.transform(new CenterCrop(), new RoundedCorners(Math.max(1, radius))).into(imageView);
        }
    }

    public static void loadRound(ImageView imageView, Object model, int radius, int placeholder) {
        RequestBuilder<Drawable> request = request(imageView, model);
        if (request != null) {
            request.transform(new CenterCrop(), new RoundedCorners(Math.max(1, radius)))
                    .placeholder(placeholder).error(placeholder).into(imageView);
        }
    }

    public static void loadCircle(ImageView imageView, Object model) {
        RequestBuilder<Drawable> request = request(imageView, model);
        if (request != null) {
            request.transform(new CircleCrop()).into(imageView);
        }
    }

    /** Null when there is no view or its screen is already gone. */
    private static RequestBuilder<Drawable> request(ImageView imageView, Object model) {
        if (imageView == null) {
            return null;
        }
        Context context = imageView.getContext();
        // A view's context can be a wrapper, such as a themed one, around the Activity. The chain
        // is unwrapped until an Activity shows up.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            // A missing or self-referencing base stops the walk. That leaves a non-Activity
            // context, which skips the destroyed check.
            if (base == null || base == context) {
                break;
            }
            context = base;
        }
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return null;
        }
        // dontAnimate shows the result without Glide's fade.
        return Glide.with(imageView).load(model).dontAnimate();
    }
}
