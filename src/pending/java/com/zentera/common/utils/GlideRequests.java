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
public class GlideRequests extends com.bumptech.glide.m_2 {

    /**
     * Passes the arguments to the superclass unchanged.
     */
    public GlideRequests(@NonNull com.bumptech.glide.f_2 glide, @NonNull com.bumptech.glide.manager.h_2 lifecycle, @NonNull com.bumptech.glide.manager.l_2 requestTracker, @NonNull Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    @NonNull
    @CheckResult
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Every typed request starts here, so loads through this manager come back as
        // GlideRequest. The a and b fields are handed on unchanged, together with this manager.
        return new GlideRequest<>(a, this, resourceClass, b);
    }

    @NonNull
    public GlideRequests applyOptions(@NonNull cf.g_2 options) {
        // The cast holds only while super.b returns a GlideRequests; any other return would throw
        // ClassCastException here.
        return (GlideRequests) super.b(options);
    }

    @NonNull
    public GlideRequests setDefaultOptions(@NonNull cf.g_2 options) {
        // Same cast rule as applyOptions, with super.c.
        return (GlideRequests) super.c(options);
    }

    @Override
    protected void a(@NonNull cf.g_2 options) {
        // Options that are not ImageRequestOptions are copied into a new ImageRequestOptions
        // through setOptions, so the superclass only receives ImageRequestOptions from this
        // method. Options that already are one go through as they are.
        if (options instanceof ImageRequestOptions) {
            super.a(options);
        } else {
            super.a(new ImageRequestOptions().setOptions(options));
        }
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<Bitmap> asBitmap() {
        // The unchecked cast throws ClassCastException here if super.h() returns a request of
        // another class. The same holds for asGif, asDrawable, asFile and both downloadOnly
        // methods.
        return (GlideRequest<Bitmap>) super.h();
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<cb.c_2> asGif() {
        return (GlideRequest<cb.c_2>) super.i();
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.j();
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> load(@Nullable String string) {
        // A null model is handed to the superclass as is; this class adds no null check.
        return (GlideRequest<Drawable>) super.b(string);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.b(file);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> load(@Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.b(model);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> load(@Nullable Integer resourceId) {
        return (GlideRequest<Drawable>) super.b(resourceId);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.b(uri);
    }

    @Deprecated
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> load(@Nullable URL url) {
        // Marked deprecated, like the two URL overrides below that forward to it.
        return (GlideRequest<Drawable>) super.b(url);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<Drawable>) super.b(bitmap);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.b(drawable);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> load(@Nullable Object model) {
        // Catch-all for models without a typed overload. Java picks the narrower methods above
        // whenever the static type of the argument matches one.
        return (GlideRequest<Drawable>) super.b(model);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.k();
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<File> downloadOnly(@Nullable Object model) {
        return (GlideRequest<File>) super.c(model);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<File> downloadOnly() {
        return (GlideRequest<File>) super.l();
    }

    // 以下方法覆写父类方法，转发到上面对应的实现

    @Override
    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public com.bumptech.glide.l_2 a(@NonNull Class resourceClass) {
        // These overrides send every superclass entry point to the typed methods above. Calls made
        // through the superclass type still get GlideRequest objects back.
        return as(resourceClass);
    }

    @Override
    @NonNull
    @CheckResult
    public Object a(@Nullable Bitmap bitmap) {
        // The declared return type is Object, but the value is the same GlideRequest that
        // load(bitmap) returns.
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
    public Object a(@Nullable Integer resourceId) {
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
    @NonNull
    @CheckResult
    public com.bumptech.glide.l_2 b(@Nullable Bitmap bitmap) {
        return load(bitmap);
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.l_2 b(@Nullable Drawable drawable) {
        return load(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.l_2 b(@Nullable Uri uri) {
        return load(uri);
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.l_2 b(@Nullable File file) {
        return load(file);
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.l_2 b(@Nullable Integer resourceId) {
        return load(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.l_2 b(@Nullable Object model) {
        return load(model);
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.l_2 b(@Nullable String string) {
        return load(string);
    }

    @Override
    @Deprecated
    @CheckResult
    public com.bumptech.glide.l_2 b(@Nullable URL url) {
        return load(url);
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.l_2 b(@Nullable byte[] model) {
        return load(model);
    }

    @Override
    @NonNull
    public com.bumptech.glide.m_2 b(@NonNull cf.g_2 options) {
        // Goes through applyOptions so the result is cast to GlideRequests.
        return applyOptions(options);
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.l_2 c(@Nullable Object model) {
        return downloadOnly(model);
    }

    @Override
    @NonNull
    public com.bumptech.glide.m_2 c(@NonNull cf.g_2 options) {
        // Goes through setDefaultOptions for the same cast.
        return setDefaultOptions(options);
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.l_2 h() {
        return asBitmap();
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.l_2 i() {
        return asGif();
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.l_2 j() {
        return asDrawable();
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.l_2 k() {
        return asFile();
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.l_2 l() {
        return downloadOnly();
    }
}
