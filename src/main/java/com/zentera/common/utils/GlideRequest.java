/*
 * Builds image-load requests on Glide's RequestBuilder so that every chained call keeps the static
 * type GlideRequest<TranscodeType> instead of falling back to the base builder type. Each option
 * setter follows one shape. It checks whether getMutableOptions() is already an
 * ImageRequestOptions, applies a single setter, stores the setter's return value in the inherited
 * requestOptions field and returns this. Builder-level calls such as load, listener, thumbnail,
 * error(RequestBuilder) and transition go to the base implementation and cast its return. The
 * short-named a and b methods forward into those typed methods, and a, b and the typed layer must
 * stay paired so that no call loops.
 */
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;

import java.io.File;
import java.net.URL;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * Typed request builder. Option setters write through ImageRequestOptions, wrapping the
 * current options first when they are of another type.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable{

    /**
     * Hands all four arguments to the base constructor unchanged. Because it is package-private,
     * only code in com.zentera.common.utils can create a root request through it.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Starts a request for another transcode class from an existing builder. asFile passes
     * File.class and this, so the file request begins from the receiver's state rather than from a
     * blank builder.
     */
    GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }


    /**
     * Routes the base builder's file request through asFile, so callers get the typed GlideRequest
     * instead of a bare RequestBuilder.
     */
    @Override
    @NonNull
    @CheckResult
    protected RequestBuilder<File> getDownloadOnlyRequest() {
        // asFile returns GlideRequest<File>, which is a RequestBuilder<File>, so the override
        // keeps the base return type while the object handed back stays typed.
        return asFile();
    }

    @NonNull
    @CheckResult
    protected GlideRequest<File> asFile() {
        // The argument is a RequestOptions, so this resolves to the transition(RequestOptions)
        // overload below. That overload applies the inherited download-only options through
        // super.apply and casts the result back to GlideRequest<File>.
        return new GlideRequest<>(File.class, this).transition(DOWNLOAD_ONLY_OPTIONS);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // Only a call that finds options of another type takes the else branch. If the setters
        // return an ImageRequestOptions, every later setter in the chain takes this first branch
        // and builds no further wrapper.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            // The setter's return value is assigned back rather than relied on as an in-place
            // change, so whatever object setFloat returns becomes the builder's options. The same
            // holds for every setter below.
            requestOptions = ((ImageRequestOptions) getMutableOptions()).setFloat(sizeMultiplier);
        } else {
            // Example: on plain options, sizeMultiplier(0.5f) builds a new ImageRequestOptions,
            // hands it the current requestOptions through setOptions, and then sets 0.5 on it. The
            // annotation documents 0.0 to 1.0, but no range check is made here.
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).setFloat(sizeMultiplier);
        }

        // Returning this means the call changes the receiver itself; chaining on the result and
        // ignoring it leave the builder in the same state.
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        // The flag reaches setSkipMemoryCache exactly as given. disallowHardwareConfig below is
        // the only setter here that inverts its boolean.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).setSkipMemoryCache(skipMemoryCache);
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).setSkipMemoryCache(skipMemoryCache);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        // The flag is passed unchanged to setOnlyRetrieveFromCache. Both true and false take the
        // same path, so the last call in a chain is the value handed on last.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).setOnlyRetrieveFromCache(onlyRetrieveFromCache);
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).setOnlyRetrieveFromCache(onlyRetrieveFromCache);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> useAnimationPool(boolean useAnimationPool) {
        // The public name and the setter name differ. useAnimationPool writes through
        // setUseAnimation, so trace it by the setter name.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).setUseAnimation(useAnimationPool);
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).setUseAnimation(useAnimationPool);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // No null check is made despite @NonNull. The strategy is handed to setEngineStrategy as
        // given.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).setEngineStrategy(strategy);
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).setEngineStrategy(strategy);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        // The priority is passed to setPriority with no check or mapping.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).setPriority(priority);
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).setPriority(priority);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        // A null drawable is accepted and passed on as is. This overload reaches setPlaceholder,
        // while the int overload reaches a separate setter.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).setPlaceholder(drawable);
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).setPlaceholder(drawable);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        // The resource id goes to setPlaceholderResource, not setPlaceholder. Which setter runs
        // depends only on whether the caller passes a Drawable or an int.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).setPlaceholderResource(resourceId);
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).setPlaceholderResource(resourceId);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> fallback(@Nullable Drawable drawable) {
        // A null fallback drawable is passed straight through to setFallback.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).setFallback(drawable);
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).setFallback(drawable);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
        // An int argument selects setFallbackResource, and a Drawable argument selects setFallback
        // above.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).setFallbackResource(resourceId);
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).setFallbackResource(resourceId);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> error(@Nullable Drawable drawable) {
        // This error overload configures options through setError. error(RequestBuilder) further
        // down instead goes to super.error. A call written as error(null) cannot compile, because
        // Drawable and RequestBuilder both accept null; callers need a typed variable or a cast.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).setError(drawable);
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).setError(drawable);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
        // An int resource id selects setErrorResource instead of setError.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).setErrorResource(resourceId);
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).setErrorResource(resourceId);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
        // The theme is nullable and reaches setTheme unchanged.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).setTheme(theme);
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).setTheme(theme);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> disallowHardwareConfig(boolean disallowHardwareConfig) {
        // The boolean is inverted before it is stored. For example, disallowHardwareConfig(true)
        // sets Downsampler.ALLOW_HARDWARE_CONFIG to false, and disallowHardwareConfig(false) sets
        // it to true.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).setOption(Downsampler.ALLOW_HARDWARE_CONFIG, !disallowHardwareConfig);
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).setOption(Downsampler.ALLOW_HARDWARE_CONFIG, !disallowHardwareConfig);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> override(int width, int height) {
        // Width and height are handed on in that order. No check is made on their sign or size
        // here.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).setOverrideSize(width,height);
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).setOverrideSize(width,height);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> override(int size) {
        // The single size is used for both sides. For example, override(200) becomes
        // setOverrideSize(200, 200), the same as override(200, 200).
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).setOverrideSize(size, size);
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).setOverrideSize(size, size);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull Key key) {
        // Overload selection depends on the argument type. A DiskCacheStrategy argument goes to
        // setEngineStrategy, and a Key argument comes here and goes to setDecodeOption.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).setDecodeOption(key);
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).setDecodeOption(key);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public <T> GlideRequest<TranscodeType> set(@NonNull Option<T> option, @NonNull T value) {
        // The type parameter T ties the value to the option. An Option<Boolean> such as
        // Downsampler.ALLOW_HARDWARE_CONFIG only accepts a Boolean, so a mismatch fails at compile
        // time.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).setOption(option,value);
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).setOption(option,value);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> resourceClass(@NonNull Class<?> resourceClass) {
        // The class is passed unchanged to setResourceClass. Nothing here relates it to
        // TranscodeType.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).setResourceClass(resourceClass);
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).setResourceClass(resourceClass);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        // The compress format is passed unchanged to setCompressFormat.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).setCompressFormat(format);
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).setCompressFormat(format);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> encodeQuality(@IntRange(from = 0L, to = 100L) int quality) {
        // The annotation documents 0 to 100, but no clamping happens here. For example, 150
        // reaches setQuality as 150.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).setQuality(quality);
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).setQuality(quality);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> frame(@IntRange(from = 0L) long frameTimeMicros) {
        // The time is in microseconds; for example, one second is 1000000. It is passed as a long
        // with no conversion, and the documented lower bound of 0 is not enforced here.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).setFrameTime(frameTimeMicros);
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).setFrameTime(frameTimeMicros);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> format(@NonNull DecodeFormat format) {
        // The DecodeFormat is passed unchanged to setDecodeFormat.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).setDecodeFormat(format);
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).setDecodeFormat(format);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> dontTransform() {
        // This calls the same ImageRequestOptions method as noTransformation, so the two public
        // names have the same effect.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).dontTransform();
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).dontTransform();
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        // The strategy is handed to setDownsampleStrategy with no null check.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).setDownsampleStrategy(strategy);
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).setDownsampleStrategy(strategy);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> timeout(@IntRange(from = 0L) int timeout) {
        // The value goes to setTimeout unchanged. No unit conversion happens here, and the
        // documented lower bound of 0 is not checked.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).setTimeout(timeout);
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).setTimeout(timeout);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> dontAnimate() {
        // This calls the same ImageRequestOptions method as noAnimation.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).dontAnimate();
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).dontAnimate();
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> centerCrop() {
        // centerCrop takes no argument, so the mode comes entirely from
        // ImageRequestOptions.centerCrop.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).centerCrop();
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).centerCrop();
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> centerInside() {
        // Same shape as centerCrop, delegating to ImageRequestOptions.centerInside.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).centerInside();
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).centerInside();
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> fitCenter() {
        // The public name and the method called differ. fitCenter writes through defaultTransform,
        // not a method named fitCenter.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).defaultTransform();
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).defaultTransform();
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> circleCrop() {
        // Delegates to ImageRequestOptions.circleCrop with the same wrap-or-reuse step as the
        // other setters.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).circleCrop();
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).circleCrop();
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        // The optional variant calls optionalCenterCrop, separate from the centerCrop path.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).optionalCenterCrop();
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).optionalCenterCrop();
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalCenterInside() {
        // Delegates to ImageRequestOptions.optionalCenterInside.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).optionalCenterInside();
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).optionalCenterInside();
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalFitCenter() {
        // Delegates to ImageRequestOptions.optionalFitCenter, by name alone. It does not reach the
        // defaultTransform method that fitCenter uses.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).optionalFitCenter();
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).optionalFitCenter();
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // A single transformation goes to setTransformation. The varargs overload below uses
        // setTransformations, so one argument and several arguments reach different setters.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).setTransformation(transformation);
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).setTransformation(transformation);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap>... transformations) {
        // The array is handed to setTransformations as passed, so the order of the arguments is
        // the order received there.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).setTransformations(transformations);
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).setTransformations(transformations);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        // Delegates to setOptionalTransformation, a separate setter from the non-optional
        // transform above.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).setOptionalTransformation(transformation);
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).setOptionalTransformation(transformation);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public <T> GlideRequest<TranscodeType> transform(@NonNull Class<T> resourceClass,
                                                     @NonNull Transformation<T> transformation) {
        // The resource class and the transformation share T, so a Transformation<Bitmap> can only
        // be paired with Bitmap.class.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).setClassTransformation(resourceClass,transformation);
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).setClassTransformation(resourceClass,transformation);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public <T> GlideRequest<TranscodeType> optionalTransform(@NonNull Class<T> resourceClass,
                                                             @NonNull Transformation<T> transformation) {
        // Same pairing rule as the class-typed transform, but through
        // setOptionalClassTransformation.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).setOptionalClassTransformation(resourceClass,transformation);
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).setOptionalClassTransformation(resourceClass,transformation);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> noTransformation() {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            // Reaches ImageRequestOptions.dontTransform, the same as dontTransform above.
            requestOptions = ((ImageRequestOptions) getMutableOptions()).dontTransform();
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).dontTransform();
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> noAnimation() {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            // Reaches ImageRequestOptions.dontAnimate, the same as dontAnimate above.
            requestOptions = ((ImageRequestOptions) getMutableOptions()).dontAnimate();
        } else {
            requestOptions = new ImageRequestOptions().setOptions(requestOptions).dontAnimate();
        }

        return this;
    }

    /**
     * The cast holds only while super.apply returns a GlideRequest. If it returned some other builder, the
     * caller would get a ClassCastException here.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> transition(
            @NonNull RequestOptions transitionFactory) {
        // This must call super.apply: a(RequestOptions) below forwards back to transition. The same
        // holds for every typed method that calls super.
        return (GlideRequest<TranscodeType>) super.apply(transitionFactory);
    }

    /**
     * Like the other builder-level calls, this goes to super and casts the result. It relies on
     * the base returning this same GlideRequest.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> listener(
            @Nullable RequestListener<TranscodeType> requestListener) {
        // A null listener is passed to the base listener method unchanged.
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }

    @NonNull
    public GlideRequest<TranscodeType> thumbnail(
            @Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        // Unlike its neighbours, this overload has no @CheckResult, so lint raises no warning when
        // its result is dropped.
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> error(
            @Nullable RequestBuilder<TranscodeType> errorRequest) {
        // This is the only error overload that goes to super. Both the Drawable and int versions
        // configure options instead.
        return (GlideRequest<TranscodeType>) super.error(errorRequest);
    }

    @SafeVarargs
    @NonNull
    @CheckResult
    public final GlideRequest<TranscodeType> thumbnail(
            @Nullable RequestBuilder<TranscodeType>... thumbnails) {
        // The array is passed to the base varargs method unchanged.
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnails);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        // The float overload is chosen over the RequestBuilder overloads by argument type.
        // a(float) reaches the base through this method.
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        // This is the catch-all load, used when the argument's static type is Object. A String
        // held in an Object variable lands here, not in load(String).
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
        // Like every load overload here, this goes to super.load and casts the result; the more
        // specific overload wins when the static type matches.
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }



    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
        // The drawable, possibly null, is passed to super.load unchanged.
        return (GlideRequest<TranscodeType>) super.load(drawable);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        // The string is passed to super.load unchanged; no parsing happens in this class.
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
        // The Uri is passed to super.load as given.
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        // The File is passed to super.load unchanged, even when null.
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable @RawRes @DrawableRes Integer resourceId) {
        // The parameter is a boxed Integer, so a null id reaches super.load without unboxing.
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    @Deprecated
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable URL url) {
        // This overload is marked @Deprecated and has no @NonNull, unlike the other load methods.
        return (GlideRequest<TranscodeType>) super.load(url);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
        // The byte array is handed to super.load as is.
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    /**
     * clone(), b() and this method all end in super.clone(), so the three always return the same kind
     * of copy.
     */
    @CheckResult
    public GlideRequest<TranscodeType> cloneRequest() {
        // The cast holds only while super.clone returns an object of the receiver's own class.
        return (GlideRequest<TranscodeType>) super.clone();
    }

    // The base builder's methods under the minified names the app was built against, forwarding to
    // the typed methods above.

    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> a(float sizeMultiplier) {
        // Calls typed as RequestBuilder land in the GlideRequest methods above, which then call super. The
        // two layers must stay paired, because a typed method that called the unqualified base
        // name would loop back into these forwarders.
        return thumbnail(sizeMultiplier);
    }

    /**
     * Forwards to listener, which calls super.listener, so the call goes down one layer and never
     * back into a.
     */
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> a(@Nullable RequestListener<TranscodeType> requestListener) {
        // Overload resolution picks listener(RequestListener) because the parameter is typed, even
        // when its value is null.
        return listener(requestListener);
    }

    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> a(@NonNull RequestOptions transitionFactory) {
        // This reaches transition(RequestOptions), which calls super.apply. That is the pairing
        // the comment inside transition depends on.
        return transition(transitionFactory);
    }

    @NonNull
    public RequestBuilder<TranscodeType> a(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        // A single RequestBuilder parameter selects the one-argument thumbnail overload, not the
        // varargs one.
        return thumbnail(thumbnailRequest);
    }

    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> a(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // Forwards to transition(TransitionOptions), which calls super.transition.
        return transition(transitionOptions);
    }

    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> a(@Nullable RequestBuilder<TranscodeType>[] thumbnails) {
        // An array argument matches the final varargs thumbnail overload directly, so no second
        // array is built.
        return thumbnail(thumbnails);
    }

    /**
     * Each model type comes twice, once returning Object through a and once returning
     * RequestBuilder through b. Both sets forward to load, so both reach super.load with the same argument.
     */
    @NonNull
    @CheckResult
    public Object a(@Nullable Bitmap bitmap) {
        // The result is a GlideRequest, but this method's return type is Object, so callers of a
        // must cast it to chain further calls.
        return load(bitmap);
    }

    @NonNull
    @CheckResult
    public Object a(@Nullable Drawable drawable) {
        // Forwards the Drawable to load(Drawable) and returns the request typed as Object.
        return load(drawable);
    }

    @NonNull
    @CheckResult
    public Object a(@Nullable Uri uri) {
        // Forwards the Uri to load(Uri).
        return load(uri);
    }

    @NonNull
    @CheckResult
    public Object a(@Nullable File file) {
        // Forwards the File to load(File).
        return load(file);
    }

    @NonNull
    @CheckResult
    public Object a(@Nullable @RawRes @DrawableRes Integer resourceId) {
        // Forwards the boxed id to load(Integer).
        return load(resourceId);
    }

    @NonNull
    @CheckResult
    public Object a(@Nullable Object model) {
        // The parameter is typed Object, so this reaches the catch-all load(Object) whatever the
        // runtime type.
        return load(model);
    }

    @NonNull
    @CheckResult
    public Object a(@Nullable String string) {
        // Forwards the string to load(String).
        return load(string);
    }

    @Deprecated
    @CheckResult
    public Object a(@Nullable URL url) {
        // Stays @Deprecated like the load(URL) it calls.
        return load(url);
    }

    @NonNull
    @CheckResult
    public Object a(@Nullable byte[] model) {
        // Forwards the byte array to load(byte[]).
        return load(model);
    }

    @CheckResult
    public RequestBuilder<TranscodeType> b() {
        // Goes through cloneRequest, which ends in super.clone.
        return cloneRequest();
    }

    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> b(@Nullable Bitmap bitmap) {
        // Same target as a(Bitmap), but here the caller gets the request typed as RequestBuilder
        // rather than Object.
        return load(bitmap);
    }

    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> b(@Nullable Drawable drawable) {
        // Forwards to load(Drawable).
        return load(drawable);
    }

    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> b(@Nullable Uri uri) {
        // Forwards to load(Uri).
        return load(uri);
    }

    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> b(@Nullable RequestBuilder<TranscodeType> errorRequest) {
        // This b overload does not load a model. Its RequestBuilder parameter selects
        // error(RequestBuilder), which goes to super.error.
        return error(errorRequest);
    }

    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> b(@Nullable File file) {
        // Forwards to load(File).
        return load(file);
    }

    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> b(@Nullable @RawRes @DrawableRes Integer resourceId) {
        // Forwards to load(Integer).
        return load(resourceId);
    }

    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> b(@Nullable Object model) {
        // The parameter is typed Object, so this reaches load(Object).
        return load(model);
    }

    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> b(@Nullable String string) {
        // Forwards to load(String).
        return load(string);
    }

    @Deprecated
    @CheckResult
    public RequestBuilder<TranscodeType> b(@Nullable URL url) {
        // Forwards to the deprecated load(URL).
        return load(url);
    }

    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> b(@Nullable byte[] model) {
        // Forwards to load(byte[]).
        return load(model);
    }

    /**
     * The same copy as cloneRequest.
     */
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> clone() {
        // Java allows a covariant return, so this override of the base clone can declare
        // GlideRequest and callers need no cast.
        return cloneRequest();
    }

}
