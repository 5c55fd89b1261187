/*
 * Notifies that the preview view has attempted to open its camera.
 */
package com.brirotro.face.detect.camera;

/**
 * 相机初始化结果回调
 */
public interface CameraInitCallback {
    void onInitComplete();
}
