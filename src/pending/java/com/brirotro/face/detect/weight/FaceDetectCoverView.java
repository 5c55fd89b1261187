package com.brirotro.face.detect.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.brirotro.face.detect.DetectTipConfig;
import com.zentera.brirotro.R;
import util.DensityUtil;

/**
 * Masks everything outside a centred oval and strokes an outline around it. The oval size comes
 * from attributes.
 */
public class FaceDetectCoverView extends View {
	/**
	 * 椭圆路径
	 */
	private Path path;
	/**
	 * 圆环框大小
	 */
	private RectF outline;
	private Paint outlinePaint;
	private Paint maskPaint;
	private float ovalWidth;
	private float ovalHeight;
	private int strokeWidth;

	public FaceDetectCoverView(Context context) {
		this(context, null, 0);
	}

	public FaceDetectCoverView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FaceDetectCoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		outline=new RectF();
		path=new Path();
		outlinePaint=new Paint();
		maskPaint=new Paint();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FaceDetectCoverView, defStyleAttr, 0);

		ovalWidth = a.getDimension(R.styleable.FaceDetectCoverView_face_detect_ovalWidth, 0);
		ovalHeight = a.getDimension(R.styleable.FaceDetectCoverView_face_detect_ovalHeight, 0);

		// This attribute sets the mask colour. Without it the mask is transparent.
		int maskColor = a.getColor(R.styleable.FaceDetectCoverView_face_detect_outline_color, Color.TRANSPARENT);

		a.recycle();

		// 画笔线的宽
		strokeWidth = DensityUtil.dp2px(context, 4f);


		maskPaint.setColor(maskColor);

		outlinePaint.setColor(DetectTipConfig.getInstance().getHintColor());
		outlinePaint.setStrokeWidth(strokeWidth);
		outlinePaint.setAntiAlias(true);
		outlinePaint.setDither(true);
		outlinePaint.setStyle(Paint.Style.STROKE);

		// 使用软件绘制层
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		path.reset();
		// Half a stroke is added on each side. Example: w 1080, ovalWidth 600, stroke 12 gives
		// left 234 and right 846.
		outline.left = (w - ovalWidth - strokeWidth) / 2;
		outline.right = (w + ovalWidth + strokeWidth) / 2;
		outline.top = (h - ovalHeight - strokeWidth) / 2;
		outline.bottom = (h + ovalHeight + strokeWidth) / 2;
		path.addOval(outline, Path.Direction.CCW);
		invalidate();

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Before the first layout the path is still empty, so nothing is drawn.
		if (getWidth() != 0) {
			// Region.Op.DIFFERENCE：去掉椭圆区域，遮罩只画在椭圆外
			canvas.clipPath(path, Region.Op.DIFFERENCE);
			canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
			canvas.drawOval(outline, outlinePaint);
		}

	}

	/**
	 * Returns the field itself, which is updated on every size change.
	 */
	public RectF getOutline() {
		return outline;
	}

}
