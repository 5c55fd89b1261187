package bo;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

/**
 * Stand-in for the Glide WebP decoder's transformation of animated WebP drawables behind bo.n_2
 * (not served): it wraps the bitmap transformation that the other images get. No k_2 is decoded
 * here (see k_2), so a resource passes through unchanged.
 */
public final class n_2 implements Transformation<k_2> {
    private final Transformation<android.graphics.Bitmap> bitmapTransformation;

    public n_2(Transformation<android.graphics.Bitmap> bitmapTransformation) {
        this.bitmapTransformation = bitmapTransformation;
    }

    @NonNull
    @Override
    public Resource<k_2> transform(@NonNull Context context, @NonNull Resource<k_2> resource, int outWidth, int outHeight) {
        return resource;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        bitmapTransformation.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof n_2 && bitmapTransformation.equals(((n_2) o).bitmapTransformation);
    }

    @Override
    public int hashCode() {
        return bitmapTransformation.hashCode();
    }
}
