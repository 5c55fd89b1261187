/*
 * Loads a picture from a file path into the image view, turns it upright from its EXIF
 * orientation, downsamples it, and runs Android's FaceDetector on it for at most one face.
 * setImagePath must run before detectFaces, because it creates both the bitmap and the detector
 * sized to it. detectFaces then tells the registered callback either that there is no face or
 * gives a square around the face, scaled back to full picture pixels, with the path of the decoded
 * file. A rotated picture is written as a new JPEG under the app's files directory, and that path
 * is reported instead of the one passed in.
 */
package com.brirotro.face.detect.picture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.FaceDetector;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.logging.ErrorLogger;

public class PictureFaceDetectView extends android.support.v7.widget.AppCompatImageView {

	private PictureFaceDetectCallback callback;
	private FaceDetector faceDetector;
	private Bitmap bitmap;
	private String imagePath;
	/**
	 * Downsampling factor of the shown bitmap, kept so detected coordinates can be multiplied back
	 * to the size of the file on disk.
	 */
	private int sampleSize = 1;

	public PictureFaceDetectView(Context context) {
		super(context);
	}

	public PictureFaceDetectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImagePath(String imagePath) {
		int rotation = getExifRotation(imagePath);
		if (rotation != 0) {
			//有些照片需要手动旋转
			Bitmap bitmap = rotateBitmap(BitmapFactory.decodeFile(imagePath), rotation);

			//将修正后的照片保存到files路径下
			this.imagePath = getContext().getFilesDir() + "/" + System.currentTimeMillis() + ".jpg";
			saveBitmap(bitmap, this.imagePath);
			bitmap.recycle();
		} else {
			this.imagePath = imagePath;
		}

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inJustDecodeBounds = true;
		// This pass reads only the bounds into outWidth and outHeight without allocating pixels,
		// so the sample size can be picked from the real width.
		BitmapFactory.decodeFile(this.imagePath, options);

		final BitmapFactory.Options optionsN = new BitmapFactory.Options();
		// RGB_565 is the only bitmap format FaceDetector.findFaces accepts.
		optionsN.inPreferredConfig = Bitmap.Config.RGB_565;
		optionsN.inJustDecodeBounds = false;
		// One step per 720 pixels of width, rounded down to a power of two as the decoder does: a
		// 3000 px wide picture gives 3000 / 720 = 4. Anything narrower than 1440 px gives 1.
		optionsN.inSampleSize = Integer.highestOneBit(Math.max(1, options.outWidth / 720));
		sampleSize = optionsN.inSampleSize;
		this.bitmap = BitmapFactory.decodeFile(this.imagePath, optionsN);

		// findFaces needs a bitmap of exactly the size given here, so a new detector is built for
		// every new picture.
		faceDetector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), 1);

		setImageBitmap(bitmap);

	}

	/**
	 * One result slot, matching the detector's maximum of one face.
	 */
	private FaceDetector.Face[] faces = new FaceDetector.Face[1];

	public void setPictureDetectFaceCallBack(PictureFaceDetectCallback callBack) {
		this.callback = callBack;
	}

	public void detectFaces() {
		int found = faceDetector.findFaces(bitmap, faces);

		if (callback != null) {
			if (found == 0 || faces[0] == null) {
				callback.onNoFaceDetected();
			} else {

				FaceDetector.Face face = faces[0];

				PointF midPoint = new PointF();
				face.getMidPoint(midPoint);

				float eyesDistance = faces[0].eyesDistance();
				// A square of half-side eyesDistance around the midpoint, scaled up by sampleSize:
				// midpoint (100, 120), eye distance 30 and sample size 4 give (280, 360, 520,
				// 600).
				RectF faceRect = new RectF(
						(midPoint.x - eyesDistance) * sampleSize,
						(midPoint.y - eyesDistance) * sampleSize,
						(midPoint.x + eyesDistance) * sampleSize,
						(midPoint.y + eyesDistance) * sampleSize);


				callback.onFaceDetected(faces[0], faceRect, imagePath);
			}
		}

	}

	/**
	 * 获取旋转角度
	 */
	private int getExifRotation(String imagePath) {
		try {
			ExifInterface exif = new ExifInterface(imagePath);
			// Orientation values other than the three rotations, including the default 1 when the
			// tag is missing, fall through to 0, so those pictures are used as stored.
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
			}
		} catch (IOException e) {
			ErrorLogger.log(e);
		}
		return 0;
	}

	private Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
		if (rotate != 0 && bitmap != null) {
			Matrix m = new Matrix();
			// createBitmap with a matrix sizes the result to the rotated bounds, so 90 and 270
			// swap width and height; the source is recycled and must not be used afterwards.
			m.setRotate(rotate, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
			Bitmap bmp2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
			bitmap.recycle();
			return bmp2;
		}
		return bitmap;
	}

	@SuppressLint("WrongThread")
	private void saveBitmap(Bitmap bitmap, String path) {
		File files = new File(path);
		// Only the direct parent directory is created, not further ancestors.
		if (!files.getParentFile().exists()) {
			files.getParentFile().mkdir();
		}

		try {
			if (!files.exists()) {
				files.createNewFile();
			}
			FileOutputStream out = new FileOutputStream(files);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Log.e("saveBitmap", e.getMessage());
		}
	}

}
