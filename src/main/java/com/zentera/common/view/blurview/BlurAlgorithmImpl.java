package com.zentera.common.view.blurview;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A blur done in plain code: a box blur run three times across and down, which comes close to a
 * Gaussian blur of the same radius.
 */
public class BlurAlgorithmImpl implements BlurAlgorithm {

    public BlurAlgorithmImpl(Context context) {
    }

    @Override
    public Bitmap blur(Bitmap bitmap, float blurRadius) {
        int radius = Math.max(1, Math.round(blurRadius));
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        Bitmap out = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** One pass of a moving average over each row (or each column), edges repeated. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, red = 0, green = 0, blue = 0;
            for (int i = -r; i <= r; i++) {
                int c = in[index(line, clamp(i, length), w, horizontal)];
                a += c >>> 24;
                red += (c >> 16) & 0xFF;
                green += (c >> 8) & 0xFF;
                blue += c & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, w, horizontal)] = ((a / window) << 24) | ((red / window) << 16)
                        | ((green / window) << 8) | (blue / window);
                int gone = in[index(line, clamp(i - r, length), w, horizontal)];
                int come = in[index(line, clamp(i + r + 1, length), w, horizontal)];
                a += (come >>> 24) - (gone >>> 24);
                red += ((come >> 16) & 0xFF) - ((gone >> 16) & 0xFF);
                green += ((come >> 8) & 0xFF) - ((gone >> 8) & 0xFF);
                blue += (come & 0xFF) - (gone & 0xFF);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
