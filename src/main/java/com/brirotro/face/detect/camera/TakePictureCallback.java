/*
 * Receives the rotated capture Bitmap and its EXIF data, which may be null.
 */
package com.brirotro.face.detect.camera;

import android.graphics.Bitmap;

import exif.ExifInfo;

/**
 * 拍照完成回调
 */
public interface TakePictureCallback {
    void onPictureTaken(Bitmap bitmap, ExifInfo exifInfo);
}
