/*
 * Static helpers for the legacy android.hardware.Camera API. They compute the preview rotation for
 * the current display, build the matrix that maps detected-face coordinates into view pixels, and
 * choose preview and picture sizes that match the view's aspect ratio. The size search falls back
 * from the view's own ratio to 16:9 and then 4:3, and tries the largest sizes first in each step.
 */
package com.brirotro.face.detect.camera;

import android.app.Activity;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.Log;

import java.util.Collections;
import java.util.List;

/**
 * 相机工具类
 */
public class CameraUtils {

    /**
     * 设置预览旋转角度
     *
     * @param camera
     * @param cameraId
     * @param activity
     */
    public static int setCameraDisplayOrientation(Camera camera, int cameraId, Activity activity) {
        // getRotation returns 0 to 3 for ROTATION_0 to ROTATION_270, so multiplying by 90 gives
        // degrees.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);

        int result;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For the front camera, the sensor angle and display rotation are added and then
            // negated to undo the mirroring. For example, orientation 270 with rotation 0 gives
            // (270 + 0) % 360 = 270, then (360 - 270) % 360 = 90.
            result = (cameraInfo.orientation + rotation) % 360;
            result = (360 - result) % 360;
        } else {
            // For the back camera, orientation 90 with rotation 90 gives (90 - 90 + 360) % 360 =
            // 0. The added 360 keeps the result non-negative.
            result = (cameraInfo.orientation - rotation + 360) % 360;
        }
        camera.setDisplayOrientation(result);
        return result;
    }

    /**
     * 映照矩阵
     *
     * @param matrix
     * @param cameraId
     * @param displayOrientation
     * @param viewWidth
     * @param viewHeight
     */
    public static void prepareFaceMatrix(Matrix matrix, int cameraId, int displayOrientation, int viewWidth, int viewHeight) {
        // Camera.Face coordinates run from -1000 to 1000 on each axis. The steps mirror when
        // cameraId equals CAMERA_FACING_FRONT, rotate by the display orientation, scale the
        // 2000-unit span to the view size and move the origin to the view centre. For example, in
        // a 1000x2000 view with no mirror or rotation, point (0, 0) maps to (500, 1000).
        matrix.reset();
        boolean isMirror = (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT);
        matrix.setScale(isMirror ? -1 : 1, 1);
        matrix.postRotate(displayOrientation);
        matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
    }

    /**
     * 设置最佳尺寸
     *
     * @param camera
     * @param width
     * @param height
     */
    public static void setPreviewAndPictureSize(Camera camera, int width, int height) {
        boolean isFindSize = false;
        Camera.Parameters parameters = camera.getParameters();

        Log.e("displaySize", "width:" + width + ";height" + height);
        SizeComparator sizeComparator = new SizeComparator();

        //预览尺寸大小
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        // Camera sizes are landscape, so the view's height and width are swapped. Camera.Size
        // equality compares width and height, which lets contains detect an exact match for the
        // view.
        Camera.Size cameraSize = camera.new Size(height, width);
        boolean hasDisplaySize = previewSizes.contains(cameraSize);
        if (hasDisplaySize) {
            parameters.setPreviewSize(height, width);
        }

        //获取图片可用尺寸
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        //预览尺寸排序-》倒序
        Collections.sort(previewSizes, sizeComparator);
        Collections.reverse(previewSizes);
        //图片尺寸排序-》倒序
        Collections.sort(sizes, sizeComparator);
        Collections.reverse(sizes);
        for (Camera.Size size : previewSizes) {
            Log.e("PreviewSize", "width:" + size.width + ";height" + size.height);
        }
        for (Camera.Size size : sizes) {
            Log.e("PictureSize", "width:" + size.width + ";height" + size.height);
        }
        //寻找比例相同的尺寸
        if (hasDisplaySize) {
            for (Camera.Size size : sizes) {
                // Cross-multiplication tests for equal aspect ratios without dividing. For a
                // 1080x1920 view, picture size 1920x1080 passes because 1920 * 1080 == 1080 *
                // 1920.
                if (size.width * width == size.height * height) {
                    parameters.setPictureSize(size.width, size.height);
                    isFindSize = true;
                    Log.e("PreviewSize2", "width:" + height + ";height" + width);
                    Log.e("PictureSize2", "width:" + size.width + ";height" + size.height);
                    break;
                }
            }
        } else {
            //获取相近的尺寸
            for (Camera.Size size : previewSizes) {
                // The largest preview size that has the view's ratio and is wider than half the
                // view height is paired with the largest picture size of that ratio. A preview
                // size with no matching picture size is skipped.
                if (size.width > height / 2 && size.width * width == size.height * height) {

                    for (Camera.Size picSize : sizes) {
                        if (picSize.width * width == picSize.height * height) {
                            parameters.setPreviewSize(size.width, size.height);
                            parameters.setPictureSize(picSize.width, picSize.height);
                            Log.e("PreviewSize2", "width:" + size.width + ";height" + size.height);
                            Log.e("PictureSize2", "width:" + picSize.width + ";height" + picSize.height);
                            isFindSize = true;
                            break;
                        }
                    }
                    if (isFindSize) {
                        break;
                    }
                }
            }
        }


        //寻找 16:9
        if (!isFindSize) {
            for (Camera.Size size : previewSizes) {
                // For the 16:9 fallback, 1280x720 qualifies because 1280 * 9 == 720 * 16.
                if (size.width > height / 2 && size.width * 9 == size.height * 16) {
                    for (Camera.Size picSize : sizes) {
                        if (picSize.width * 9 == picSize.height * 16) {
                            parameters.setPreviewSize(size.width, size.height);
                            parameters.setPictureSize(picSize.width, picSize.height);
                            isFindSize = true;
                            break;
                        }
                    }
                    if (isFindSize) {
                        break;
                    }
                }
            }
        }

        //寻找 4:3
        if (!isFindSize) {
            for (Camera.Size size : previewSizes) {
                // For the 4:3 fallback, 640x480 qualifies because 640 * 3 == 480 * 4.
                if (size.width > height / 2 && size.width * 3 == size.height * 4) {
                    for (Camera.Size picSize : sizes) {
                        if (picSize.width * 3 == picSize.height * 4) {
                            parameters.setPreviewSize(size.width, size.height);
                            parameters.setPictureSize(picSize.width, picSize.height);
                            isFindSize = true;
                            break;
                        }
                    }
                    if (isFindSize) {
                        break;
                    }
                }
            }
        }
        // If every search fails, the parameters keep the camera's existing sizes, except for an
        // exact-match preview size set earlier.
        camera.setParameters(parameters);
    }

}
