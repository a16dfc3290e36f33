package com.sd02.common.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads images into views with Glide.
 */
public class ImageLoader {

    /**
     * Crops to fill and then applies GlideCircleTransform for a round avatar.
     * DiskCacheStrategy.ALL keeps both the downloaded data and the decoded result on disk.
     */
    public static void displayRoundAvatar(Context context, String url, ImageView imageView,
                                          int placeholderResId, int errorResId) {
        Glide.with(context)
                .load(url)
                .dontAnimate()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholderResId)
                .error(errorResId)
                .transform(new GlideCircleTransform(context))
                .into(imageView);
    }

    /**
     * asBitmap decodes to a still Bitmap, so an animated source shows one frame.
     */
    public static void displayImageByUrl(Context context, String url, ImageView imageView,
                                         int placeholderResId, int errorResId) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .dontAnimate()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholderResId)
                .error(errorResId)
                .into(imageView);
    }

    /**
     * Variant with no placeholder or error image and Glide's default disk caching.
     */
    public static void displayImageByUrl(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .fitCenter()
                .dontAnimate()
                .into(imageView);
    }

    /**
     * r is autoboxed to Integer and goes to the resource-id load; no scaling option is set.
     */
    public static void displayImageByRes(Context context, int r, ImageView imageView) {
        Glide.with(context)
                .load(r)
                .dontAnimate()
                .into(imageView);
    }

    public static void displayImageByLocal(Context context, String url, ImageView imageView,
                                           int placeholderResId, int errorResId) {
        Glide.with(context)
                .load("file://" + url)
                .fitCenter()
                .placeholder(placeholderResId)
                .error(errorResId)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Same as the overload above, but without placeholder or error images.
     */
    public static void displayImageByLocal(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load("file://" + url)
                .fitCenter()
                .dontAnimate()
                .into(imageView);
    }

    public static void displayImageByUri(Context context, Uri uri, ImageView imageView,
                                         int placeholderResId, int errorResId) {
        Glide.with(context)
                .load(uri)
                .fitCenter()
                .placeholder(placeholderResId)
                .error(errorResId)
                .dontAnimate()
                .into(imageView);
    }

    public static void displayImage(Context context, String imageUrl, ImageView imageView,
                                    int placeholderResId, int errorResId) {
        // A null context returns before touching the view or starting Glide.
        if (context == null) {
            return;
        }
        // With no URL, nothing is loaded. An error id of 0 means none, so the view is left
        // unchanged.
        if (imageUrl == null) {
            if (errorResId != 0) {
                imageView.setImageResource(errorResId);
            }
            return;
        }
        if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
            displayImageByUrl(context, imageUrl, imageView, placeholderResId, errorResId);
        } else {
            displayImageByLocal(context, imageUrl, imageView, placeholderResId, errorResId);
        }
    }

    /**
     * Makes the same choice between URL and local path as displayImage, but shows the image as the
     * background of any View through a CustomTarget, since a plain View has no image source to
     * load into.
     */
    public static void displayImageWithNotImageView(Context context, String imageUrl, View view,
                                                    int placeholderResId, int errorResId) {
        if (context == null) {
            return;
        }
        // A null URL sets the error resource as the background when the id is non-zero.
        if (imageUrl == null) {
            if (errorResId != 0) {
                view.setBackgroundResource(errorResId);
            }
            return;
        }
        String actualUrl = imageUrl;
        if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
            actualUrl = "file://" + imageUrl;
        }
        Glide.with(context).load(actualUrl)
                .dontAnimate()
                .fitCenter()
                .placeholder(placeholderResId)
                .error(errorResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new CustomTarget<Drawable>() {
                    // getCurrent returns the drawable currently shown: for a state list it is the
                    // active child, and otherwise the drawable itself.
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        view.setBackground(resource.getCurrent());
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        // placeholder is null when none was set, which leaves the current
                        // background in place.
                        if (placeholder != null) {
                            view.setBackground(placeholder);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A null error drawable likewise leaves the background as it was.
                        if (errorDrawable != null) {
                            view.setBackground(errorDrawable);
                        }
                    }

                    // Clearing the request leaves the last background on the view.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }
}
