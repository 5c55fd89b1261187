/*
 * Image view that clips its drawing to a rounded rectangle filling the view and can stroke a
 * border along it. Radii and border come from FaceDetectRoundImageView attributes or the setters.
 * A corner's own radius overrides the general one, and updateCornerRadii turns them into the
 * eight-value array that onDraw passes to Path.addRoundRect on every frame.
 */
package com.brirotro.face.detect.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.zentera.brirotro.R;

public class RoundImageView extends android.support.v7.widget.AppCompatImageView {
	protected Path clipPath;
	protected RectF rect;
	/**
	 * Rebuilt only by updateCornerRadii, so any change to a radius field has to be followed by
	 * that call to take effect.
	 */
	private float[] cornerRadii;
	private int cornerRadius;
	private int topLeftRadius;
	private int topRightRadius;
	private int bottomLeftRadius;
	private int bottomRightRadius;
	private int borderWidth;
	private int borderColor;
	private Paint borderPaint;

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		clipPath=new Path();
		rect=new RectF();

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FaceDetectRoundImageView, 0, 0);
		// Only attributes actually set are visited, so unset fields keep their zero defaults.
		for (int i = 0; i < array.getIndexCount(); ++i) {
			int idx = array.getIndex(i);
			if (idx == R.styleable.FaceDetectRoundImageView_corner_radius) {
				cornerRadius = array.getDimensionPixelSize(idx, cornerRadius);
			} else if (idx == R.styleable.FaceDetectRoundImageView_corner_top_left_radius) {
				topLeftRadius = array.getDimensionPixelSize(idx, topLeftRadius);
			} else if (idx == R.styleable.FaceDetectRoundImageView_corner_top_right_radius) {
				topRightRadius = array.getDimensionPixelSize(idx, topRightRadius);
			} else if (idx == R.styleable.FaceDetectRoundImageView_corner_bottom_left_radius) {
				bottomLeftRadius = array.getDimensionPixelSize(idx, bottomLeftRadius);
			} else if (idx == R.styleable.FaceDetectRoundImageView_corner_bottom_right_radius) {
				bottomRightRadius = array.getDimensionPixelSize(idx, bottomRightRadius);
			} else if (idx == R.styleable.FaceDetectRoundImageView_border_width) {
				borderWidth = array.getDimensionPixelSize(idx, 0);
			} else if (idx == R.styleable.FaceDetectRoundImageView_border_color) {
				borderColor = array.getColor(idx, 0);
			}
		}
		array.recycle();
		// Must run after the attributes are read, because it copies cornerRadius into every
		// corner without its own radius.
		updateCornerRadii();

		borderPaint = new Paint();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
		borderPaint.setColor(borderColor);
		borderPaint.setAntiAlias(true);
		borderPaint.setDither(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The clip is rebuilt from the current size on every draw, so it follows layout changes
		// without a size callback, and clipping before super.onDraw cuts off the image outside the
		// corners.
		rect.set(0, 0, this.getWidth(), this.getHeight());
		clipPath.reset();
		clipPath.addRoundRect(rect, cornerRadii, Path.Direction.CCW);
		canvas.clipPath(clipPath);

		super.onDraw(canvas);

		// A border is drawn only when both width and colour are non-zero, so colour 0 means no
		// border. The stroke uses the top-left radius for all corners and is centred on the view
		// edge, so the half outside the clip is cut off.
		if ((borderWidth != 0 && borderColor != 0)) {
			canvas.drawRoundRect(rect, cornerRadii[0], cornerRadii[0], borderPaint);
		}
		canvas.save();
	}


	/**
	 * 更新圆角arrays
	 */
	private void updateCornerRadii() {
		int defaultRadius = cornerRadius;
		// Eight values are x/y radius pairs in the order top-left, top-right, bottom-right,
		// bottom-left. A corner without its own radius uses the general radius.
		int tl = topLeftRadius != 0 ? topLeftRadius : defaultRadius;
		int tr = topRightRadius != 0 ? topRightRadius : defaultRadius;
		int br = bottomRightRadius != 0 ? bottomRightRadius : defaultRadius;
		int bl = bottomLeftRadius != 0 ? bottomLeftRadius : defaultRadius;
		// Example: corner_radius 16 with a top-left radius of 24 gives {24, 24, 16, 16, 16, 16,
		// 16, 16}.
		cornerRadii = new float[]{
				// Top left radius in pixels
				tl,
				tl,
				tr,
				tr,
				// Bottom right radius in pixels
				br,
				br,
				bl,
				bl
		};
	}

	/**
	 * Corners with their own radius keep it. No redraw is requested, so the new shape appears on
	 * the next draw.
	 */
	public void setCornerRadius(int cornerRadius) {
		this.cornerRadius = cornerRadius;
		updateCornerRadii();
	}

	/**
	 * Like the colour setter, this takes effect on the next draw, since no invalidate is called.
	 */
	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
		borderPaint.setStrokeWidth(borderWidth);
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
		borderPaint.setColor(borderColor);
	}
}
