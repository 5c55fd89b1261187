/*
 * Draws an overlay for the latest face reported by the camera: a green outline box and green dots
 * for the left eye, right eye and mouth. setFace maps the face's camera coordinates into view
 * pixels through a Matrix built by CameraUtils.prepareFaceMatrix, stores the results in fields and
 * calls invalidate so that onDraw paints them. Nothing is drawn until setFace has been called
 * once, and each later call replaces the previous face.
 */
package com.brirotro.face.detect.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

/**
 * 相机预览时，面部识别视图
 */
public class CameraFaceDetectView extends View {

    private static final String TAG = "CameraFaceDetectView";
    //人脸区域矩形
    private RectF faceRect;
    private Matrix faceMatrix;
    private Paint boxPaint;
    /**
     * onDraw uses this field only to decide whether to draw at all; the coordinates it draws come
     * from the mapped fields.
     */
    private Camera.Face face;
    //左眼、右眼、口点位置
    private float[] leftEyePoint = new float[]{0, 0};
    /**
     * The point arrays are reused across calls, and a missing landmark is stored as (0, 0).
     */
    private float[] rightEyePoint = new float[]{0, 0};
    private float[] mouthPoint = new float[]{0, 0};
    private Paint pointPaint;

    public CameraFaceDetectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxPaint = new Paint();
        boxPaint.setColor(Color.GREEN);
        boxPaint.setStrokeWidth(4);
        boxPaint.setStyle(Paint.Style.STROKE);
        faceMatrix = new Matrix();
        faceRect = new RectF();

        pointPaint = new Paint();
        pointPaint.setColor(Color.GREEN);
        pointPaint.setStrokeWidth(10);
        pointPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 设置识别到面部
     *
     * @param face
     * @param cameraId
     * @param displayOrientation
     * @param width
     * @param height
     */
    public void setFace(Camera.Face face, int cameraId, int displayOrientation, int width, int height) {
        // The matrix is rebuilt on every call from the current camera id, display orientation and
        // view size, so rotation or resizing between frames is reflected.
        CameraUtils.prepareFaceMatrix(faceMatrix, cameraId, displayOrientation, width, height);
        this.face = face;
        // face.rect is copied into faceRect first because mapRect transforms the rectangle in
        // place.
        faceRect.set(this.face.rect);

        //面部矩形映射
        faceMatrix.mapRect(faceRect);

        //左眼
        if (face.leftEye == null) {
            leftEyePoint[0] = 0;
            leftEyePoint[1] = 0;
        } else {
            // mapPoints(dst, src) writes the transformed point into the reused array.
            faceMatrix.mapPoints(leftEyePoint, new float[]{face.leftEye.x, face.leftEye.y});
        }
        //右眼
        if (face.rightEye == null) {
            rightEyePoint[0] = 0;
            rightEyePoint[1] = 0;
        } else {
            faceMatrix.mapPoints(rightEyePoint, new float[]{face.rightEye.x, face.rightEye.y});
        }
        //口
        if (face.mouth == null) {
            mouthPoint[0] = 0;
            mouthPoint[1] = 0;
        } else {
            faceMatrix.mapPoints(mouthPoint, new float[]{face.mouth.x, face.mouth.y});
        }
        //重绘视图
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (face != null) {
            canvas.drawRect(faceRect, boxPaint);
            // An x of exactly 0 is treated as a missing landmark, so a point that maps to x = 0 is
            // skipped as well.
            if (leftEyePoint[0] != 0.f) {
                canvas.drawPoint(leftEyePoint[0], leftEyePoint[1], pointPaint);
            }
            if (rightEyePoint[0] != 0.f) {
                canvas.drawPoint(rightEyePoint[0], rightEyePoint[1], pointPaint);
            }
            if (mouthPoint[0] != 0.f) {
                canvas.drawPoint(mouthPoint[0], mouthPoint[1], pointPaint);
            }
        }
    }

}
