/*
 * Draws a green square outline and a centre point showing where a FaceDetector face lies on a
 * picture shown fit-centred in the same area. setFace converts the face's midpoint and eye
 * distance from picture pixels to view pixels, adds the letterbox offset and requests a redraw,
 * and onDraw reads the stored point and radius. The view must already be laid out, since a zero
 * width or height makes the scale 0.
 */
package com.brirotro.face.detect.picture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.media.FaceDetector;
import android.util.AttributeSet;
import android.view.View;

public class PictureFaceDetectTestView extends View {
	private static final String TAG = "FaceDetectView";
	private Paint paint = new Paint();
	private float scale;
	private float faceRadius;
	private Point facePoint;

	public PictureFaceDetectTestView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GREEN);
		paint.setStrokeWidth(4);
		paint.setStyle(Paint.Style.STROKE);
		facePoint = new Point();
	}

	public void setFace(FaceDetector.Face face, int width, int height) {
		PointF midPoint = new PointF();
		face.getMidPoint(midPoint);

		/*
		 * 把图片上的坐标映射到view上
		 */
		scale = Math.min(1.0f * getWidth() / width, 1.0f * getHeight() / height);

		// Example: a 1000 x 500 picture in a 500 x 500 view gives scale min(0.5, 1.0) = 0.5, so
		// the picture fills 500 x 250 and an eye distance of 40 becomes a radius of 20.
		faceRadius = face.eyesDistance() * scale;// 以两只眼的距离为半径
		facePoint.x = (int) (midPoint.x * scale);
		facePoint.y = (int) (midPoint.y * scale);

		// 当矩阵处理过后，图片会被重新界定边界，现象是：图片会有白边
		if (scale * height < getHeight()) {
			// In that example the picture is 250 px shorter than the view, so y moves down by 125
			// to match the centred picture.
			facePoint.y += (getHeight() - scale * height) / 2;
		}
		if (scale * width < getWidth()) {
			facePoint.x += (getWidth() - scale * width) / 2;
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//画面部中心，语句顺序不要改
		canvas.drawPoint(facePoint.x, facePoint.y, paint);
		canvas.drawRect(facePoint.x - faceRadius, facePoint.y - faceRadius, facePoint.x + faceRadius, facePoint.y + faceRadius, paint);

	}
}
