/*
 * An ImageView in matrix mode that lets the user pan with one finger and pinch-zoom while the
 * image keeps covering a centred square with sides twice the radius. setRadius marks the image for
 * recentering, and the next onDraw scales it so its shorter side fills that square and records
 * this as the minimum scale. onTouch passes every event to the ScaleGestureDetector, whose onScale
 * clamps the zoom, and handles drags itself; both then call keepInBounds before applying the
 * matrix. getClippedBitmap renders the view and crops the central square.
 */
package com.zentera.common.view.qqavatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Display image with a radius
 */
public class ClipPhotoView extends AppCompatImageView implements
    ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {

  private Matrix imageMatrix;
  private ScaleGestureDetector scaleDetector;

  private int touchMode = TouchMode.NONE;
  private PointF lastTouchPoint;
  private boolean needsCenter;
  private int radius = 200;
  /**
   * Static, so every instance shares these limits; centerAndScaleImage overwrites minScale and can
   * raise maxScale.
   */
  private static float maxScale = 4f;
  private static float minScale = 1.0f;

  public ClipPhotoView(Context context) {
    this(context, null);
  }

  public ClipPhotoView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }


  public ClipPhotoView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    imageMatrix = new Matrix();
    lastTouchPoint = new PointF();
    needsCenter = true;
    scaleDetector = new ScaleGestureDetector(context, this);
    setOnTouchListener(this);
    setScaleType(ImageView.ScaleType.MATRIX);
  }

  /**
   * Skipped with no drawable, so needsCenter stays true until an image is present.
   */
  private void initIfNeeded() {
    if (getDrawable() == null) {
      return;
    }
    centerAndScaleImage();
  }

  private void centerAndScaleImage() {
    if (needsCenter) {
      Drawable drawable = getDrawable();
      int viewWidth = getWidth();
      int viewHeight = getHeight();
      int imgWidth = drawable.getIntrinsicWidth();
      int imgHeight = drawable.getIntrinsicHeight();
      // E.g. diameter 1000 and a 2000x1500 image give 0.5 and 0.667; the larger one makes the
      // height exactly 1000 and the width 1333.
      float scaleX = (float) getDiameter() / (float) imgWidth;
      float scaleY = (float) getDiameter() / (float) imgHeight;
      float scale = Math.max(scaleX, scaleY);
      minScale = scale;
      maxScale = Math.max(maxScale, minScale);
      imageMatrix.reset();
      // Translating first centres the unscaled image, and scaling about the view centre keeps it
      // centred.
      imageMatrix.postTranslate((viewWidth - imgWidth) / 2, (viewHeight - imgHeight) / 2);
      imageMatrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
      setImageMatrix(imageMatrix);
      needsCenter = false;
    }
  }

  @Override
  public boolean onScale(ScaleGestureDetector detector) {
    float mScaleFactor;
    // The matrix only ever gets uniform scales and translations, so the X scale stands for both
    // axes.
    float origScale = getScale();
    mScaleFactor = detector.getScaleFactor();

    // Scales only toward the allowed range, then trims the factor; e.g. scale 3.5 times factor 1.2
    // is 4.2, so the factor becomes 4/3.5 and the scale ends at exactly 4.
    if ((origScale < maxScale && mScaleFactor > 1f) || (origScale > minScale && mScaleFactor < 1f)) {
      if (origScale * mScaleFactor <= minScale) {
        mScaleFactor = minScale / origScale;
      } else if (origScale * mScaleFactor >= maxScale) {
        mScaleFactor = maxScale / origScale;
      }
      imageMatrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());
      keepInBounds();
      setImageMatrix(imageMatrix);
    }
    return true;
  }

  @Override
  public boolean onScaleBegin(ScaleGestureDetector detector) {
    touchMode = TouchMode.ZOOM;
    return true;
  }

  @Override
  public void onScaleEnd(ScaleGestureDetector detector) {
    touchMode = TouchMode.NONE;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (getDrawable() == null) {
      return false;
    }
    // Fed before the switch so a pinch is detected even while a drag is in progress.
    scaleDetector.onTouchEvent(event);
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        touchMode = TouchMode.DRAG;
        lastTouchPoint.set(event.getX(), event.getY());
        break;
      case MotionEvent.ACTION_UP:
        touchMode = TouchMode.NONE;
        break;
      case MotionEvent.ACTION_MOVE:
        // Once a pinch sets ZOOM, dragging stays off until the next ACTION_DOWN.
        if (touchMode == TouchMode.DRAG && event.getPointerCount() == 1) {
          float x = event.getX();
          float y = event.getY();
          float dx = event.getX() - lastTouchPoint.x;
          float dy = event.getY() - lastTouchPoint.y;
          RectF imageBounds = getMatrixRectF();
          // An image no wider than the circle cannot pan sideways, and one no taller cannot pan
          // vertically.
          if (imageBounds.width() <= getDiameter()) {
            dx = 0;
          }
          if (imageBounds.height() <= getDiameter()) {
            dy = 0;
          }
          imageMatrix.postTranslate(dx, dy);
          keepInBounds();
          setImageMatrix(imageMatrix);
          lastTouchPoint.set(x, y);
        }
        break;
    }
    return true;
  }


  /**
   * Moves the image so that it keeps covering the clip circle; a right or bottom
   * correction takes precedence over a left or top one.
   */
  private void keepInBounds() {
    RectF rectF = getMatrixRectF();
    int vw = getWidth();
    int vh = getHeight();
    // Gap between the view edge and the square; e.g. width 1080 and diameter 1000 give 40.
    int paddingHorizontal = (vw - getDiameter()) / 2;
    int paddingVertical = (vh - getDiameter()) / 2;
    float horizontalDis = 0, verticalDis = 0;
    // The 0.01 tolerance lets an image that fits exactly despite float rounding still be
    // corrected.
    if (rectF.width() + 0.01 >= getDiameter()) {
      if (rectF.left > paddingHorizontal) {
        horizontalDis = -rectF.left + paddingHorizontal;
      }
      if (rectF.right < vw - paddingHorizontal) {
        horizontalDis = vw - paddingHorizontal - rectF.right;
      }
    }
    if (rectF.height() + 0.01 >= getDiameter()) {
      if (rectF.top > paddingVertical) {
        verticalDis = -rectF.top + paddingVertical;
      }
      if (rectF.bottom < vh - paddingVertical) {
        verticalDis = vh - paddingVertical - rectF.bottom;
      }
    }
    imageMatrix.postTranslate(horizontalDis, verticalDis);
  }

  public void setRadius(int radius) {
    this.radius = radius;
    // Recentering waits for the next onDraw, when the view size is known.
    needsCenter = true;
    invalidate();
  }


  public int getDiameter() {
    return this.radius * 2;
  }

  private float getScale() {
    return getMatrixValue(Matrix.MSCALE_X);
  }

  /**
   * A static scratch buffer, shared by all instances, so reading the matrix allocates nothing.
   */
  private final static float[] matrixValues = new float[9];

  private float getMatrixValue(int valIndex) {
    imageMatrix.getValues(matrixValues);
    return matrixValues[valIndex];
  }

  /**
   * Maps the drawable's intrinsic bounds through the matrix into view coordinates, or returns an
   * empty rect with no drawable.
   */
  private RectF getMatrixRectF() {
    Matrix m = imageMatrix;
    RectF rect = new RectF();
    Drawable d = getDrawable();
    if (null != d) {
      rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
      m.mapRect(rect);
    }
    return rect;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Runs here because centring needs the view's width and height.
    initIfNeeded();
  }

  Bitmap getClippedBitmap() {
    // E.g. a 1080x1920 view with radius 500 draws the whole view, then crops from (40, 460) a
    // 1000x1000 square that includes anything drawn over the image.
    Bitmap originBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(originBitmap);
    draw(canvas);

    int startX = getWidth() / 2 - radius;
    int startY = getHeight() / 2 - radius;
    return Bitmap.createBitmap(originBitmap, startX, startY, radius * 2, radius * 2);
  }


  /**
   * DRAG is set on ACTION_DOWN, ZOOM by the scale detector, and NONE on ACTION_UP or when scaling
   * ends.
   */
  private static final class TouchMode {

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

  }
}
