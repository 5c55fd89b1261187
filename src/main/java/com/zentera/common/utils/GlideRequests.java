/*
 * Extends Glide's RequestManager so that the builders it hands out are typed as GlideRequest and
 * chained calls keep that type. as() creates a GlideRequest directly. The asX, load and
 * downloadOnly methods call the matching superclass method and cast the result, relying on the
 * superclass to build its builders through the overridden as(). setRequestOptions passes options
 * through to the superclass only as ImageRequestOptions, wrapping any other kind first. The
 * one-letter methods at the end forward to these typed methods and return their results under
 * wider declared types.
 */
package com.zentera.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.net.URL;

/**
 * 这个类为com.bumptech.glide.RequestManager的一个子类
 * 采用该类与GlideRequest共同扩展glide
 */
public class GlideRequests extends com.bumptech.glide.RequestManager {

    /**
     * All four arguments go to RequestManager unchanged; as() later reads the inherited glide and
     * context fields.
     */
    public GlideRequests(@NonNull com.bumptech.glide.Glide glide, @NonNull com.bumptech.glide.manager.Lifecycle lifecycle, @NonNull com.bumptech.glide.manager.RequestManagerTreeNode requestTracker, @NonNull Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    @NonNull
    @CheckResult
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Each call builds a fresh GlideRequest from this manager's glide and context, with this
        // manager as its request manager; resourceClass fixes the result type, e.g.
        // as(Bitmap.class) yields GlideRequest<Bitmap>.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @NonNull
    public GlideRequests applyOptions(@NonNull com.bumptech.glide.request.RequestOptions options) {
        // The cast holds only while super.applyDefaultRequestOptions returns a GlideRequests; any other return would throw
        // ClassCastException here.
        return (GlideRequests) super.applyDefaultRequestOptions(options);
    }

    @NonNull
    public GlideRequests setDefaultOptions(@NonNull com.bumptech.glide.request.RequestOptions options) {
        // Same cast rule as applyOptions, with super.setDefaultRequestOptions.
        return (GlideRequests) super.setDefaultRequestOptions(options);
    }

    @Override
    protected void setRequestOptions(@NonNull com.bumptech.glide.request.RequestOptions options) {
        // Options already of type ImageRequestOptions go through unchanged, so they are not
        // wrapped twice; any other RequestOptions is handed to setOptions on a new
        // ImageRequestOptions, and what that returns goes to the superclass.
        if (options instanceof ImageRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new ImageRequestOptions().setOptions(options));
        }
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<Bitmap> asBitmap() {
        // The unchecked cast throws ClassCastException here if super.asBitmap() returns a request of
        // another class. The same holds for asGif, asDrawable, asFile and both downloadOnly
        // methods.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<com.bumptech.glide.load.resource.gif.GifDrawable> asGif() {
        return (GlideRequest<com.bumptech.glide.load.resource.gif.GifDrawable>) super.asGif();
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> load(@Nullable String string) {
        // Java picks the overload by static type, so a String held in an Object variable goes
        // through load(Object) instead.
        return (GlideRequest<Drawable>) super.load(string);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> load(@Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> load(@Nullable Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @Deprecated
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> load(@Nullable URL url) {
        return (GlideRequest<Drawable>) super.load(url);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> load(@Nullable Object model) {
        // Receives any model whose static type matches none of the more specific overloads here.
        return (GlideRequest<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<File> downloadOnly(@Nullable Object model) {
        // Forwards to the superclass download method, not to a downloadOnly overload.
        return (GlideRequest<File>) super.download(model);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<File> downloadOnly() {
        // Unlike downloadOnly(Object), no model is passed here.
        return (GlideRequest<File>) super.downloadOnly();
    }

    // 以下方法覆写父类方法，转发到上面对应的实现

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public com.bumptech.glide.RequestBuilder a(@NonNull Class resourceClass) {
        // The raw Class lets any class through to as(), and the GlideRequest it returns comes back
        // under the raw RequestBuilder type.
        return as(resourceClass);
    }

    @NonNull
    @CheckResult
    public Object a(@Nullable Bitmap bitmap) {
        // The a(...) overloads return load's GlideRequest<Drawable> declared only as Object, so
        // callers must cast it to chain further.
        return load(bitmap);
    }

    @NonNull
    @CheckResult
    public Object a(@Nullable Drawable drawable) {
        return load(drawable);
    }

    @NonNull
    @CheckResult
    public Object a(@Nullable Uri uri) {
        return load(uri);
    }

    @NonNull
    @CheckResult
    public Object a(@Nullable File file) {
        return load(file);
    }

    @NonNull
    @CheckResult
    public Object a(@Nullable Integer resourceId) {
        return load(resourceId);
    }

    @NonNull
    @CheckResult
    public Object a(@Nullable Object model) {
        return load(model);
    }

    @NonNull
    @CheckResult
    public Object a(@Nullable String string) {
        return load(string);
    }

    @Deprecated
    @CheckResult
    public Object a(@Nullable URL url) {
        return load(url);
    }

    @NonNull
    @CheckResult
    public Object a(@Nullable byte[] model) {
        return load(model);
    }

    @NonNull
    @CheckResult
    public com.bumptech.glide.RequestBuilder b(@Nullable Bitmap bitmap) {
        // The b(...) overloads return the same load result, declared as a raw RequestBuilder.
        return load(bitmap);
    }

    @NonNull
    @CheckResult
    public com.bumptech.glide.RequestBuilder b(@Nullable Drawable drawable) {
        return load(drawable);
    }

    @NonNull
    @CheckResult
    public com.bumptech.glide.RequestBuilder b(@Nullable Uri uri) {
        return load(uri);
    }

    @NonNull
    @CheckResult
    public com.bumptech.glide.RequestBuilder b(@Nullable File file) {
        return load(file);
    }

    @NonNull
    @CheckResult
    public com.bumptech.glide.RequestBuilder b(@Nullable Integer resourceId) {
        return load(resourceId);
    }

    @NonNull
    @CheckResult
    public com.bumptech.glide.RequestBuilder b(@Nullable Object model) {
        return load(model);
    }

    @NonNull
    @CheckResult
    public com.bumptech.glide.RequestBuilder b(@Nullable String string) {
        return load(string);
    }

    @Deprecated
    @CheckResult
    public com.bumptech.glide.RequestBuilder b(@Nullable URL url) {
        return load(url);
    }

    @NonNull
    @CheckResult
    public com.bumptech.glide.RequestBuilder b(@Nullable byte[] model) {
        return load(model);
    }

    @NonNull
    public com.bumptech.glide.RequestManager b(@NonNull com.bumptech.glide.request.RequestOptions options) {
        // Returns the cast superclass result from applyOptions under the wider RequestManager
        // type.
        return applyOptions(options);
    }

    @NonNull
    @CheckResult
    public com.bumptech.glide.RequestBuilder c(@Nullable Object model) {
        // Goes to downloadOnly(model), which in turn calls super.download.
        return downloadOnly(model);
    }

    @NonNull
    public com.bumptech.glide.RequestManager c(@NonNull com.bumptech.glide.request.RequestOptions options) {
        // Forwards to setDefaultOptions, the counterpart of b(RequestOptions) that calls
        // setDefaultRequestOptions.
        return setDefaultOptions(options);
    }

    /**
     * h through l map in order to asBitmap, asGif, asDrawable, asFile and the no-argument
     * downloadOnly, each result widened to a raw RequestBuilder.
     */
    @NonNull
    @CheckResult
    public com.bumptech.glide.RequestBuilder h() {
        return asBitmap();
    }

    @NonNull
    @CheckResult
    public com.bumptech.glide.RequestBuilder i() {
        return asGif();
    }

    @NonNull
    @CheckResult
    public com.bumptech.glide.RequestBuilder j() {
        return asDrawable();
    }

    @NonNull
    @CheckResult
    public com.bumptech.glide.RequestBuilder k() {
        return asFile();
    }

    @NonNull
    @CheckResult
    public com.bumptech.glide.RequestBuilder l() {
        // The no-argument downloadOnly is the one reached here, so no model is passed.
        return downloadOnly();
    }
}
