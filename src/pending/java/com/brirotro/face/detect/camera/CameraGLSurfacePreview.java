package com.brirotro.face.detect.camera;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import exif.ExifInfo;
import app.logging.ErrorLogger;
import com.zentera.brirotro.R;

import java.io.ByteArrayInputStream;

/**
 * SurfaceView that owns the camera's lifetime. The camera opens when the surface is created, is
 * configured when the surface changes and is released when it is destroyed.
 */
public class CameraGLSurfacePreview extends SurfaceView {

    private static final String TAG = "CameraGLSurfacePreview";
    private int cameraFace;
    //相机包装类
    private CameraWrapper wrapCamera;
    //方向角度
    private int orientation = 0;
    //显示方向
    private int displayOrientation = 0;
    //相机初始化结果回调
    private CameraInitCallback initCompleteCallback;
    //预览尺寸
    private Camera.Size previewSize;
    //面部流程监听
    private Camera.FaceDetectionListener faceDetectionListener;
    //预览数据回调
    private Camera.PreviewCallback previewCallback;
    //屏幕方向监听，记录设备旋转角度
    private OrientationEventListener orientationListener;

    public CameraGLSurfacePreview(Context context) {
        this(context, null);
    }

    public CameraGLSurfacePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        wrapCamera = new CameraWrapper();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CameraGLSurfacePreview, 0, 0);
        // The default is the back camera when the camera_facing attribute is absent.
        cameraFace = typedArray.getInt(R.styleable.CameraGLSurfacePreview_camera_facing, Camera.CameraInfo.CAMERA_FACING_BACK);
        typedArray.recycle();

        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                Log.e("SurfaceHolder", "surfaceCreated");
                // Any camera still held is released first, because a camera that is already open
                // cannot be opened a second time.
                wrapCamera.release();
                openCamera();
                wrapCamera.setPreviewDisplay(surfaceHolder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                Log.e("SurfaceHolder", "surfaceChanged");
                // Sizes and orientation depend on the surface size, so configuration waits for
                // this callback.
                configureCamera(width, height);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                Log.e("SurfaceHolder", "surfaceDestroyed");
                wrapCamera.stopPreview();
                wrapCamera.release();
            }
        });

        orientationListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Device angle from 0 to 359, or ORIENTATION_UNKNOWN when the device lies flat.
                CameraGLSurfacePreview.this.orientation = orientation;
            }
        };
        orientationListener.enable();
    }

    /**
     * 设置相机状态
     *
     * @param width
     * @param height
     */
    private void configureCamera(int width, int height) {
        Log.e(TAG, height + "--height--before");
        Log.e(TAG, width + "--width--before");

        // Runs before getParameters below, so the sizes it chooses are already applied when
        // previewSize is read.
        CameraUtils.setPreviewAndPictureSize(wrapCamera.getCamera(), width, height);
        //停止预览
        wrapCamera.stopPreview();
        //设置预览方向
        displayOrientation = CameraUtils.setCameraDisplayOrientation(wrapCamera.getCamera(), wrapCamera.getCameraId(), (Activity) getContext());
        //设置参数
        Camera.Parameters parameters = wrapCamera.getParameters();
        // Read after the size selection, so this is the size the camera really uses.
        previewSize = parameters.getPreviewSize();
        setCameraParam(parameters);
        wrapCamera.setParameters(parameters);
        enablePlaySound();
        //重新开始预览
        wrapCamera.startPreview();
        //设置回调
        if (previewCallback != null) {
            // Reattached because the preview was restarted. The callback is kept in a field for
            // this.
            wrapCamera.setPreviewCallback(previewCallback);
        }
        //人脸识别
        startFaceDetection();
    }

    /**
     * 允许播放快门音
     */
    private void enablePlaySound() {
        wrapCamera.enableShutterSound(true);
    }

    /**
     * 设置聚焦模式
     */
    private void setCameraParam(Camera.Parameters parameters) {
        // The focus mode is only switched after any pending auto-focus has been cancelled.
        wrapCamera.cancelAutoFocus();
        Log.e(TAG, "setCameraParam: " + parameters.getSupportedFocusModes());
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        Log.e(TAG, "setCameraParam: " + parameters.getFocusMode());
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // May leave no camera open when no camera has the requested facing. The callback below
        // still fires.
        wrapCamera.openCamera(cameraFace);
        if (initCompleteCallback != null) {
            initCompleteCallback.onInitComplete();
        }
    }

    /**
     * 设置面部识别监听
     *
     * @param faceDetectionListener
     */
    public void setFaceDetectionListener(Camera.FaceDetectionListener faceDetectionListener) {
        this.faceDetectionListener = faceDetectionListener;
    }

    /**
     * 设置相机预览回调
     *
     * @param previewCallback
     */
    public void setPreviewCallback(Camera.PreviewCallback previewCallback) {
        // Kept so that configureCamera and startPreview can reattach it after a restart.
        this.previewCallback = previewCallback;
        wrapCamera.setPreviewCallback(previewCallback);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            // The sensor listener only runs while the window is visible, so it does not drain
            // power in the background.
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    /**
     * 切换相机 ， 重启
     */
    public void switchCamera() {
        wrapCamera.release();
        // Toggles between CAMERA_FACING_BACK (0) and CAMERA_FACING_FRONT (1).
        cameraFace = cameraFace ^ 1;
        openCamera();
        wrapCamera.setPreviewDisplay(getHolder());
        // Reuses the current view size, because surfaceChanged does not fire on a camera switch.
        configureCamera(getWidth(), getHeight());

    }

    /**
     * 获取相机ID
     *
     * @return
     */
    public int getCameraId() {
        return wrapCamera.getCameraId();
    }

    /**
     * 设置相机方向
     *
     * @param facing
     */
    public void setCameraFace(int facing) {
        cameraFace = facing;
    }

    /**
     * 获取相机方向
     */
    public int getCameraFace() {
        return cameraFace;
    }

    public Camera getCamera() {
        return wrapCamera.getCamera();
    }

    /**
     * 返回设备旋转方向
     *
     * @return
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * 获取预览方向
     *
     * @return
     */
    public int getCameraDisplayOrientation() {
        return displayOrientation;
    }

    /**
     * 拍照
     * @param takePictureCallback
     */
    public void takePicture(final TakePictureCallback takePictureCallback) {
        wrapCamera.takePicture(new Camera.ShutterCallback() {
            //快门执行回调
            @Override
            public void onShutter() {

            }
        }, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] bytes, Camera camera) {
                if (bytes == null) {
                    return;
                }
                //获取图片信息
                ExifInfo mExif = null;
                try {
                    mExif = new ExifInfo(new ByteArrayInputStream(bytes));
                }catch (Exception e){
                    ErrorLogger.log(e);
                }

                //解码图片
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap == null){
                    return;
                }
                //竖屏拍照，旋转90度
                Matrix m = new Matrix();
                //调整观察角度
                if (cameraFace == 1) {
                    //前置摄像需要旋转270度
                    m.postRotate(270);
                    //翻转
                    m.postScale(-1, 1);
                }else {
                    m.postRotate(90);
                }
                // The rotation is never 0, so a new bitmap is created and the decoded one can be
                // recycled.
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                bitmap.recycle();
                if (takePictureCallback != null){
                    takePictureCallback.onPictureTaken(rotatedBitmap,mExif);
                }
            }
        });
    }

    /**
     * 设置相机初始化回调
     *
     * @param initCompleteCallback
     */
    public void setCameraInitCompleteCallBack(CameraInitCallback initCompleteCallback) {
        this.initCompleteCallback = initCompleteCallback;
    }

    /**
     * 开始面部识别
     */
    public void startFaceDetection() {
        wrapCamera.startFaceDetection();
        // The listener is set after detection has started. When detection is unsupported, the
        // wrapper ignores both calls.
        wrapCamera.setFaceDetectionListener(faceDetectionListener);
    }

    /**
     * 开始预览
     */
    public void startPreview() {
        wrapCamera.startPreview();
        wrapCamera.setPreviewCallback(previewCallback);
    }

    /**
     * 停止面部识别
     */
    public void stopFaceDetection() {
        wrapCamera.stopFaceDetection();
    }

    /**
     * 停止相机预览
     */
    public void stopPreview() {
        wrapCamera.stopPreview();
    }

    /**
     * 是否支持识别面部
     */
    public boolean isFaceDetectionSupported() {
        return wrapCamera.isFaceDetectionSupported();
    }

    /**
     * 获取当前预览尺寸
     * @return
     */
    public Camera.Size getPreviewSize() {
        // Null until configureCamera has run.
        return previewSize;
    }
}
