/*
 * Glide module that registers no extra components and, in applyOptions, makes ARGB_8888 the
 * preferred default decode format for image requests.
 */
package com.lanbevan.common.utils;

import android.content.Context;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {


    @Override
    public void registerComponents(Context context, com.bumptech.glide.Glide glide, com.bumptech.glide.Registry registry) {
    }

    @Override
    public void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder) {
        builder.setDefaultRequestOptions(new com.bumptech.glide.request.RequestOptions().format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888));
    }
}
