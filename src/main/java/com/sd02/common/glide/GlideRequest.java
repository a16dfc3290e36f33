/*
 * Extends Glide's RequestBuilder so that each option, transformation, listener, thumbnail and load
 * method declared here returns GlideRequest rather than the base builder type, which keeps long
 * call chains typed. Each override forwards its arguments to the superclass and casts the result.
 * Those casts hold only while the superclass hands back an object whose runtime class is
 * GlideRequest. GlideRequests creates instances through the four-argument constructor.
 * getDownloadOnlyRequest uses the copying constructor to turn the current request into one that
 * yields a File.
 */
package com.sd02.common.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;
import java.util.List;

/**
 * Request builder whose builder methods return {@link GlideRequest} so calls can be chained
 * without casts.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements
        Cloneable {

    /**
     * Copying constructor: it starts from the state of other but decodes to transcodeClass.
     * getDownloadOnlyRequest passes this builder here to switch the result type to File.
     */
    GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Creates a fresh builder tied to one Glide instance, request manager and context.
     * GlideRequests.as calls it, which is how typed requests from that manager end up as
     * GlideRequest.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Overrides the superclass hook that builds a File-typed request. The copy starts from this
     * builder's state, and then the superclass's DOWNLOAD_ONLY_OPTIONS are applied on top of it.
     */
    @NonNull
    @Override
    @CheckResult
    protected GlideRequest<File> getDownloadOnlyRequest() {
        return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * The cast works only while super returns an instance of this runtime class, and the same
     * holds for every override below. A multiplier of 0.5 on a 200 by 100 target asks for a 100 by
     * 50 load.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * @see #useAnimationPool(boolean)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        // The flag is forwarded unchanged. @CheckResult makes lint flag any call whose returned
        // builder is dropped.
        return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    /**
     * @see #useUnlimitedSourceGeneratorsPool(boolean)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
        // Only the return type differs from the superclass method; all behaviour comes from the
        // superclass.
        return (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
    }

    /**
     * Sets whether this request should only retrieve the data from the cache.
     *
     * @param onlyRetrieveFromCache Whether to only retrieve from the cache.
     * @return This request builder.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        // With true, a load that misses the caches ends as a failure instead of fetching the
        // source, so the error image or error request takes over.
        return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    /**
     * Override Glide's DiskCacheStrategy
     *
     * @param strategy
     * @return This request builder.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // DiskCacheStrategy.ALL, as ImageLoader uses it, keeps both the source data and the
        // decoded result on disk.
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    /**
     * override Glide's  Priority
     *
     * @param priority
     * @return This request builder.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        // Priority orders this load relative to other pending loads; the value is forwarded
        // unchanged.
        return (GlideRequest<TranscodeType>) super.priority(priority);
    }

    /**
     * Allows using a drawable as a  placeholder.
     *
     * @param drawable
     * @return This request builder
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        // A null drawable is accepted and leaves this overload without a placeholder drawable.
        return (GlideRequest<TranscodeType>) super.placeholder(drawable);
    }

    /**
     *
     * @param resourceId
     * @return This request builder
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        // Resource-id form of the placeholder. @DrawableRes is checked only by lint, so nothing is
        // validated at runtime here.
        return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
    }

    /**
     * Allows using a drawable as a fallback.
     *
     * @param drawable
     * @return This request builder
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> fallback (@Nullable Drawable drawable) {
        // The fallback is shown when the model passed to load is null. The error image, by
        // contrast, covers a non-null model whose load fails.
        return (GlideRequest<TranscodeType>) super.fallback(drawable);
    }

    /**
     * @param resourceId
     * @return This request builder
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
        // Resource-id form of the fallback, forwarded unchanged.
        return (GlideRequest<TranscodeType>) super.fallback(resourceId);
    }

    /**
     * Allows using a drawable as a  error placeholder.
     *
     * @param drawable
     * @return This request builder
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> error (@Nullable Drawable drawable) {
        // Drawable form of the error image. The later error overloads take a whole request or a
        // model instead.
        return (GlideRequest<TranscodeType>) super.error(drawable);
    }

    /**
     * @param resourceId
     * @return This request builder
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
        // Resource-id form of the error image.
        return (GlideRequest<TranscodeType>) super.error(resourceId);
    }

    /**
     * @param theme
     * @return This request builder
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
        // The theme is passed through so that resource-id images can be resolved against it. Null
        // is accepted.
        return (GlideRequest<TranscodeType>) super.theme(theme);
    }

    /**
     * Override Glide's cache setting
     *
     * @param skip true : SkipMemoryCache
     * @return This request builder.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skip) {
        // true bypasses the in-memory cache for this request only; disk caching is governed
        // separately by diskCacheStrategy.
        return (GlideRequest<TranscodeType>) super.skipMemoryCache(skip);
    }

    /**
     * @param width
     * @param height
     * @return This request builder.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> override(int width, int height) {
        // Fixes the requested size in pixels instead of taking it from the target. For example,
        // override(300, 200) decodes for a 300 by 200 area.
        return (GlideRequest<TranscodeType>) super.override(width, height);
    }

    /**
     *
     * @param size
     * @return This request builder.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> override(int size) {
        // Square form: override(300) asks for the same size as override(300, 300).
        return (GlideRequest<TranscodeType>) super.override(size);
    }

    /**
     * @param signature
     * @return This request builder.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> signature(@NonNull Key signature) {
        // A different signature key makes cached entries for the same model count as different
        // entries. This forces a reload when the content behind an unchanged model changes.
        return (GlideRequest<TranscodeType>) super.signature(signature);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y y) {
        // The shared type parameter Y keeps the value's type matched to the option's type at
        // compile time.
        return (GlideRequest<TranscodeType>) super.set(option, y);
    }

    /**
     * Sets the target resource class to decode to.
     *
     * @param resourceClass The class to decode to.
     * @return This request builder.
     * @see #encodeFormat(Bitmap.CompressFormat)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        // Sets the resource class the decoder produces, which may differ from TranscodeType, the
        // type delivered to the target.
        return (GlideRequest<TranscodeType>) super.decode(resourceClass);
    }

    /**
     *
     * @param format
     * @return This request builder.
     * @see #decode(Class)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        // Compression format used when a decoded Bitmap is encoded, for example for the disk
        // cache.
        return (GlideRequest<TranscodeType>) super.encodeFormat(format);
    }

    /**
     *
     * @param quality
     * @return  This request builder
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> encodeQuality(int quality) {
        // Quality uses the 0 to 100 scale of Bitmap.compress and works together with encodeFormat.
        return (GlideRequest<TranscodeType>) super.encodeQuality(quality);
    }

    /**
     * @param frameTimeMicros
     * @return This request builder.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> frame(long frameTimeMicros) {
        // The frame time is in microseconds, so 2000000 picks the frame near the two-second mark
        // of a video.
        return (GlideRequest<TranscodeType>) super.frame(frameTimeMicros);
    }

    /**
     *
     * @param decodeFormat
     * @return This request builder.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> format(@NonNull DecodeFormat decodeFormat) {
        // Preferred bitmap decode format, such as ARGB_8888 or RGB_565, forwarded unchanged.
        return (GlideRequest<TranscodeType>) super.format(decodeFormat);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> disallowHardwareConfig() {
        // Keeps decoded bitmaps out of the hardware bitmap config. Views can draw such bitmaps,
        // but code cannot read their pixels.
        return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        // The strategy decides how the source is scaled down toward the requested size before any
        // transformation runs.
        return (GlideRequest<TranscodeType>) super.downsample(strategy);
    }

    /**
     * @param timeoutMs The time in milliseconds after which to timeout the request.
     * @return This request builder.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> timeout(@IntRange(from = 0, to = Integer.MAX_VALUE) int timeoutMs) {
        // @IntRange is only checked by lint, so a negative value still reaches the superclass at
        // runtime.
        return (GlideRequest<TranscodeType>) super.timeout(timeoutMs);
    }

    @CheckResult
    @Override
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        // The optional forms apply their transformation only to resource types that support it and
        // skip the rest. The plain forms, such as centerCrop, make the transformation required.
        return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
    }

    @CheckResult
    @Override
    public GlideRequest<TranscodeType> centerCrop() {
        // Required center crop: scales the image to fill the target and trims the overflow.
        return (GlideRequest<TranscodeType>) super.centerCrop();
    }

    @CheckResult
    @Override
    public GlideRequest<TranscodeType> optionalFitCenter() {
        // Optional counterpart of fitCenter.
        return (GlideRequest<TranscodeType>) super.optionalFitCenter();
    }

    @CheckResult
    @Override
    public GlideRequest<TranscodeType> fitCenter() {
        // Scales the image to fit inside the target while keeping its aspect ratio, as
        // ImageLoader's display helpers request.
        return (GlideRequest<TranscodeType>) super.fitCenter();
    }

    /**
     * @see #optionalCenterCrop()
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> optionalCenterInside() {
        // Optional counterpart of centerInside.
        return (GlideRequest<TranscodeType>) super.optionalCenterInside();
    }

    /**
     * @see #centerCrop()
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> centerInside() {
        // Like fitCenter, but never scales up an image that already fits.
        return (GlideRequest<TranscodeType>) super.centerInside();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> optionalCircleCrop() {
        // Optional counterpart of circleCrop.
        return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> circleCrop() {
        // Crops to the largest centered circle that fits the target.
        return (GlideRequest<TranscodeType>) super.circleCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // A single bitmap transformation, required for the decoded type like the other
        // non-optional forms.
        return (GlideRequest<TranscodeType>) super.transform(transformation);
    }

    /**
     * @param transformations One or more transformations.
     * @return This request builder.
     * @see #transform(Transformation)
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> transform(
            @NonNull Transformation<Bitmap>... transformations) {
        // The unchecked suppression covers the generic varargs parameter. The given
        // transformations are applied together, in the order passed.
        return (GlideRequest<TranscodeType>) super.transform(transformations);
    }

    /**
     * @param transformations One or more transformations.
     * @return This request builder.
     * @see #transform(Transformation)
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @Deprecated
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> transforms(
            @NonNull Transformation<Bitmap>... transformations) {
        // Takes the same parameters as transform(Transformation...), which is not deprecated.
        return (GlideRequest<TranscodeType>) super.transforms(transformations);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> optionalTransform(
            @NonNull Transformation<Bitmap> transformation) {
        // Optional counterpart of transform(Transformation).
        return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
    }

    /**
     * {@inheritDoc}
     *
     * @param resourceClass The type of resource that this prerequisites transformation should be
     *                      used to transcode.
     */
    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequest<TranscodeType> optionalTransform(
            @NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        // resourceClass picks the decoded type the transformation is registered for, such as
        // Bitmap or GifDrawable.
        return (GlideRequest<TranscodeType>) super.optionalTransform(resourceClass,
                transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequest<TranscodeType> transform(
            @NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        // Required form of the class-keyed transformation.
        return (GlideRequest<TranscodeType>) super.transform(resourceClass, transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> dontTransform() {
        // Removes the transformations set earlier in the chain, so only later calls add new ones.
        return (GlideRequest<TranscodeType>) super.dontTransform();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> dontAnimate() {
        // Turns off transition animations. Each ImageLoader helper calls it, so the loaded image
        // replaces the placeholder at once.
        return (GlideRequest<TranscodeType>) super.dontAnimate();
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> lock() {
        // Unlike the other overrides, this one carries no @CheckResult, so lint accepts calls
        // whose result is ignored.
        return (GlideRequest<TranscodeType>) super.lock();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> autoClone() {
        // autoClone goes with lock: later option changes are meant to work on a copy rather than
        // on the locked options.
        return (GlideRequest<TranscodeType>) super.autoClone();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
        // Merges the given options into this builder. getDownloadOnlyRequest goes through this
        // override, which keeps its result typed as GlideRequest<File>.
        return (GlideRequest<TranscodeType>) super.apply(requestOptions);
    }

    /**
     * @param transitionOptions The new set of options to apply.
     * @return This request builder.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> transition(
            @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // The wildcard accepts transition options whose target type is TranscodeType or any
        // supertype of it.
        return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        // listener replaces any listeners already set, while addListener below appends to them.
        // Null is accepted.
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
        // Appends a listener. Because listener above replaces them, the order of these calls in a
        // chain decides which listeners remain.
        return (GlideRequest<TranscodeType>) super.addListener(requestListener);
    }


    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> errorBuilder) {
        // A whole request started when the primary one fails, so the error image can come from
        // another model with its own options.
        return (GlideRequest<TranscodeType>) super.error(errorBuilder);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> error(@Nullable Object errorObject) {
        // Model form of error: the error image is loaded from errorObject instead of a fixed
        // drawable or resource id.
        return (GlideRequest<TranscodeType>) super.error(errorObject);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> thumbRequest) {
        // A thumbnail request loaded alongside the main one and shown until the full result
        // arrives.
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbRequest);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @SafeVarargs
    @Override
    public final GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... thumbRequests) {
        // @SafeVarargs is allowed on this instance method only because it is final, which also
        // stops subclasses from overriding it.
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbRequests);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> thumbnail(
            @Nullable List<RequestBuilder<TranscodeType>> requestBuilders) {
        // List form of the multiple-thumbnail overload; null is accepted.
        return (GlideRequest<TranscodeType>) super.thumbnail(requestBuilders);
    }

    @Deprecated
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        // Deprecated form: the thumbnail reloads the same model at sizeMultiplier of the target
        // size. For example, 0.25 of a 400-pixel target gives 100 pixels.
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        // Generic model form. The overloads below narrow the parameter type for common models, and
        // each only changes the return type.
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.load(drawable);
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        // The two resource annotations tell lint that both raw and drawable ids are accepted.
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    @Deprecated
    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable URL url) {
        // Deprecated URL form, matching the superclass counterpart it overrides.
        return (GlideRequest<TranscodeType>) super.load(url);
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable byte[] bytes) {
        // Byte-array form, for example an encoded image already held in memory.
        return (GlideRequest<TranscodeType>) super.load(bytes);
    }

    @SuppressWarnings("CheckResult")
    @NonNull
    @Override
    public GlideRequest<TranscodeType> clone() {
        // The suppression stops lint's result check from flagging this method. The cast relies on
        // the superclass clone keeping this runtime class, as Object.clone does.
        return (GlideRequest<TranscodeType>) super.clone();
    }
}
