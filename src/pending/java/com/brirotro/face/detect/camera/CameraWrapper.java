package com.brirotro.face.detect.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import app.logging.ErrorLogger;

import java.io.IOException;

/**
 * 相机操作包装类
 */
public class CameraWrapper {

    private static final String TAG = "WrapCamera";
    private int cameraId;
    private Camera camera;
    public boolean faceDetecting = false;

    /**
     * 打开相机
     */
    public void openCamera(int cameraFace) {

        Log.e(TAG, "cameraFace:" + cameraFace);
        int numberOfCameras = android.hardware.Camera.getNumberOfCameras();
        android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
        // Opens the first camera whose facing matches. If none matches, camera and cameraId keep
        // their previous values.
        for (int i = 0; i < numberOfCameras; i++) {
            android.hardware.Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == cameraFace) {
                camera = android.hardware.Camera.open(i);
                Log.e(TAG, "initCamera: " + cameraInfo.orientation);
                cameraId = i;
                break;
            }
        }
    }

    /**
     * 设置预览显示 , surfaceView
     *
     * @param surfaceView
     */
    public void setPreviewDisplay(SurfaceHolder surfaceView) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(surfaceView);
            } catch (IOException e) {
                ErrorLogger.log(e);
            }
        }
    }

    /**
     * 相机释放
     */
    public void release() {
        //释放相机
        if (camera != null) {
            //释放预览监听
            camera.setPreviewCallback(null);
            //停止预览
            camera.stopPreview();
            //释放相机
            camera.release();
            camera = null;
        }
        // Releasing the camera ends face detection, so the flag is reset to allow a later start.
        faceDetecting = false;
    }

    /**
     * 停止预览
     */
    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
        // Detection stops together with the preview.
        faceDetecting = false;
    }


    /**
     * 拍照
     */
    public void takePicture(Camera.ShutterCallback shutterCallback, Camera.PictureCallback pictureCallback) {
        if (camera != null) {
            // Only the JPEG callback is passed. The raw and postview callbacks are null.
            camera.takePicture(shutterCallback, null, null, pictureCallback);
        }
        // Taking a picture stops the preview, and face detection with it.
        faceDetecting = false;
    }

    /**
     * 开始面部识别
     */
    public void startFaceDetection() {
        // The flag prevents a second start while detection is already running.
        if (isFaceDetectionSupported() && !faceDetecting && camera != null) {
            camera.startFaceDetection();
            faceDetecting = true;
        }
    }

    /**
     * 停止面部识别
     */
    public void stopFaceDetection() {
        if (camera != null && isFaceDetectionSupported() && faceDetecting) {
            camera.setFaceDetectionListener(null);
            camera.stopFaceDetection();
            faceDetecting = false;
        }
    }

    /**
     * 启动预览
     */
    public void startPreview() {
        if (camera != null) {
            Log.e(TAG, "startPreview: startPreview");
            camera.startPreview();
        }
    }

    /**
     * 设置面部识别监听
     *
     * @param listener
     */
    public void setFaceDetectionListener(Camera.FaceDetectionListener listener) {
        if (camera != null && isFaceDetectionSupported()) {
            camera.setFaceDetectionListener(listener);
        }
    }

    /**
     * 设置相机预览回调
     *
     * @param previewCallback
     */
    public void setPreviewCallback(Camera.PreviewCallback previewCallback) {
        if (camera != null) {
            // Any earlier callback is cleared before the new one is set.
            camera.setPreviewCallback(null);
            camera.setPreviewCallback(previewCallback);
        }
    }

    /**
     * 设置是否允许播放快门音
     *
     * @param b
     */
    public void enableShutterSound(boolean b) {
        if (camera != null) {
            camera.enableShutterSound(b);
        }
    }

    /**
     * 设置相机参数
     *
     * @param parameters
     */
    public void setParameters(Camera.Parameters parameters) {
        if (camera != null) {
            camera.setParameters(parameters);
        }
    }

    /**
     * 设置预览
     *
     * @param surfaceTexture
     */
    public void setPreviewTexture(SurfaceTexture surfaceTexture) {
        if (camera != null) {
            try {
                camera.setPreviewTexture(surfaceTexture);
            } catch (IOException e) {
                ErrorLogger.log(e);
            }
        }
    }

    /**
     * 取消自动聚焦
     */
    public void cancelAutoFocus(){
        if (camera != null) {
            camera.cancelAutoFocus();
        }
    }

    /**
     * 获取相机参数
     *
     * @return
     */
    public Camera.Parameters getParameters() {
        if (camera != null) {
            return camera.getParameters();
        }
        return null;
    }

    /**
     * 获取相机
     *
     * @return
     */
    public Camera getCamera() {
        return camera;
    }

    /**
     * 获取相机ID
     *
     * @return
     */
    public int getCameraId() {
        return cameraId;
    }

    /**
     * 是否支持面部识别
     */
    public boolean isFaceDetectionSupported() {
        // The maximum face count is 0 when the camera cannot detect faces.
        Camera.Parameters params = getParameters();
        if (null!=params) {
            return !(params.getMaxNumDetectedFaces() == 0);
        }
        // With no camera open this returns true, so the callers also test for a null camera.
        return true;
    }

}
