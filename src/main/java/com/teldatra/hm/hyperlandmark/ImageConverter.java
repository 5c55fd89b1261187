/*
 * Converts between ARGB bitmaps and NV21 byte arrays. One direction computes YUV per pixel in
 * Java; the other goes through a full-quality JPEG encode and decode.
 */
package com.teldatra.hm.hyperlandmark;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

public class ImageConverter {

    public static byte[] bitmapToNv21(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int frameSize = width * height;

        int[] argbPixels = new int[frameSize];
        bitmap.getPixels(argbPixels, 0, width, 0, 0, width, height);

        byte[] nv21 = new byte[frameSize * 3 / 2];
        argbToYuv420(nv21, argbPixels, width, height);

        // The input bitmap is recycled, so the caller must not use it after this call.
        bitmap.recycle();
        return nv21;
    }

    public static Bitmap nv21ToBitmap(byte[] nv21, int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps the JPEG loss low, but the round trip is still lossy.
        new YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 100, out);
        byte[] imageBytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
    }

    // NV21 (YUV 4:2:0)
    static void argbToYuv420(byte[] yuv, int[] argb, int width, int height) {
        int frameSize = width * height;
        int yIndex = 0;
        // NV21 stores the full Y plane first, then interleaved V,U pairs starting right after it,
        // one pair per 2x2 pixel block.
        int uvIndex = frameSize;

        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int R = (argb[yIndex] & 0xff0000) >> 16;
                int G = (argb[yIndex] & 0xff00) >> 8;
                int B = argb[yIndex] & 0xff;

                // White (255,255,255) gives Y=235 and U=V=128; black gives Y=16 and U=V=128.
                int Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                int U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                int V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                // Y plane
                yuv[yIndex] = (byte) (Y < 0 ? 0 : (Y > 255 ? 255 : Y));

                // U and V plane (interleaved for NV21)
                if (j % 2 == 0 && yIndex % 2 == 0) {
                    yuv[uvIndex++] = (byte) (V < 0 ? 0 : (V > 255 ? 255 : V));
                    yuv[uvIndex++] = (byte) (U < 0 ? 0 : (U > 255 ? 255 : U));
                }

                yIndex++;
            }
        }
    }
}
