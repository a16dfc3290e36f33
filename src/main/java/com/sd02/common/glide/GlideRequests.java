/*
 * Subclasses Glide's RequestManager so that the requests it builds are GlideRequest and its stored
 * default options are GlideOptions. as is the one place here where builders are constructed.
 * asBitmap, asGif, asDrawable, load, downloadOnly, download and asFile all cast superclass results
 * that are expected to be created through as. setRequestOptions converts any plain RequestOptions
 * into GlideOptions before the superclass stores it.
 */
package com.sd02.common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Request manager that hands out {@link GlideRequest} builders and wraps default request
 * options in {@link GlideOptions}.
 */
public class GlideRequests extends RequestManager {

    /**
     * Passes all four collaborators straight to RequestManager. The lifecycle lets this manager's
     * loads follow the start and stop of their owner.
     */
    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Creates each typed builder for this manager. The casts in asBitmap, asDrawable and the other
     * helpers hold only because their superclass paths are expected to land here.
     */
    @NonNull
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceType) {
        return new GlideRequest<ResourceType>(glide, this, resourceType, context);
    }

    /**
     * Merges other into the current defaults, while setDefaultRequestOptions below replaces them
     * outright. Both are synchronized, as in the superclass.
     */
    @NonNull
    @Override
    public synchronized GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions other) {
        return (GlideRequests) super.applyDefaultRequestOptions(other);
    }

    /**
     * Replaces the current defaults with other instead of merging; the cast only narrows the
     * return type.
     */
    @NonNull
    @Override
    public synchronized GlideRequests setDefaultRequestOptions(RequestOptions other) {
        return (GlideRequests) super.setDefaultRequestOptions(other);
    }

    /**
     * Adds a listener that this manager applies to the requests it builds.
     */
    @NonNull
    @Override
    public GlideRequests addDefaultRequestListener(RequestListener<Object> requestListener) {
        return (GlideRequests) super.addDefaultRequestListener(requestListener);
    }

    /**
     * Bitmap request: for an animated source, only a still bitmap is delivered.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<GifDrawable> asGif() {
        // GifDrawable request, used for animated GIF sources.
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        // Each load overload here yields a Drawable request, the manager's default result type.
        // Call asBitmap, asGif or asFile first for other types.
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @Deprecated
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable URL url) {
        return (GlideRequest<Drawable>) super.load(url);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable byte[] bytes) {
        return (GlideRequest<Drawable>) super.load(bytes);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Object model) {
        // Generic model form of load, with the same Drawable result type as the typed overloads
        // above.
        return (GlideRequest<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> downloadOnly() {
        // File request that fetches the source without decoding it.
        return (GlideRequest<File>) super.downloadOnly();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> download(@Nullable Object model) {
        // Combines downloadOnly with a model in one call.
        return (GlideRequest<File>) super.download(model);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> asFile() {
        // File-typed request built through as, like the other typed helpers.
        return (GlideRequest<File>) super.asFile();
    }

    /**
     * Superclass hook where the default options are stored. A GlideOptions is kept as given, and
     * any other RequestOptions is first copied into a new GlideOptions.
     */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            // apply layers the settings of toSet onto an empty GlideOptions. For example, a
            // RequestOptions with centerCrop becomes a GlideOptions with centerCrop.
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }
}
