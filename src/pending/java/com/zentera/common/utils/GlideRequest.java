package com.zentera.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Priority;
import com.bumptech.glide.l_2;
import com.bumptech.glide.m_2;
import com.bumptech.glide.n_2;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.c_2;
import com.bumptech.glide.load.e_2;
import com.bumptech.glide.load.i_2;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import java.io.File;
import java.net.URL;

import cf.f_2;
import cf.g_2;

/**
 * Typed request builder. Option setters write through ImageRequestOptions, wrapping the
 * current options first when they are of another type.
 */
public class GlideRequest<TranscodeType> extends l_2<TranscodeType> implements Cloneable{

    /**
     * Creates a request bound to the given glide instance and request manager. The transcode class
     * fixes the type the finished request delivers.
     */
    GlideRequest(@NonNull com.bumptech.glide.f_2 glide, @NonNull m_2 requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Builds a request of a new transcode type from an existing request. asFile uses this to
     * switch the output type to File.
     */
    GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull l_2<?> other) {
        super(transcodeClass, other);
    }


    /**
     * Routes the base builder's file request through asFile, so callers get the typed GlideRequest
     * instead of a bare l_2.
     */
    @Override
    @NonNull
    @CheckResult
    protected l_2<File> e() {
        return asFile();
    }

    @NonNull
    @CheckResult
    protected GlideRequest<File> asFile() {
        // The transition is applied to the new File request, not to this one, so this request's
        // own transition is left as it was.
        return new GlideRequest<>(File.class, this).transition(com.bumptech.glide.l_2.a);
    }

    /**
     * Every option setter below has this same two-branch shape. Changing how options are stored
     * means changing all of them together.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The test reads a() but the write goes to b. The first branch only updates the options
        // this request uses while both refer to the same object.
        if (a() instanceof ImageRequestOptions) {
            // The setter's return value is stored back in b. The request then keeps whatever
            // instance the setter hands back, whether the setter changed the object in place or
            // made a new one.
            b = ((ImageRequestOptions) a()).setFloat(sizeMultiplier);
        } else {
            // b is passed to setOptions before the setter runs, so the new ImageRequestOptions is
            // given what b held rather than starting from a bare instance.
            b = new ImageRequestOptions().setOptions(b).setFloat(sizeMultiplier);
        }

        // Returns this same builder, so chained calls keep acting on one request. @CheckResult
        // here does not mean a copy was made.
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).setOnlyRetrieveFromCache(skipMemoryCache);
        } else {
            b = new ImageRequestOptions().setOptions(b).setOnlyRetrieveFromCache(skipMemoryCache);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).setUseAnimation(onlyRetrieveFromCache);
        } else {
            b = new ImageRequestOptions().setOptions(b).setUseAnimation(onlyRetrieveFromCache);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> useAnimationPool(boolean useAnimationPool) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).setSkipMemoryCache(useAnimationPool);
        } else {
            b = new ImageRequestOptions().setOptions(b).setSkipMemoryCache(useAnimationPool);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.i_2 strategy) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).setDiskCacheStrategy(strategy);
        } else {
            b = new ImageRequestOptions().setOptions(b).setDiskCacheStrategy(strategy);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).setPriority(priority);
        } else {
            b = new ImageRequestOptions().setOptions(b).setPriority(priority);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).setPlaceholder(drawable);
        } else {
            b = new ImageRequestOptions().setOptions(b).setPlaceholder(drawable);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).setPlaceholderResource(resourceId);
        } else {
            b = new ImageRequestOptions().setOptions(b).setPlaceholderResource(resourceId);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> fallback(@Nullable Drawable drawable) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).setFallback(drawable);
        } else {
            b = new ImageRequestOptions().setOptions(b).setFallback(drawable);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).setFallbackResource(resourceId);
        } else {
            b = new ImageRequestOptions().setOptions(b).setFallbackResource(resourceId);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> error(@Nullable Drawable drawable) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).setError(drawable);
        } else {
            b = new ImageRequestOptions().setOptions(b).setError(drawable);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).setErrorResource(resourceId);
        } else {
            b = new ImageRequestOptions().setOptions(b).setErrorResource(resourceId);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).setTheme(theme);
        } else {
            b = new ImageRequestOptions().setOptions(b).setTheme(theme);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> disallowHardwareConfig(boolean disallowHardwareConfig) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).setDiskCacheable(disallowHardwareConfig);
        } else {
            b = new ImageRequestOptions().setOptions(b).setDiskCacheable(disallowHardwareConfig);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> override(int width, int height) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).setOverrideSize(width,height);
        } else {
            b = new ImageRequestOptions().setOptions(b).setOverrideSize(width,height);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> override(int size) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).setTimeout(size);
        } else {
            b = new ImageRequestOptions().setOptions(b).setTimeout(size);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull c_2 key) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).setDecodeOption(key);
        } else {
            b = new ImageRequestOptions().setOptions(b).setDecodeOption(key);
        }

        return this;
    }

    /**
     * The compiler ties value to the option's type parameter T, so a mismatched pair fails at the
     * call site, not at load time.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public <T> GlideRequest<TranscodeType> set(@NonNull e_2<T> option, @NonNull T value) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).setOption(option,value);
        } else {
            b = new ImageRequestOptions().setOptions(b).setOption(option,value);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> resourceClass(@NonNull Class<?> resourceClass) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).setResourceClass(resourceClass);
        } else {
            b = new ImageRequestOptions().setOptions(b).setResourceClass(resourceClass);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).setCompressFormat(format);
        } else {
            b = new ImageRequestOptions().setOptions(b).setCompressFormat(format);
        }

        return this;
    }

    /**
     * The 0 to 100 range is only a lint annotation. This method itself passes any int through
     * unchanged, as do frame and sizeMultiplier with their ranges.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> encodeQuality(@IntRange(from = 0L, to = 100L) int quality) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).setQuality(quality);
        } else {
            b = new ImageRequestOptions().setOptions(b).setQuality(quality);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> frame(@IntRange(from = 0L) long frameTimeMicros) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).setFrameTime(frameTimeMicros);
        } else {
            b = new ImageRequestOptions().setOptions(b).setFrameTime(frameTimeMicros);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> format(@NonNull DecodeFormat format) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).setDecodeFormat(format);
        } else {
            b = new ImageRequestOptions().setOptions(b).setDecodeFormat(format);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> dontTransform() {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).dontAnimate();
        } else {
            b = new ImageRequestOptions().setOptions(b).dontAnimate();
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).setDownsampleStrategy(strategy);
        } else {
            b = new ImageRequestOptions().setOptions(b).setDownsampleStrategy(strategy);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> timeout(@IntRange(from = 0L) int timeout) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).setErrorResourceOption(timeout);
        } else {
            b = new ImageRequestOptions().setOptions(b).setErrorResourceOption(timeout);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> dontAnimate() {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).fitCenter();
        } else {
            b = new ImageRequestOptions().setOptions(b).fitCenter();
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> centerCrop() {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).centerCrop();
        } else {
            b = new ImageRequestOptions().setOptions(b).centerCrop();
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> centerInside() {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).centerInside();
        } else {
            b = new ImageRequestOptions().setOptions(b).centerInside();
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> fitCenter() {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).circleCrop();
        } else {
            b = new ImageRequestOptions().setOptions(b).circleCrop();
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> circleCrop() {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).optionalCenterCrop();
        } else {
            b = new ImageRequestOptions().setOptions(b).optionalCenterCrop();
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).optionalFitCenter();
        } else {
            b = new ImageRequestOptions().setOptions(b).optionalFitCenter();
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalCenterInside() {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).optionalCenterInside();
        } else {
            b = new ImageRequestOptions().setOptions(b).optionalCenterInside();
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalFitCenter() {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).optionalCircleCrop();
        } else {
            b = new ImageRequestOptions().setOptions(b).optionalCircleCrop();
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> transform(@NonNull i_2<Bitmap> transformation) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).setTransformation(transformation);
        } else {
            b = new ImageRequestOptions().setOptions(b).setTransformation(transformation);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> transform(@NonNull i_2<Bitmap>... transformations) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).setTransformations(transformations);
        } else {
            b = new ImageRequestOptions().setOptions(b).setTransformations(transformations);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalTransform(@NonNull i_2<Bitmap> transformation) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).setOptionalTransformation(transformation);
        } else {
            b = new ImageRequestOptions().setOptions(b).setOptionalTransformation(transformation);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public <T> GlideRequest<TranscodeType> transform(@NonNull Class<T> resourceClass,
                                                     @NonNull i_2<T> transformation) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).setClassTransformation(resourceClass,transformation);
        } else {
            b = new ImageRequestOptions().setOptions(b).setClassTransformation(resourceClass,transformation);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public <T> GlideRequest<TranscodeType> optionalTransform(@NonNull Class<T> resourceClass,
                                                             @NonNull i_2<T> transformation) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).setOptionalClassTransformation(resourceClass,transformation);
        } else {
            b = new ImageRequestOptions().setOptions(b).setOptionalClassTransformation(resourceClass,transformation);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> noTransformation() {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).dontTransform();
        } else {
            b = new ImageRequestOptions().setOptions(b).dontTransform();
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> noAnimation() {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).doNotUseCache();
        } else {
            b = new ImageRequestOptions().setOptions(b).doNotUseCache();
        }

        return this;
    }

    /**
     * The cast holds only while super.a returns a GlideRequest. If it returned some other l_2, the
     * caller would get a ClassCastException here.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> transition(
            @NonNull g_2 transitionFactory) {
        // This must call super.a, not a. a is overridden below to forward back to transition, so
        // dropping super would recurse until the stack overflows. The same holds for every typed
        // method that calls super.
        return (GlideRequest<TranscodeType>) super.a(transitionFactory);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> transition(@NonNull n_2<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequest<TranscodeType>) super.a(transitionOptions);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> listener(
            @Nullable f_2<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.a(requestListener);
    }

    @NonNull
    public GlideRequest<TranscodeType> thumbnail(
            @Nullable l_2<TranscodeType> thumbnailRequest) {
        return (GlideRequest<TranscodeType>) super.a(thumbnailRequest);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> error(
            @Nullable l_2<TranscodeType> errorRequest) {
        return (GlideRequest<TranscodeType>) super.b(errorRequest);
    }

    @SafeVarargs
    @NonNull
    @CheckResult
    public final GlideRequest<TranscodeType> thumbnail(
            @Nullable l_2<TranscodeType>... thumbnails) {
        return (GlideRequest<TranscodeType>) super.a(thumbnails);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.a(sizeMultiplier);
    }

    /**
     * With this many load overloads, a bare load(null) is ambiguous at compile time. Callers must
     * cast null to the intended model type.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        return (GlideRequest<TranscodeType>) super.b(model);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<TranscodeType>) super.b(bitmap);
    }



    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.b(drawable);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        return (GlideRequest<TranscodeType>) super.b(string);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
        return (GlideRequest<TranscodeType>) super.b(uri);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.b(file);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable @RawRes @DrawableRes Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.b(resourceId);
    }

    /**
     * The matching base overrides a(URL) and b(URL) are marked deprecated too, so the warning
     * follows whichever route a caller uses.
     */
    @Deprecated
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable URL url) {
        return (GlideRequest<TranscodeType>) super.b(url);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
        return (GlideRequest<TranscodeType>) super.b(model);
    }

    /**
     * clone(), b() and this method all end in super.b(), so the three always return the same kind
     * of copy.
     */
    @CheckResult
    public GlideRequest<TranscodeType> cloneRequest() {
        return (GlideRequest<TranscodeType>) super.b();
    }

    // Overrides of the base builder's methods, forwarding to the typed methods above.

    @Override
    @NonNull
    @CheckResult
    public l_2<TranscodeType> a(float sizeMultiplier) {
        // Calls typed as l_2 land in the GlideRequest methods above, which then call super. The
        // two layers must stay paired, because a typed method that called the unqualified base
        // name would loop back into these forwarders.
        return thumbnail(sizeMultiplier);
    }

    @Override
    @NonNull
    @CheckResult
    public l_2<TranscodeType> a(@Nullable f_2<TranscodeType> requestListener) {
        return listener(requestListener);
    }

    @Override
    @NonNull
    @CheckResult
    public l_2<TranscodeType> a(@NonNull g_2 transitionFactory) {
        return transition(transitionFactory);
    }

    @Override
    @NonNull
    public l_2<TranscodeType> a(@Nullable l_2<TranscodeType> thumbnailRequest) {
        return thumbnail(thumbnailRequest);
    }

    @Override
    @NonNull
    @CheckResult
    public l_2<TranscodeType> a(@NonNull n_2<?, ? super TranscodeType> transitionOptions) {
        return transition(transitionOptions);
    }

    @Override
    @NonNull
    @CheckResult
    public l_2<TranscodeType> a(@Nullable l_2<TranscodeType>[] thumbnails) {
        return thumbnail(thumbnails);
    }

    /**
     * The base declares each model type twice, once returning Object through a and once returning
     * l_2 through b. Both sets forward to load, so both reach super.b with the same argument.
     */
    @Override
    @NonNull
    @CheckResult
    public Object a(@Nullable Bitmap bitmap) {
        return load(bitmap);
    }

    @Override
    @NonNull
    @CheckResult
    public Object a(@Nullable Drawable drawable) {
        return load(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public Object a(@Nullable Uri uri) {
        return load(uri);
    }

    @Override
    @NonNull
    @CheckResult
    public Object a(@Nullable File file) {
        return load(file);
    }

    @Override
    @NonNull
    @CheckResult
    public Object a(@Nullable @RawRes @DrawableRes Integer resourceId) {
        return load(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public Object a(@Nullable Object model) {
        return load(model);
    }

    @Override
    @NonNull
    @CheckResult
    public Object a(@Nullable String string) {
        return load(string);
    }

    @Override
    @Deprecated
    @CheckResult
    public Object a(@Nullable URL url) {
        return load(url);
    }

    @Override
    @NonNull
    @CheckResult
    public Object a(@Nullable byte[] model) {
        return load(model);
    }

    @Override
    @CheckResult
    public l_2<TranscodeType> b() {
        return cloneRequest();
    }

    @Override
    @NonNull
    @CheckResult
    public l_2<TranscodeType> b(@Nullable Bitmap bitmap) {
        return load(bitmap);
    }

    @Override
    @NonNull
    @CheckResult
    public l_2<TranscodeType> b(@Nullable Drawable drawable) {
        return load(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public l_2<TranscodeType> b(@Nullable Uri uri) {
        return load(uri);
    }

    @Override
    @NonNull
    @CheckResult
    public l_2<TranscodeType> b(@Nullable l_2<TranscodeType> errorRequest) {
        return error(errorRequest);
    }

    @Override
    @NonNull
    @CheckResult
    public l_2<TranscodeType> b(@Nullable File file) {
        return load(file);
    }

    @Override
    @NonNull
    @CheckResult
    public l_2<TranscodeType> b(@Nullable @RawRes @DrawableRes Integer resourceId) {
        return load(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public l_2<TranscodeType> b(@Nullable Object model) {
        return load(model);
    }

    @Override
    @NonNull
    @CheckResult
    public l_2<TranscodeType> b(@Nullable String string) {
        return load(string);
    }

    @Override
    @Deprecated
    @CheckResult
    public l_2<TranscodeType> b(@Nullable URL url) {
        return load(url);
    }

    @Override
    @NonNull
    @CheckResult
    public l_2<TranscodeType> b(@Nullable byte[] model) {
        return load(model);
    }

    /**
     * CloneNotSupportedException is declared but not raised on this path, because cloneRequest
     * declares no checked exception.
     */
    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        return cloneRequest();
    }

}
