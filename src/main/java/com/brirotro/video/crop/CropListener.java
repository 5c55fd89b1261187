/*
 * Callbacks for a crop task: reported before it starts, on success with its output string, and on
 * failure.
 */
package com.brirotro.video.crop;

/**
 * 视频裁剪之前和之后的监听器
 */
public interface CropListener {

    void onCropStarted();

    void onCropFinished(String output);

    void onCropFailed();
}
