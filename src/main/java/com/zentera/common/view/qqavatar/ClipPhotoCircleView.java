package com.zentera.common.view.qqavatar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * The crop mask over ClipPhotoView: the area outside the centred circle of the given radius is
 * dimmed and the circle is outlined.
 */
public class ClipPhotoCircleView extends View {

  private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Path path = new Path();
  private int radius;

  public ClipPhotoCircleView(Context context) {
    super(context);
    maskPaint.setColor(Color.argb(160, 0, 0, 0));
    borderPaint.setColor(Color.WHITE);
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setStrokeWidth(2f);
  }

  public void setRadius(int radius) {
    this.radius = radius;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float cx = getWidth() / 2f;
    float cy = getHeight() / 2f;
    path.reset();
    path.setFillType(Path.FillType.EVEN_ODD);
    path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
    path.addCircle(cx, cy, radius, Path.Direction.CW);
    canvas.drawPath(path, maskPaint);
    canvas.drawCircle(cx, cy, radius, borderPaint);
  }
}
