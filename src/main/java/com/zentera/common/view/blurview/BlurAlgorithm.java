package com.zentera.common.view.blurview;

import android.graphics.Bitmap;

/** Blurs a bitmap; the result may be the same bitmap, blurred in place. */
public interface BlurAlgorithm {
    Bitmap blur(Bitmap bitmap, float blurRadius);
}
