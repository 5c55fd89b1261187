/*
 * Stacks a zoomable photo view under a circle overlay and gives both one radius, taken from the
 * measured width minus the start and end margins. The photo view starts invisible and is made
 * visible 300 ms after a measure pass with a nonzero width, by which time the radius is set. Image
 * setters and getClippedBitmap forward to the photo view, so this layout is the only object
 * callers need.
 */
package com.zentera.common.view.qqavatar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zentera.brirotro.R;

/**
 * 高仿QQ、微信的头像裁剪控件.
 *
 */
public class ClipPhotoLayout extends FrameLayout {


  private ClipPhotoView photoView;
  private ClipPhotoCircleView circleView;

  private int marginStart = 0;
  private int marginEnd = 0;

  public ClipPhotoLayout(Context context) {
    this(context, null);
  }

  public ClipPhotoLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ClipPhotoLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews(attrs, defStyle);
  }

  private void initViews(AttributeSet attrs, int defStyle) {
    TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ClipPhotoLayout, defStyle, 0);
    // attribute indices 0 and 1: start and end margin around the clip circle
    marginStart = (int) a.getDimension(0, 0);
    marginEnd = (int) a.getDimension(1, 0);
    a.recycle();
    circleView = new ClipPhotoCircleView(getContext());
    photoView = new ClipPhotoView(getContext());
    photoView.setVisibility(INVISIBLE);
    LinearLayout.LayoutParams laParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.MATCH_PARENT);
    // The photo view is added first so that the circle overlay draws above it.
    addView(photoView, laParams);
    addView(circleView, laParams);

  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (getMeasuredWidth() != 0) {
      // The circle spans the width less both margins; e.g. width 1080 with margins 40 and 40 gives
      // radius 500, a 1000 px diameter.
      int radius = (getMeasuredWidth() - marginStart - marginEnd) / 2;
      photoView.setRadius(radius);
      circleView.setRadius(radius);
      // Setting the radius marks the photo for recentering, and the delay lets that happen before
      // the image is shown.
      if (photoView.getVisibility() == INVISIBLE) {
        postDelayed(new Runnable() {
          @Override
          public void run() {
            photoView.setVisibility(VISIBLE);
          }
        }, 300);
      }
    }
  }

  public void setImageDrawable(Drawable drawable) {
    photoView.setImageDrawable(drawable);
  }

  /**
   * Context.getDrawable(int) exists only from API 21.
   */
  @RequiresApi(api = 21)
  public void setImageDrawable(int resId) {
    setImageDrawable(getContext().getDrawable(resId));
  }


  /**
   * Set Image Path to display the image.
   *
   * @param path uri string of the image
   */
  public void setImagePath(String path) {
    // The path must be a URI string, since it goes through Uri.parse.
    photoView.setImageURI(Uri.parse(path));
  }

  public Bitmap getClippedBitmap() {
    return photoView.getClippedBitmap();
  }
}
