package com.zentera.common.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * 图片请求选项，各设置方法返回本类类型，便于链式调用。
 */
public final class ImageRequestOptions extends cf.g_2 implements Cloneable{

    //以下重写基类方法，转交给返回本类类型的对应方法
    @Override
    @NonNull
    @CheckResult
    public cf.g_2 a(@Nullable Resources.Theme theme) {
        // Every override here forwards to a named setter, and each setter calls super rather than
        // this. Routing a setter through this would dispatch back to the override and recurse
        // without end.
        return setTheme(theme);
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 a(@NonNull cf.g_2 options) {
        return setOptions(options);
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 a(@NonNull Class resourceClass, @NonNull com.bumptech.glide.load.i_2 transformation) {
        return setClassTransformation(resourceClass, transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 a(@NonNull com.bumptech.glide.load.i_2[] transformations) {
        return setTransformations(transformations);
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 b(@FloatRange(from = 0.0, to = 1.0) float f) {
        return setFloat(f);
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 b(int width, int height) {
        return setOverrideSize(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 b(@IntRange(from = 0L) long time) {
        return setFrameTime(time);
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 b(@NonNull Bitmap.CompressFormat format) {
        return setCompressFormat(format);
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 b(@NonNull Priority priority) {
        return setPriority(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 b(@NonNull DecodeFormat format) {
        return setDecodeFormat(format);
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 b(@NonNull com.bumptech.glide.load.c_2 decodeOption) {
        return setDecodeOption(decodeOption);
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 b(@NonNull com.bumptech.glide.load.e_2 option, @NonNull Object value) {
        return setOption(option, value);
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 b(@NonNull com.bumptech.glide.load.engine.i_2 strategy) {
        return setEngineStrategy(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 b(@NonNull com.bumptech.glide.load.i_2 transformation) {
        // The raw i_2 from the base signature goes into a setter typed for i_2<Bitmap>, so this is
        // an unchecked conversion. A transformation for another resource type still compiles
        // through this path.
        return setTransformation(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 b(@NonNull DownsampleStrategy strategy) {
        return setDownsampleStrategy(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 b(@NonNull Class resourceClass) {
        return setResourceClass(resourceClass);
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 b(@NonNull Class resourceClass, @NonNull com.bumptech.glide.load.i_2 transformation) {
        // The two-argument b maps to the optional class transformation and the two-argument a maps
        // to the plain one. Swapping them would change behaviour without any compile error.
        return setOptionalClassTransformation(resourceClass, transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 b(boolean value) {
        return setOnlyRetrieveFromCache(value);
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 c(@Nullable Drawable drawable) {
        return setPlaceholder(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 c(@NonNull com.bumptech.glide.load.i_2 transformation) {
        return setOptionalTransformation(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 c(boolean b) {
        return setUseAnimation(b);
    }

    /**
     * Nothing here throws CloneNotSupportedException. The clause only keeps the signature
     * compatible with Object.clone, so callers still have to handle it.
     */
    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        return cloneOptions();
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 d(@Nullable Drawable drawable) {
        return setFallback(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 d(boolean b) {
        return setSkipMemoryCache(b);
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 e(@Nullable Drawable drawable) {
        return setError(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 e(boolean b) {
        return setDiskCacheable(b);
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 f(@DrawableRes int resourceId) {
        return setPlaceholderResource(resourceId);
    }

    @Override
    @CheckResult
    public cf.g_2 g() {
        // Both g() and clone() end in cloneOptions(), which calls super.g() directly. Calling g()
        // from cloneOptions() would loop back here.
        return cloneOptions();
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 g(@DrawableRes int resourceId) {
        return setFallbackResource(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 h(@DrawableRes int resourceId) {
        return setErrorResource(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 i(int ms) {
        return setTimeout(ms);
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 j(@IntRange(from = 0L, to = 100L) int size) {
        return setQuality(size);
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 k() {
        return dontAnimate();
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 k(@IntRange(from = 0L) int resourceId) {
        // k(int) goes to setErrorResourceOption, which is a separate path from h(int) and
        // setErrorResource.
        return setErrorResourceOption(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 l() {
        return defaultTransform();
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 m() {
        return centerCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 n() {
        return centerInside();
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 o() {
        return circleCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 p() {
        return optionalCenterCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 q() {
        return optionalFitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 r() {
        return optionalCenterInside();
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 s() {
        return optionalCircleCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 t() {
        return dontTransform();
    }

    @Override
    @NonNull
    @CheckResult
    public cf.g_2 u() {
        return doNotUseCache();
    }

    @Override
    @NonNull
    public cf.g_2 v() {
        // Maps to setLenientOptions, which ends in super.v().
        return setLenientOptions();
    }

    @Override
    @NonNull
    public cf.g_2 w() {
        // Maps to lock(), which ends in super.w().
        return lock();
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofFloat(@FloatRange(from = 0.0,to = 1.0)final float f){
        // Each of* factory starts from a new instance. Its result is never shared with another
        // caller, unlike the get*Options instances below.
        ImageRequestOptions requestOption = new ImageRequestOptions();
        return requestOption.setFloat(f);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofEngineStrategy(@NonNull final com.bumptech.glide.load.engine.i_2 strategy){
        ImageRequestOptions requestOption = new ImageRequestOptions();
        return requestOption.setEngineStrategy(strategy);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofPriority(@NonNull final com.bumptech.glide.Priority priority){
        ImageRequestOptions requestOption = new ImageRequestOptions();
        return requestOption.setPriority(priority);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofPlaceholder(@Nullable final Drawable drawable){
        ImageRequestOptions requestOption = new ImageRequestOptions();
        return requestOption.setPlaceholder(drawable);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofResourcePlaceholder(@DrawableRes final int resId){
        ImageRequestOptions requestOption = new ImageRequestOptions();
        return requestOption.setPlaceholderResource(resId);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofFallback(@Nullable final Drawable drawable){
        ImageRequestOptions requestOption = new ImageRequestOptions();
        return requestOption.setError(drawable);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofResourceFallback(@DrawableRes final int resId){
        ImageRequestOptions requestOption = new ImageRequestOptions();
        return requestOption.setErrorResource(resId);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofOnlyRetrieveFromCache(final boolean b){
        ImageRequestOptions requestOption = new ImageRequestOptions();
        return requestOption.setDiskCacheable(b);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofOverrideSize(final @IntRange(from = 0) int width, final @IntRange(from = 0) int height){
        ImageRequestOptions requestOption = new ImageRequestOptions();
        // The factory annotates width and height as at least 0, but setOverrideSize carries no
        // range, so values passed to the setter directly are not checked by lint.
        return requestOption.setOverrideSize(width,height);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofTimeout(final @IntRange(from = 0) int ms){
        ImageRequestOptions requestOption = new ImageRequestOptions();
        // The value is in milliseconds and is annotated as at least 0.
        return requestOption.setTimeout(ms);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofDecodeOption(@NonNull final com.bumptech.glide.load.c_2 decodeOption) {
        ImageRequestOptions requestOption = new ImageRequestOptions();
        return requestOption.setDecodeOption(decodeOption);
    }

    //以下缓存的选项实例均已锁定，首次调用时创建
    @NonNull
    @CheckResult
    public static ImageRequestOptions getCircleCropOptions() {
        // The field is assigned only the value returned by lock(), so it never refers to an
        // instance that has skipped that step. Every later caller gets the same object.
        if(circleCropOptions == null) {
            circleCropOptions = new ImageRequestOptions().circleCrop().lock();
        }
        return circleCropOptions;
    }
    private static ImageRequestOptions circleCropOptions;

    @NonNull
    @CheckResult
    public static ImageRequestOptions getOptionalFitCenterOptions() {
        // Same lazy pattern as getCircleCropOptions, built from optionalFitCenter().
        if(optionalFitCenterOptions == null) {
            optionalFitCenterOptions = new ImageRequestOptions().optionalFitCenter().lock();
        }
        return optionalFitCenterOptions;
    }
    private static ImageRequestOptions optionalFitCenterOptions;

    @NonNull
    @CheckResult
    public static ImageRequestOptions getCenterCropOptions() {
        // Same lazy pattern, built from centerCrop().
        if(centerCropOptions == null) {
            centerCropOptions = new ImageRequestOptions().centerCrop().lock();
        }
        return centerCropOptions;
    }
    private static ImageRequestOptions centerCropOptions;

    @NonNull
    @CheckResult
    public static ImageRequestOptions getOptionalCircleCropOptions() {
        // Same lazy pattern, built from optionalCircleCrop().
        if(optionalCircleCropOptions == null) {
            optionalCircleCropOptions = new ImageRequestOptions().optionalCircleCrop().lock();
        }
        return optionalCircleCropOptions;
    }
    private static ImageRequestOptions optionalCircleCropOptions;

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofTransformation(@NonNull final com.bumptech.glide.load.i_2<Bitmap> transformation){
        ImageRequestOptions requestOption = new ImageRequestOptions();
        return requestOption.setTransformation(transformation);
    }
    @NonNull
    @CheckResult
    public static ImageRequestOptions getDontTransformOptions() {
        if(dontTransformOptions == null) {
            // Same lazy pattern, built from dontTransform().
            dontTransformOptions = new ImageRequestOptions().dontTransform().lock();
        }
        return dontTransformOptions;
    }
    private static ImageRequestOptions dontTransformOptions;

    @NonNull
    @CheckResult
    public static <T> ImageRequestOptions ofOption(@NonNull final com.bumptech.glide.load.e_2<T> option,@NonNull T value) {
        ImageRequestOptions requestOption = new ImageRequestOptions();
        // The type parameter T ties the value to the option, so a value of the wrong type fails to
        // compile here. The raw override b(e_2, Object) has no such check.
        return requestOption.setOption(option,value);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofResourceClass(@NonNull final Class<?> resourceClass){
        ImageRequestOptions requestOption = new ImageRequestOptions();
        return requestOption.setResourceClass(resourceClass);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofDecodeFormat(@NonNull final DecodeFormat decodeFormat){
        ImageRequestOptions requestOption = new ImageRequestOptions();
        return requestOption.setDecodeFormat(decodeFormat);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofFrameTime(final @IntRange(from = 0) long time){
        ImageRequestOptions requestOption = new ImageRequestOptions();
        return requestOption.setFrameTime(time);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofDownsampleStrategy(@NonNull final DownsampleStrategy strategy){
        ImageRequestOptions requestOption = new ImageRequestOptions();
        return requestOption.setDownsampleStrategy(strategy);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofErrorResource(final @IntRange(from = 0) int resId){
        ImageRequestOptions requestOption = new ImageRequestOptions();
        return requestOption.setErrorResourceOption(resId);
    }

    //质量 0-100
    @NonNull
    @CheckResult
    public static ImageRequestOptions ofQuality(final @IntRange(from = 0,to = 100) int size){
        ImageRequestOptions requestOption = new ImageRequestOptions();
        return requestOption.setQuality(size);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofCompressFormat(final @NonNull Bitmap.CompressFormat format){
        ImageRequestOptions requestOption = new ImageRequestOptions();
        return requestOption.setCompressFormat(format);
    }
    @NonNull
    @CheckResult
    public static ImageRequestOptions getDoNotUseCacheOptions() {
        if(doNotUseCacheOptions == null) {
            // Same lazy pattern, built from doNotUseCache().
            doNotUseCacheOptions = new ImageRequestOptions().doNotUseCache().lock();
        }
        return doNotUseCacheOptions;
    }
    private static ImageRequestOptions doNotUseCacheOptions;

    @NonNull
    @CheckResult
    public final ImageRequestOptions setFloat(@FloatRange(from = 0.0,to = 1.0)final float f) {
        // Each setter casts the base result back to this class. The cast holds only while the base
        // call returns an instance of this class; any other type throws ClassCastException at
        // runtime.
        return (ImageRequestOptions) super.b(f);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setOnlyRetrieveFromCache(boolean value) {
        // The override b(boolean) reaches the base through this method. setDiskCacheable and
        // setSkipMemoryCache use e and d instead, so the three boolean flags stay on separate base
        // methods.
        return (ImageRequestOptions) super.b(value);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setUseAnimation(boolean b) {
        return (ImageRequestOptions) super.c(b);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setSkipMemoryCache(final boolean b){
        return (ImageRequestOptions)super.d(b);
    }
    @NonNull
    @CheckResult
    public final ImageRequestOptions setEngineStrategy(@NonNull final com.bumptech.glide.load.engine.i_2 strategy){
        return (ImageRequestOptions)super.b(strategy);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setPriority(@NonNull final com.bumptech.glide.Priority priority){
        return (ImageRequestOptions)super.b(priority);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setPlaceholder(@Nullable final Drawable drawable){
        return (ImageRequestOptions)super.c(drawable);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setPlaceholderResource(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.f(resourceId);
    }
    @NonNull
    @CheckResult
    public final ImageRequestOptions setFallback(@Nullable final Drawable drawable){
        return (ImageRequestOptions)super.d(drawable);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setFallbackResource( @DrawableRes final int resourceId){
        return (ImageRequestOptions)super.g(resourceId);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setError(@Nullable final Drawable drawable){
        return (ImageRequestOptions)super.e(drawable);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setErrorResource(@DrawableRes final int resourceId){
        return (ImageRequestOptions)super.h(resourceId);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setTheme(@Nullable final Resources.Theme theme) {
        return (ImageRequestOptions)super.a(theme);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setDiskCacheable(final boolean b){
        return (ImageRequestOptions)super.e(b);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setOverrideSize(final int width, final int height) {
        // No range annotation, unlike ofOverrideSize, so negative sizes pass through to the base
        // call unchecked here.
        return (ImageRequestOptions) super.b(width, height);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setTimeout(final int ms){
        return (ImageRequestOptions)super.i(ms);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setDecodeOption(@NonNull final com.bumptech.glide.load.c_2 decodeOption) {
        return (ImageRequestOptions) super.b(decodeOption);
    }

    @CheckResult
    public final ImageRequestOptions cloneOptions() {
        // This method has no @NonNull, unlike the setters, so callers should not assume a non-null
        // result from the annotation alone.
        return(ImageRequestOptions) super.g();
    }

    @NonNull
    @CheckResult
    public final <T> ImageRequestOptions setOption(@NonNull final com.bumptech.glide.load.e_2<T> option,@NonNull T value) {
        // The argument is typed through T, but the base call it forwards to also backs the raw
        // override, which accepts any Object.
        return (ImageRequestOptions) super.b(option,value);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setResourceClass(@NonNull final Class<?> resourceClass){
        return (ImageRequestOptions) super.b(resourceClass);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setCompressFormat(@NonNull final Bitmap.CompressFormat format){
        return (ImageRequestOptions) super.b(format);
    }

    /**质量 0-100*/
    @NonNull
    @CheckResult
    public final ImageRequestOptions setQuality(@IntRange(from = 0, to = 100) final int size) {
        // The range is only a lint hint. Nothing in this method rejects values outside it before
        // the base call.
        return (ImageRequestOptions) super.j(size);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setFrameTime(final @IntRange(from = 0) long time) {
        return (ImageRequestOptions) super.b(time);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setDecodeFormat(@NonNull final DecodeFormat format){
        return (ImageRequestOptions) super.b(format);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions dontAnimate(){
        return (ImageRequestOptions) super.k();
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setDownsampleStrategy(@NonNull final DownsampleStrategy strategy){
        return (ImageRequestOptions) super.b(strategy);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setErrorResourceOption(@IntRange(from = 0) final int resourceId) {
        // Annotated as at least 0, while setErrorResource takes a @DrawableRes id. The two are
        // different entry points.
        return (ImageRequestOptions)super.k(resourceId);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions defaultTransform() {
        return (ImageRequestOptions) super.l();
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions centerCrop() {
        return (ImageRequestOptions) super.m();
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions centerInside() {
        return (ImageRequestOptions) super.n();
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions circleCrop() {
        return (ImageRequestOptions) super.o();
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions optionalCenterCrop(){
        return (ImageRequestOptions) super.p();
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions optionalFitCenter(){
        return (ImageRequestOptions) super.q();
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions optionalCenterInside() {
        return (ImageRequestOptions) super.r();
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions optionalCircleCrop() {
        return (ImageRequestOptions) super.s();
    }
    @NonNull
    @CheckResult
    public final ImageRequestOptions setTransformation(@NonNull final com.bumptech.glide.load.i_2<Bitmap> transformation){
        // Only Bitmap transformations are accepted here. For other resource types use
        // setClassTransformation with the matching Class.
        return (ImageRequestOptions) super.b(transformation);
    }

    @SafeVarargs
    @NonNull
    @CheckResult
    public final ImageRequestOptions setTransformations(@NonNull final com.bumptech.glide.load.i_2<Bitmap>... transformations) {
        // @SafeVarargs is legal only because this method is final. Removing final makes the
        // annotation a compile error.
        return (ImageRequestOptions) super.a(transformations);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setOptionalTransformation(@NonNull final com.bumptech.glide.load.i_2<Bitmap> transformation){
        return (ImageRequestOptions) super.c(transformation);
    }

    @NonNull
    @CheckResult
    public final <T> ImageRequestOptions setClassTransformation(@NonNull final Class<T> resourceClass,@NonNull final com.bumptech.glide.load.i_2<T> transformation) {
        // Class<T> and i_2<T> must share T, so a transformation cannot be registered against a
        // mismatched resource class through this method.
        return (ImageRequestOptions) super.a(resourceClass,transformation);
    }

    @NonNull
    @CheckResult
    public final <T> ImageRequestOptions setOptionalClassTransformation(@NonNull final Class<T> resourceClass,@NonNull final com.bumptech.glide.load.i_2<T> transformation) {
        // This is the optional counterpart of setClassTransformation and is reached from the
        // two-argument b override.
        return (ImageRequestOptions) super.b(resourceClass,transformation);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions dontTransform() {
        return (ImageRequestOptions) super.t();
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions doNotUseCache() {
        return (ImageRequestOptions) super.u();
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setOptions(@NonNull final cf.g_2 options) {
        // The parameter is the base type, so options built through the base class or any subclass
        // can be passed in.
        return (ImageRequestOptions) super.a(options);
    }

    @NonNull
    public final ImageRequestOptions setLenientOptions() {
        // Like lock(), this has no @CheckResult, so it may be called only for its effect on this
        // instance.
        return (ImageRequestOptions) super.v();
    }

    @NonNull
    public final ImageRequestOptions lock() {
        // The cached get*Options instances call this last in their chain and store its result.
        return (ImageRequestOptions) super.w();
    }
}
