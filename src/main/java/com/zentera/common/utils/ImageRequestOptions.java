/*
 * Wraps Glide's RequestOptions so that configuration calls hand back ImageRequestOptions, letting
 * a chain keep using this class's setters. Named setters such as setPriority call the matching
 * base method and cast its result back to this class. The single-letter methods take the base's
 * argument shapes and forward to those named setters. The static of... factories build a fresh
 * instance and apply one setter, while the get...Options methods each build one locked preset on
 * first use and keep it in a static field. All request settings live in the base class; this class
 * adds only the cached presets.
 */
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
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片请求选项，各设置方法返回本类类型，便于链式调用。
 */
public final class ImageRequestOptions extends RequestOptions implements Cloneable{

    //以下重写基类方法，转交给返回本类类型的对应方法
    @NonNull
    @CheckResult
    public RequestOptions a(@Nullable Resources.Theme theme) {
        // The single-letter methods forward to the named setters below but declare RequestOptions
        // as their return type, so a caller holding their result sees only base-class methods
        // unless it casts back.
        return setTheme(theme);
    }

    @NonNull
    @CheckResult
    public RequestOptions a(@NonNull RequestOptions options) {
        // Merges the given options into this object through setOptions and the base apply;
        // settings in the argument take effect on this object's chain.
        return setOptions(options);
    }

    @NonNull
    @CheckResult
    public RequestOptions a(@NonNull Class resourceClass, @NonNull com.bumptech.glide.load.Transformation transformation) {
        // a(Class, Transformation) reaches the required form, setClassTransformation, while
        // b(Class, Transformation) reaches the optional form. Swapping the two letters changes
        // whether the base treats the transformation as required. The raw types here also skip the
        // matching-T check that setClassTransformation makes.
        return setClassTransformation(resourceClass, transformation);
    }

    @NonNull
    @CheckResult
    public RequestOptions a(@NonNull com.bumptech.glide.load.Transformation[] transformations) {
        // The raw array goes in as the whole varargs array of setTransformations, so no new array
        // is built and the Bitmap element type is not checked.
        return setTransformations(transformations);
    }

    @NonNull
    @CheckResult
    public RequestOptions b(@FloatRange(from = 0.0, to = 1.0) float f) {
        // setFloat ends in the base sizeMultiplier, so this float scales the loaded size rather
        // than setting any other value.
        return setFloat(f);
    }

    @NonNull
    @CheckResult
    public RequestOptions b(int width, int height) {
        // Width comes first and height second, in the same order the base override takes them.
        return setOverrideSize(width, height);
    }

    @NonNull
    @CheckResult
    public RequestOptions b(@IntRange(from = 0L) long time) {
        // setFrameTime ends in the base frame(long), which takes the time as a long.
        return setFrameTime(time);
    }

    @NonNull
    @CheckResult
    public RequestOptions b(@NonNull Bitmap.CompressFormat format) {
        return setCompressFormat(format);
    }

    @NonNull
    @CheckResult
    public RequestOptions b(@NonNull Priority priority) {
        return setPriority(priority);
    }

    @NonNull
    @CheckResult
    public RequestOptions b(@NonNull DecodeFormat format) {
        return setDecodeFormat(format);
    }

    @NonNull
    @CheckResult
    public RequestOptions b(@NonNull com.bumptech.glide.load.Key decodeOption) {
        // setDecodeOption ends in the base signature, so the key passed here becomes the request's
        // signature.
        return setDecodeOption(decodeOption);
    }

    @NonNull
    @CheckResult
    public RequestOptions b(@NonNull com.bumptech.glide.load.Option option, @NonNull Object value) {
        return setOption(option, value);
    }

    @NonNull
    @CheckResult
    public RequestOptions b(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        // setEngineStrategy ends in the base diskCacheStrategy.
        return setEngineStrategy(strategy);
    }

    @NonNull
    @CheckResult
    public RequestOptions b(@NonNull com.bumptech.glide.load.Transformation transformation) {
        // The raw Transformation goes into a setter typed for Transformation<Bitmap>, so this is
        // an unchecked conversion. A transformation for another resource type still compiles
        // through this path.
        return setTransformation(transformation);
    }

    @NonNull
    @CheckResult
    public RequestOptions b(@NonNull DownsampleStrategy strategy) {
        return setDownsampleStrategy(strategy);
    }

    @NonNull
    @CheckResult
    public RequestOptions b(@NonNull Class resourceClass) {
        // setResourceClass ends in the base decode, which sets the class to decode to.
        return setResourceClass(resourceClass);
    }

    @NonNull
    @CheckResult
    public RequestOptions b(@NonNull Class resourceClass, @NonNull com.bumptech.glide.load.Transformation transformation) {
        return setOptionalClassTransformation(resourceClass, transformation);
    }

    @NonNull
    @CheckResult
    public RequestOptions b(boolean value) {
        // b(boolean) reaches onlyRetrieveFromCache, while c, d and e take booleans for other
        // settings, so the letter alone picks the setting.
        return setOnlyRetrieveFromCache(value);
    }

    @NonNull
    @CheckResult
    public RequestOptions c(@Nullable Drawable drawable) {
        // c, d and e with a Drawable set the placeholder, the fallback and the error drawable in
        // that order. All three take the same argument type, so a wrong letter still compiles.
        return setPlaceholder(drawable);
    }

    @NonNull
    @CheckResult
    public RequestOptions c(@NonNull com.bumptech.glide.load.Transformation transformation) {
        // c(Transformation) reaches the optional form, setOptionalTransformation, while
        // b(Transformation) reaches the required setTransformation.
        return setOptionalTransformation(transformation);
    }

    @NonNull
    @CheckResult
    public RequestOptions c(boolean b) {
        // setUseAnimation ends in the base useAnimationPool.
        return setUseAnimation(b);
    }

    /**
     * The base's clone, typed as ImageRequestOptions; it throws nothing.
     */
    @Override
    @CheckResult
    public ImageRequestOptions clone() {
        return cloneOptions();
    }

    @NonNull
    @CheckResult
    public RequestOptions d(@Nullable Drawable drawable) {
        return setFallback(drawable);
    }

    @NonNull
    @CheckResult
    public RequestOptions d(boolean b) {
        // d(boolean) sets skipMemoryCache only; u() is the method that also turns the disk cache
        // off.
        return setSkipMemoryCache(b);
    }

    @NonNull
    @CheckResult
    public RequestOptions e(@Nullable Drawable drawable) {
        return setError(drawable);
    }

    @NonNull
    @CheckResult
    public RequestOptions e(boolean b) {
        // e(boolean) goes through setDiskCacheable to the base useUnlimitedSourceGeneratorsPool,
        // so the disk cache strategy is left as it was.
        return setDiskCacheable(b);
    }

    @NonNull
    @CheckResult
    public RequestOptions f(@DrawableRes int resourceId) {
        // f, g and h with an int set the placeholder, fallback and error resource ids in that
        // order, matching the c, d and e Drawable methods.
        return setPlaceholderResource(resourceId);
    }

    @CheckResult
    public RequestOptions g() {
        // Both g() and clone() end in cloneOptions(), which calls super.clone() directly. Calling g()
        // from cloneOptions() would loop back here.
        return cloneOptions();
    }

    @NonNull
    @CheckResult
    public RequestOptions g(@DrawableRes int resourceId) {
        return setFallbackResource(resourceId);
    }

    @NonNull
    @CheckResult
    public RequestOptions h(@DrawableRes int resourceId) {
        return setErrorResource(resourceId);
    }

    @NonNull
    @CheckResult
    public RequestOptions i(int ms) {
        // i(int) sets the timeout; setTimeout passes the milliseconds to the base timeout
        // unchanged.
        return setTimeout(ms);
    }

    @NonNull
    @CheckResult
    public RequestOptions j(@IntRange(from = 0L, to = 100L) int size) {
        // j(int) reaches setQuality and then the base encodeQuality.
        return setQuality(size);
    }

    @NonNull
    @CheckResult
    public RequestOptions k() {
        return dontAnimate();
    }

    @NonNull
    @CheckResult
    public RequestOptions k(@IntRange(from = 0L) int resourceId) {
        // k(int) and h(int) both end in the base error(int); they differ only in their annotation,
        // IntRange here and DrawableRes there.
        return setErrorResourceOption(resourceId);
    }

    @NonNull
    @CheckResult
    public RequestOptions l() {
        // l() reaches defaultTransform, which is the base fitCenter.
        return defaultTransform();
    }

    @NonNull
    @CheckResult
    public RequestOptions m() {
        // m(), n() and o() apply the required center-crop, center-inside and circle-crop
        // transforms.
        return centerCrop();
    }

    @NonNull
    @CheckResult
    public RequestOptions n() {
        return centerInside();
    }

    @NonNull
    @CheckResult
    public RequestOptions o() {
        return circleCrop();
    }

    @NonNull
    @CheckResult
    public RequestOptions p() {
        // p() through s() apply the optional forms of center crop, fit center, center inside and
        // circle crop. l() has no optional counterpart among the letters, but q() covers optional
        // fit center.
        return optionalCenterCrop();
    }

    @NonNull
    @CheckResult
    public RequestOptions q() {
        return optionalFitCenter();
    }

    @NonNull
    @CheckResult
    public RequestOptions r() {
        return optionalCenterInside();
    }

    @NonNull
    @CheckResult
    public RequestOptions s() {
        return optionalCircleCrop();
    }

    @NonNull
    @CheckResult
    public RequestOptions t() {
        // t() clears transformations through dontTransform.
        return dontTransform();
    }

    @NonNull
    @CheckResult
    public RequestOptions u() {
        // u() turns off both the memory cache and the disk cache in one call; see doNotUseCache.
        return doNotUseCache();
    }

    @NonNull
    public RequestOptions v() {
        // Maps to setLenientOptions, which ends in super.autoClone().
        return setLenientOptions();
    }

    @NonNull
    public RequestOptions w() {
        // Maps to lock(), which ends in super.lock().
        return lock();
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofFloat(@FloatRange(from = 0.0,to = 1.0)final float f){
        // Each factory starts from a new, unlocked instance, so the single setter call acts on it
        // and the cast back succeeds.
        ImageRequestOptions requestOption = new ImageRequestOptions();
        return requestOption.setFloat(f);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofEngineStrategy(@NonNull final com.bumptech.glide.load.engine.DiskCacheStrategy strategy){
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
        return requestOption.setFallback(drawable);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofResourceFallback(@DrawableRes final int resId){
        ImageRequestOptions requestOption = new ImageRequestOptions();
        return requestOption.setFallbackResource(resId);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofOnlyRetrieveFromCache(final boolean b){
        ImageRequestOptions requestOption = new ImageRequestOptions();
        return requestOption.setOnlyRetrieveFromCache(b);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofOverrideSize(final @IntRange(from = 0) int width, final @IntRange(from = 0) int height){
        // The IntRange annotations are checked by lint, not at run time, so a negative size
        // computed at run time is passed on to the base override unchanged.
        ImageRequestOptions requestOption = new ImageRequestOptions();
        return requestOption.setOverrideSize(width,height);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofTimeout(final @IntRange(from = 0) int ms){
        ImageRequestOptions requestOption = new ImageRequestOptions();
        return requestOption.setTimeout(ms);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofDecodeOption(@NonNull final com.bumptech.glide.load.Key decodeOption) {
        ImageRequestOptions requestOption = new ImageRequestOptions();
        return requestOption.setDecodeOption(decodeOption);
    }

    //以下缓存的选项实例均已锁定，首次调用时创建
    @NonNull
    @CheckResult
    public static ImageRequestOptions getCircleCropOptions() {
        // The first call builds the preset and later calls return the same object, so every caller
        // shares one instance.
        if(circleCropOptions == null) {
            // The transform is applied before lock(); calling a setter after locking would hit the
            // base's lock, which Glide enforces on further mutation.
            circleCropOptions = new ImageRequestOptions().circleCrop().lock();
        }
        return circleCropOptions;
    }
    /**
     * Holds the shared circle-crop preset; it stays null until the first call to
     * getCircleCropOptions.
     */
    private static ImageRequestOptions circleCropOptions;

    @NonNull
    @CheckResult
    public static ImageRequestOptions getOptionalFitCenterOptions() {
        if(optionalFitCenterOptions == null) {
            // Built the same way as the circle-crop preset: configure first, lock last.
            optionalFitCenterOptions = new ImageRequestOptions().optionalFitCenter().lock();
        }
        return optionalFitCenterOptions;
    }
    private static ImageRequestOptions optionalFitCenterOptions;

    @NonNull
    @CheckResult
    public static ImageRequestOptions getCenterCropOptions() {
        if(centerCropOptions == null) {
            centerCropOptions = new ImageRequestOptions().centerCrop().lock();
        }
        return centerCropOptions;
    }
    private static ImageRequestOptions centerCropOptions;

    @NonNull
    @CheckResult
    public static ImageRequestOptions getOptionalCircleCropOptions() {
        if(optionalCircleCropOptions == null) {
            optionalCircleCropOptions = new ImageRequestOptions().optionalCircleCrop().lock();
        }
        return optionalCircleCropOptions;
    }
    private static ImageRequestOptions optionalCircleCropOptions;

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofTransformation(@NonNull final com.bumptech.glide.load.Transformation<Bitmap> transformation){
        ImageRequestOptions requestOption = new ImageRequestOptions();
        // Takes Transformation<Bitmap>, so unlike the raw b(Transformation) the type is checked
        // when this compiles.
        return requestOption.setTransformation(transformation);
    }
    @NonNull
    @CheckResult
    public static ImageRequestOptions getDontTransformOptions() {
        if(dontTransformOptions == null) {
            // Presets are locked, so to change one, a caller works on a clone() of it instead.
            dontTransformOptions = new ImageRequestOptions().dontTransform().lock();
        }
        return dontTransformOptions;
    }
    private static ImageRequestOptions dontTransformOptions;

    @NonNull
    @CheckResult
    public static <T> ImageRequestOptions ofOption(@NonNull final com.bumptech.glide.load.Option<T> option,@NonNull T value) {
        ImageRequestOptions requestOption = new ImageRequestOptions();
        // The type parameter T ties the value to the option, so a value of the wrong type fails to
        // compile here. The raw method b(Option, Object) has no such check.
        return requestOption.setOption(option,value);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofResourceClass(@NonNull final Class<?> resourceClass){
        ImageRequestOptions requestOption = new ImageRequestOptions();
        // Accepts any Class<?> and passes it to the base decode through setResourceClass.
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
        // Uses setErrorResourceOption, the IntRange-annotated path, rather than setErrorResource;
        // both end in the same base error(int).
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
        // Sets the format for encoding results through the base encodeFormat; ofQuality sets the
        // matching quality.
        return requestOption.setCompressFormat(format);
    }
    @NonNull
    @CheckResult
    public static ImageRequestOptions getDoNotUseCacheOptions() {
        if(doNotUseCacheOptions == null) {
            // Both the memory and disk cache settings are in place before lock() freezes the
            // preset.
            doNotUseCacheOptions = new ImageRequestOptions().doNotUseCache().lock();
        }
        return doNotUseCacheOptions;
    }
    private static ImageRequestOptions doNotUseCacheOptions;

    /**
     * FloatRange is a lint check only, so a value outside 0 to 1 computed at run time is passed to
     * sizeMultiplier unchanged by this method.
     */
    @NonNull
    @CheckResult
    public final ImageRequestOptions setFloat(@FloatRange(from = 0.0,to = 1.0)final float f) {
        // The cast needs the base method to return this object or a copy of the same class; any
        // other return type would throw ClassCastException. Every named setter below relies on the
        // same pattern.
        return (ImageRequestOptions) super.sizeMultiplier(f);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setOnlyRetrieveFromCache(boolean value) {
        return (ImageRequestOptions) super.onlyRetrieveFromCache(value);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setUseAnimation(boolean b) {
        // Despite the name, this sets the base useAnimationPool flag, not whether an animation
        // plays; dontAnimate is the separate call for that.
        return (ImageRequestOptions) super.useAnimationPool(b);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setSkipMemoryCache(final boolean b){
        return (ImageRequestOptions)super.skipMemoryCache(b);
    }
    @NonNull
    @CheckResult
    public final ImageRequestOptions setEngineStrategy(@NonNull final com.bumptech.glide.load.engine.DiskCacheStrategy strategy){
        return (ImageRequestOptions)super.diskCacheStrategy(strategy);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setPriority(@NonNull final com.bumptech.glide.Priority priority){
        return (ImageRequestOptions)super.priority(priority);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setPlaceholder(@Nullable final Drawable drawable){
        return (ImageRequestOptions)super.placeholder(drawable);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setPlaceholderResource(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.placeholder(resourceId);
    }
    @NonNull
    @CheckResult
    public final ImageRequestOptions setFallback(@Nullable final Drawable drawable){
        return (ImageRequestOptions)super.fallback(drawable);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setFallbackResource( @DrawableRes final int resourceId){
        return (ImageRequestOptions)super.fallback(resourceId);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setError(@Nullable final Drawable drawable){
        return (ImageRequestOptions)super.error(drawable);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setErrorResource(@DrawableRes final int resourceId){
        return (ImageRequestOptions)super.error(resourceId);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setTheme(@Nullable final Resources.Theme theme) {
        return (ImageRequestOptions)super.theme(theme);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setDiskCacheable(final boolean b){
        // Despite the name, this only toggles the base useUnlimitedSourceGeneratorsPool; to change
        // disk caching use setEngineStrategy.
        return (ImageRequestOptions)super.useUnlimitedSourceGeneratorsPool(b);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setOverrideSize(final int width, final int height) {
        // Example: setOverrideSize(200, 100) asks the base for a 200-wide, 100-high result instead
        // of the target's own size.
        return (ImageRequestOptions) super.override(width, height);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setTimeout(final int ms){
        return (ImageRequestOptions)super.timeout(ms);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setDecodeOption(@NonNull final com.bumptech.glide.load.Key decodeOption) {
        // The key becomes the request signature in the base, so two loads that differ only in this
        // key are treated as different requests.
        return (ImageRequestOptions) super.signature(decodeOption);
    }

    @CheckResult
    public final ImageRequestOptions cloneOptions() {
        // clone() and g() both come here. A copy is the way to derive settings from a locked
        // cached preset without touching the shared instance.
        return(ImageRequestOptions) super.clone();
    }

    @NonNull
    @CheckResult
    public final <T> ImageRequestOptions setOption(@NonNull final com.bumptech.glide.load.Option<T> option,@NonNull T value) {
        // T ties the value type to the option; see ofOption for how this differs from the raw
        // b(Option, Object).
        return (ImageRequestOptions) super.set(option,value);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setResourceClass(@NonNull final Class<?> resourceClass){
        return (ImageRequestOptions) super.decode(resourceClass);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setCompressFormat(@NonNull final Bitmap.CompressFormat format){
        return (ImageRequestOptions) super.encodeFormat(format);
    }

    /**质量 0-100*/
    @NonNull
    @CheckResult
    public final ImageRequestOptions setQuality(@IntRange(from = 0, to = 100) final int size) {
        // IntRange is a lint check only: for example, 150 computed at run time compiles and
        // reaches the base encodeQuality unchanged by this method.
        return (ImageRequestOptions) super.encodeQuality(size);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setFrameTime(final @IntRange(from = 0) long time) {
        return (ImageRequestOptions) super.frame(time);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setDecodeFormat(@NonNull final DecodeFormat format){
        return (ImageRequestOptions) super.format(format);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions dontAnimate(){
        return (ImageRequestOptions) super.dontAnimate();
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setDownsampleStrategy(@NonNull final DownsampleStrategy strategy){
        return (ImageRequestOptions) super.downsample(strategy);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setErrorResourceOption(@IntRange(from = 0) final int resourceId) {
        // Makes the same base error(int) call as setErrorResource; only the annotation on the
        // argument differs.
        return (ImageRequestOptions)super.error(resourceId);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions defaultTransform() {
        // Despite the name, this applies the base fitCenter, the same call l() makes.
        return (ImageRequestOptions) super.fitCenter();
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions centerCrop() {
        return (ImageRequestOptions) super.centerCrop();
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions centerInside() {
        return (ImageRequestOptions) super.centerInside();
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions circleCrop() {
        return (ImageRequestOptions) super.circleCrop();
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions optionalCenterCrop(){
        return (ImageRequestOptions) super.optionalCenterCrop();
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions optionalFitCenter(){
        return (ImageRequestOptions) super.optionalFitCenter();
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions optionalCenterInside() {
        return (ImageRequestOptions) super.optionalCenterInside();
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions optionalCircleCrop() {
        return (ImageRequestOptions) super.optionalCircleCrop();
    }
    @NonNull
    @CheckResult
    public final ImageRequestOptions setTransformation(@NonNull final com.bumptech.glide.load.Transformation<Bitmap> transformation){
        // This is the required transform: the base treats it as required, unlike
        // setOptionalTransformation.
        return (ImageRequestOptions) super.transform(transformation);
    }

    @SafeVarargs
    @NonNull
    @CheckResult
    public final ImageRequestOptions setTransformations(@NonNull final com.bumptech.glide.load.Transformation<Bitmap>... transformations) {
        // @SafeVarargs is legal on this instance method only because it is final; removing final
        // would stop it compiling.
        return (ImageRequestOptions) super.transforms(transformations);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setOptionalTransformation(@NonNull final com.bumptech.glide.load.Transformation<Bitmap> transformation){
        return (ImageRequestOptions) super.optionalTransform(transformation);
    }

    @NonNull
    @CheckResult
    public final <T> ImageRequestOptions setClassTransformation(@NonNull final Class<T> resourceClass,@NonNull final com.bumptech.glide.load.Transformation<T> transformation) {
        // Class<T> and Transformation<T> must share T, so a transformation cannot be registered against a
        // mismatched resource class through this method.
        return (ImageRequestOptions) super.transform(resourceClass,transformation);
    }

    @NonNull
    @CheckResult
    public final <T> ImageRequestOptions setOptionalClassTransformation(@NonNull final Class<T> resourceClass,@NonNull final com.bumptech.glide.load.Transformation<T> transformation) {
        // T binds the class to the transformation just as in setClassTransformation, but this
        // registers the optional form.
        return (ImageRequestOptions) super.optionalTransform(resourceClass,transformation);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions dontTransform() {
        return (ImageRequestOptions) super.dontTransform();
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions doNotUseCache() {
        // The second setter is called on the first one's return value, not on this, so both
        // settings land on the same object even when the base returns a copy.
        return setSkipMemoryCache(true).setEngineStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
    }

    @NonNull
    @CheckResult
    public final ImageRequestOptions setOptions(@NonNull final RequestOptions options) {
        // Copies the settings from the given options onto this object through the base apply.
        return (ImageRequestOptions) super.apply(options);
    }

    @NonNull
    public final ImageRequestOptions setLenientOptions() {
        // Ends in the base autoClone; after this, setters may return a copy instead of this
        // object, so callers should keep using the returned value.
        return (ImageRequestOptions) super.autoClone();
    }

    @NonNull
    public final ImageRequestOptions lock() {
        // The cached presets call this last, once their settings are in place.
        return (ImageRequestOptions) super.lock();
    }
}
