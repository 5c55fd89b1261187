package com.brirotro.face.detect.picture;

import android.graphics.RectF;
import android.media.FaceDetector;

/**
 * faceRect is in the picture file's pixels. picturePath may be a rotated copy rather than the
 * original path.
 */
public interface PictureFaceDetectCallback {

	/**
	 * 无人脸时回调
	 */
	void onNoFaceDetected();

	/**
	 * 检测到人脸回调
	 *
	 * @param face       人脸数据
	 * @param faceRect   脸部在图片上的位置
	 * @param picturePath 图片存储位置
	 */
	void onFaceDetected(FaceDetector.Face face, RectF faceRect, String picturePath);
}
